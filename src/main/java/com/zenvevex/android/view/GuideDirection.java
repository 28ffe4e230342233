/*
 * Eight placements of the hint relative to the target's oval.
 */
package com.zenvevex.android.view;

/**
 * Where GuideView puts its hint, seen from the target.
 */
public enum GuideDirection {
    LEFT, TOP, RIGHT, BOTTOM, LEFT_ABOVE, LEFT_BOTTOM, RIGHT_ABOVE, RIGHT_BOTTOM
}
