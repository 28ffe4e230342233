/*
 * Fills a list row for each User held by the LAdapter base class. The row layout is inflated only
 * when no recycled view is passed in, and its ButterKnife-bound ViewHolder is kept as the view's
 * tag. Later calls read that holder back from the tag, so each row view is bound once; every call
 * then shows the user's avatar, name and uid.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Student1Adapter extends LAdapter {

	public Student1Adapter(List<? extends LEntity> lEntities) {
		super(lEntities);
	}

	/**
	 * One shared loader instance; displayImage loads the avatar URL into the bound image view.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_students, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder) convertView.getTag();
		}
		// The cast assumes every entity in the list is a User, so any other LEntity throws
		// ClassCastException here.
		User user = (User) lEntities.get(position);
		imageLoader.displayImage(user.avatar,vh.itemStudentsIvAvatar);
		vh.itemStudentsTvUserName.setText(user.name);
		vh.itemStudentsTvID.setText(user.uid);
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.item_students_ivAvatar)
		CircleImageView itemStudentsIvAvatar;
		@Bind(R.id.item_students_tvUserName)
		TextView itemStudentsTvUserName;
		@Bind(R.id.item_students_tvID)
		TextView itemStudentsTvID;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
