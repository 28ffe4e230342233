/*
 * Holds an integer amount tied to the user it targets.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class CashManager extends LEntity{
  public User target_user;

  public int amount;

}
