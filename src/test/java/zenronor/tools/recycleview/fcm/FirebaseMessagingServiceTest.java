/*
 * Checks how FirebaseMessagingService turns incoming messages into notifications under
 * Robolectric. A message with a notification part must post one notification with its title and
 * body, on a channel that exists, whose tap intent opens MainActivity. A data-only message must
 * post nothing. Each test builds the service, hands it a RemoteMessage made from a raw Bundle,
 * then inspects the application's NotificationManager through its shadow.
 */
package zenronor.tools.recycleview.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenronor.tools.recycleview.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void aMessageIsShownAsANotificationThatOpensTheMainScreen() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        // The Firebase client reads a bundle as carrying a notification only when gcm.n.e is "1";
        // without it, the title and body keys below would be ignored.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "대설 특보");
        message.putString("gcm.n.body", "강원 산지에 대설 경보");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow looks a notification up by its id (0, with no tag), so the service must post
        // under that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("대설 특보", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("강원 산지에 대설 경보", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageShowsNothing() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        // No gcm.n.* keys are set, so the message has no notification part.
        message.putString("warning", "대설 특보");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
