/*
 * Binds TeacherFragment's view fields and click handlers to the layout passed in as source, and
 * later clears them. The constructor finds each required view in source and casts it into the
 * target's field. Clickable views also get a debouncing listener that calls a target method, and
 * each of them is kept in a private view field. unbind() must follow the constructor and run once:
 * it nulls the target's fields, detaches every stored listener and drops target, so a second call
 * throws.
 */
package com.zenvevex.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T accepts TeacherFragment or any subclass of it, so every field written here must be reachable
 * through TeacherFragment.
 */
public class TeacherFragment_ViewBinding<T extends TeacherFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind(); a null value is what marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Each viewNNNN field holds one clickable view so unbind() can remove its listener; besides
   * target, these are the only references this binder keeps.
   */
  private View view2131296489;

  private View view2131296496;

  private View view2131296899;

  private View view2131296444;

  private View view2131296441;

  private View view2131296434;

  private View view2131296436;

  private View view2131296445;

  private View view2131296440;

  private View view2131296446;

  private View view2131296592;

  private View view2131296584;

  @UiThread
  public TeacherFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the description string names the
    // field and method in the error, so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.imgAlbum, "field 'imgAlbum' and method 'modifyAlbum'");
    // castView checks that the found view is an ImageView; the same object is then stored both in
    // the target field and in view2131296489.
    target.imgAlbum = Utils.castView(view, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    view2131296489 = view;
    // The debouncing listener drops a rapid second tap; doClick ignores the clicked view and calls
    // modifyAlbum() with no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'modifyAvatar'");
    target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyAvatar();
      }
    });
    // imgVip gets no listener, so it has no view field here and unbind() only nulls the target
    // field.
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.imgVip, "field 'imgVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'goToMyProfile'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view2131296899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMyProfile();
      }
    });
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
    target.tvPersonID = Utils.findRequiredViewAsType(source, R.id.tvPersonID, "field 'tvPersonID'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.tvClassmates = Utils.findRequiredViewAsType(source, R.id.tvClassmates, "field 'tvClassmates'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flFollow, "field 'flFollow' and method 'goToFollow'");
    target.flFollow = Utils.castView(view, R.id.flFollow, "field 'flFollow'", LinearLayout.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // goToFollow receives the clicked view; flFans below calls the same method, so that
        // argument is the only thing that differs between the two calls.
        target.goToFollow(p0);
      }
    });
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flFans, "field 'flFans' and method 'goToFollow'");
    target.flFans = Utils.castView(view, R.id.flFans, "field 'flFans'", LinearLayout.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFollow(p0);
      }
    });
    target.tvClassmatesCount = Utils.findRequiredViewAsType(source, R.id.tvClassmatesCount, "field 'tvClassmatesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flClassmates, "field 'flClassmates' and method 'myClass'");
    target.flClassmates = Utils.castView(view, R.id.flClassmates, "field 'flClassmates'", LinearLayout.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClass();
      }
    });
    target.lnWorkDiv = Utils.findRequiredViewAsType(source, R.id.lnWorkDiv, "field 'lnWorkDiv'", LinearLayout.class);
    target.lnMakeWork = Utils.findRequiredViewAsType(source, R.id.lnMakeWork, "field 'lnMakeWork'", LinearLayout.class);
    // div is bound as a plain View with no cast, so any widget type under that id is accepted.
    target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
    target.hsvChild = Utils.findRequiredViewAsType(source, R.id.hsvChild, "field 'hsvChild'", HorizontalScrollView.class);
    // The id llChildContent maps onto the field flChildContent, and the cast requires a
    // LinearLayout.
    target.flChildContent = Utils.findRequiredViewAsType(source, R.id.llChildContent, "field 'flChildContent'", LinearLayout.class);
    target.divChild = Utils.findRequiredView(source, R.id.divChild, "field 'divChild'");
    target.tvHomeWork = Utils.findRequiredViewAsType(source, R.id.tvHomeWork, "field 'tvHomeWork'", TextView.class);
    target.tvExampleRead = Utils.findRequiredViewAsType(source, R.id.tvExampleRead, "field 'tvExampleRead'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flCollection, "field 'flCollection' and method 'collection'");
    target.flCollection = Utils.castView(view, R.id.flCollection, "field 'flCollection'", FrameLayout.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collection();
      }
    });
    // The field divCollection is bound from the id div_collection; the two names are paired only
    // here.
    target.divCollection = Utils.findRequiredView(source, R.id.div_collection, "field 'divCollection'");
    // flHomeWork has no target field: only its listener is bound, and the binder holds the view
    // only in view2131296445.
    view = Utils.findRequiredView(source, R.id.flHomeWork, "method 'homeWork'");
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.flExampleRead, "method 'exampleRead'");
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exampleRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.flInvite, "method 'invite'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    // lnReadWork and lnDynamicWork are also click-only bindings with no target field.
    view = Utils.findRequiredView(source, R.id.lnReadWork, "method 'readWork'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnDynamicWork, "method 'dynamicWork'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamicWork();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local so the null check and the nulling below use one reference.
    T target = this.target;
    // A second unbind(), or one after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field stops the fragment from holding views from a layout that is going
    // away; fields bound without a listener are cleared only here.
    target.imgAlbum = null;
    target.imgAvatar = null;
    target.imgVip = null;
    target.tvUserName = null;
    target.imgSex = null;
    target.tvPersonID = null;
    target.tvSign = null;
    target.tvClassmates = null;
    target.tvFollowCount = null;
    target.flFollow = null;
    target.tvFansCount = null;
    target.flFans = null;
    target.tvClassmatesCount = null;
    target.flClassmates = null;
    target.lnWorkDiv = null;
    target.lnMakeWork = null;
    target.div = null;
    target.hsvChild = null;
    target.flChildContent = null;
    target.divChild = null;
    target.tvHomeWork = null;
    target.tvExampleRead = null;
    target.tvInvite = null;
    target.flCollection = null;
    target.divCollection = null;

    // Each anonymous listener captures target, so it is detached from its view before the view
    // reference is dropped; otherwise the view would keep the fragment reachable.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;

    // Clearing target last leaves the binder spent, which the null check at the top of unbind()
    // tests.
    this.target = null;
  }
}
