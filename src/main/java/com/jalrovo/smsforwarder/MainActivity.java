package com.jalrovo.smsforwarder;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

public class MainActivity extends Activity {
    static final String CHANNEL_ID = "forwarding";
    static final int NOTIFICATION_ID = 1;
    private static final int REQUEST_PERMISSIONS = 1;

    private SharedPreferences prefs;
    private EditText editTextUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = Storage.prefs(this);

        editTextUrl = findViewById(R.id.editTextUrl);
        editTextUrl.setText(prefs.getString(Storage.KEY_URL, ""));

        Switch switchEnabled = findViewById(R.id.switchEnabled);
        boolean enabled = prefs.getBoolean(Storage.KEY_ENABLED, false);
        switchEnabled.setChecked(enabled);
        showNotification(enabled);
        switchEnabled.setOnCheckedChangeListener((button, checked) -> {
            saveUrl();
            prefs.edit().putBoolean(Storage.KEY_ENABLED, checked).apply();
            if (checked) {
                requestSmsPermission();
            }
            showNotification(checked);
        });

        findViewById(R.id.buttonViewLogs).setOnClickListener(
                view -> startActivity(new Intent(this, LogActivity.class)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveUrl();
    }

    private void saveUrl() {
        prefs.edit().putString(Storage.KEY_URL, editTextUrl.getText().toString()).apply();
    }

    private void requestSmsPermission() {
        if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS)) {
            Toast.makeText(this, R.string.permission_rationale, Toast.LENGTH_LONG).show();
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] {Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS}
                : new String[] {Manifest.permission.RECEIVE_SMS};
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    private void showNotification(boolean enabled) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (!enabled) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(getString(R.string.notification_channel_desc));
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_content))
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
