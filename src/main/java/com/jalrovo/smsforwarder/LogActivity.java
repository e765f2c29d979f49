package com.jalrovo.smsforwarder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LogActivity extends Activity {
    private TextView textViewLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        textViewLog = findViewById(R.id.textViewLog);
        findViewById(R.id.buttonRefresh).setOnClickListener(view -> showLog());
        findViewById(R.id.buttonClearLogs).setOnClickListener(view -> {
            Storage.logFile(this).delete();
            showLog();
        });
        showLog();
    }

    private void showLog() {
        String log;
        try {
            log = new String(Files.readAllBytes(Storage.logFile(this).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log = "";
        }
        textViewLog.setText(log.isEmpty() ? getString(R.string.log_empty) : log);
    }
}
