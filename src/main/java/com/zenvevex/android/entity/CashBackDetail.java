/*
 * Holds a total amount together with the list of CashManager entries behind it.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class CashBackDetail {
  public int count_amount;

  public List<CashManager> cash_managers;
}
