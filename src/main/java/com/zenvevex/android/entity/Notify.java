/*
 * Three plain flags for like, comment and follow, with no LEntity base.
 */
package com.zenvevex.android.entity;

public class Notify {
    public boolean like;
    public boolean comment;
    public boolean follow;
}
