/*
 * Lists either class codes or users, depending on the signed-in user's role, in one shared row
 * layout. getItemCount and onBindViewHolder read MyApplication.currentUser.role.name each time.
 * For "student", rows come from results and show a class's teacher and school with a join button;
 * for any other role, rows come from users and show name and UID with a connect button. Button
 * taps go through OnAddClassListener to the OnJoinListener given to the constructor. The role must
 * stay the same between counting and binding, or positions would index the other list.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.ClassCode;
import com.zenvevex.android.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, and then button taps do nothing.
     */
    private OnJoinListener onJoinListener;
    /**
     * Only the list that matches the current role is ever read.
     */
    private List<ClassCode> results;
    private List<User> users;

    public ClassAdapter(Context context, List<User> users, List<ClassCode> results,
                        OnJoinListener onJoinListener) {
        this.context = context;
        this.results = results;
        this.onJoinListener = onJoinListener;
        this.users = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both visibilities are set on every bind, so reused rows always hide the time and show
        // the button.
        holder.viewTvTime.setVisibility(View.GONE);
        holder.viewTvFollow.setVisibility(View.VISIBLE);
        // currentUser and its role must be non-null.
        if (MyApplication.currentUser.role.name.equals("student")) {
            ClassCode classCode = results.get(position);
            Glide.with(context).load(classCode.teacher.avatar)
                    .into(holder.viewIvAvatar);
            holder.viewTvSchool.setTextColor(ContextCompat.getColor(context, R.color.text_999));
            holder.viewTvName.setText(classCode.teacher.name);
            holder.viewTvName.setTextColor(ContextCompat.getColor(context, R.color.text_333));
            holder.viewTvSchool.setText(classCode.school.name);
            holder.viewTvFollow.setText(R.string.join);
            // Student rows pass the ClassCode with a null user, and other rows pass the reverse.
            // onClick checks the role again to pick onJoin or onConnect, so the callback always
            // gets the non-null argument.
            holder.viewTvFollow.setOnClickListener(new OnAddClassListener(classCode, null));
        } else {
            User user = users.get(position);
            holder.viewTvName.setText(user.name);
            // For example, uid 1024 shows as "UID：1024", with a full-width colon.
            holder.viewTvSchool.setText(String.format("UID：%s", user.uid));

            Glide.with(context).load(user.avatar).into(holder.viewIvAvatar);
            holder.viewTvSchool.setTextColor(ContextCompat.getColor(context, R.color.text_999));
            holder.viewTvName.setTextColor(ContextCompat.getColor(context, R.color.text_333));
            holder.viewTvFollow.setText(R.string.connect);
            holder.viewTvFollow.setOnClickListener(new OnAddClassListener(null, user));
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same role test as onBindViewHolder, so the count matches the list being
        // indexed.
        return MyApplication.currentUser.role.name.equals("student") ? results.size() : users.size();
    }

    /**
     * onJoin is called for student rows and onConnect for all other rows.
     */
    public interface OnJoinListener {
        void onJoin(ClassCode classCode);

        void onConnect(User user);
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnAddClassListener implements View.OnClickListener {
        private ClassCode classCode;
        private User user;

        OnAddClassListener(ClassCode classCode, User user) {
            this.classCode = classCode;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is ignored.
            if (onJoinListener != null) {
                if (MyApplication.currentUser.role.name.equals("student")) {
                    onJoinListener.onJoin(classCode);
                } else {
                    onJoinListener.onConnect(user);
                }
            }
        }
    }
}
