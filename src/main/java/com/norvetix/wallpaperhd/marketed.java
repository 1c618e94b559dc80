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
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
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
        this.preferences = getSharedPreferences("shattered", MODE_PRIVATE);
        this.resultKey = this.preferences.getString("ontario", "");
        this.preferences.edit().putString("passport", this.preferences.getString("vyomesh", "")).apply();
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView messageView = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        messageView.setText(this.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        messageView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(messageView, p);
        setContentView(layout);
        if (this.delay > 0L) {
            // Closes the screen with an OK result once the delay has passed.
            this.timer = new CountDownTimer(this.delay, this.delay) {
                @Override
                public void onFinish() {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(marketed.this.resultKey, "");
                    marketed.this.setResult(RESULT_OK, returnIntent);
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
