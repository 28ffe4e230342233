// Stands in for cpoopc ScrollableLayout's ScrollableHelper.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/**
 * Knows the page under the header, and whether its list is at its top.
 */
public class ScrollableHelper {

    /**
     * A page of the layout: it gives the view that scrolls its content.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentScrollableContainer = container;
    }

    public boolean isTop() {
        if (currentScrollableContainer == null) {
            return true;
        }
        View view = currentScrollableContainer.getScrollableView();
        // Asks any view through canScrollVertically, where the library tests each known list type
        // itself.
        return view == null || !view.canScrollVertically(-1);
    }
}
