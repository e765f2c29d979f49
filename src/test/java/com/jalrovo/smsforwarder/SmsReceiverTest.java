package com.jalrovo.smsforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final File log = Storage.logFile(RuntimeEnvironment.getApplication());
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sms", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sms";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void configure(String url, boolean enabled) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.editTextUrl)).setText(url);
        ((Switch) controller.get().findViewById(R.id.switchEnabled)).setChecked(enabled);
        controller.pause();
    }

    /** A GSM SMS-DELIVER PDU from +15551234567 sent 2026-12-16 17:00:00 UTC: part {@code part} of 2, UCS-2 text. */
    private static byte[] pdu(int part, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        String hex = String.format("00440B915155214365F7000862216171000000%02X0500032A02%02X", 6 + body.length, part);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 2) {
            pdu.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    private static void receiveTwoPartSms() {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {pdu(1, "Hello, "), pdu(2, "world")});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String awaitLog() throws Exception {
        for (int i = 0; i < 100 && log.length() == 0; i++) {
            Thread.sleep(50);
        }
        return Files.readString(log.toPath());
    }

    @Test
    public void twoPartSmsIsPostedOnceAndLogged() throws Exception {
        configure(url, true);
        receiveTwoPartSms();
        String line = awaitLog();

        assertEquals(1, requests.size());
        String prefix = "POST application/json ";
        assertTrue(requests.get(0).startsWith(prefix));
        JSONObject body = new JSONObject(requests.get(0).substring(prefix.length()));
        assertEquals("+15551234567", body.getString("from"));
        assertEquals("Hello, world", body.getString("message"));
        assertEquals(1797440400000L, body.getLong("timestamp"));
        assertTrue(line, line.endsWith(" +15551234567 200\n"));

        LogActivity logActivity = Robolectric.setupActivity(LogActivity.class);
        assertEquals(line, ((TextView) logActivity.findViewById(R.id.textViewLog)).getText().toString());
    }

    @Test
    public void nothingIsSentWhileForwardingIsOff() throws Exception {
        configure(url, false);
        receiveTwoPartSms();
        Thread.sleep(500);
        assertTrue(requests.isEmpty());
        assertFalse(log.exists());
    }

    @Test
    public void refusedConnectionIsLogged() throws Exception {
        configure(url, true);
        server.stop(0);
        receiveTwoPartSms();
        String line = awaitLog();
        assertTrue(line, line.endsWith(" +15551234567 Connection refused\n"));
    }
}
