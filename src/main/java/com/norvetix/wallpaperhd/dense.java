/*
 * Shows a screen of eight link tiles whose labels, link ids and URL parts all come from the
 * "shattered" shared preferences, so the layout only fixes where things appear. onCreate reads the
 * preference strings into fields, fills the labels and wires each image to openLink. openLink
 * opens an id in the viewer package, or falls back to the market prefix. The share menu item
 * reuses the market prefix with this app's package name. After the UI is built, onCreate parses a
 * JSON settings blob and, when a chain of checks passes, hands its values to AdHelper; activity
 * results also go to AdHelper.
 */
package com.norvetix.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

 public class dense extends Activity {

    /**
     * Key passed to every AdHelper call in onCreate; read from preference "cadet".
     */
    String adPlacement;
    String copperValue;

    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    /**
     * MIME type set on the share intent, read from preference "bring".
     */
    String shareType;
    String bindValue;
    /**
     * Joined with a link id to form the URI tried in the viewer app, e.g. prefix P and id 42 give
     * P42.
     */
    String uriPrefix;
    /**
     * Used both for the fallback link in openLink and for the shared text.
     */
    String marketUrlPrefix;
    /**
     * Package name an activity must belong to for openLink to launch it directly.
     */
    String viewerPackage;
    String developerUrlPrefix;
    String passport;
    String emptyString;

    /**
     * Has the signature of a layout onClick handler (public, one View argument) and finishes the
     * activity, as the benefits button does.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stacy);
        findViewById(R.id.benefits).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dense.this.finish();
            }
        });
        // Every key below defaults to the empty string when absent, so missing values show as
        // blank labels rather than null.
        preferences = getSharedPreferences("shattered", MODE_PRIVATE);
        emptyString = "";
        this.passport = this.preferences.getString("mummy", this.emptyString);
        this.adPlacement =  this.preferences.getString("cadet", this.emptyString);
        this.uriPrefix = this.preferences.getString("refused", this.emptyString);
        this.marketUrlPrefix = this.preferences.getString("problems", this.emptyString);
        this.developerUrlPrefix = this.preferences.getString("fleet", this.emptyString);
        this.bindValue = this.preferences.getString("bouvet", this.emptyString);
        this.viewerPackage = this.preferences.getString("localhost", this.emptyString);
        this.shareType = this.preferences.getString("bring", this.emptyString);
        this.copperValue = this.preferences.getString("vanilla", this.emptyString);
        // Copies the value read from "mummy" into the "passport" key of the same file; marketed
        // also writes this key, so whichever screen was created last decides its value.
        getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport", this.passport).apply();
        ((TextView) findViewById(R.id.hoping)).setText(this.preferences.getString("balanath", this.emptyString));
        ((TextView) findViewById(R.id.something)).setText(this.preferences.getString("sources", this.emptyString));
        // Each of the eight tiles follows one pattern: a title from its own key, a subtitle from
        // the shared "premise" key, and an image whose click opens the id stored under its own
        // key. Ids are read at click time, so preference changes made after onCreate still take
        // effect.
        final ImageView linkImage1 = findViewById(R.id.lucia);
        ((TextView) findViewById(R.id.escapes)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("reveal", emptyString));
            }
        });
        ((TextView) findViewById(R.id.falkland)).setText(this.preferences.getString("softcover", this.emptyString));
        final ImageView linkImage2 = findViewById(R.id.planes);
        ((TextView) findViewById(R.id.vicodin)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("harish", emptyString));
            }
        });
        ((TextView) findViewById(R.id.elders)).setText(this.preferences.getString("heaters", this.emptyString));
        final ImageView linkImage3 = findViewById(R.id.meds);
        ((TextView) findViewById(R.id.thangadurai)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("examiner", emptyString));
            }
        });
        ((TextView) findViewById(R.id.lord)).setText(this.preferences.getString("watching", this.emptyString));
        final ImageView linkImage4 = findViewById(R.id.recall);
        ((TextView) findViewById(R.id.performers)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("samvath", emptyString));
            }
        });
        ((TextView) findViewById(R.id.engagement)).setText(this.preferences.getString("becoming", this.emptyString));
        final ImageView linkImage5 = findViewById(R.id.obviously);
        ((TextView) findViewById(R.id.navrang)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("primitive", emptyString));
            }
        });
        ((TextView) findViewById(R.id.dispersed)).setText(this.preferences.getString("heathrow", this.emptyString));
        final ImageView linkImage6 = findViewById(R.id.decor);
        ((TextView) findViewById(R.id.distribute)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("findings", emptyString));
            }
        });
        ((TextView) findViewById(R.id.darling)).setText(this.preferences.getString("radheya", this.emptyString));
        final ImageView linkImage7 = findViewById(R.id.studied);
        ((TextView) findViewById(R.id.jumper)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("develops", emptyString));
            }
        });
        ((TextView) findViewById(R.id.janice)).setText(this.preferences.getString("eaton", this.emptyString));
        final ImageView linkImage8 = findViewById(R.id.match);
        ((TextView) findViewById(R.id.corn)).setText(this.preferences.getString("premise", this.emptyString));
        linkImage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(dense.this, preferences.getString("vintage", emptyString));
            }
        });
        findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);
        // Parses the JSON held under "temps" into AdSettings; only chit41 is used from it here.
        AdSettings settings = new Gson().fromJson(this.preferences.getString("temps", this.emptyString), AdSettings.class);
        // Gson gives null for an absent or empty "temps"; an empty holder stands in for it, and a
        // null chit41 is replaced by an empty string so AdConfig never receives null.
        if (settings == null) {
            settings = new AdSettings();
        }
        if (settings.chit41 == null) {
            settings.chit41 = "";
        }
        // Runs before AdConfig is built and before the gate below is evaluated.
        AdHelper.init(this);
        AdConfig config = new AdConfig(settings.chit41);
        // All five conditions must hold. They are evaluated left to right and stop at the first
        // false, so isAdDue runs only after both counts are below their limits, "taboo" is below
        // 1 and "object" is true. A missing "taboo" reads as 0 and a missing "object" reads as
        // false.
        if (AdHelper.attemptsToday(this, this.adPlacement) < config.maxAttempts && AdHelper.interactionsToday(this, this.adPlacement) < config.maxInteractions  && this.preferences.getLong("taboo", 0L) < 1L && this.preferences.getBoolean("object", false) && AdHelper.isAdDue(this, this.adPlacement, config.startNumber, config.oneInHowManyTimes, config.maxAdsPerDay)) {
            // Whenever the gate passes, setAdNetwork runs first and loadAndShow runs after it.
            AdHelper.setAdNetwork(config.adNetwork);
            AdHelper.loadAndShow(config.adUnit, this, config.delay, this.adPlacement);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items come from R.menu.packaging; only action_share is handled below.
        getMenuInflater().inflate(R.menu.packaging, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shared text is the market prefix followed by this app's package name, e.g.
                // prefix P and package q give Pq.
                intent.putExtra(Intent.EXTRA_TEXT, this.marketUrlPrefix + getPackageName());
                intent.setType(this.shareType);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the viewer app if it is installed, otherwise through the fallback URL prefix.
    public void openLink(Context context, String id) {
        boolean installed = false;
        Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.uriPrefix + id));
        PackageManager localPackageManager = context.getPackageManager();
        // Walks every activity able to handle the VIEW intent and stops at the first whose package
        // equals viewerPackage.
        for (ResolveInfo info : localPackageManager.queryIntentActivities(localIntent, 0)) {
            if (!info.activityInfo.applicationInfo.packageName.equals(this.viewerPackage)) {
                continue;
            }
            ActivityInfo localActivityInfo = info.activityInfo;
            ComponentName localComponentName = new ComponentName(localActivityInfo.applicationInfo.packageName, localActivityInfo.name);
            // NEW_TASK is required when context is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // An explicit component skips the chooser and goes straight to the viewer's activity.
            localIntent.setComponent(localComponentName);
            context.startActivity(localIntent);
            installed = true;
            break;
        }
        // With no matching activity, the same id is opened with the market prefix through a plain
        // VIEW intent with no component or flags.
        if (!installed) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.marketUrlPrefix + id)));
        }
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // super is not called; every result, whatever its request code, goes to
         // AdHelper.handleResult.
         AdHelper.handleResult(requestCode, resultCode, data);
     }

 }
