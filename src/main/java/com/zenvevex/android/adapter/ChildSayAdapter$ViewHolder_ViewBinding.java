/*
 * Binds the thirteen views of a post card, covering media image, play icon, media time, title,
 * author avatar and name, time, praise icon, count and frames and card, by id onto the holder. The
 * holder is a plain object kept in the row's tag, not a RecyclerView holder. Each lookup throws if
 * the id is missing or the view has a different type. unbind nulls every field and then the
 * holder, so calling it twice throws.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChildSayAdapter$ViewHolder_ViewBinding<T extends ChildSayAdapter.ViewHolder>
implements Unbinder{
    protected T target;

    @UiThread
    public ChildSayAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Assignment order here does not matter; each field is found independently in the same
        // source view.
        target.ivAlbum = Utils.findRequiredViewAsType(source,
            R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source,
            R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.tvMediaTime = Utils.findRequiredViewAsType(source,
            R.id.tvMediaTime, "field 'tvMediaTime'", TextView.class);
        target.llMediaTime = Utils.findRequiredViewAsType(source,
            R.id.llMediaTime, "field 'llMediaTime'", LinearLayout.class);
        target.flPlay = Utils.findRequiredViewAsType(source,
            R.id.flPlay, "field 'flPlay'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source,
            R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source,
            R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUser = Utils.findRequiredViewAsType(source,
            R.id.tvUser, "field 'tvUser'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source,
            R.id.tvTime, "field 'tvTime'", TextView.class);
        target.imgGood = Utils.findRequiredViewAsType(source,
            R.id.imgGood, "field 'imgGood'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source,
            R.id.tvCount, "field 'tvCount'", TextView.class);
        target.flPraise = Utils.findRequiredViewAsType(source,
            R.id.flPraise, "field 'flPraise'", FrameLayout.class);
        target.cardView = Utils.findRequiredViewAsType(source,
            R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivAlbum = null;
        target.ivPlay = null;
        target.tvMediaTime = null;
        target.llMediaTime = null;
        target.flPlay = null;
        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvUser = null;
        target.tvTime = null;
        target.imgGood = null;
        target.tvCount = null;
        target.flPraise = null;
        target.cardView = null;

        // Dropping the holder last lets the views be released and marks the binding as spent.
        this.target = null;
    }
}
