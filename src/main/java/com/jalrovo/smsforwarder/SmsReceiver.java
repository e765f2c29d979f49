package com.jalrovo.smsforwarder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = Storage.prefs(context);
        String url = prefs.getString(Storage.KEY_URL, "");
        if (!prefs.getBoolean(Storage.KEY_ENABLED, false) || url.isEmpty()) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            text.append(message.getMessageBody());
        }
        String from = messages[0].getOriginatingAddress();
        long timestamp = messages[0].getTimestampMillis();
        File log = Storage.logFile(context);
        PendingResult result = goAsync();
        new Thread(() -> {
            String outcome;
            try {
                JSONObject body = new JSONObject()
                        .put("from", from)
                        .put("message", text.toString())
                        .put("timestamp", timestamp);
                outcome = String.valueOf(post(url, body.toString()));
            } catch (IOException | JSONException e) {
                outcome = e.getMessage();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            try (FileWriter writer = new FileWriter(log, true)) {
                writer.write(time + " " + from + " " + outcome + "\n");
            } catch (IOException ignored) {
                // The log is best effort: the message has been handled either way.
            }
            result.finish();
        }).start();
    }

    private static int post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
