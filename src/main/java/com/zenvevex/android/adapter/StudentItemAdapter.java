/*
 * Shows up to nine Dynamics entries as thumbnails. getCount caps the size, while getItem and
 * getItemId answer by position. getView inflates or reuses a row whose ViewHolder is kept as the
 * view tag, hides the title, count and tag views, and loads the first attachment's image. An entry
 * with root_dynamic set takes its attachment from original_dynamic instead.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Dynamics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudentItemAdapter extends BaseAdapter {
	List<Dynamics> dynamicsList;

	public StudentItemAdapter(List<Dynamics> dynamicsList) {
		this.dynamicsList = dynamicsList;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Caps the row count at nine: a list of 12 yields 9, a list of 4 yields 4, and an empty
		// list yields 0, so no rows are drawn.
		return dynamicsList.size() <= 9 ? dynamicsList.size() : 9;
	}

	@Override
	public Object getItem(int position) {
		return dynamicsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ImageLoader imageLoader;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_item,parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Positions past 8 are not requested because getCount stops at nine, so extra entries in
		// the list stay unseen.
		Dynamics dynamics=dynamicsList.get(position);

						// These three views are hidden on every call, so a recycled row doesn't
						// show them whatever it held before.
						vh.itemStudentItemTitle.setVisibility(View.GONE);
vh.itemStudentItemLlCount.setVisibility(View.GONE);
vh.itemStudentItemIvTag.setVisibility(View.GONE);

		if(dynamics.root_dynamic==null){
			if(dynamics.attachments.size()>0) {
				if (dynamics.attachments.get(0).is_video) {
					// For a video attachment the fixed suffix is appended to file_url and that URL
					// is loaded as the image; any other file loads file_url as is.
					imageLoader.displayImage(dynamics.attachments.get(0).file_url+"?vframe/jpg/offset/1/w/480/h/360", vh.itemStudentItemIv);
				} else {

					imageLoader.displayImage(dynamics.attachments.get(0).file_url, vh.itemStudentItemIv);
				}
			}
		}else{
			if(dynamics.original_dynamic.attachments.size()>0) {
				if (dynamics.original_dynamic.attachments.get(0).is_video) {
					imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url+"?vframe/jpg/offset/1/w/480/h/360", vh.itemStudentItemIv);
				} else {

					imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url, vh.itemStudentItemIv);
				}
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
