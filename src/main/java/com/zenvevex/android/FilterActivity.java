/*
 * Shows the content for one subject category that the user picks from a dropdown, loading
 * everything from a server through one shared request tool. On create it asks for the category
 * list, and it also loads the "subject" intent extra at once when one is given; otherwise the
 * first category loads once the list arrives. refreshData picks an endpoint from the category's
 * type. The reply for "Subject" fills a one-column list, and the reply for "Category" fills a
 * three-column grid. Every reply comes back through onResponse and is routed by its request code.
 * The flag isLoading keeps the dropdown shut while a content request is pending.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.FilterAdapter;
import com.zenvevex.android.adapter.FilterGradeAdapter;
import com.zenvevex.android.entity.Grade;
import com.zenvevex.android.entity.SubjectCategory;
import com.zenvevex.android.entity.Subjects;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.view.SpacesItemDecoration;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.lutil.view.NamedEntityPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * One object takes three kinds of callback: server replies, pull-to-refresh gestures and dropdown
 * picks.
 */
public class FilterActivity extends AppCompatActivity implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener, NamedEntityPopup.EntityPopupSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.flFilter)
    FrameLayout flFilter;
    @BindView(R.id.tvFilter)
    TextView tvFilter;
    /**
     * Set by refreshData and cleared by every reply, including the category list.
     * getSubjectCategory does not set it.
     */
    private boolean isLoading;
    private Grade grade;
    private Grade edition;
    private SubjectCategory subject;
    /**
     * The category the user chose, or the one passed in. While it is null, each content reply and
     * each refresh falls back to results.get(0).
     */
    private SubjectCategory selectSubjectCategory;
    /**
     * Null until the first successful category-list reply. filterSubject and onRefresh check this
     * before they use it.
     */
    private List<SubjectCategory> results;
    /**
     * Each code goes to requestTool.doGet and comes back as response.requestCode, so onResponse
     * can tell the three replies apart.
     */
    private final int API_SUBJECTS_CATEGORY = 1;
    private final int API_SUBJECTS = 2;
    private final int API_CATEGORY = 3;
    private LRequestTool requestTool = new LRequestTool(this);
    private NamedEntityPopup popup;
    /**
     * Counts the parsed API_CATEGORY replies and is never reset. Only the first grid load sees the
     * value 1.
     */
    private int category_type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null. An extra of another type makes the cast throw
        // ClassCastException.
        edition = (Grade) getIntent().getSerializableExtra("edition");
        grade = (Grade) getIntent().getSerializableExtra("grade");
        subject = (SubjectCategory) getIntent().getSerializableExtra("subject");
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        // The popup is anchored to flFilter, and selectStringAt matches on getLastAnchor().getId()
        // against that id.
        popup = NamedEntityPopup.create(flFilter);
        popup.setEntityPopupSelectListener(this);
        // A subject passed in becomes the selection, and its content loads without waiting for the
        // category list. Because subject is non-null, the later list reply will not overwrite this
        // choice.
        if(subject!=null){
            selectSubjectCategory=subject;
            tvFilter.setText(subject.name);
            refreshData(subject);
        }
        // The list is requested in both cases, since the dropdown can only open once results is
        // filled.
        getSubjectCategory();
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        // The two dimensions set where the spinner starts and where it settles. The false argument
        // means the spinner is not scaled while it appears.
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void getSubjectCategory() {
        DefaultParam param = new DefaultParam();
        requestTool.doGet("http://api.example/api/v1/subjects/get", param, API_SUBJECTS_CATEGORY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's up arrow but still returns the superclass result.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // Code 0 gets the generic server-error toast, and other non-200 codes go to
        // ToastUtil.serverErr. A 200 body must start with "[" or "{" before any per-request
        // parsing.
        if (response.responseCode == 0) {
            cancelRefreshing();
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            cancelRefreshing();
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            cancelRefreshing();
            ToastUtil.show(R.string.toast_server_err);
        } else
            switch (response.requestCode) {
                case API_SUBJECTS_CATEGORY:
                    // The category list must be a JSON array. An object body is rejected here even
                    // though it passed the check above.
                    if (!response.body.startsWith("[")) { cancelRefreshing(); ToastUtil.show(R.string.toast_server_err); break; }
                    results = new Gson().fromJson(response.body, new TypeToken<List<SubjectCategory>>() {
                    }.getType());
                    if(tvFilter!=null) {
                        // The first entry is shown and loaded only when no subject came with the
                        // intent. selectSubjectCategory stays null, so later replies keep falling
                        // back to entry 0.
                        if (subject == null) {
                            tvFilter.setText(results.get(0).name);
                            refreshData(results.get(0));
                        }
                    }
                    break;
                case API_SUBJECTS:
                    cancelRefreshing();
                    // This endpoint returns one JSON object, not a list.
                    Subjects subjects = new Gson().fromJson(response.body,Subjects.class);
                    if (rvContent != null) {
                        // The layout manager is set on every reply, so the view switches between
                        // the list and the grid as the selection's type changes.
                        rvContent.setLayoutManager(new LinearLayoutManager(this));
                        if (selectSubjectCategory == null) {
                            rvContent.setAdapter(new FilterAdapter(this, results.get(0), subjects));
                        } else {
                            rvContent.setAdapter(new FilterAdapter(this, selectSubjectCategory, subjects));
                        }
                    }
                    break;
                case API_CATEGORY:
                    if (!response.body.startsWith("[")) { cancelRefreshing(); ToastUtil.show(R.string.toast_server_err); break; }
                    cancelRefreshing();
                    // Each parsed Grade becomes one cell of the three-column grid.
                    List<Grade> category = new Gson().fromJson(response.body, new TypeToken<List<Grade>>() {
                    }.getType());
                    category_type++;
                    if (rvContent!= null) {
                        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
                        // the spacing decoration is added only on the first category load
                        if(category_type == 1) {
                            rvContent.addItemDecoration(new SpacesItemDecoration(5, 10, 5, 10));
                        }
                        if (selectSubjectCategory == null) {
                            // Both branches pass null as the second adapter argument. They differ
                            // only in which category goes along.
                            rvContent.setAdapter(new FilterGradeAdapter(this,null, results.get(0), category));
                        } else {
                            rvContent.setAdapter(new FilterGradeAdapter(this,null, selectSubjectCategory, category));
                        }
                    }
                    break;
            }
    }

    /**
     * Hides the spinner 1000 ms after a reply. The runnable checks the view again, since the
     * activity may have been torn down by then.
     */
    private void cancelRefreshing() {
        if(swipeRefreshLayout!=null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * The spinner is switched on with post, so it runs on the UI queue after the current layout
     * pass. The string switch matches only "Subject" and "Category" exactly. Any other type sends
     * no request, and a null type throws NullPointerException.
     */
    private void refreshData(SubjectCategory subjectCategory) {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;
        DefaultParam param = new DefaultParam();
        switch ((subjectCategory.type)){
            case "Subject":
                param.put("subject_id", subjectCategory.id);
                requestTool.doGet("http://api.example/api/v1/subjects/other_data_use_subject", param, API_SUBJECTS);
                break;
            case "Category":
                param.put("category_id", subjectCategory.id);
                requestTool.doGet("http://api.example/api/v1/subjects/cate_item", param, API_CATEGORY);
                break;
        }
    }

    /**
     * The dropdown opens only after the category list has loaded and while no content request is
     * running. It is refilled from results each time.
     */
    @OnClick(R.id.flFilter)
    protected void filterSubject(View view) {
        if (!isLoading && results != null) {
            popup.setEntities(results);
            popup.showAsDropDown(view);
        }
    }

    /**
     * With no selection, a refresh reloads the first category. If the list has not arrived yet, it
     * just stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (selectSubjectCategory == null) {
            if (results == null) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            refreshData(results.get(0));
        } else {
            refreshData(selectSubjectCategory);
        }
    }

    @Override
    public void selectStringAt(NamedEntityPopup popup, int index) {
        switch (popup.getLastAnchor().getId()) {
            case R.id.flFilter:
                selectSubjectCategory = results.get(index);
                tvFilter.setText(results.get(index).name);
                refreshData(results.get(index));
                break;
        }
    }

    @Override
    public void onResume() {
        // Reports resume and pause to the Umeng analytics agent, which uses the pair to time the
        // page visit.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
