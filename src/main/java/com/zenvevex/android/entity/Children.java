/*
 * Wraps a single list of User objects under the field user.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class Children {
  public List<User> user;
}
