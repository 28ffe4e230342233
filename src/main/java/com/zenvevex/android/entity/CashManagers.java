/*
 * Holds an amount and a target user known only by a phone string.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class CashManagers extends LEntity{
    public TargetUser target_user;
    public int amount;
    public class TargetUser{
        public String phone;
    }
}
