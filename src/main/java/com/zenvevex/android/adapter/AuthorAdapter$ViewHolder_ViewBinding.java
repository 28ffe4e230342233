/*
 * Finds the seven views of a user row (avatar, name, school, time, follow text, row container and
 * divider) by id and stores them on the holder. unbind nulls all of them and then the holder, so a
 * second unbind throws. userDiv is fetched as a plain View with no type check, while the others
 * are checked against their declared classes and fail if the id is missing or the type differs.
 */
package com.zenvevex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuthorAdapter$ViewHolder_ViewBinding<T extends AuthorAdapter.ViewHolder>
implements Unbinder{
    protected T target;

    @UiThread
    public AuthorAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.viewIvAvatar = Utils.findRequiredViewAsType(source,
            R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
        target.viewTvName = Utils.findRequiredViewAsType(source,
            R.id.view_tv_name, "field 'viewTvName'", TextView.class);
        target.viewTvSchool = Utils.findRequiredViewAsType(source,
            R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
        target.viewTvTime = Utils.findRequiredViewAsType(source,
            R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
        target.viewTvFollow = Utils.findRequiredViewAsType(source,
            R.id.view_tv_follow, "field 'viewTvFollow'", TextView.class);
        target.lnUser = Utils.findRequiredViewAsType(source,
            R.id.lnUser, "field 'lnUser'", LinearLayout.class);
        target.userDiv = Utils.findRequiredView(source, R.id.userDiv, "field 'userDiv'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.viewIvAvatar = null;
        target.viewTvName = null;
        target.viewTvSchool = null;
        target.viewTvTime = null;
        target.viewTvFollow = null;
        target.lnUser = null;
        target.userDiv = null;

        // Nulling target after the fields is what lets the check above catch a repeated unbind.
        this.target = null;
    }
}
