/*
 * Connects FirstRunActivity's viewPager field to the ViewPager in the layout and forwards page
 * selections to the activity's pageChanged method. The constructor finds the required view, casts
 * and assigns it, and registers a listener. It keeps both the view and the listener so that unbind
 * can remove that exact listener later. Unbind clears the field, the listener and the target, and
 * it may be called only once.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FirstRunActivity_ViewBinding<T extends FirstRunActivity> implements Unbinder {
    protected T target;

    /**
     * These are kept only so unbind can detach the same listener instance it added.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;

    @UiThread
    public FirstRunActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent. The description names both the field and
        // the method that depend on the view.
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'pageChanged'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded. Scroll and state events are ignored.
        viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                target.pageChanged(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
        viewPagerOnPageChangeListener = null;
        viewPagerView = null;

        this.target = null;
    }
}
