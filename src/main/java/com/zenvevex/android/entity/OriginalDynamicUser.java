/*
 * Holds a user's name, uid and phone strings.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class OriginalDynamicUser extends LEntity {
    public String name;
    public String uid;
    public String phone;
}
