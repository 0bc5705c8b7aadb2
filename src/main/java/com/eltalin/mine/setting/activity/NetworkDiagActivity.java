/*
 * Network check screen that pings the host of the app's HTTP base URL and shows the raw ping
 * output. Tapping the right title button clears the text, opens a progress dialog and hands
 * runPingTest to MainHandler.execute. The output comes back through runOnUiThread to showResult,
 * which closes the progress.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.mine.R;

import common.JumpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import util.MainHandler;

/**
 * 网络诊断
 */
public class NetworkDiagActivity extends BaseActivity {

    private TextView infoText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NetworkDiagActivity.class));
    }

    /**
     * Must run on the UI thread because it sets the TextView and closes the progress opened in
     * onClick.
     */
    private void showResult(StringBuffer info) {
        closeProgress();
        infoText.setText(info.toString());
    }

    /**
     * Runs ping with 4 packets and a 100-second deadline. readLine blocks until the process closes
     * its output, so the whole result is collected before it is shown.
     */
    public void runPingTest() {
        String domain = JumpHelper.getHost(HttpUrlManager.getAppHttpUrl());

        String command = "ping -c 4 -w 100 " + domain;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream stream = process.getInputStream();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                StringBuffer info = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    info.append(line).append("\n");
                }
                runOnUiThread(() -> showResult(info));
            }
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> showResult(new StringBuffer(e.toString())));
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_diag;
    }

    @Override
    public void installViews() {
        infoText = findViewById(R.id.tvInfo);
        findViewById(R.id.rl_left1).setOnClickListener(this);
        findViewById(R.id.rl_right1).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.rl_right1) {
            infoText.setText("");
            showMProgress("正在检测");
            MainHandler.execute(this::runPingTest);
        } else if (id == R.id.rl_left1) {
            finish();
        }
    }
}
