/*
 * Looks up the name, detail and root views of an address header row by id inside the source view
 * and stores them on the target holder, then nulls them again in unbind. The constructor must run
 * before the holder's fields are read, and unbind works once: a second call finds target null and
 * throws.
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

public class AddressAdapter$HeaderHolder_ViewBinding<T extends AddressAdapter.HeaderHolder>
implements Unbinder{
    protected T target;

    @UiThread
    public AddressAdapter$HeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvLocationName = Utils.findRequiredViewAsType(source,
            R.id.tvLocationName, "field 'tvLocationName'", TextView.class);
        target.tvLocationDetail = Utils.findRequiredViewAsType(source,
            R.id.tvLocationDetail, "field 'tvLocationDetail'", TextView.class);
        target.lnRootView = Utils.findRequiredViewAsType(source,
            R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvLocationName = null;
        target.tvLocationDetail = null;
        target.lnRootView = null;

        // Clearing target last is what makes a repeated unbind fail instead of silently doing
        // nothing.
        this.target = null;
    }
}
