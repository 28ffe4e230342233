// Stands in for cn.jpush.android.api.BasicPushNotificationBuilder of the JPush client SDK (not served).
package cn.jpush.android.api;

import android.content.Context;

/**
 * How a push notification looks: its icon, Notification flags and defaults.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
