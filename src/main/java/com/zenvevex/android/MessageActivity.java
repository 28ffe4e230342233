/*
 * Shows a paged list of notifications whose kind ("like", "comment" or "work") comes from the
 * launching intent's "type" extra. Pull-to-refresh restarts at page one, and each idle scroll asks
 * for the next page. Every request goes through the shared LRequestTool, and its result comes back
 * to onResponse tagged with the request code passed in. The currentPage, isLoading and hasMore
 * fields carry paging state between the scroll listener, refreshData and onResponse. Tapping a
 * message fetches the item it points to, and the response then opens the matching detail screen.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.MessageAdapter;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Message;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
		OnResponseListener, MessageAdapter.OnSelectMessageListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.rv_content)
	RecyclerView rvContent;

	// 消息类型：like 赞  comment 评论 work 作业
	private String type;

	/**
	 * Request codes echoed back in LResponse.requestCode; the list request for every notification
	 * type is sent as API_LIKE, so one branch of onResponse handles all three lists.
	 */
	private final int API_LIKE = 1;
	private final int API_CREATE_RECORD = 2;
	private final int API_CREATE_DYNAMIC = 3;
	private final int API_CREATE_WORK = 4;
	// 当前加载的页码
	private int currentPage = 1;
	// 是否正在加载数据
	private boolean isLoading;
	// 还有没有后续数据
	private boolean hasMore = true;
	private List<Message> results;
	private MessageAdapter adapter;

	private LRequestTool requestTool = new LRequestTool(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry "type": switching on a null String throws NullPointerException,
		// both here and in refreshData.
		type = this.getIntent().getStringExtra("type");
		setContentView(R.layout.activity_common);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			switch (type) {
				case "like":
					ab.setTitle(R.string.like);
					break;
				case "comment":
					ab.setTitle(R.string.comment);
					break;
				case "work":
					ab.setTitle(R.string.home_work);
					break;
			}
		}
		initView();
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics SDK can track time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
		int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
		int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
		// The spinner's vertical start and end offsets come from dimension resources.
		swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
		swipeRefreshLayout.setOnRefreshListener(this);

		rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Every scroll that settles to idle asks for another page, wherever the list is
				// positioned; isLoading stops a second request while one is in flight.
				if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (hasMore) {
						// 如果还有后续数据，尝试加载下一页
						if (results != null) {
							currentPage++;
						}
						refreshData();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void refreshData() {
		// The spinner is shown only for page one and only if a pull gesture has not already shown
		// it; posting defers setRefreshing to the view's message queue.
		if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
			// 如果是第一页，则暂时把‘正在加载’界面显示出来
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
		}
		isLoading = true;
		DefaultParam param = new DefaultParam();
		// Pages are 1-based, and the server is expected to return at most 20 items per page (see
		// hasMore).
		param.put("page", currentPage);
		switch (type) {
			case "like":
				requestTool.doGet("http://app.example/api/v1/notifications/like", param, API_LIKE);
				break;
			case "comment":
				requestTool.doGet("http://app.example/api/v1/notifications/comment", param, API_LIKE);
				break;
			case "work":
				requestTool.doGet("http://app.example/api/v1/notifications/work", param, API_LIKE);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow just closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		// A pull resets paging so the response replaces the list instead of appending to it.
		currentPage = 1;
		refreshData();
	}

	@Override
	public void onResponse(LResponse response) {
		isLoading = false;
		// A failed or non-array response for a later page rolls the counter back, so the next idle
		// scroll retries it: a page 3 failure sets currentPage to 2, and the next scroll moves it
		// back to 3.
		if (response.requestCode == API_LIKE && currentPage > 1
				&& (response.responseCode != 200
				|| !response.body.startsWith("["))) {
			currentPage--;
		}
		if (swipeRefreshLayout != null) {
			// The spinner is hidden one second after any response, whatever its outcome; the null
			// checks cover views that are no longer bound.
			swipeRefreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			}, 1000);
		}
		// A 401 sends the user to the login screen, flagged as a re-login.
		if (response.responseCode == 401) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("isReLogin", true);
			startActivity(loginIntent);
		} else {
			if (response.responseCode == 0) {
				ToastUtil.show(R.string.toast_server_err);
			} else if (response.responseCode == 500) {
				ToastUtil.show(R.string.toast_no_exist);
			} else if (response.responseCode != 200) {
				ToastUtil.serverErr(response);
			} else if (response.body.startsWith("[") || response.body.startsWith("{")) {
				switch (response.requestCode) {
					case API_LIKE:
						if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
						List<Message> appendData = new Gson().fromJson(response.body, new TypeToken<List<Message>>() {
						}.getType());
						// A full page means there may be more: 20 items sets hasMore to true, and
						// 7 sets it to false, which stops further scroll loads.
						hasMore = appendData.size() == 20;
						// Page one builds a fresh adapter over the new list; later pages append to
						// results and hand the same list back to the existing adapter.
						if (currentPage == 1) {
							results = appendData;
							adapter = new MessageAdapter(this, results, type, this);
							if (rvContent != null) {
								rvContent.setAdapter(adapter);
							}
						} else {
							results.addAll(appendData);
							adapter.setNewData(results);
						}
						break;
					case API_CREATE_RECORD:
						Record record = new Gson().fromJson(response.body, Record.class);
						if (record != null) {
							Intent recordIntent = new Intent(this, RecordDetailActivity.class);
							recordIntent.putExtra("record", record);
							startActivity(recordIntent);
						}
						break;
					case API_CREATE_DYNAMIC:
						Dynamic dynamic = new Gson().fromJson(response.body, Dynamic.class);
						if (dynamic != null) {
							Intent dynamicIntent = new Intent(this, CircleDetailActivity.class);
							dynamicIntent.putExtra("dynamic", dynamic);
							startActivity(dynamicIntent);
						}
						break;
					case API_CREATE_WORK:
						Works work = new Gson().fromJson(response.body, Works.class);
						if (work != null) {
							Intent workIntent = new Intent(this, WorkDetailActivity.class);
							workIntent.putExtra("works", work);
							startActivity(workIntent);
						}
				}
			} else {
				ToastUtil.show(R.string.toast_server_err);
			}
		}
	}

	@Override
	public void onSelect(Message message) {
		if (message != null) {
			// Work notices are resolved by their own id; other notices go by the commentable_type
			// of their target, and types other than Record or Dynamic are ignored.
			if (message.notice_type.equals("work")) {
				DefaultParam param = new DefaultParam();
				param.put("work_id", message.targetable.id);
				requestTool.doGet("http://app.example/api/v1/works/show_work_info", param, API_CREATE_WORK);
			} else if (message.targetable.commentable_type.equals("Record")) {
				DefaultParam params = new DefaultParam();
				params.put("id", message.targetable.id);
				requestTool.doGet("http://app.example/api/v1/records/show", params, API_CREATE_RECORD);
			} else if (message.targetable.commentable_type.equals("Dynamic")) {
				DefaultParam params = new DefaultParam();
				params.put("dynamic_id", message.targetable.id);
				requestTool.doGet("http://app.example/api/v1/dynamics/show_dynaminc", params, API_CREATE_DYNAMIC);
			}
		}
	}
}
