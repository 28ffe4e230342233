package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvevex.android.ClassReviewActivity;
import com.zenvevex.android.FollowerActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MessageActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.MessageCount;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

/**
 * 我的沟通页面
 */
public class MessageMyFragment extends Fragment implements OnResponseListener {
    private final int API_COUNT = 1;
    @BindView(R.id.tvCountCl)
    TextView tvCountCl;
    @BindView(R.id.tvCountF)
    TextView tvCountF;
    @BindView(R.id.tvCountL)
    TextView tvCountL;
    @BindView(R.id.tvCountC)
    TextView tvCountC;
    @BindView(R.id.tvCountW)
    TextView tvCountW;
    @BindView(R.id.div1)
    View div1;
    @BindView(R.id.div2)
    View div2;
    @BindView(R.id.div3)
    View div3;
    @BindView(R.id.div4)
    View div4;

    @BindView(R.id.lnClassReview)
    LinearLayout lnClassReview;
    @BindView(R.id.lnFollower)
    LinearLayout lnFollower;
    @BindView(R.id.lnLike)
    LinearLayout lnLike;
    @BindView(R.id.lnComment)
    LinearLayout lnComment;

    private View rootView;
    private MessageCount messageCount;
    private LRequestTool requestTool = new LRequestTool(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_my, container, false);
        }
        ButterKnife.bind(this, rootView);
        if (MyApplication.currentUser.role.name.equals("parent")) {
            lnFollower.setVisibility(View.GONE);
            lnLike.setVisibility(View.GONE);
            lnComment.setVisibility(View.GONE);
            div1.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
            div3.setVisibility(View.GONE);
        } else if (MyApplication.currentUser.role.name.equals("teacher")) {
            lnClassReview.setVisibility(View.VISIBLE);
            div4.setVisibility(View.VISIBLE);
        }
        getNotReadCount();
        return rootView;

    }

    private void getNotReadCount() {
        requestTool.doGet("http://api.app.example/api/v1/notifications/unread", new DefaultParam(), API_COUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
        setResults();
    }

    @OnClick({R.id.lnFollower, R.id.lnLike, R.id.lnComment, R.id.lnHomeWork, R.id.lnNotify, R.id.lnClassReview})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnFollower: // 粉丝
                if (messageCount != null && messageCount.badge_follow > 0) {
                    messageCount.badge_follow = 0;
                }
                Intent fansIntent = new Intent(getActivity(), FollowerActivity.class);
                fansIntent.putExtra("type", "newFans");
                startActivity(fansIntent);
                break;
            case R.id.lnComment: // 评论
                if (messageCount != null && messageCount.badge_comment > 0) {
                    messageCount.badge_comment = 0;
                }
                Intent commentIntent = new Intent(getActivity(), MessageActivity.class);
                commentIntent.putExtra("type", "comment");
                startActivity(commentIntent);
                break;
            case R.id.lnLike: // 点赞
                if (messageCount != null && messageCount.badge_like > 0) {
                    messageCount.badge_like = 0;
                }
                Intent likeIntent = new Intent(getActivity(), MessageActivity.class);
                likeIntent.putExtra("type", "like");
                startActivity(likeIntent);
                break;
            case R.id.lnHomeWork: // 作业
                if (messageCount != null && messageCount.badge_work > 0) {
                    messageCount.badge_work = 0;
                }
                Intent workIntent = new Intent(getActivity(), MessageActivity.class);
                workIntent.putExtra("type", "work");
                startActivity(workIntent);
                break;
            case R.id.lnNotify: // 通知消息
                ToastUtil.show(R.string.waitting);
                break;
            case R.id.lnClassReview: // 班级审核
                if (messageCount != null && messageCount.bage_apply > 0) {
                    messageCount.bage_apply = 0;
                }
                startActivity(new Intent(getActivity(), ClassReviewActivity.class));
                break;
        }
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent reLoginIntent = new Intent(getActivity(), LoginActivity.class);
                reLoginIntent.putExtra("isReLogin", true);
                startActivity(reLoginIntent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            switch (response.requestCode) {
                case API_COUNT:
                    messageCount = new Gson().fromJson(response.body, MessageCount.class);
                    if (messageCount != null) {
                        setResults();
                    }
                    break;
            }
        }
    }

    private void setResults() {
       if (messageCount != null) {
           if (messageCount.badge_follow == 0) {
               tvCountF.setVisibility(View.INVISIBLE);
           } else {
               tvCountF.setVisibility(View.VISIBLE);
               tvCountF.setText(String.valueOf(messageCount.badge_follow));
           }
           if (messageCount.badge_like == 0) {
               tvCountL.setVisibility(View.INVISIBLE);
           } else {
               tvCountL.setVisibility(View.VISIBLE);
               tvCountL.setText(String.valueOf(messageCount.badge_like));
           }
           if (messageCount.badge_comment == 0) {
               tvCountC.setVisibility(View.INVISIBLE);
           } else {
               tvCountC.setVisibility(View.VISIBLE);
               tvCountC.setText(String.valueOf(messageCount.badge_comment));
           }
           if (messageCount.badge_work == 0) {
               tvCountW.setVisibility(View.INVISIBLE);
           } else {
               tvCountW.setVisibility(View.VISIBLE);
               tvCountW.setText(String.valueOf(messageCount.badge_work));
           }
           if (messageCount.bage_apply == 0) {
               tvCountCl.setVisibility(View.INVISIBLE);
           } else {
               tvCountCl.setVisibility(View.VISIBLE);
               tvCountCl.setText(String.valueOf(messageCount.bage_apply));
           }
       }
    }
}
