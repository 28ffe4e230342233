/*
 * Plays three one-second animations in turn and then tells ReadingActivity to show the reading
 * page. Each countDown call animates one ImageView, and its end action picks the next step: three,
 * then two, then one, then the page switch.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.ReadingActivity;

/**
 * 开始朗读前的 3、2、1 倒计时，盖在准备页上，结束后切换到朗读页
 */
public class CountDownFragment extends Fragment {
    @BindView(R.id.imgAnimationOne)
    ImageView imgAnimationOne;
    @BindView(R.id.imgAnimationTwo)
    ImageView imgAnimationTwo;
    @BindView(R.id.imgAnimationThree)
    ImageView imgAnimationThree;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_count_down, container, false);
        ButterKnife.bind(this, rootView);
        // The countdown starts as soon as the view is created and lasts about three seconds.
        countDown(imgAnimationThree);
        return rootView;
    }

    /**
     * 每个数字显示一秒：缩小并淡出，然后显示下一个
     */
    private void countDown(final ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Each digit starts at 1.5 times its size and shrinks to normal size while fading to
        // transparent over 1000 ms.
        imageView.setScaleX(1.5f);
        imageView.setScaleY(1.5f);
        imageView.animate().scaleX(1f).scaleY(1f).alpha(0f).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                // The next digit is chosen by comparing view identity.
                if (imageView == imgAnimationThree) {
                    countDown(imgAnimationTwo);
                } else if (imageView == imgAnimationTwo) {
                    countDown(imgAnimationOne);
                } else if (getActivity() != null) {
                    // 朗读页替换掉容器里的准备页和倒计时
                    ((ReadingActivity) getActivity()).setCurrentPage(ReadingActivity.Page.READING);
                }
            }
        });
    }
}
