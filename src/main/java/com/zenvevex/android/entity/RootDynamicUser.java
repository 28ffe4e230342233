/*
 * Holds a user's name, uid and phone strings, the same shape as OriginalDynamicUser.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class RootDynamicUser extends LEntity {
    public String name;
    public String uid;
    public String phone;
}
