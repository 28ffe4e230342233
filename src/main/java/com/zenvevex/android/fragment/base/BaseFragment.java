/*
 * Abstract page contract: a subclass answers a vertical-scroll query by direction and receives the
 * rest of a fling.
 */
package com.zenvevex.android.fragment.base;

import android.support.v4.app.Fragment;

/**
 * A page of a ScrollableLayout host, which asks the current page whether it can scroll and hands
 * it the rest of a fling.
 */
public abstract class BaseFragment extends Fragment {

    public abstract boolean canScrollVertically(int direction);

    public abstract void onFlingOver(int y, long duration);
}
