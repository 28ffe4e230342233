/*
 * Binds the views of a MessageMyFragment layout to the fragment's fields and sends clicks on six
 * rows to the fragment's single onClick method; unbind undoes all of it. The constructor looks up
 * each required view under source, casting the clickable rows to LinearLayout and the counters to
 * TextView. It keeps each clickable view in a private field so that unbind can later remove its
 * listener. unbind works only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

public class MessageMyFragment_ViewBinding<T extends MessageMyFragment> implements Unbinder {
  protected T target;

  /**
   * Each view field holds one clickable view found in the constructor, only so that unbind can
   * clear its listener. lnHomeWork and lnNotify are held only here, because the fragment gets no
   * field for them.
   */
  private View view2131296585;

  private View view2131296588;

  private View view2131296581;

  private View view2131296580;

  private View view2131296586;

  private View view2131296590;

  @UiThread
  public MessageMyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error when the id is missing under source, and the
    // description string names the field and method in that error. castView then checks that the
    // view is a LinearLayout.
    target.lnFollower = Utils.castView(view = Utils.findRequiredView(source, R.id.lnFollower, "field 'lnFollower' and method 'onClick'"), R.id.lnFollower, "field 'lnFollower'", LinearLayout.class);
    view2131296585 = view;
    // The debouncing listener ignores a second tap that arrives before the first click has been
    // handled and re-enabled on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six rows call the same onClick with the tapped view, so onClick has to tell them
        // apart by that view, for example by its id.
        target.onClick(p0);
      }
    });
    target.lnLike = Utils.castView(view = Utils.findRequiredView(source, R.id.lnLike, "field 'lnLike' and method 'onClick'"), R.id.lnLike, "field 'lnLike'", LinearLayout.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lnComment = Utils.castView(view = Utils.findRequiredView(source, R.id.lnComment, "field 'lnComment' and method 'onClick'"), R.id.lnComment, "field 'lnComment'", LinearLayout.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The dividers are kept as plain View, so no cast is needed.
    target.div1 = Utils.findRequiredView(source, R.id.div1, "field 'div1'");
    target.div2 = Utils.findRequiredView(source, R.id.div2, "field 'div2'");
    target.div3 = Utils.findRequiredView(source, R.id.div3, "field 'div3'");
    // findRequiredViewAsType does the lookup and the TextView cast in one call.
    target.tvCountF = Utils.findRequiredViewAsType(source, R.id.tvCountF, "field 'tvCountF'", TextView.class);
    target.tvCountL = Utils.findRequiredViewAsType(source, R.id.tvCountL, "field 'tvCountL'", TextView.class);
    target.tvCountC = Utils.findRequiredViewAsType(source, R.id.tvCountC, "field 'tvCountC'", TextView.class);
    target.tvCountW = Utils.findRequiredViewAsType(source, R.id.tvCountW, "field 'tvCountW'", TextView.class);
    target.lnClassReview = Utils.castView(view = Utils.findRequiredView(source, R.id.lnClassReview, "field 'lnClassReview' and method 'onClick'"), R.id.lnClassReview, "field 'lnClassReview'", LinearLayout.class);
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.div4 = Utils.findRequiredView(source, R.id.div4, "field 'div4'");
    target.tvCountCl = Utils.findRequiredViewAsType(source, R.id.tvCountCl, "field 'tvCountCl'", TextView.class);
    // This row needs only a click listener and no fragment field, so only the lookup is done.
    view = Utils.findRequiredView(source, R.id.lnHomeWork, "method 'onClick'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnNotify, "method 'onClick'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding on to views that belong to a layout it
    // no longer shows.
    target.lnFollower = null;
    target.lnLike = null;
    target.lnComment = null;
    target.div1 = null;
    target.div2 = null;
    target.div3 = null;
    target.tvCountF = null;
    target.tvCountL = null;
    target.tvCountC = null;
    target.tvCountW = null;
    target.lnClassReview = null;
    target.div4 = null;
    target.tvCountCl = null;

    // Each listener captures target, so removing it drops the view's reference back to the
    // fragment.
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;

    this.target = null;
  }
}
