/*
 * Connects MyPTFragment's annotated fields and click methods to the views of an inflated layout,
 * and later releases the fields. bind looks up each id in the source through the Finder and casts
 * the view into the matching fragment field. For click ids it installs a DebouncingOnClickListener
 * that calls the fragment method. unbind clears only the fields. MyPTFragment binds in
 * onCreateView and unbinds in onDestroyView, so the fields are non-null only between those calls,
 * and its network callbacks check for that.
 */
package com.zenvevex.android.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvevex.android.R;

/**
 * Typed on MyPTFragment or a subclass, so every field and method it touches must keep at least
 * package visibility in that class.
 */
public class MyPTFragment$$ViewBinder<T extends com.zenvevex.android.fragment.MyPTFragment> implements ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so an id missing from the source layout stops binding with
   * an error that quotes the description string passed alongside it. The single local view is
   * reused for each lookup, cast and listener in turn.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This view gets both a field and a click handler, so the same found view is used for the cast
    // and for setOnClickListener.
    view = finder.findRequiredView(source, R.id.fragment_my_pt_ivBackground, "field 'fragmentMyPtIvBackground' and method 'changeAlbums'");
    target.fragmentMyPtIvBackground = finder.castView(view, R.id.fragment_my_pt_ivBackground, "field 'fragmentMyPtIvBackground'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the
    // background does not open two image pickers through changeAlbums.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAlbums();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_pt_ivAvatar, "field 'fragmentMyPtIvAvatar' and method 'changeAvatar'");
    target.fragmentMyPtIvAvatar = finder.castView(view, R.id.fragment_my_pt_ivAvatar, "field 'fragmentMyPtIvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvUserName, "field 'fragmentMyPtTvUserName' and method 'changeInfo'");
    target.fragmentMyPtTvUserName = finder.castView(view, R.id.fragment_my_pt_tvUserName, "field 'fragmentMyPtTvUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeInfo();
      }
    });
    // The sex icon, ID and sign views only display data, so they get fields but no listener.
    view = finder.findRequiredView(source, R.id.fragment_my_pt_ivSex, "field 'fragmentMyPtIvSex'");
    target.fragmentMyPtIvSex = finder.castView(view, R.id.fragment_my_pt_ivSex, "field 'fragmentMyPtIvSex'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvID, "field 'fragmentMyPtTvID'");
    target.fragmentMyPtTvID = finder.castView(view, R.id.fragment_my_pt_tvID, "field 'fragmentMyPtTvID'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvSign, "field 'fragmentMyPtTvSign'");
    target.fragmentMyPtTvSign = finder.castView(view, R.id.fragment_my_pt_tvSign, "field 'fragmentMyPtTvSign'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvFollow, "field 'fragmentMyPtTvFollow' and method 'follow'");
    target.fragmentMyPtTvFollow = finder.castView(view, R.id.fragment_my_pt_tvFollow, "field 'fragmentMyPtTvFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvFollower, "field 'fragmentMyPtTvFollower' and method 'follower'");
    target.fragmentMyPtTvFollower = finder.castView(view, R.id.fragment_my_pt_tvFollower, "field 'fragmentMyPtTvFollower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follower();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_pt_tvGrade, "field 'fragmentMyPtTvGrade' and method 'seeMyClass'");
    target.fragmentMyPtTvGrade = finder.castView(view, R.id.fragment_my_pt_tvGrade, "field 'fragmentMyPtTvGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeMyClass();
      }
    });
    // fragment_my_lvTeacher and fragment_my_pt_lvParent are the two role panels that the fragment
    // toggles after the profile loads. fragment_my_pt_llParent lands in fragmentMyPtFlParent and
    // receives the child rows.
    view = finder.findRequiredView(source, R.id.fragment_my_lvTeacher, "field 'fragmentMyLvTeacher'");
    target.fragmentMyLvTeacher = finder.castView(view, R.id.fragment_my_lvTeacher, "field 'fragmentMyLvTeacher'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_llParent, "field 'fragmentMyPtFlParent'");
    target.fragmentMyPtFlParent = finder.castView(view, R.id.fragment_my_pt_llParent, "field 'fragmentMyPtFlParent'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_lvParent, "field 'fragmentMyPtLvParent'");
    target.fragmentMyPtLvParent = finder.castView(view, R.id.fragment_my_pt_lvParent, "field 'fragmentMyPtLvParent'");
    // The scroll view is kept so the fragment can register its scroll listener after layout. The
    // horizontal scroller is kept so it can be hidden when no children return.
    view = finder.findRequiredView(source, R.id.fragment_my_pt_scrollView, "field 'fragmentMyPtScrollView'");
    target.fragmentMyPtScrollView = finder.castView(view, R.id.fragment_my_pt_scrollView, "field 'fragmentMyPtScrollView'");
    view = finder.findRequiredView(source, R.id.fragment_my_pt_HSV, "field 'fragmentMyPtHSV'");
    target.fragmentMyPtHSV = finder.castView(view, R.id.fragment_my_pt_HSV, "field 'fragmentMyPtHSV'");
    // From here on the ids are click-only: each view is found for its listener and never stored,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.fragment_my_llPPay, "method 'parentPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentPay();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_llPHomework, "method 'parentHomeWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentHomeWork();
      }
    });
    // The parent share row calls makeScore, which forwards to makeMoney in the fragment, so both
    // share rows end on the same invite screen.
    view = finder.findRequiredView(source, R.id.fragment_my_llPShare, "method 'makeScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeScore();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_llTShare, "method 'makeMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_llTHomework, "method 'teacherHomeWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherHomeWork();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_llTExample, "method 'teacherExmaple'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherExmaple();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_lvTRead, "method 'teacherRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherRead();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_lvTDeal, "method 'teacherDeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherDeal();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_my_llLike, "method 'myLikes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLikes();
      }
    });
  }

  /**
   * Clears only the fields filled in bind; the listeners stay on views that go away with the
   * hierarchy. Afterwards the fragment's null checks on fragmentMyPtTvFollow and fragmentMyPtHSV
   * make late network replies skip their UI updates.
   */
  @Override
  public void unbind(T target) {
    target.fragmentMyPtIvBackground = null;
    target.fragmentMyPtIvAvatar = null;
    target.fragmentMyPtTvUserName = null;
    target.fragmentMyPtIvSex = null;
    target.fragmentMyPtTvID = null;
    target.fragmentMyPtTvSign = null;
    target.fragmentMyPtTvFollow = null;
    target.fragmentMyPtTvFollower = null;
    target.fragmentMyPtTvGrade = null;
    target.fragmentMyLvTeacher = null;
    target.fragmentMyPtFlParent = null;
    target.fragmentMyPtLvParent = null;
    target.fragmentMyPtScrollView = null;
    target.fragmentMyPtHSV = null;
  }
}
