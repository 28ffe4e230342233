/*
 * Connects a SearchMainActivity to its layout. It finds the search field, clear button, toolbar,
 * tab strip and pager under the root view, writes them into the activity's fields and loads the
 * tab titles. Each text change goes to textChange, clear-button clicks go to clearText and the
 * selected page index goes to pageChange. unbind undoes all of this exactly once, which is why
 * each listener and its view are kept in private fields.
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

public class SearchMainActivity_ViewBinding<T extends SearchMainActivity> implements Unbinder {
  protected T target;

  private View etClassCodeView;

  /**
   * Held so unbind can remove this very watcher from the field.
   */
  private TextWatcher etClassCodeTextWatcher;

  private View imgClearView;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  @UiThread
  public SearchMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if source lacks the id, so a layout that drops the view fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.etClassCode, "field 'etClassCode' and method 'textChange'");
    // castView throws if the view found is not an EditText, naming the field in its message.
    target.etClassCode = Utils.castView(view, R.id.etClassCode, "field 'etClassCode'", EditText.class);
    etClassCodeView = view;
    etClassCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // textChange receives the full current text, not only the changed range.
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
    // Debounced, so a second tap before clicks are re-enabled does not call clearText twice.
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
        // Passes the new page index, which pageChange maps to a hint for position 0, 1 or 2.
        target.pageChange(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.titles = source.getResources().getStringArray(R.array.search_main);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because this.target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etClassCode = null;
    target.imgClear = null;
    target.toolbarJoin = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    ((TextView) etClassCodeView).removeTextChangedListener(etClassCodeTextWatcher);
    etClassCodeTextWatcher = null;
    etClassCodeView = null;
    // Click listeners are cleared by setting null, while the text watcher and page listener must
    // be removed by reference.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;

    this.target = null;
  }
}
