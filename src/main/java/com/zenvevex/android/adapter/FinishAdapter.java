/*
 * Builds list rows for finished works, one CompleteWorks entity per row: an avatar, a "published"
 * line with a name, a date, an optional title and a nested thumbnail grid. The isFinishWorks flag,
 * fixed at construction, decides in every step whether the student or my_work.user supplies the
 * avatar, the name and the profile opened on an avatar click. getView reuses each row's ViewHolder
 * through the view tag. It then fills the holder and gives the grid a FinishItemAdapter over
 * either attachments or articles, chosen by my_work.style.
 */
package com.zenvevex.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.OthersPersonalActvity;
import com.zenvevex.android.R;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.entity.CompleteWorks;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.view.UnScrollGrid;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FinishAdapter extends LAdapter {

    /**
     * True shows and opens completeWorks.student; false shows my_work.user and opens
     * TeacherActivity on an avatar click.
     */
    private boolean isFinishWorks;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public FinishAdapter(List<? extends LEntity> lEntities, boolean isFinishWorks) {
        super(lEntities);
        this.isFinishWorks = isFinishWorks;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates only when no recycled row is offered; the holder saved as the tag lets later
        // calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_works, viewGroup, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every entity must be a CompleteWorks, or this cast throws ClassCastException.
        CompleteWorks completeWorks = (CompleteWorks) lEntities.get(i);

        if (isFinishWorks) {
            imageLoader.displayImage(completeWorks.student.avatar, holder.itemWorksIvAvatar);
        } else {
            imageLoader.displayImage(completeWorks.my_work.user.avatar, holder.itemWorksIvAvatar);
        }
        // Style must be non-null. "creative_work" shows attachments with no title; any other style
        // reads articles and needs at least one, because get(0) is called on that list.
        if (completeWorks.my_work.style.equals("creative_work")) {
            if (isFinishWorks) {
                holder.itemWorksTvUserName.setText(convertView.getContext().getString(R.string.publish_works1, completeWorks.student.name));
            } else {
                holder.itemWorksTvUserName.setText(convertView.getContext().getString(R.string.publish_works1, completeWorks.my_work.user.name));
            }
            // Visibility is set in both branches because a recycled row keeps whatever the
            // previous item left.
            holder.itemWorksTvTitle.setVisibility(View.GONE);
            // True makes FinishItemAdapter treat these entities as Attachments and load file_url.
            holder.itemWorksGv.setAdapter(new FinishItemAdapter(completeWorks.my_work.work_attachments, true));
        } else {
            if (isFinishWorks) {
                holder.itemWorksTvUserName.setText(convertView.getContext().getString(R.string.publish_works, completeWorks.student.name));
            } else {
                holder.itemWorksTvUserName.setText(convertView.getContext().getString(R.string.publish_works, completeWorks.my_work.user.name));
            }
            holder.itemWorksTvTitle.setVisibility(View.VISIBLE);
            // The first article's title goes in book-title brackets, e.g. "Spring" displays as
            // 《Spring》.
            holder.itemWorksTvTitle.setText("《" + completeWorks.my_work.articles.get(0).title + "》");
            holder.itemWorksGv.setAdapter(new FinishItemAdapter(completeWorks.my_work.articles, false));
        }
        holder.itemWorksTvDate.setText(DateFormatUtils.format(completeWorks.created_at));

        // A new listener on every bind, so a recycled row opens the person of its current item
        // rather than of an earlier one.
        holder.itemWorksIvAvatar.setOnClickListener(new OnAvatarClickListener(completeWorks));

        return convertView;
    }

    /**
     * Reads the outer isFinishWorks at click time and passes the chosen user to the opened
     * activity under the extra key "user".
     */
    private class OnAvatarClickListener implements View.OnClickListener {

        CompleteWorks completeWorks;

        public OnAvatarClickListener(CompleteWorks completeWorks) {
            this.completeWorks = completeWorks;
        }

        @Override
        public void onClick(View v) {
            if (isFinishWorks) {
                Intent intent = new Intent(v.getContext(), OthersPersonalActvity.class);
                intent.putExtra("user", completeWorks.student);
                v.getContext().startActivity(intent);
            } else {
                //如果是老师
                Intent intent = new Intent(v.getContext(), TeacherActivity.class);
                intent.putExtra("user", completeWorks.my_work.user);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Views of one row, filled by the generated binder when the holder is built and kept in the
     * row's tag.
     */
    static class ViewHolder {

        @Bind(R.id.item_works_ivAvatar)
        CircleImageView itemWorksIvAvatar;

        @Bind(R.id.item_works_tvUserName)
        TextView itemWorksTvUserName;

        @Bind(R.id.item_works_tvDate)
        TextView itemWorksTvDate;

        @Bind(R.id.item_works_tvTitle)
        TextView itemWorksTvTitle;

        @Bind(R.id.item_works_gv)
        UnScrollGrid itemWorksGv;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }


}
