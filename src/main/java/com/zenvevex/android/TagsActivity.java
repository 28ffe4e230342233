/*
 * Lets the user edit a list of string tags and hand it back to the calling screen. The starting
 * tags arrive as a JSON array in the "tags" extra, and recommended tags are fetched from the
 * server into a list. The tag container holds the current selection: the user adds tags by typing
 * or by tapping a recommendation, with duplicates rejected, and removes a tag by tapping it. The
 * finish menu item turns the container's tags back into JSON and returns them with RESULT_OK,
 * while the home button just finishes.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.RecommendTagAdapter;
import com.zenvevex.android.adapter.TagsAdapter;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends AppCompatActivity implements LRequestTool.OnResponseListener, TagView.OnTagClickListener {

    private LRequestTool requestTool;
    /**
     * Request code sent with the tag fetch so onResponse can tell which call a response belongs
     * to.
     */
    private final int API_TAGS = 1;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_tags_clTag)
    TagContainerLayout activityTagsClTag;
    @Bind(R.id.activity_tags_etTag)
    EditText activityTagsEtTag;
    @Bind(R.id.activity_tags_listView)
    ListView activityTagsListView;
    /**
     * Recommended tags from the last successful fetch; stays null until then, and addItemTag reads
     * it by list position.
     */
    private List<Tags> results;
    private List<String> tagList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        String tags = getIntent().getStringExtra("tags");
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        requestTool = new LRequestTool(this);
        // A JSON array of strings from the caller seeds the container; without the extra the
        // editor starts empty.
        if (tags != null) {
            tagList = new Gson().fromJson(tags, new TypeToken<List<String>>() {
            }.getType());
        } else {
            tagList = new ArrayList<>();
        }
        activityTagsClTag.setTags(tagList);
        // The activity itself was passed to LRequestTool as its listener, so the answer to this
        // request comes back through onResponse.
        getDefaultTags();
        activityTagsClTag.setOnTagClickListener(this);
    }

    /**
     * 获取默认标签
     */
    private void getDefaultTags() {
        requestTool.doGet("http://203.0.113.10/api/v1/tags/tags", new DefaultParam
                (), API_TAGS);
    }

    /**
     * 手动添加标签
     */
    @OnClick(R.id.activity_tags_tvAddTag)
    protected void addTag() {
        // Only a completely empty field is rejected; text made of spaces passes and is added as a
        // tag.
        if (activityTagsEtTag.getText().toString().length() == 0) {
            ToastUtil.show(R.string.toast_no_tag);
        } else {
            // The duplicate check is an exact, case-sensitive string match against the tags
            // already in the container.
            for (String s : activityTagsClTag.getTags()) {
                if (activityTagsEtTag.getText().toString().equals(s)) {
                    ToastUtil.show(R.string.toast_already_add_tag);
                    return;
                }
            }
            activityTagsClTag.addTag(activityTagsEtTag.getText().toString());
            // The field is cleared only after a successful add, so rejected text stays in place
            // for editing.
            activityTagsEtTag.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Reuses the shared main menu's search item as the finish button by dropping its icon and
        // changing its title.
        menuItem.setIcon(null);
        menuItem.setTitle(R.string.finish);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                returnBackValue();
                break;
        }
        // Both handled cases still fall through to the superclass after acting.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 添加标签完成后返回数据给发送的Activity
     */
    private void returnBackValue() {
        Intent intent = new Intent();
        intent.putExtra("tags", listToJson());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 将List数据转化为Json格式
     *
     * @return Json数据
     */
    private String listToJson() {
        Gson gson = new Gson();
        List<String> userInputName;
        userInputName = activityTagsClTag.getTags();
        return gson.toJson(userInputName, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public void onResponse(LResponse response) {
        // A 401 response opens the login screen with isReLogin set, and code 0 shows its own error
        // toast; both stop here.
        if (response.responseCode == 401) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        }
        if (response.responseCode != 200 && response
                .responseCode != 201) {
            ToastUtil.serverErr(response);
        } else {
            // Only a JSON array body is parsed, so an object body such as {"error":"..."} shows an
            // error toast instead.
            if (!response.body.startsWith("[")) {
                ToastUtil.show(R.string.toast_server_err_1);
                return;
            }
            switch (response.requestCode) {
                case API_TAGS:
                    // Each successful fetch replaces the recommendations and builds a new adapter,
                    // so list positions always match the current results.
                    results = new Gson().fromJson(response.body, new TypeToken<List<Tags>>()
                    {
                    }.getType());
                    RecommendTagAdapter adapter = new RecommendTagAdapter(results);
                    activityTagsListView.setAdapter(adapter);
                    break;
            }
        }
    }

    /**
     * 从默认标签列表添加标签，注意重复性
     */
    @OnItemClick(R.id.activity_tags_listView)
    protected void addItemTag(int position) {
        for (String s : activityTagsClTag.getTags()) {
            // Compares the tapped recommendation's name with the current tags so the same tag is
            // not added twice.
            if (results.get(position).name.equals(s)) {
                ToastUtil.show(R.string.toast_already_add_tag);
                return;
            }
        }
        activityTagsClTag.addTag(results.get(position).name);
        // Clears the text field after adding from the list as well, matching the manual add path.
        activityTagsEtTag.setText("");
    }

    @Override
    public void onTagClick(int position, String text) {
        // Tapping a tag removes it by its position in the container; long clicks do nothing.
        activityTagsClTag.removeTag(position);
    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
