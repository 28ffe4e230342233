/*
 * Lists one class's students in rows inflated from view_user and lets the teacher remove one after
 * a confirmation. onBindViewHolder fills each row from the User at that position and attaches two
 * new OnSelectListener objects that carry that user. OnSelectListener branches on the clicked
 * view's id: the delete label shows a dialog whose OK button calls the OnRemoveListener, and the
 * row container starts StudentProfileActivity. Nothing in this class removes the row from results
 * itself; the list only changes when a new one is passed to setNewData.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Students of one class: avatar, name and UID, with a delete button that asks first and then
 * hands the student to the OnRemoveListener. Tapping a row opens the student's profile.
 */
public class MyStudentAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and read on every bind and count, so it must not be null; getItemCount
     * would throw on a null list.
     */
    private List<User> results;
    /**
     * Optional; while it is null, pressing OK in the dialog does nothing.
     */
    private OnRemoveListener onRemoveListener;

    public MyStudentAdapter(Context context, List<User> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Swaps in the whole list and redraws every row; there are no per-item notifications, so
     * removals are not animated.
     */
    public void setNewData(List<User> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout root's layout params are applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = results.get(position);
        // view_user is shared with other lists, so the time label is hidden and the follow label
        // is shown and reused as the delete button. Both are set on every bind because a recycled
        // holder may come from any row.
        holder.viewTvTime.setVisibility(View.GONE);
        holder.viewTvFollow.setVisibility(View.VISIBLE);
        // Glide loads the avatar asynchronously and replaces any earlier request on the same
        // ImageView, so a recycled row does not end up with the previous student's avatar.
        Glide.with(context).load(user.avatar).into(holder.viewIvAvatar);
        holder.viewTvName.setText(user.name);
        // For example, uid 1024 is shown as "UID：1024", with a full-width colon.
        holder.viewTvSchool.setText(String.format("UID：%s", user.uid));
        holder.viewTvFollow.setText(R.string.delete);
        // The same listener class serves both views; onClick tells them apart by the clicked
        // view's id.
        holder.viewTvFollow.setOnClickListener(new OnSelectListener(user));
        holder.lnUser.setOnClickListener(new OnSelectListener(user));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public interface OnRemoveListener {
        void onRemove(User user);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_iv_avatar)
        CircleImageView viewIvAvatar;
        @BindView(R.id.view_tv_name)
        TextView viewTvName;
        @BindView(R.id.view_tv_school)
        TextView viewTvSchool;
        @BindView(R.id.view_tv_time)
        TextView viewTvTime;
        @BindView(R.id.view_tv_follow)
        TextView viewTvFollow;
        @BindView(R.id.lnUser)
        LinearLayout lnUser;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectListener implements View.OnClickListener {
        private User user;

        OnSelectListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // Any id other than the two below falls through and does nothing.
            switch (view.getId()) {
                case R.id.view_tv_follow:
                    // The dialog text is the dialog_remove_student string formatted with the
                    // student's name.
                    new MaterialDialog.Builder(context)
                            .theme(Theme.LIGHT)
                            .title(R.string.delete)
                            .content(context.getString(R.string.dialog_remove_student, user.name))
                            .negativeText(android.R.string.cancel)
                            .positiveText(android.R.string.ok)
                            .negativeColorRes(R.color.colorPrimary)
                            .positiveColorRes(R.color.colorPrimary)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    // Runs only on OK; the cancel button just dismisses the
                                    // dialog.
                                    if (onRemoveListener != null) onRemoveListener.onRemove(user);
                                }
                            })
                            .show();
                    break;
                case R.id.lnUser:
                    Intent intent = new Intent(context, StudentProfileActivity.class);
                    // The User is passed whole as the "user" extra, which compiles only because
                    // User is Serializable or Parcelable.
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
