/*
 * Pages through CompleteWorks items from one fixed endpoint that takes only a page number, and
 * shows them through a FinishAdapter built with false. onCreateView binds the views and loads page
 * 1. Pull-to-refresh restarts at page 1, and scrolling close to the end asks for the next page
 * while hasMore holds and no load is pending. onResponse clears isLoading, hides the spinner a
 * second later, steps currentPage back on failure, and on a 200 array body either replaces or
 * extends the list.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.FinishAdapter;
import com.zenvevex.android.entity.CompleteWorks;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class UnFinishFragment extends Fragment implements LRequestTool.OnResponseListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener {
    private View rootView;
    @Bind(R.id.fragment_dynamic_listView)
    ListView fragmentDynamicListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private FinishAdapter adapter;
    private boolean isLoading;
    private LRequestTool requestTool;
    /**
     * The rows shown by the adapter; page 1 replaces this list and later pages are appended to it.
     */
    private List<CompleteWorks> results;
    private final int API_UNFINISHI_WORK=1;
    private final int PAGE_SIZE=20;
    /**
     * A 1-based page number sent with each request.
     */
    private int currentPage=1;
    private boolean hasMore=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance; later onCreateView calls reuse the view and only rebind it.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.fragment_dynamic,container,false);
        }
        ButterKnife.bind(this,rootView);
        // The tool must exist before refreshData, which sends the first request straight away.
        requestTool=new LRequestTool(this);
        initView();
        currentPage=1;
        refreshData();
        return rootView;
    }
    private void refreshData(){
        // Only page 1 shows the spinner, and only when a pull gesture has not already shown it.
        if (currentPage==1&&!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        loadPage();
    }

    private void loadPage() {
        // Blocks onScroll from starting another load until onResponse clears it.
        isLoading=true;
        DefaultParam param=new DefaultParam();
        param.put("page",currentPage);
        requestTool.doGet("http://203.0.113.1/api/v1/works/child_uncomplete_work_infos",param,API_UNFINISHI_WORK);
    }

    private void initView() {
        requestTool=new LRequestTool(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start=getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end=getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentDynamicListView.setOnScrollListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading=false;
        // The delayed task checks the field again because the view can be unbound within that
        // second.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // 401 sends the user to login with isReLogin. Code 0 and other non-200 codes show toasts.
        // A body that does not start with "[" is rejected before parsing.
        if ((response.responseCode != 200 || !response.body.startsWith("[")) && currentPage > 1) {
            // Example: a failed page 3 sets currentPage back to 2, so the next scroll asks for
            // page 3 again. Page 1 is left unchanged.
            currentPage--;
        }
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin", true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            switch (response.requestCode) {
                case API_UNFINISHI_WORK:
                    List<CompleteWorks> workses=new Gson().fromJson(response.body,new TypeToken<List<CompleteWorks>>(){}.getType());
                    // 20 items mean another page may exist, while fewer end paging.
                    hasMore=workses.size()==PAGE_SIZE;
                    // Page 1 gets a new adapter, which is also how a pull-to-refresh drops older
                    // rows.
                    if (currentPage==1){
                        results=workses;
                        adapter=new FinishAdapter(results,false);
                        if (fragmentDynamicListView!=null){
                            fragmentDynamicListView.setAdapter(adapter);
                        }
                    }else{
                        // Later pages reuse the list and adapter that page 1 created in this
                        // instance.
                        results.addAll(workses);
                        adapter.setNewData(results);
                    }

                    break;


            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes onResponse replace the list instead of appending to it.
        currentPage=1;
        refreshData();
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the list is within 10 items of its end
        boolean stop = (firstVisibleItem + visibleItemCount) > (totalItemCount - 10);
        // Example: with 40 rows, first visible 27 and 5 visible, 32 > 30, so page currentPage + 1
        // loads. A count of 0 means nothing has loaded yet, and paging waits.
        if (!isLoading && view.getCount() != 0 && stop) {
            if (hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }
}
