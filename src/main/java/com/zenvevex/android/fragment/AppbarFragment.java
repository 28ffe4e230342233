/*
 * Reusable top bar showing a title, a left and a right image button, and an indicator image beside
 * the title. Hosts call setTitle and setRightButton, which store the values and re-run initView,
 * and onCreateView runs the same initView after binding. Taps on the title and on the two buttons
 * go to the registered listener interfaces and are ignored when none is set.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvevex.android.R;

public class AppbarFragment extends Fragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgIndicator)
    ImageView imgIndicator;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    private View root;
    @NonNull
    private String title = "";

    @DrawableRes
    private int imgLeftRes;
    @DrawableRes
    private int imgRightRes;
    private ButtonClickListener buttonClickListener;//监听两边的监听
    private TitleClickListener titleClickListener;//监听中部的监听


    @BindDimen(R.dimen.right_padding_s)
    int smallPadding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept and reused if the view is recreated, with the fields rebound
        // each time.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_appbar, container, false);
        }
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    public void setRootViewHide() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // An empty title falls back to the host activity's title.
        if (title.length() == 0) {
            tvTitle.setText(getActivity().getTitle());
        } else {
            tvTitle.setText(title);
        }
        // Resource id 0 means no button; INVISIBLE hides the icon but keeps its layout space.
        if (imgLeftRes == 0) {
            imgSearch.setVisibility(View.INVISIBLE);
        } else {
            imgSearch.setImageResource(imgLeftRes);
            imgSearch.setVisibility(View.VISIBLE);
            imgSearch.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        }
        if (imgRightRes == 0) {
            imgRight.setVisibility(View.INVISIBLE);
        } else {
            imgRight.setImageResource(imgRightRes);
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        }
    }

    @OnClick(R.id.imgSearch)
    protected void search() {
        if (buttonClickListener != null) {
            buttonClickListener.onLeftButtonClick();
        }
    }

    /**
     * Sets both icons and the listener for both buttons.
     */
    public void setRightButton(@DrawableRes int imgLeftRes, @DrawableRes int imgRightRes,
                               ButtonClickListener buttonClickListener) {
        this.imgLeftRes = imgLeftRes;
        this.imgRightRes = imgRightRes;
        this.buttonClickListener = buttonClickListener;
        initView();
    }

    public void setTitle(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
        initView();
    }

    /**
     * 0 hides the indicator with GONE, any other value shows it; before binding the call has no
     * effect.
     */
    public void setImgIndicatorVisibility(int visibility) {
        if (imgIndicator != null) {
            imgIndicator.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Public because the right image's click arrives here, not through search.
     */
    @OnClick(R.id.imgRight)
    public void onClick() {
        if (buttonClickListener != null) {
            buttonClickListener.onRightButtonClick();
        }
    }

    public interface ButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }
    public interface TitleClickListener {
        void onTitleClick();
    }

    @OnClick(R.id.tvTitle)
    protected void onTitleClick(){
        if (titleClickListener!=null){
            titleClickListener.onTitleClick();
        }
    }
}
