/*
 * Receives MobPush callbacks and turns custom messages into local notifications.
 * onCustomMessageReceive records an analytics event, parses the message body as JSON into a
 * PushResult and, depending on its show flags and whether the app is in the foreground, hands it
 * to showNotification. On Android O and later, showNotification first builds a channel. It then
 * builds a pending intent to MainActivity that carries the push type and raw JSON, and posts the
 * notification only when the user has notifications enabled. The other callbacks are empty.
 */
package com.dalvario.piece

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.util.AppUtils
import com.dalvario.common.util.JsonUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.bean.PushResult
import com.dalvario.piecemain.ui.main.MainActivity
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver

class PushReceiver : MobPushReceiver {
    override fun onCustomMessageReceive(context: Context, message: MobPushCustomMessage?) {
        val data = message?.content
        // The event is recorded on every call, before the empty check, so empty or null messages
        // are counted too.
        AnalyticsUtils.trackEvent(ClickTrackEvents.pushMessageEvent())
        if (StringUtils.isEmpty(data)) return
        val bean = JsonUtils.parseObject<PushResult<*>>(data, PushResult::class.java)
        // A null parse result skips both checks. For example, with backgroundShow true and
        // foregroundShow false, a message that arrives while the app is in the background is
        // shown, and one that arrives in the foreground is dropped.
        bean?.let {
            if (bean.backgroundShow && !AppUtils.isAppForeground(context)) {
                showNotification(bean, data ?: "", context)
            }
            if (bean.foregroundShow && AppUtils.isAppForeground(context)) {
                showNotification(bean, data ?: "", context)
            }
        }
    }

    override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) {
    }

    override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {
    }

    override fun onTagsCallback(context: Context?, tags: Array<out String>?, operation: Int, errorCode: Int) {
    }

    override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {
    }


    /**
     * Everything here uses the fixed channel id "1", notification id 1 and request code 1. Each
     * new push therefore replaces the previous notification, and FLAG_UPDATE_CURRENT rewrites the
     * extras of the shared pending intent.
     */
    fun <T> showNotification(bean: PushResult<T>?, data: String, context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound = Settings.System.DEFAULT_NOTIFICATION_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the push title. Creating a channel whose id already
            // exists only updates its name and description, so sound, vibration and lights keep
            // the values set the first time.
            val channel = NotificationChannel("1", bean?.title, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "通知"

            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            channel.enableVibration(true)
            channel.enableLights(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("type", bean?.type)
        intent.putExtra("data", data)
        val pendingIntent = PendingIntent.getActivity(
                context,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // When notifications are disabled nothing is posted, although the channel above has
        // already been created.
        if (notificationsEnabled) {
            val mBuilder = NotificationCompat.Builder(context, "1")
            mBuilder.setContentTitle(bean?.title)
                    .setContentText(bean?.content)
                    .setSmallIcon(R.drawable.piece_ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.piece_ic_launcher))
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLights(Color.GREEN, 3000, 1000)
                    .setAutoCancel(true)
                    .setChannelId("1")
                    .setNumber(15)
                    .setContentIntent(pendingIntent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setCategory(Notification.CATEGORY_MESSAGE)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                mBuilder.setFullScreenIntent(pendingIntent, true)
            }
            mBuilder.setDefaults(Notification.DEFAULT_ALL)
            notificationManager.notify(1, mBuilder.build())
        }
    }
}
