// Stands in for cn.jpush.android.api.JPushInterface of the JPush client SDK (not served): no push host is reached.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Keeps what the app sets up for push. Nothing is sent anywhere: a push reaches the app as a
 * broadcast with one of the ACTION_ actions and the EXTRA_ keys, sent to its receiver.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;// 当前用户的别名

    /**
     * 没有推送服务器, 无需初始化
     */
    public static void init(Context context) {
    }

    /**
     * 通知由接收广播的 receiver 自己建立, 这里不用保存
     */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        // The callback runs at once, on the calling thread, with code 0 and null tags; JPush calls
        // it later, once its server has answered.
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void resumePush(Context context) {
    }

    /**
     * 停止推送: 推送不再发给任何用户, 直到再设置别名 (登录时设置别名后 resumePush)
     */
    public static void stopPush(Context context) {
        alias = null;
    }

    /**
     * The alias last set, i.e. the user that pushes address; read by tests.
     */
    public static String getAlias() {
        return alias;
    }
}
