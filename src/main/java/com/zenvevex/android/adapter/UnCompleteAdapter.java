/*
 * Renders each User from the LAdapter's list as a row with an avatar, the name and the desc text.
 * getView inflates the row layout only when no recycled view is given. It stores the
 * ButterKnife-bound holder as the view's tag and reads it back on reuse, so binding happens once
 * per row view.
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

public class UnCompleteAdapter extends LAdapter {

	public UnCompleteAdapter(List<? extends LEntity> lEntities) {
		super(lEntities);
	}

	/**
	 * One loader serves all rows of this adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder) convertView.getTag();
		}
		// Every entity must be a User; the cast throws for any other LEntity type.
		User user = (User) lEntities.get(position);
		imageLoader.displayImage(user.avatar,vh.itemUserIvAvatar);
		vh.itemUserTvName.setText(user.name);
		vh.itemUserTvSign.setText(user.desc);

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.item_user_ivAvatar)
		CircleImageView itemUserIvAvatar;
		@Bind(R.id.item_user_tvName)
		TextView itemUserTvName;
		@Bind(R.id.item_user_tvSign)
		TextView itemUserTvSign;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
