/*
 * Feeds list rows that each show an avatar, two text lines and an action button, in one of two
 * modes fixed at construction. With isStudent true every entity is a ClassCode showing its teacher
 * and school; otherwise every entity is a User with a connect button. getView reuses recycled rows
 * through a ViewHolder kept as the view tag, and each bind attaches a fresh click listener that
 * captures that row's entity. Clicks go to the OnAddClassListener or OnConnectLinstener set
 * through the setters, and are ignored while none is set.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.ClassCode;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JoinClassAdapter extends LAdapter {

    private ImageLoader imageLoader;
    /**
     * Chooses both the entity type that getView casts to and the row content. A list holding the
     * other type fails with ClassCastException.
     */
    private boolean isStudent;
    private OnAddClassListener onAddClassListener;
    private OnConnectLinstener onConnectLinstener;

    public JoinClassAdapter(List<? extends LEntity> lEntities, boolean isStudent) {
        super(lEntities);

        imageLoader = ImageLoader.getInstance();
        this.isStudent = isStudent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with parent and false takes layout params from the parent without attaching
        // the row. The holder is tagged on the view so recycled calls skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_class, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (isStudent) {
            ClassCode classCode = (ClassCode) lEntities.get(position);
            imageLoader.displayImage(classCode.teacher.avatar, viewHolder.itemSpaceDetailIvAvatar);
            viewHolder.itemAddClassTvSchool.setText(classCode.school.name);
            viewHolder.itemAddClassTvName.setText(classCode.teacher.name);
            // A new listener is set on every bind, so a recycled row never fires for the entity it
            // showed before.
            viewHolder.itemAddClassTvAddClass.setOnClickListener(new ClickLitener(classCode));
        } else {
            User user = (User) lEntities.get(position);
            imageLoader.displayImage(user.avatar, viewHolder.itemSpaceDetailIvAvatar);
            // For example, a uid of 42 shows as "ID: 42". In this mode the school line holds the
            // user's name instead.
            viewHolder.itemAddClassTvName.setText(String.format("ID: %s", user.uid));
            viewHolder.itemAddClassTvSchool.setText(user.name);
            viewHolder.itemAddClassTvAddClass.setText(R.string.connect);
            viewHolder.itemAddClassTvAddClass.setOnClickListener(new ConnectListener(user));
        }
        return convertView;
    }

    public void setOnAddClassListener(OnAddClassListener listener) {
        onAddClassListener = listener;
    }

    public void setOnConnectLinstener(OnConnectLinstener listener) {
        onConnectLinstener = listener;
    }


    static class ViewHolder {

        @Bind(R.id.item_space_detail_ivAvatar)
        CircleImageView itemSpaceDetailIvAvatar;
        @Bind(R.id.item_add_class_tvSchool)
        TextView itemAddClassTvSchool;
        @Bind(R.id.item_add_class_tvName)
        TextView itemAddClassTvName;
        @Bind(R.id.item_add_class_tvAddClass)
        TextView itemAddClassTvAddClass;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 加入班级
     */
    private class ClickLitener implements View.OnClickListener {

        ClassCode classCode;

        public ClickLitener(ClassCode classCode) {
            this.classCode = classCode;
        }

        @Override
        public void onClick(View v) {
            if (onAddClassListener != null) {
                onAddClassListener.onAddClass(classCode);
            }
        }
    }

    /**
     * 关联
     */
    private class ConnectListener implements View.OnClickListener {

        User user;

        public ConnectListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (onConnectLinstener != null) {
                onConnectLinstener.onConnect(user);
            }
        }
    }

    public interface OnAddClassListener {

        void onAddClass(ClassCode classCode);
    }

    public interface OnConnectLinstener {

        void onConnect(User user);
    }
}
