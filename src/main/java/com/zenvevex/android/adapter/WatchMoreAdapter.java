/*
 * Shows either Dynamics or Records in the student item layout; the constructor's isDynamic flag
 * picks which. getView reuses the tagged ViewHolder of a recycled row. For Dynamics it hides the
 * title, count and tag views and loads the first attachment, taken from original_dynamic when
 * root_dynamic is set. For Records it fills the view count and article title, loads an image URL
 * chosen by style, and shows a private icon for non-public records.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.Records;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WatchMoreAdapter extends LAdapter {
	/**
	 * Fixes the entity type for the adapter's lifetime; every item must match it, or the cast in
	 * getView throws.
	 */
	private boolean isDynamic;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public WatchMoreAdapter(List<? extends LEntity> lEntities, boolean isDynamic) {
		super(lEntities);
		this.isDynamic = isDynamic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_item, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (isDynamic) {
			Dynamics dynamics = (Dynamics) lEntities.get(position);
			vh.itemStudentItemTitle.setVisibility(View.GONE);
			vh.itemStudentItemLlCount.setVisibility(View.GONE);
			vh.itemStudentItemIvTag.setVisibility(View.GONE);
			if (dynamics.root_dynamic == null) {
				if (dynamics.attachments.size() > 0) {
					if (dynamics.attachments.get(0).is_video) {
						imageLoader.displayImage(dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", vh.itemStudentItemIv);
					} else {

						imageLoader.displayImage(dynamics.attachments.get(0).file_url, vh.itemStudentItemIv);
					}
				} else {
					// With no attachment the pending load is cancelled and the image cleared, so a
					// recycled row doesn't show, or later receive, the previous entry's picture.
					imageLoader.cancelDisplayTask(vh.itemStudentItemIv);
					vh.itemStudentItemIv.setImageDrawable(null);
				}
			} else {
				if (dynamics.original_dynamic.attachments.size() > 0) {
					if (dynamics.original_dynamic.attachments.get(0).is_video) {
						imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", vh.itemStudentItemIv);
					} else {

						imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url, vh.itemStudentItemIv);
					}
				} else {
					imageLoader.cancelDisplayTask(vh.itemStudentItemIv);
					vh.itemStudentItemIv.setImageDrawable(null);
				}
			}
		} else {
			Records records = (Records) lEntities.get(position);
			// view_count is turned into a String first, because setText with an int would be read
			// as a resource id.
			vh.itemStudentItemTvListenerCount.setText(String.valueOf(records.view_count));
			vh.itemStudentItemTitle.setText(records.article.title);
			// style must be non-null here. "video" selects file_url plus the fixed suffix, and any
			// other style loads the article's cover_img.
			if(records.style.equals("video")){
				imageLoader.displayImage(records.file_url+"?vframe/jpg/offset/1/w/480/h/360",vh.itemStudentItemIv);
			}else{
				imageLoader.displayImage(records.article.cover_img, vh.itemStudentItemIv);
			}
			// Both visibility states are set explicitly because rows are recycled: a public record
			// shown after a private one would otherwise keep the icon.
			if (records.is_public) {
				vh.itemStudentItemIvTag.setVisibility(View.GONE);
			} else {
				vh.itemStudentItemIvTag.setVisibility(View.VISIBLE);
				vh.itemStudentItemIvTag.setImageResource(R.mipmap.icon_private);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.item_student_item_iv)
		ImageView itemStudentItemIv;
		@Bind(R.id.item_student_item_tvListenerCount)
		TextView itemStudentItemTvListenerCount;
		@Bind(R.id.item_student_item_tvLikeCount)
		TextView itemStudentItemTvLikeCount;
		@Bind(R.id.item_student_item_title)
		TextView itemStudentItemTitle;
		@Bind(R.id.item_student_item_llCount)
		LinearLayout itemStudentItemLlCount;
		@Bind(R.id.item_student_item_ivTag)
		ImageView itemStudentItemIvTag;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
