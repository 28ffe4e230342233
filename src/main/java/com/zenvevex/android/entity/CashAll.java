/*
 * Pairs a total count_amount with a list of CashManagers entries.
 */
package com.zenvevex.android.entity;

import java.util.List;

public class CashAll{
    public int count_amount;
    public List<CashManagers> cash_managers;
}
