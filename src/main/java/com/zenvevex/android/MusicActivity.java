package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.fragment.MusicFragment;
import com.zenvevex.android.net.NetConstant;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景音乐：每种音乐类型一页，选中的音乐由MusicFragment返回
 */
public class MusicActivity extends AppCompatActivity implements OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private final int API_MUSIC_TYPE = 1;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        requestTool.doGet(NetConstant.API_MUSIC_TYPE, new DefaultParam(), API_MUSIC_TYPE);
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
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_MUSIC_TYPE:
                    // MusicFragment只读取类型的id，作为music_type_id
                    List<Music> types = new Gson().fromJson(response.body, new TypeToken<List<Music>>() {
                    }.getType());
                    List<Fragment> pages = new ArrayList<>();
                    String[] titles = new String[types.size()];
                    for (int i = 0; i < types.size(); i++) {
                        MusicFragment musicFragment = new MusicFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("music", types.get(i));
                        musicFragment.setArguments(bundle);
                        pages.add(musicFragment);
                        titles[i] = types.get(i).name;
                    }
                    if (viewPager != null) {
                        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pages));
                        slidingTabLayout.setViewPager(viewPager, titles);
                    }
                    break;
            }
        }
    }
}
