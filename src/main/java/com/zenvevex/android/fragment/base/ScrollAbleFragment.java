/*
 * Abstract base for fragments that act as a ScrollableHelper scrollable container.
 */
package com.zenvevex.android.fragment.base;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
