/*
 * Connects StudentProfileActivity to its layout. The constructor looks up each view by id, casts
 * it to the field's type and stores it on the target. It also wires four views to the activity's
 * click handlers through debouncing listeners and loads the tab titles array. unbind reverses this
 * by nulling every view field, detaching those four listeners and dropping the target. The
 * constructor must run before any bound field is used, and unbind may run only once.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentProfileActivity_ViewBinding<T extends StudentProfileActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings have been released.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View imgAvatarView;
    private View flFollowView;
    private View flFansView;
    private View tvFollowUserView;

    @UiThread
    public StudentProfileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup throws an exception naming the description string when the layout
        // lacks the id or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
        // The avatar is looked up once as a plain View for the listener and then cast for the
        // field, so both refer to the same view.
        View view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'watchAvatar'");
        target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        imgAvatarView = view;
        // The debouncing listener filters out rapid repeat taps before it calls watchAvatar.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.watchAvatar();
            }
        });
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.imgVip, "field 'imgVip'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
        target.tvPersonID = Utils.findRequiredViewAsType(source, R.id.tvPersonID, "field 'tvPersonID'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
        target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.flFollow, "field 'flFollow' and method 'goToFollow'");
        target.flFollow = Utils.castView(view, R.id.flFollow, "field 'flFollow'", LinearLayout.class);
        flFollowView = view;
        // flFollow and flFans both call goToFollow with the clicked view, and goToFollow tells
        // them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToFollow(clickedView);
            }
        });
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.flFans, "field 'flFans' and method 'goToFollow'");
        target.flFans = Utils.castView(view, R.id.flFans, "field 'flFans'", LinearLayout.class);
        flFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToFollow(clickedView);
            }
        });
        target.tvClassmates = Utils.findRequiredViewAsType(source, R.id.tvClassmates, "field 'tvClassmates'", TextView.class);
        target.tvClassmatesCount = Utils.findRequiredViewAsType(source, R.id.tvClassmatesCount, "field 'tvClassmatesCount'", TextView.class);
        // flClassmates is bound without a listener; the activity only changes its visibility.
        target.flClassmates = Utils.findRequiredViewAsType(source, R.id.flClassmates, "field 'flClassmates'", LinearLayout.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvFollowUser, "field 'tvFollowUser' and method 'followUser'");
        target.tvFollowUser = Utils.castView(view, R.id.tvFollowUser, "field 'tvFollowUser'", TextView.class);
        tvFollowUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.followUser();
            }
        });

        // The titles are read from the source view's resources at bind time.
        target.titles = source.getResources().getStringArray(R.array.collection);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.imgAlbum = null;
        target.imgAvatar = null;
        target.imgVip = null;
        target.tvUserName = null;
        target.imgSex = null;
        target.tvPersonID = null;
        target.tvSign = null;
        target.tvFollowCount = null;
        target.flFollow = null;
        target.tvFansCount = null;
        target.flFans = null;
        target.tvClassmates = null;
        target.tvClassmatesCount = null;
        target.flClassmates = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.tvFollowUser = null;

        // Removing the listeners stops the views from calling the activity's handlers after
        // unbind.
        imgAvatarView.setOnClickListener(null);
        imgAvatarView = null;
        flFollowView.setOnClickListener(null);
        flFollowView = null;
        flFansView.setOnClickListener(null);
        flFansView = null;
        tvFollowUserView.setOnClickListener(null);
        tvFollowUserView = null;

        this.target = null;
    }
}
