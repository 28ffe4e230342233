/*
 * Lists users in a RecyclerView with one row per element of results, in order, showing name,
 * school and an avatar loaded by Glide. Every row uses a single view type, and the item count
 * equals the list size. Tapping a row opens StudentProfileActivity with that User in the "user"
 * extra, started from the adapter's context.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.ViewHolder> {
    private Context context;
    private List<User> results;

    public AuthorAdapter(Context context, List<User> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reset on every bind so a recycled row always shows the divider and hides the time field,
        // whatever it showed before.
        holder.userDiv.setVisibility(View.VISIBLE);
        holder.viewTvTime.setVisibility(View.GONE);
        User user = results.get(position);
        holder.viewTvName.setText(user.name);
        Glide.with(context).load(user.avatar).into(holder.viewIvAvatar);
        holder.viewTvSchool.setText(user.school_full_name);
        // A new listener per bind captures this row's user, so a recycled view opens the profile
        // of the user it currently shows.
        holder.lnUser.setOnClickListener(new OnSelectListener(user));
    }

    @Override
    public int getItemCount() {
        return results.size();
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
        @BindView(R.id.userDiv)
        View userDiv;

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
        public void onClick(View v) {
            Intent intent = new Intent(context, StudentProfileActivity.class);
            // This putExtra overload only accepts Parcelable or Serializable values, so User must
            // be one of these.
            intent.putExtra("user", user);
            context.startActivity(intent);
        }
    }
}
