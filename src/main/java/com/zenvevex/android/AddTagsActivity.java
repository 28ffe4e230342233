/*
 * Lets the user build a list of tag names, by picking from tags fetched from the server or by
 * typing new ones, and returns it to the caller as a JSON array in the "tags" extra. onCreate
 * binds the views, starts the fetch and merges any tags passed in the JSON "selectTag" extra.
 * onResponse fills results and hands them to a TagsAdapter, which reports picks back through
 * onSelectTags. Every change to tagsList is followed by inflaterFlexBox, which rebuilds the row of
 * tag chips from scratch.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.TagsAdapter;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddTagsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnResponseListener, TagsAdapter.OnSelectTagsListener {

    @BindView(R.id.etTags)
    EditText etTags;
    @BindView(R.id.fblTags)
    FlexboxLayout fblTags;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvCreateTag)
    TextView tvCreateTag;
    /**
     * Chosen tag names in the order added; createTag and onSelectTags refuse exact duplicates, and
     * the flexbox row always mirrors this list after inflaterFlexBox runs.
     */
    private List<String> tagsList;
    /**
     * Starts empty so textChanged can loop over it before the first response arrives; replaced
     * wholesale by each successful fetch.
     */
    private List<Tags> results = new ArrayList<>();
    /**
     * Request code passed to the request tool and matched in onResponse to route the tag list
     * response.
     */
    private final int API_TAGS = 1;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tags);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        refreshData();

        // Runs after initViews because that is where tagsList is created; these incoming tags are
        // added without the duplicate check the other paths apply.
        if (getIntent().getStringExtra("selectTag") != null) {
            List<String> selectTag = new Gson().fromJson(getIntent().getStringExtra("selectTag"), new TypeToken<List<String>>() {
            }.getType());
            if (selectTag.size() > 0) {
                tagsList.addAll(selectTag);
                inflaterFlexBox();
            }
        }
    }

    /**
     * Visibility is set inside the loop, so the create label ends hidden only when a fetched name
     * matches exactly, which also stops the loop. With results ["a","b"], typing "b" shows the
     * label on the first pass, then hides it and breaks; with empty results the label is left as
     * it was.
     */
    @OnTextChanged(R.id.etTags)
    protected void textChanged(CharSequence charSequence) {
        Tags tags = new Tags();
        tags.name = charSequence.toString();
        for (Tags result : results) {
            if (result.name.equals(tags.name)) {
                tvCreateTag.setVisibility(View.GONE);
                break;
            }
            tvCreateTag.setVisibility(View.VISIBLE);
            tvCreateTag.setText(getString(R.string.create_tag, charSequence.toString()));
        }
    }

    @OnClick(R.id.tvCreateTag)
    protected void createTag() {
        // Empty input does nothing; the duplicate check is exact and case-sensitive.
        if (!TextUtil.isEmpty(etTags.getText().toString())) {
            for (String tags : tagsList) {
                if (etTags.getText().toString().equals(tags)) {
                    ToastUtil.show(R.string.toast_exist_tag);
                    return;
                }
            }
            tvCreateTag.setVisibility(View.GONE);
            tagsList.add(etTags.getText().toString());
            inflaterFlexBox();
            // Clearing the field fires textChanged again with an empty string.
            etTags.setText("");
        }
    }

    private void refreshData() {
        if (!swipeRefreshLayout.isRefreshing()) {
            // Setting the spinner is posted to the view's queue rather than done directly; the
            // network request below is sent either way.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // The answer comes back asynchronously through onResponse tagged with API_TAGS.
        requestTool.doGet("http://lyricapp.example/api/v1/tags/tags", new DefaultParam(), API_TAGS);
    }

    private void initViews() {
        tagsList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        // With scale disabled, the spinner travels from startOffset to endOffset pixels when
        // pulled.
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The shared menu's search item is reused as the confirm button: icon cleared, title
        // replaced.
        item.setIcon(null);
        item.setTitle(R.string.determine);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                Intent intent = new Intent();
                // Serializes tagsList as a JSON string array, the same shape onCreate reads from
                // "selectTag".
                intent.putExtra("tags", new Gson().toJson(tagsList, new TypeToken<List<String>>() {
                }.getType()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            // The spinner is stopped 1000 ms after any response; the null checks cover views that
            // are no longer bound.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // 401 opens login with "isReLogin" set, 0 and a 200 body that is not a JSON array show a
        // generic error, other non-200 codes go to the server error toast, and only a 200 array is
        // parsed.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_TAGS:
                    // Replaces results, so later textChanged calls compare against the new list.
                    results = new Gson().fromJson(response.body, new TypeToken<List<Tags>>() {
                    }.getType());
                    if (rvContent != null) {
                        rvContent.setAdapter(new TagsAdapter(this, results));
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectTags(Tags tags) {
        // Same exact-match duplicate rule as createTag before the picked name is appended.
        for (String tags1 : tagsList) {
            if (tags.name.equals(tags1)) {
                ToastUtil.show(R.string.toast_exist_tag);
                return;
            }
        }
        tagsList.add(tags.name);
        inflaterFlexBox();
    }

    /**
     * Rebuilds every chip on each change instead of patching; each delete button gets a listener
     * holding its own tag string.
     */
    private void inflaterFlexBox() {
        fblTags.removeAllViews();
        for (String s : tagsList) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_tag, fblTags, false);
            TextView tvTagName = (TextView) convertView.findViewById(R.id.tvItemTags);
            ImageView imgDeleteTag = (ImageView) convertView.findViewById(R.id.imgDeleteTag);
            tvTagName.setText(s);
            fblTags.addView(convertView);

            imgDeleteTag.setOnClickListener(new DeleteTagListener(s));
        }
    }

    /**
     * Removes by value, so List.remove drops the first entry equal to the stored string, then
     * redraws.
     */
    private class DeleteTagListener implements View.OnClickListener {
        private String tag;

        DeleteTagListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            tagsList.remove(tag);
            inflaterFlexBox();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
