/*
 * run sleeps one second per step, so it must not run on the UI thread. Every text change is posted
 * to the button, counting from 60s down to 1s, and a final post enables the button again.
 */
package com.valremex.utils;

import android.widget.Button;

/**
 * Run on its own thread: counts 60 s down on the verify-code button, then enables it again.
 */
public class CountdownTimer implements Runnable {

    private static final int SECONDS = 60;

    private Button button;

    public CountdownTimer(Button button) {
        this.button = button;
    }

    @Override
    public void run() {
        try {
            for (int i = SECONDS; i > 0; i--) {
                final int left = i;
                button.post(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(false);
                        button.setText(left + "s后再获取");
                    }
                });
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        button.post(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        });
    }
}
