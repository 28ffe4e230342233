/*
 * Shows three push-notification switches (follow, comment, like) whose state comes from the
 * server. On create, the check request loads a Push object into push and sets each switch from it.
 * A tap sends an open or close request for that switch, based on its current state in push. Only
 * on a reply carrying the success message does onResponse flip the local flag and the switch. One
 * request code carries both the action and the switch number, and onResponse splits them with
 * modulo and division.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvevex.android.entity.Push;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.utils.DefaultParam;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class NotifyActivity extends AppCompatActivity implements OnResponseListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.btnFollowSwitch)
	SwitchButton btnFollowSwitch;

	@BindView(R.id.btnCommentSwitch)
	SwitchButton btnCommentSwitch;

	@BindView(R.id.btnLikeSwitch)
	SwitchButton btnLikeSwitch;

	/**
	 * Toggle requests use API_OPEN + switch * 10, so the last digit picks the handler and the tens
	 * digit picks the switch. Example: like is 3, giving code 32; 32 % 10 = 2 (API_OPEN) and 32 /
	 * 10 = 3. The check request uses 1, and 1 % 10 = 1 (API_CHECK_PUSH).
	 */
	private final int API_CHECK_PUSH = 1;
	private final int API_OPEN = 2;

	private LRequestTool requestTool = new LRequestTool(this);
	// 当前开关
	private int currentSwitch;

	private Push push;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		checkOpenPush();
	}

	@OnClick(R.id.btnFollowSwitch)
	protected void followSwitch() {
		currentSwitch = 1;
		// Taps before the check reply has filled push send nothing.
		if (push == null) {
			return;
		}
		// A switch that is on sends the close endpoint and one that is off sends the open
		// endpoint, both with notify set to the switch number.
		if (push.follow) {
			openOrClosePush("http://app.example/api/v1/push_config/colse", 1);
		} else {
			openOrClosePush("http://app.example/api/v1/push_config/open", 1);
		}
	}

	@OnClick(R.id.btnCommentSwitch)
	protected void commentSwitch() {
		currentSwitch = 2;
		if (push == null) {
			return;
		}
		if (push.comment) {
			openOrClosePush("http://app.example/api/v1/push_config/colse", 2);
		} else {
			openOrClosePush("http://app.example/api/v1/push_config/open", 2);
		}
	}

	@OnClick(R.id.btnLikeSwitch)
	protected void likeSwitch() {
		currentSwitch = 3;
		if (push == null) {
			return;
		}
		if (push.like) {
			openOrClosePush("http://app.example/api/v1/push_config/colse", 3);
		} else {
			openOrClosePush("http://app.example/api/v1/push_config/open", 3);
		}
	}

	private void openOrClosePush(String url, int type) {
		DefaultParam param = new DefaultParam();
		param.put("notify", type);
		// The switch number goes both in the body and in the tens digit of the request code, so
		// the reply can be matched to its switch.
		requestTool.doPost(url, param, API_OPEN + type * 10);
	}

	private void checkOpenPush() {
		requestTool.doGet("http://app.example/api/v1/push_config/check", new DefaultParam(), API_CHECK_PUSH);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResponse(LResponse response) {
		if (response.responseCode == 401) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
		} else {
			if (response.responseCode == 0) {
				ToastUtil.show(R.string.toast_server_err);
			} else if (response.responseCode == 200 || response.responseCode == 201) {
				switch (response.requestCode % 10) {
					case API_CHECK_PUSH:
						// The parsed Push becomes the local copy of the server state, and later
						// toggles read and flip it.
						push = new Gson().fromJson(response.body, Push.class);
						if (push.follow) {
							btnFollowSwitch.setChecked(true);
						} else {
							btnFollowSwitch.setChecked(false);
						}
						if (push.comment) {
							btnCommentSwitch.setChecked(true);
						} else {
							btnCommentSwitch.setChecked(false);
						}
						if (push.like) {
							btnLikeSwitch.setChecked(true);
						} else {
							btnLikeSwitch.setChecked(false);
						}
						break;
					case API_OPEN:
						Status status = new Gson().fromJson(response.body, Status.class);
						// State changes only when the status message equals the expected success
						// text; any other message leaves both push and the switch unchanged.
						if (status.message.equals("更新成功")) {
							// The tens digit of the request code picks the switch. Its flag and
							// checked state are inverted locally rather than fetched again from
							// the server.
							switch (response.requestCode / 10) {
								case 1:
									if (push.follow) {
										push.follow = false;
										btnFollowSwitch.setChecked(false);
									} else {
										push.follow = true;
										btnFollowSwitch.setChecked(true);
									}
									break;
								case 2:
									if (push.comment) {
										push.comment = false;
										btnCommentSwitch.setChecked(false);
									} else {
										push.comment = true;
										btnCommentSwitch.setChecked(true);
									}
									break;
								case 3:
									if (push.like) {
										push.like = false;
										btnLikeSwitch.setChecked(false);
									} else {
										push.like = true;
										btnLikeSwitch.setChecked(true);
									}
									break;
							}
						}
						break;
				}
			} else {
				ToastUtil.serverErr(response);
			}
		}
	}
}
