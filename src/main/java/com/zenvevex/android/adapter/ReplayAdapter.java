/*
 * Fills list rows for reply entries. Each row shows the replying user's name, a localized reply
 * word, the replied-to user's name as a clickable span, and then the content. Rows are recycled
 * through a ViewHolder kept in the view's tag, so a row view is inflated and bound only once. The
 * adapter itself is the click listener for the span.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Reply;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class ReplayAdapter extends LAdapter implements OnClickableSpanListener {
    public ReplayAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view already carries its holder in its tag, so only a freshly inflated view
        // needs a new one.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_date_pop, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        Reply replys = (Reply) lEntities.get(position);
        // The spaces on both sides keep the reply word apart from the names around it.
        String reply = " " + view.getContext().getResources().getString(R.string.reply) + " ";
        SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(viewGroup.getContext(), holder.itemSchoolTvSchool);
        simplifySpanBuild.appendSpecialUnit(new SpecialTextUnit(replys.user.name))
                .appendNormalText(reply)
                .appendSpecialUnit(new SpecialTextUnit(replys.reply_user.name).setSpecialClickableUnit(new SpecialClickableUnit(this).setPressBgColor(0x11ff5000)).setSpecialTextColor(R.color.colorPrimary));
        String content = replys.content;
        // The content follows a " : " separator, so the content "hi" ends the row as " : hi".
        simplifySpanBuild.appendNormalText(" : " + content);
        holder.itemSchoolTvSchool.setText(simplifySpanBuild.build());
        return view;
    }

    @Override
    public void onClick(TextView textView, String clickText) {

    }

    static class ViewHolder {
        @Bind(R.id.item_case_simple_tv)
        TextView itemSchoolTvSchool;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
