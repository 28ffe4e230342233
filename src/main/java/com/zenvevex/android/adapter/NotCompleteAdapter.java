/*
 * Lists students with no action button, reusing MyStudentAdapter's ViewHolder and the view_user
 * layout. The second label shows the UID by default, or the student's school once setWork(true)
 * has been called; switching mode redraws every row. A tap anywhere on a row opens
 * StudentProfileActivity for that student.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.entity.User;

import java.util.List;

/**
 * Students of a homework's class: avatar, name and UID, or the school in homework mode
 * (setWork(true), the students who have not completed it). Tapping a row opens the profile.
 */
public class NotCompleteAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHolder> {

    private Context context;
    private List<User> results;
    /**
     * Defaults to false, so rows show the UID until setWork(true) is called.
     */
    private boolean isWork;

    public NotCompleteAdapter(Context context, List<User> results) {
        this.context = context;
        this.results = results;
    }

    public void setNewData(List<User> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Only flips the label mode; the list itself stays as it is.
     */
    public void setWork(boolean isWork) {
        this.isWork = isWork;
        notifyDataSetChanged();
    }

    @Override
    public MyStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Borrows MyStudentAdapter's package-visible ViewHolder, so both lists rely on the same
        // ids bound from view_user.
        return new MyStudentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyStudentAdapter.ViewHolder holder, int position) {
        User user = results.get(position);
        holder.viewTvTime.setVisibility(View.GONE);
        // Both side labels are hidden here, and set on every bind because holders are recycled.
        holder.viewTvFollow.setVisibility(View.GONE);
        Glide.with(context).load(user.avatar).into(holder.viewIvAvatar);
        holder.viewTvName.setText(user.name);
        if (isWork) {
            // In homework mode the school's full name takes the UID's place in the same label.
            holder.viewTvSchool.setText(user.school_full_name);
        } else {
            holder.viewTvSchool.setText(String.format("UID：%s", user.uid));
        }
        // Only the row container gets a listener; the avatar and labels have none of their own.
        holder.lnUser.setOnClickListener(new OnSelectListener(user));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private class OnSelectListener implements View.OnClickListener {
        private User user;

        OnSelectListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, StudentProfileActivity.class);
            intent.putExtra("user", user);
            context.startActivity(intent);
        }
    }
}
