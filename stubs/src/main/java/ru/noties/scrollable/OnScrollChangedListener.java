// Stands in for noties Scrollable's OnScrollChangedListener.
package ru.noties.scrollable;

/**
 * Told the layout's scroll y, which runs from 0 to maxY (the header's height).
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
