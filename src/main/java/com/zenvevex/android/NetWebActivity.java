/*
 * Opens the web address passed in the "link_url" extra in a WebView with JavaScript on. The
 * toolbar title follows each page's title. Both the hardware back key and the toolbar's up arrow
 * step back through the page history first, and leave the screen only when there is no earlier
 * page.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

/**
 * 显示广告的网页
 */
public class NetWebActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is read before the layout is set and loaded only at the end of onCreate,
        // after the clients are installed.
        String linkUrl = getIntent().getStringExtra("link_url");
        setContentView(R.layout.activity_net_web);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在当前页面中打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Every new page title replaces the activity title, which the toolbar shows
                // because it is the support action bar.
                setTitle(title);
            }
        });
        webView.loadUrl(linkUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed instead of finish, so it also walks back
            // through the web history.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // 返回时先返回网页的上一页
    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page, so leaving needs only one press there.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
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
}
