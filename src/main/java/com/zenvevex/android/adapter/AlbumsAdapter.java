/*
 * Fills a grid cell for each entity with the image loaded from its local path, plus a selection
 * mark that shows or hides.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.FileInfo;
import com.zenvevex.android.entity.Images;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

/**
 * 相册适配器: grid of local images or videos. AlbumsActivity passes FileInfo (isSelect marks the
 * picked ones), AlbumsFragment passes Images (isCheck). In pay mode (videos) only the position
 * given to changeState is marked.
 */
public class AlbumsAdapter extends LAdapter {

    private boolean isPay;
    /**
     * -1 matches no position, so in pay mode nothing is marked until changeState is called.
     */
    private int last_position = -1;

    public AlbumsAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    public void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    public void changeState(int position) {
        last_position = position;
        // The whole grid is redrawn, so the old mark disappears when a new position is marked.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New cells get a ViewHolder stored in their tag; recycled cells reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_albums, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String path;
        boolean isSelect;
        // FileInfo items always use their own flag, whatever the pay mode.
        if (lEntities.get(position) instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) lEntities.get(position);
            path = fileInfo.filePath;
            isSelect = fileInfo.isSelect;
        } else {
            Images images = (Images) lEntities.get(position);
            path = images.path;
            // In pay mode, after changeState(3) only the Images at position 3 is marked, whatever
            // its isCheck says.
            isSelect = isPay ? position == last_position : images.isCheck;
        }
        Glide.with(parent.getContext()).load("file://" + path).centerCrop().into(holder.imgAlbum);
        // Both branches set the mark, so a recycled cell never keeps the previous one.
        holder.imgSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.imgSelect)
        ImageView imgSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
