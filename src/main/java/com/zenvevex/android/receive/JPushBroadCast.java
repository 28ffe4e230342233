/*
 * Receives JPush broadcasts and handles each one by its intent action. A custom message becomes a
 * local status-bar notification that opens MainActivity2 with the message text. A received
 * notification registers a notification builder with JPush under builder id 1. An opened
 * notification starts MainActivity2 with an "openNotify" flag. The NotificationManager is fetched
 * on the first broadcast and cached in the receiver instance, so receivingMessage relies on
 * onReceive having set it. Registration-id broadcasts and unrecognised actions are only logged.
 */
package com.zenvevex.android.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zenvevex.android.MainActivity2;
import com.zenvevex.android.R;

import org.json.JSONObject;

public class JPushBroadCast extends BroadcastReceiver {
    private static final String  TAG="MyReceiver";
    private NotificationManager nm;//管理器

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any action is handled because receivingMessage posts through nm; without it
        // the first custom message would have no manager.
        if (nm == null)
            nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle bundle = intent.getExtras();
        //JPush用户注册ID
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
            Log.i(TAG, "JPush用户注册成功");
        //接受到推送下来的自定义消息
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            Log.i(TAG, "接受到推送下来的自定义消息");
            receivingMessage(bundle, context);
        }
        //接受到推送下来的通知
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            Log.i(TAG, "接受到推送下来的通知");
            receivingNotification(bundle,context);
        }
        //用户点击打开了通知
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            Log.i(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    //自定义消息
    private void receivingMessage(Bundle b, Context context)
    {
        String message = b.getString(JPushInterface.EXTRA_MESSAGE);
        // A message broadcast without text produces no notification.
        if (message == null)
            return;
        //点击消息时候的
        Intent myIntent = new Intent(context, MainActivity2.class).putExtra("JPush", message);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // target and replaces it, so a tap delivers the newest message in the "JPush" extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 设置通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(message)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)//具体消息
                .build();
        // The fixed id 1 makes each new custom message replace the previous one instead of
        // stacking.
        nm.notify(1, notification);
    }

    private void receivingNotification(Bundle b, Context context)
    {
        String title = b.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知时的标题
        String content = b.getString(JPushInterface.EXTRA_ALERT);//通知时的内容
        String extra = b.getString(JPushInterface.EXTRA_EXTRA);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        // Auto-cancel removes the notification once it is tapped; the lights flag works with
        // DEFAULT_LIGHTS below.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;//设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;//设置为铃声、震动、呼吸灯闪烁的效果
        // Builder id 1 is the slot JPush uses for later notifications that ask for builder 1; the
        // title, content and extra read above do not affect it.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    //用户点击打开了通知
    private void openNotification(Context context,Bundle b){

        String extras = b.getString(JPushInterface.EXTRA_EXTRA);
        Intent mIntent = new Intent(context, MainActivity2.class);
        // A receiver's context is not an activity, so the new-task flag is needed to start one
        // from here.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("openNotify", true);
        context.startActivity(mIntent);//然后跳转到要打开的界面
        // Parsing runs after startActivity, so bad or missing extras only log and never stop the
        // screen from opening.
        try {
            JSONObject jsonObject = new JSONObject(extras);
            jsonObject.optString("myKey");
        } catch (Exception e) {
            Log.i(TAG, "Unexpected: extras is not a valid json", e);
        }
    }
}
