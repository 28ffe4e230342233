/*
 * Connects a SearchCircleActivity to the views under a root view. It stores the search field,
 * clear button, toolbar, tab strip and pager in the activity's fields and loads the tab titles
 * from a string array. Text edits go to the activity's textChange, clear-button clicks to
 * clearText and page selection to pageChange. The constructor needs the layout to exist already.
 * unbind reverses the binding once, nulling those fields and detaching each listener it added,
 * which is why the private view and listener fields are kept.
 */
package com.zenvevex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class SearchCircleActivity_ViewBinding<T extends SearchCircleActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  private View etClassCodeView;

  /**
   * Kept so unbind can remove exactly this watcher, since a TextView can hold several watchers at
   * once.
   */
  private TextWatcher etClassCodeTextWatcher;

  private View imgClearView;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  @UiThread
  public SearchCircleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, using the quoted description in
    // its message, so a layout without the view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.etClassCode, "field 'etClassCode' and method 'textChange'");
    target.etClassCode = Utils.castView(view, R.id.etClassCode, "field 'etClassCode'", EditText.class);
    etClassCodeView = view;
    etClassCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the whole current text; the other two callbacks do
        // nothing.
        target.textChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etClassCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'clearText'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled, so a
    // quick double tap calls clearText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.toolbarJoin = Utils.findRequiredViewAsType(source, R.id.toolbar_join, "field 'toolbarJoin'", Toolbar.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'pageChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        // The selected page index is not forwarded; pageChange is called with no arguments.
        target.pageChange();
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.titles = source.getResources().getStringArray(R.array.search_circle);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls this.target at its end, so a second call fails here instead of reaching the
    // already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etClassCode = null;
    target.imgClear = null;
    target.toolbarJoin = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    ((TextView) etClassCodeView).removeTextChangedListener(etClassCodeTextWatcher);
    etClassCodeTextWatcher = null;
    etClassCodeView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;

    this.target = null;
  }
}
