/*
 * Wires StudentFragment to its layout. The constructor looks up each required view in source,
 * casts it to the field's type and stores it on target, and attaches debounced click listeners
 * that forward to the fragment's handler methods. It also loads the tab titles from resources.
 * unbind reverses all of this, clearing every field and listener and then dropping target, so it
 * can succeed only once.
 */
package com.zenvevex.android.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvevex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets any subclass of StudentFragment be bound by the same code.
 */
public class StudentFragment_ViewBinding<T extends StudentFragment> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View view2131296489;

  private View view2131296496;

  private View view2131296536;

  private View view2131296899;

  private View view2131296444;

  private View view2131296441;

  private View view2131296434;

  @UiThread
  public StudentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: it is found once, cast,
    // remembered and given a listener.
    View view;
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.imgAlbum, "field 'imgAlbum' and method 'modifyAlbum'");
    target.imgAlbum = Utils.castView(view, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
    view2131296489 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one already handled,
    // so a quick double tap doesn't start the picker twice.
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
    view = Utils.findRequiredView(source, R.id.imgVip, "field 'imgVip' and method 'goToVip'");
    target.imgVip = Utils.castView(view, R.id.imgVip, "field 'imgVip'", ImageView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVip();
      }
    });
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
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    target.tvClassmatesCount = Utils.findRequiredViewAsType(source, R.id.tvClassmatesCount, "field 'tvClassmatesCount'", TextView.class);
    // The three counter containers have no field; they are looked up only to forward clicks,
    // passing the clicked view so goToFollow can branch on its id.
    view = Utils.findRequiredView(source, R.id.flFollow, "method 'goToFollow'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flFans, "method 'goToFollow'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flClassmates, "method 'goToFollow'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFollow(p0);
      }
    });
    // Fills titles from the string-array resource before the fragment's pager setup reads it.
    Resources res = source.getResources();
    target.titles = res.getStringArray(R.array.person_center);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields stops the fragment from holding references to a released view
    // hierarchy.
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.imgAlbum = null;
    target.imgAvatar = null;
    target.imgVip = null;
    target.tvUserName = null;
    target.imgSex = null;
    target.tvPersonID = null;
    target.tvSign = null;
    target.tvFollowCount = null;
    target.tvFansCount = null;
    target.tvClassmatesCount = null;

    // Removing the listeners stops the views from holding the fragment through the forwarding
    // callbacks.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;

    this.target = null;
  }
}
