/*
 * Binds the views of OthersPersonalActvity's layout into that activity's fields and attaches its
 * four click handlers. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. For the avatar, follow-count, follower-count and follow-icon views it also sets a
 * click listener that calls the matching activity method. unbind clears the same fields again, so
 * the two field lists must stay in step with the activity's @Bind fields.
 */
package com.zenvevex.android;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * The bound type is the activity or a subclass, which lets bind and unbind write the activity's
 * package-private fields directly.
 */
public class OthersPersonalActvity$$ViewBinder<T extends com.zenvevex.android.OthersPersonalActvity> implements ButterKnife.ViewBinder<T> {

    /**
     * The finder lets one binder resolve ids against any source object, and the quoted description
     * is the text the finder reports if a required view is absent or has the wrong type.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call must come right
        // after the lookup of its own view or the listener lands on the wrong view.
        View view;
        view = finder.findRequiredView(source, R.id.activity_other_personal_ivBackground, "field 'activityOtherPersonalIvBackground'");
        target.activityOtherPersonalIvBackground = (ImageView) finder.castView(view, R.id.activity_other_personal_ivBackground, "field 'activityOtherPersonalIvBackground'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_ivAvatar, "field 'activityOtherPersonalIvAvatar' and method 'watchAcatar'");
        target.activityOtherPersonalIvAvatar = (CircleImageView) finder.castView(view, R.id.activity_other_personal_ivAvatar, "field 'activityOtherPersonalIvAvatar'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing base class drops a tap that arrives right after another one, so a
            // fast double tap on the avatar opens the preview once.
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it; the listener keeps
                // calling into this activity instance for as long as the view holds it.
                target.watchAcatar();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_other_personal_tvUserName, "field 'activityOtherPersonalTvUserName'");
        target.activityOtherPersonalTvUserName = (TextView) finder.castView(view, R.id.activity_other_personal_tvUserName, "field 'activityOtherPersonalTvUserName'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_ivSex, "field 'activityOtherPersonalIvSex'");
        target.activityOtherPersonalIvSex = (ImageView) finder.castView(view, R.id.activity_other_personal_ivSex, "field 'activityOtherPersonalIvSex'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_tvID, "field 'activityOtherPersonalTvID'");
        target.activityOtherPersonalTvID = (TextView) finder.castView(view, R.id.activity_other_personal_tvID, "field 'activityOtherPersonalTvID'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_tvSign, "field 'activityOtherPersonalTvSign'");
        target.activityOtherPersonalTvSign = (TextView) finder.castView(view, R.id.activity_other_personal_tvSign, "field 'activityOtherPersonalTvSign'");
        // This lookup binds the follow-count text view and hooks goToFollowUser to it.
        view = finder.findRequiredView(source, R.id.activity_other_personal_tvFollow, "field 'activityOtherPersonalTvFollow' and method 'goToFollowUser'");
        target.activityOtherPersonalTvFollow = (TextView) finder.castView(view, R.id.activity_other_personal_tvFollow, "field 'activityOtherPersonalTvFollow'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToFollowUser();
            }
        });
        // This lookup binds the follower-count text view and hooks goToFollowerUser to it.
        view = finder.findRequiredView(source, R.id.activity_other_personal_tvFollower, "field 'activityOtherPersonalTvFollower' and method 'goToFollowerUser'");
        target.activityOtherPersonalTvFollower = (TextView) finder.castView(view, R.id.activity_other_personal_tvFollower, "field 'activityOtherPersonalTvFollower'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToFollowerUser();
            }
        });
        // The follow icon's click runs followUser, which posts a follow or an unfollow request
        // depending on the activity's current follow state.
        view = finder.findRequiredView(source, R.id.activity_other_personal_ivFollow, "field 'activityOtherPersonalIvFollow' and method 'followUser'");
        target.activityOtherPersonalIvFollow = (ImageView) finder.castView(view, R.id.activity_other_personal_ivFollow, "field 'activityOtherPersonalIvFollow'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.followUser();
            }
        });
        // The remaining views are bound as fields only, with no click handlers.
        view = finder.findRequiredView(source, R.id.activity_other_personal_tabStrip, "field 'activityOtherPersonalTabStrip'");
        target.activityOtherPersonalTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.activity_other_personal_tabStrip, "field 'activityOtherPersonalTabStrip'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_viewpager, "field 'activityOtherPersonalViewpager'");
        target.activityOtherPersonalViewpager = (ViewPager) finder.castView(view, R.id.activity_other_personal_viewpager, "field 'activityOtherPersonalViewpager'");
        view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = (Toolbar) finder.castView(view, R.id.toolBar, "field 'toolBar'");
        view = finder.findRequiredView(source, R.id.activity_other_personal_llScroll, "field 'activityOtherPersonalLlScroll'");
        target.activityOtherPersonalLlScroll = (LinearLayout) finder.castView(view, R.id.activity_other_personal_llScroll, "field 'activityOtherPersonalLlScroll'");
        view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'scrollableLayout'");
        target.scrollableLayout = (ScrollableLayout) finder.castView(view, R.id.scrollable_layout, "field 'scrollableLayout'");
    }

    /**
     * unbind only nulls the fields; listeners set in bind stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.activityOtherPersonalIvBackground = null;
        target.activityOtherPersonalIvAvatar = null;
        target.activityOtherPersonalTvUserName = null;
        target.activityOtherPersonalIvSex = null;
        target.activityOtherPersonalTvID = null;
        target.activityOtherPersonalTvSign = null;
        target.activityOtherPersonalTvFollow = null;
        target.activityOtherPersonalTvFollower = null;
        target.activityOtherPersonalIvFollow = null;
        target.activityOtherPersonalTabStrip = null;
        target.activityOtherPersonalViewpager = null;
        target.toolBar = null;
        target.activityOtherPersonalLlScroll = null;
        target.scrollableLayout = null;
    }
}
