/*
 * Shows an AlbumsFragment in the flContent container and passes it the "work" string read from the
 * launching intent. The layout's toolbar is bound only so it can be hidden.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.fragment.AlbumsFragment;
import com.umeng.analytics.MobclickAgent;

public class PhotosActivity extends AppCompatActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String work;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the fragment is built, since fragment() copies this value into the
        // arguments.
        work = getIntent().getStringExtra("work");
        setContentView(R.layout.activity_example_read);
        ButterKnife.bind(this);
        toolbar.setVisibility(View.GONE);
        // Each call builds a new fragment carrying the current work value and replaces whatever is
        // in flContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment()).commit();
    }

    private AlbumsFragment fragment() {
        AlbumsFragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable although it is a String, so the fragment must read it under
        // the same "work" key.
        args.putSerializable("work", work);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: onResume starts it and onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
