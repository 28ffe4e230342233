/*
 * Holds three integer counts: cash_backs, invites_count and credit_back.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class CashBack extends LEntity {
  public int cash_backs;
  public int invites_count;
  public int credit_back;
}
