/*
 * Lets the user pick up to eight photos from the device's external image store and returns their
 * paths to the caller as JSON. onCreate binds the views, loads every image row into photoList,
 * previews the first one and fills the grid. Tapping a cell toggles that photo's path in list and
 * its isSelect flag, then refreshes the grid. The toolbar's finish item returns list as a JSON
 * string under the "image" extra with RESULT_OK.
 */
package com.zenvevex.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.AlbumsAdapter;
import com.zenvevex.android.entity.FileInfo;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.fragment_albums_ivPreview)
    ImageView fragmentAlbumsIvPreview;
    private ImageLoader imageLoader;
    @Bind(R.id.fragment_albums_gridView)
    GridView fragmentAlbumsGridView;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    /**
     * Every image row found by queryAllImage, in cursor order; grid positions index straight into
     * it.
     */
    private List<FileInfo> photoList;
    private AlbumsAdapter albumsAdapter;
    /**
     * Paths of the selected photos in tap order; its size enforces the selection cap, and its JSON
     * form becomes the activity's result.
     */
    private List<String> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_albums);
        ButterKnife.bind(this);
        toolBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        imageLoader = ImageLoader.getInstance();
        photoList = queryAllImage(this);
        // The preview starts on the first image; with no images it keeps whatever the layout
        // shows.
        if (photoList != null && photoList.size() > 0){
            imageLoader.displayImage("file://" + photoList.get(0).filePath, fragmentAlbumsIvPreview);
        }
        list = new ArrayList<>();
        if (albumsAdapter == null) {
            albumsAdapter = new AlbumsAdapter(photoList);
        }
        fragmentAlbumsGridView.setAdapter(albumsAdapter);
        fragmentAlbumsGridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The shared menu's search item is reused as the finish button, with its icon removed and
        // its title replaced.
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
                // Finishing with nothing selected only shows a toast and keeps the activity open.
                if (list.isEmpty()){
                    ToastUtil.show(R.string.toast_no_photo);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("image", albums());
                    int result = RESULT_OK;
                    Log.i("dewoijf", String.valueOf(result));
                    setResult(result, intent);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads _ID, DATA and DISPLAY_NAME from each row of the external images table. Returns null
     * for a null context, an empty list when the query gives no cursor, and the rows read so far
     * if any exception is thrown.
     */
    public ArrayList<FileInfo> queryAllImage(Context context) {
        ArrayList<FileInfo> images = null;
        if (context != null) {
            images = new ArrayList<>();
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                if (cursor != null) while (cursor.moveToNext()) {
                    FileInfo image = new FileInfo();
                    image.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    image.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    image.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    images.add(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws.
                if (cursor != null) cursor.close();
            }
        }
        return images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Paths are matched by value, so a second tap on the same photo deselects it and leaves
        // the preview unchanged.
        if (list.contains(photoList.get(position).filePath)) {
            list.remove(photoList.get(position).filePath);
            photoList.get(position).isSelect = false;
        } else {
            // The check runs before adding, so at most eight paths are kept: at size 7 an eighth
            // is still added, and at size 8 the limit toast appears.
            if (list.size() > 7) {
                ToastUtil.show(R.string.toast_no_more);
            } else {
                imageLoader.displayImage("file://" + photoList.get(position).filePath, fragmentAlbumsIvPreview);
                list.add(photoList.get(position).filePath);
                photoList.get(position).isSelect = true;
            }
        }
        albumsAdapter.notifyDataSetChanged();
    }
    /**
     * Serialises list as a JSON string array; for example, two picks give ["/a.jpg","/b.jpg"], and
     * an empty list gives [].
     */
    public String albums(){
        return new Gson().toJson(list, new TypeToken<List<String>>(){}.getType());
    }
}
