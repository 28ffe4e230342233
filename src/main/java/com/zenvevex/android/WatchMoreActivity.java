/*
 * Shows, for one time value, a grid of either dynamics or records, depending on whether a
 * DynamicGroup extra arrived (otherwise LikeRecords is used). onCreate reads the intent extras,
 * binds the views and writes the title and count header, then getAllData sends one GET tagged
 * API_DYNAMIC or API_RECORD. onResponse filters out error responses, parses the JSON array by that
 * tag into results_dynamic or results_record, and installs a WatchMoreAdapter. selectDynamic later
 * indexes the same list by grid position to open a detail screen. A User extra switches the
 * request to user-scoped endpoints keyed by user_id.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.WatchMoreAdapter;
import com.zenvevex.android.entity.DynamicGroup;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.LikeRecords;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class WatchMoreActivity extends AppCompatActivity implements LRequestTool.OnResponseListener
{
	private LRequestTool requestTool;
	/**
	 * Whether this is null decides dynamics versus records mode in onCreate, getAllData and
	 * selectDynamic. When it is null, those paths read likeRecords instead, so one of the two
	 * extras is expected.
	 */
	private DynamicGroup dynamicGroup;
	private LikeRecords likeRecords;
    private User user;
	/**
	 * Consulted only when no user extra was passed; the user-scoped branch ignores it.
	 */
	private boolean isMyLike;
	/**
	 * These codes are passed to doGet and come back as response.requestCode, which is how
	 * onResponse chooses the element type to parse.
	 */
	private final int API_DYNAMIC = 1;
	private final int API_RECORD = 2;
	@Bind(R.id.activity_watch_more_tvDateAndCount)
	TextView activityWatchMoreTvDateAndCount;
	@Bind(R.id.activity_watch_more_GridView)
	GridView activityWatchMoreGridView;
	@Bind(R.id.toolBar)
	Toolbar toolBar;
	/**
	 * Filled only by a successful API_DYNAMIC response; selectDynamic reads it by grid position.
	 */
	private List<Dynamics> results_dynamic;

	private List<Records> results_record;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		dynamicGroup = (DynamicGroup) getIntent().getSerializableExtra("dynamicGroup");
		likeRecords = (LikeRecords) getIntent().getSerializableExtra("likeRecords");
        user = (User) getIntent().getSerializableExtra("user");
		isMyLike = getIntent().getBooleanExtra("isMyLike", false);
		setContentView(R.layout.activity_watch_more);
		// Must follow setContentView so the bound views exist, and must precede
		// setSupportActionBar, which needs toolBar to be non-null.
		ButterKnife.bind(this);

		setSupportActionBar(toolBar);
		ActionBar ab = getSupportActionBar();
		// The header text is also written only inside this branch, so with no action bar the count
		// line keeps its layout text.
		if (ab != null)
		{
			ab.setDisplayHomeAsUpEnabled(true);
			if (dynamicGroup != null)
			{
				ab.setTitle(dynamicGroup.time);
				// With time "X" and size 3 this yields "X  3篇", the time and the count separated
				// by two spaces.
				activityWatchMoreTvDateAndCount.setText(String.format("%s  %s篇", dynamicGroup.time, String
						.valueOf(dynamicGroup.size)));
			}
			else
			{
				ab.setTitle(likeRecords.time);
				activityWatchMoreTvDateAndCount.setText(String.format("%s  %s篇", likeRecords.time, String
						.valueOf(likeRecords.size)));
			}
		}
		// The tool is created with this activity as listener, so each result it delivers arrives
		// in onResponse.
		requestTool = new LRequestTool(this);
		getAllData();

	}

	private void getAllData()
	{
        // With no user, requests use DefaultParam and choose between the "my like" and the general
        // time endpoints by isMyLike. With a user, a plain map adds user_id and only the time
        // endpoints are used.
        if (user == null) {
            DefaultParam params = new DefaultParam();
            if (dynamicGroup != null) {
                params.put("time", dynamicGroup.time);
                if (isMyLike) {
                    requestTool.doGet("http://203.0.113.10/api/v1/users/my_like_dynamics", params, API_DYNAMIC);
                } else {
                    requestTool.doGet("http://203.0.113.10/api/v1/dynamics/time_dynamics", params, API_DYNAMIC);
                }
            } else {
                params.put("time", likeRecords.time);
                if (isMyLike) {
                    requestTool.doGet("http://203.0.113.10/api/v1/users/my_like_records", params, API_RECORD);
                } else {
                    requestTool.doGet("http://203.0.113.10/api/v1/records/time_records", params, API_RECORD);
                }
            }
        } else {
            HashMap<String, Object> params = new HashMap<>();
            if (dynamicGroup != null) {
                params.put("user_id", ((User) user).id);
                params.put("time", dynamicGroup.time);
                requestTool.doGet("http://203.0.113.10/api/v1/dynamics/time_dynamics", params, API_DYNAMIC);
            } else {
                params.put("user_id",((User) user).id);
                params.put("time", likeRecords.time);
                requestTool.doGet("http://203.0.113.10/api/v1/records/time_records", params, API_RECORD);
            }
        }
	}

	@Override
	public void onResponse(LResponse response)
	{
		// Checks run in order, and only a 200 response whose body starts with '[' reaches
		// JSON parsing.
		if (response.responseCode == 401)
		{//需重新登录
			// This activity is not finished, so it stays on the back stack beneath the login
			// screen.
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("isReLogin", true);
			startActivity(loginIntent);
		}
		else if (response.responseCode == 0)
		{//没有服务器，或服务器已关闭
			ToastUtil.show(R.string.toast_server_err_0);
		}
		else if (response.responseCode != 200)
		{
			// Any other non-200 code is reported from the full response.
			ToastUtil.serverErr(response);
		}
		else if (!response.body.startsWith("["))
		{
			// The body must be a JSON array; a 200 response carrying an object or plain text gets
			// a toast and no parsing.
			ToastUtil.show(R.string.toast_server_err_1);
		}
		else
		{
			// A request code other than the two constants matches no case, and nothing happens.
			switch (response.requestCode)
			{
				case API_DYNAMIC:
				{
					// The anonymous TypeToken subclass keeps the generic List<Dynamics> type so
					// Gson builds Dynamics elements instead of untyped maps.
					results_dynamic = new Gson().fromJson(response.body, new TypeToken<List<Dynamics>>()
					{
					}.getType());
					WatchMoreAdapter watchMoreAdapter = new WatchMoreAdapter(results_dynamic, true);
					// Each response replaces the grid's adapter rather than updating the old one.
					activityWatchMoreGridView.setAdapter(watchMoreAdapter);
				}
				break;
				case API_RECORD:
				{
					results_record = new Gson().fromJson(response.body, new TypeToken<List<Records>>()
					{
					}.getType());
					WatchMoreAdapter watchMoreAdapter = new WatchMoreAdapter(results_record, false);
					activityWatchMoreGridView.setAdapter(watchMoreAdapter);
				}
				break;
			}
		}
	}


	@OnItemClick(R.id.activity_watch_more_GridView)
	protected void selectDynamic(int position)
	{
		// This uses the same null test as getAllData, so the position indexes the list that the
		// matching response filled. The dynamics extra key is "dynamics" and the records key is
		// "result".
		if (dynamicGroup != null)
		{
			Intent intent = new Intent(this, DetailSpaceActivity.class);
			intent.putExtra("dynamics", results_dynamic.get(position));
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, DetailWorksActivity.class);
			intent.putExtra("result", results_record.get(position));
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow finishes the screen; super still runs, and its result is returned for every
		// item.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
