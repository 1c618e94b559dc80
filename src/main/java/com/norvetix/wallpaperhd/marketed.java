/*
 * Shows a full-screen page with one centered line of text taken from the launching intent. When
 * the intent also gives a positive delay, the page closes itself after that many milliseconds with
 * an OK result. The result intent carries one empty extra whose name comes from preference
 * "ontario", so the caller can look it up. onCreate also copies preference "vyomesh" into
 * "passport", a key dense writes as well.
 */
package com.norvetix.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

 public class marketed extends Activity {

    String message;
    Bundle extras;
    String resultKey;
    long delay;
    CountDownTimer timer;
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.extras = getIntent().getExtras();
        // Without extras the delay stays 0, so no timer starts and the screen stays until the user
        // leaves it.
        if (this.extras == null) {
            this.delay = 0L;
            this.message = "";
        } else {
            this.delay = this.extras.getLong("habit");
            this.message = this.extras.getString("rack");
        }
        this.preferences = getSharedPreferences("shattered", 0);
        this.resultKey = this.preferences.getString("ontario", "");
        this.preferences.edit().putString("passport", this.preferences.getString("vyomesh", "")).apply();
        // Must run before setContentView: 1 is FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        RelativeLayout layout = new RelativeLayout(this);
        TextView messageView = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        messageView.setText(this.message);
        // Unit 2 is scaled pixels; color -1 is opaque white.
        messageView.setTextSize(2, 20.0f);
        messageView.setTextColor(-1);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT.
        p.addRule(13, -1);
        layout.addView(messageView, p);
        setContentView(layout);
        if (this.delay > 0L) {
            // Closes the screen with an OK result once the delay has passed.
            this.timer = new CountDownTimer(this.delay, this.delay) {
                @Override
                public void onFinish() {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(marketed.this.resultKey, "");
                    marketed.this.setResult(-1, returnIntent);
                    marketed.this.finish();
                }

                @Override
                public void onTick(long l) {
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before the delay passes stops its timer.
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
