/*
 * Wraps a list of User objects; unlike Authors it has no LEntity base.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class SearchChild {

    public List<User> user;

}
