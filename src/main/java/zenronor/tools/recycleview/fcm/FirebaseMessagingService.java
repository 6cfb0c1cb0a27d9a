/*
 * Turns an incoming push message that carries a notification payload into a system notification
 * which opens MainActivity when tapped. The title and body are copied into instance fields, then a
 * builder sets the icon, priority, sound and vibration. On Android O and later, the channel is
 * registered before posting. Token refresh callbacks arrive in onNewToken, which does nothing with
 * the token.
 */
package zenronor.tools.recycleview.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import zenronor.tools.recycleview.MainActivity;
import zenronor.tools.recycleview.R;
import zenronor.tools.recycleview.manager.L;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG=FirebaseMessagingService.class.getSimpleName();

    /**
     * Overwritten on every received message, so they hold only the latest title and body.
     */
    private String title,msg;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        L.d("onMessageReceived 0");
        // Title and body are read from the notification payload: a data-only message shows nothing.
        if (remoteMessage.getNotification() == null) return;
        title=remoteMessage.getNotification().getTitle();
        L.d("onMessageReceived 1");
        msg=remoteMessage.getNotification().getBody();
        L.d("onMessageReceived 2");
        //노티피케이션을 클릭시 실행될 기존의 메인 액티비티
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and that
        // instance is brought forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, so a second tap on the same
        // notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        //채널을 생성할 때 default_notification_channel_id를 입력해야 채널이 설정되므로 주의
        String channelId = getString(R.string.default_notification_channel_id);
        // This channel ID must match the channel created below, or Android O and later will not
        // display the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{1,1000});

        L.d("onMessageReceived 3");
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 오레오 버전 예외처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing ID does not duplicate it, so calling this on
            // every message is harmless. On O and later, IMPORTANCE_DEFAULT governs how the
            // notification alerts; PRIORITY_MAX affects only older versions.
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            L.d("onMessageReceived 5");
        }

        // Posted once its channel exists. Fixed ID 0 makes each new message replace the previous
        // notification.
        notificationManager.notify(0, notificationBuilder.build());
        L.d("onMessageReceived 4");
        L.d("onMessageReceived 6");
    }

    @Override
    public void onNewToken(String s) {
    }

}
