// Stands in for noties Scrollable's CanScrollVerticallyDelegate.
package ru.noties.scrollable;

/**
 * Answers for the scrolling content under the header, as View.canScrollVertically does.
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
