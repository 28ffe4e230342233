// Stands in for noties Scrollable's OnFlingOverListener.
package ru.noties.scrollable;

/**
 * Gets the rest of a fling once the header is gone: the distance left and the time it would take.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
