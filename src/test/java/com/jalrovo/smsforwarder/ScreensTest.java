package com.jalrovo.smsforwarder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final NotificationManager manager =
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsMainScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("SMS Forwarder", text(activity, R.id.textViewTitle));
        assertEquals("Endpoint URL", text(activity, R.id.textViewUrlLabel));
        assertEquals("Forward incoming SMS", text(activity, R.id.textViewForwardingLabel));
        assertEquals("View logs", text(activity, R.id.buttonViewLogs));
    }

    @Test
    public void urlAndSwitchSurviveRestart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((Switch) first.get().findViewById(R.id.switchEnabled)).setChecked(true);
        ((EditText) first.get().findViewById(R.id.editTextUrl)).setText("http://example.org/in");
        first.pause().stop().destroy();
        manager.cancelAll();

        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertEquals("http://example.org/in", text(second, R.id.editTextUrl));
        assertTrue(((Switch) second.findViewById(R.id.switchEnabled)).isChecked());
        assertEquals(1, notifications.size());
    }

    @Test
    public void switchAsksPermissionAndShowsNotificationUntilTurnedOff() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS, true);
        Switch switchEnabled = activity.findViewById(R.id.switchEnabled);

        switchEnabled.setChecked(true);
        assertEquals("SMS Forwarder needs to receive SMS to forward them to your endpoint.",
                ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Notification notification = notifications.getNotification(MainActivity.NOTIFICATION_ID);
        assertEquals("SMS forwarding is on", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Incoming SMS are sent to your endpoint.",
                notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertEquals("SMS forwarding", channel.getName().toString());
        assertEquals("Shown while incoming SMS are forwarded", channel.getDescription());

        switchEnabled.setChecked(false);
        assertEquals(0, notifications.size());
    }

    @Test
    public void viewLogsOpensLogActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.buttonViewLogs).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void logScreenShowsClearsAndRefreshesTheLog() throws Exception {
        File log = Storage.logFile(RuntimeEnvironment.getApplication());
        Files.writeString(log.toPath(), "first line\nsecond line\n");
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        assertEquals("first line\nsecond line\n", text(activity, R.id.textViewLog));

        activity.findViewById(R.id.buttonClearLogs).performClick();
        assertEquals("No messages forwarded yet.", text(activity, R.id.textViewLog));

        Files.writeString(log.toPath(), "third line\n");
        activity.findViewById(R.id.buttonRefresh).performClick();
        assertEquals("third line\n", text(activity, R.id.textViewLog));
    }
}
