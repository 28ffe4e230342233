/*
 * Lists the articles of the Works passed in the "works" extra, one title and author per row, and
 * opens ReadingActivity for the tapped article with both the article and the whole Works. Without
 * the extra the activity finishes before any layout is set.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Works;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业有多篇文章时，选择要读的一篇
 */
public class ArticleWorkActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listView)
    ListView listView;

    private Works works;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        works = (Works) getIntent().getSerializableExtra("works");
        if (works == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_article_work);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        List<String> titles = new ArrayList<>();
        for (Article article : works.articles) {
            // Rows are added in the order of works.articles, so a list position is also an index
            // into that list; title and author are separated by two spaces.
            titles.add(String.format("%s  %s", article.title, article.author));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @OnItemClick(R.id.listView)
    protected void selectArticle(int position) {
        Intent intent = new Intent(this, ReadingActivity.class);
        // The click position indexes works.articles directly, which depends on the rows having
        // been built in the same order.
        intent.putExtra("article", works.articles.get(position));
        // The whole Works goes along with the chosen article, so ReadingActivity gets both extras.
        intent.putExtra("works", works);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this list and goes back to the previous screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session follows onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
