/*
 * Connects a WorkDetailActivity to its inflated layout. The constructor finds each view by id,
 * casts it to the field's type and assigns it. It also attaches click listeners that call the four
 * @OnClick methods and a page listener that calls pageChangeIndicator, then loads the works string
 * array. unbind reverses this: it nulls the view fields, detaches every listener and clears
 * target, so a second unbind throws.
 */
package com.zenvevex.android;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Holds the target activity and every view that received a listener, so unbind can detach exactly
 * what the constructor attached.
 */
public class WorkDetailActivity_ViewBinding<T extends WorkDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds a view that got a click or page listener. They are kept only so
     * unbind can reach those views again.
     */
    private View view2131296946;
    private View view2131296937;
    /**
     * The page listener is stored because removeOnPageChangeListener needs the same instance that
     * was added.
     */
    private ViewPager.OnPageChangeListener view2131296937PageChangeListener;
    private View view2131296905;
    private View view2131296504;
    private View view2131296505;

    @UiThread
    public WorkDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.view_iv_avatar, "field 'viewIvAvatar' and method 'goToTeacherProfile'");
        target.viewIvAvatar = Utils.castView(view, R.id.view_iv_avatar, "field 'viewIvAvatar'", CircleImageView.class);
        view2131296946 = view;
        // DebouncingOnClickListener collapses rapid repeat taps, so one tap calls
        // goToTeacherProfile once. The other click bindings follow the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToTeacherProfile();
            }
        });
        target.viewTvName = Utils.findRequiredViewAsType(source, R.id.view_tv_name, "field 'viewTvName'", TextView.class);
        target.viewTvSchool = Utils.findRequiredViewAsType(source, R.id.view_tv_school, "field 'viewTvSchool'", TextView.class);
        target.viewTvTime = Utils.findRequiredViewAsType(source, R.id.view_tv_time, "field 'viewTvTime'", TextView.class);
        target.viewTvFollow = Utils.findRequiredViewAsType(source, R.id.view_tv_follow, "field 'viewTvFollow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'pageChangeIndicator'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view2131296937 = view;
        // Only onPageSelected forwards the position, so the indicator updates once per selection.
        // The two scroll callbacks do nothing.
        view2131296937PageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p0) {
                target.pageChangeIndicator(p0);
            }

            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
                // unused
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
                // unused
            }
        };
        ((ViewPager) view).addOnPageChangeListener(view2131296937PageChangeListener);
        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvWriteWork, "field 'tvWriteWork' and method 'writeWork'");
        target.tvWriteWork = Utils.castView(view, R.id.tvWriteWork, "field 'tvWriteWork'", TextView.class);
        view2131296905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.writeWork();
            }
        });
        // viewDiv is assigned as a plain View, so no cast is needed.
        target.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
        target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.etCommentContent, "field 'etCommentContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgComment, "field 'imgComment' and method 'commentWork'");
        target.imgComment = Utils.castView(view, R.id.imgComment, "field 'imgComment'", ImageView.class);
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentWork();
            }
        });
        target.lnComment = Utils.findRequiredViewAsType(source, R.id.lnComment, "field 'lnComment'", LinearLayout.class);
        target.lnUser = Utils.findRequiredViewAsType(source, R.id.lnUser, "field 'lnUser'", LinearLayout.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.tvIndicate, "field 'tvIndicate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgCreateWorkAlbum, "field 'imgCreateWorkAlbum' and method 'previewPhoto'");
        target.imgCreateWorkAlbum = Utils.castView(view, R.id.imgCreateWorkAlbum, "field 'imgCreateWorkAlbum'", ImageView.class);
        view2131296505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.previewPhoto();
            }
        });
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JCVideoPlayerStandard.class);
        target.flPhotoContent = Utils.findRequiredViewAsType(source, R.id.flPhotoContent, "field 'flPhotoContent'", FrameLayout.class);

        // The string array is read from the source view's resources, and it fills the activity's
        // works field.
        Resources rs = source.getResources();
        target.works = rs.getStringArray(R.array.works);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Refuses a second unbind, because target was set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.viewIvAvatar = null;
        target.viewTvName = null;
        target.viewTvSchool = null;
        target.viewTvTime = null;
        target.viewTvFollow = null;
        target.viewPager = null;
        target.tvDescribe = null;
        target.tvDate = null;
        target.pager = null;
        target.tvWriteWork = null;
        target.viewDiv = null;
        target.etCommentContent = null;
        target.imgComment = null;
        target.lnComment = null;
        target.lnUser = null;
        target.slidingTabLayout = null;
        target.tvIndicate = null;
        target.imgCreateWorkAlbum = null;
        target.videoPlayer = null;
        target.flPhotoContent = null;

        // Removing the listeners and dropping the view references means the views no longer call
        // into the activity after unbinding.
        view2131296946.setOnClickListener(null);
        view2131296946 = null;
        ((ViewPager) view2131296937).removeOnPageChangeListener(view2131296937PageChangeListener);
        view2131296937PageChangeListener = null;
        view2131296937 = null;
        view2131296905.setOnClickListener(null);
        view2131296905 = null;
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
        view2131296505.setOnClickListener(null);
        view2131296505 = null;

        // Clearing target makes any later unbind throw through the check above.
        this.target = null;
    }
}
