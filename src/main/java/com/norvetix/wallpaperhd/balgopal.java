/*
 * An exit and rating screen driven by strings, counters and flags in the "shattered" preferences
 * and by AdHelper's per-placement counts. onCreate builds AdConfig thresholds from settings.chit31
 * to decide whether an opening ad is due, may otherwise show a rating prompt, and preloads an exit
 * ad under chit32 thresholds. The "passport" preference is reset to passportHome at creation, on
 * later resumes and at destroy; onResume reads it to decide whether the screen stays or finishes.
 * The rate button opens a store listing, a developer link or the dense activity, and the exit
 * button shows the preloaded ad or finishes.
 */
package com.norvetix.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class balgopal extends Activity {


    String helper ;
    String tamkinat ;
    String developerUrlPrefix ;
    String clerical;
    String emeritus ;
    String uriPrefix ;
    String defaultIntentFlags ;
    int intentFlags ;
    AdSettings k   ;
    String passportAd;
    String totalPlacement;
    String exitPlacement ;
    String marketUrlPrefix ;
    String openPlacement ;
    String bind ;
    String skills ;
    String passportHome ;
    String passportLink;
    String specifying;
    String allegro;
    String viewerPackage ;
    String minus;
    String passportMessage ;
    String reflex;
    String ling ;
    String grapes;




    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    long cards ;
    long recover ;
    long medium ;
    long uranium;
    /**
     * Counts onResume calls for this instance only; the resume that follows onCreate makes it 1
     * and is skipped by the resumeCount > 1 check.
     */
    long resumeCount =0;
    long remembered ;
    /**
     * Local copy of the persisted "linked" counter, read in onCreate and advanced together with
     * it.
     */
    long rateOnlyCount = 0 ;
    /**
     * Local copy of the persisted "taboo" counter, advanced in RateListener after a successful
     * openLink.
     */
    long rateCount ;

    Button rateButton, exitButton;


    private InterstitialAd dice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With readAgain false, the R.xml.shattered defaults are written only if they have not
        // been applied before, so stored values are kept on later launches.
        PreferenceManager.setDefaultValues(this, "shattered", MODE_PRIVATE, R.xml.shattered, false);

        resumeCount = 0 ;
        k = new AdSettings();

        preferences = getSharedPreferences("shattered", MODE_PRIVATE);


        passportHome = preferences.getString("jaigath","") ;
        openPlacement = preferences.getString("recorded","");
        exitPlacement = preferences.getString("trick","") ;
        passportMessage = preferences.getString("vyomesh","");
        passportAd = preferences.getString("ganjan","");
        passportLink = preferences.getString("faux","");
        totalPlacement = preferences.getString("division","");
        ling = preferences.getString("nakul","") ;
        minus = preferences.getString("flashing","") ;
        viewerPackage = preferences.getString("localhost","") ;
        specifying = "" ;
        emeritus = preferences.getString("nirajit","");
        helper = preferences.getString("shrikanta","") ;
        tamkinat = preferences.getString("finale","");
        allegro = preferences.getString("requiring","");
        developerUrlPrefix = preferences.getString("fleet","");
        bind = preferences.getString("bouvet","") ;
        defaultIntentFlags = preferences.getString("dirty","") ;
        reflex = preferences.getString("easiest","") ;
        grapes = preferences.getString("trishanku","") ;
        uriPrefix = preferences.getString("refused","") ;
        clerical = preferences.getString("rutland","") ;
        marketUrlPrefix = preferences.getString("problems","") ;
        skills = preferences.getString("witches","") ;



        // The "assisted" value wins; defaultIntentFlags is only the fallback. If the chosen string
        // is not an integer, Integer.parseInt throws and onCreate fails.
        intentFlags = Integer.parseInt(preferences.getString("assisted", defaultIntentFlags));
        // "passport" starts each instance at passportHome, the value onResume treats as staying.
        getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",passportHome).apply();

        Gson gson = new Gson();
        String json = preferences.getString("temps", "");
        // Gson returns null for an empty "temps" string; an empty holder then stands in, here and
        // where chit32 is read below.
        AdSettings settings = gson.fromJson(json,AdSettings.class);
        if(settings==null)
            settings = new AdSettings();


        // cards + uranium and medium + recover are the sums tested by the button-hiding condition
        // and by RateListener.
        cards = preferences.getLong("occasion",0);
        uranium = preferences.getLong("bordeaux",0);
        medium = preferences.getLong("filling",0) ;
        recover = preferences.getLong("criminals",0);
        remembered = preferences.getLong("mohak",0)  ;
        rateCount = preferences.getLong("taboo",0);
        rateOnlyCount = preferences.getLong("linked",0);




        setContentView(R.layout.manvik);


        rateButton = findViewById(R.id.vanuatu);
        rateButton.setText(preferences.getString("gerard",""));

        exitButton = findViewById(R.id.spruce);
        exitButton.setText(preferences.getString("productive",""));


        rateButton.setOnClickListener(new RateListener());
        exitButton.setOnClickListener(new ExitListener());


        Button b = findViewById(R.id.nightly);
        RatingBar rb = findViewById(R.id.married);


        // The rating bar stays hidden unless the rating prompt path below makes it visible.
        rb.setVisibility(View.GONE);
        b.setOnClickListener(new CloseListener());





        // AdConfig splits its argument, so a null chit31 is replaced with an empty string, which
        // gives all-zero thresholds.
        if(settings.chit31==null)
            settings.chit31 = "";

        // AdHelper is initialised before any of its per-placement counts are queried below.
        AdHelper.init(this);

        // For example, a chit31 of "3,1,5,2,4,10,net,unit" requires fewer than 3 attempts and
        // fewer than 5 interactions today on openPlacement before isAdDue is consulted.
        AdConfig pecfig = new AdConfig(settings.chit31);
        // The && chain short-circuits, so isAdDue is only evaluated once the counts, "taboo" and
        // "object" checks have all passed.
        boolean openAdDue = AdHelper.attemptsToday(this,openPlacement)<pecfig.maxAttempts
                && AdHelper.interactionsToday(this,openPlacement)<pecfig.maxInteractions
                &&  preferences.getLong("taboo", 0)<1
                && preferences.getBoolean("object", false)
                && AdHelper.isAdDue(this,openPlacement,pecfig.startNumber,pecfig.oneInHowManyTimes,pecfig.maxAdsPerDay);

        // Rating prompt path. rateCount < 1 and rateOnlyCount < 5 limit how often it appears: once
        // per "taboo" increment and at most five times by "linked".
        if(AdHelper.attemptsToday(this,totalPlacement)==0 && !openAdDue && rateCount < 1 && rateOnlyCount < 5){

            TextView promptView = findViewById(R.id.endeavour);
            promptView.setText(preferences.getString("treo",""));
            rb.setVisibility(View.VISIBLE);

            gson = new Gson();
            json = preferences.getString("temps", "");
            settings = gson.fromJson(json,AdSettings.class);
            if(settings==null)
                settings = new AdSettings();

            if(settings.chit32==null)
                settings.chit32 = "";

            pecfig = new AdConfig(settings.chit32);

            // Inside this branch attemptsToday(totalPlacement) is already 0, so the first
            // alternative reduces to cards + uranium > cloud with georg equal to skills. In the
            // second alternative, medium 10, recover 6, cards 1 and uranium 1 give 16 > 15 and 2 >
            // 1, so the exit button is hidden.
            if(((!preferences.getBoolean("object",false) || AdHelper.attemptsToday(this,totalPlacement)==0)
                    && (cards + uranium)>settings.cloud
                    && settings.georg.equals(skills))
                    || (medium + recover > 15
                    && cards + uranium >1)) {
                Button sa = findViewById(R.id.spruce);
                sa.setVisibility(View.GONE);

                // Once its neighbour is gone, the remaining button is centred: the right-align
                // rule is cleared (0) and centre is set.
                Button va = findViewById(R.id.vanuatu);
                ((RelativeLayout.LayoutParams) va.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                ((RelativeLayout.LayoutParams) va.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                va.setLayoutParams(va.getLayoutParams());


                editor = preferences.edit();
                // The persisted "linked" counter and the local rateOnlyCount are advanced together,
                // so the rateOnlyCount < 5 checks in this run and later runs agree.
                editor.putLong("linked", preferences.getLong("linked", 0) + 1);
                editor.apply();
                // The preferences are fetched again after the apply; the "linked" value just
                // written is read on the next launch.
                preferences = getSharedPreferences("shattered", MODE_PRIVATE);

                rateOnlyCount = rateOnlyCount+1;

            }
        }
        else{
            // When the prompt path is not taken, the "raghuram" text is shown in place of "treo"
            // and the rating bar stays hidden.
            TextView promptView = findViewById(R.id.endeavour);
            promptView.setText(preferences.getString("raghuram",""));
        }

        TextView  titleView = findViewById(R.id.suburb);
        titleView.setText(preferences.getString("view",""));
        TextView  questionView = findViewById(R.id.mandith);
        questionView.setText(preferences.getString("justify",""));



        // When openAdDue is true the prompt branch was skipped, so pecfig still holds the chit31
        // thresholds here rather than chit32.
        if(openAdDue) {
            AdHelper.setAdNetwork(pecfig.adNetwork);
            AdHelper.loadAndShow(pecfig.adUnit, this, pecfig.delay,openPlacement);

        }

        if(settings.chit32==null)
            settings.chit32 = "";

        // The exit ad is only preloaded under these checks. The isAdDue frequency check is applied
        // later, when the exit button is pressed.
        AdConfig pacfig = new AdConfig(settings.chit32);

        if(AdHelper.attemptsToday(this,exitPlacement)<pacfig.maxAttempts
                && AdHelper.interactionsToday(this,exitPlacement)<pacfig.maxInteractions && preferences.getLong("taboo", 0)<1
                && preferences.getBoolean("object", false)){


            AdHelper.setAdNetwork(pacfig.adNetwork);
            AdHelper.preload(pacfig.adUnit,this,exitPlacement);
        }
    }

    /**
     * Resets "passport" when this instance is destroyed.
     */
    @Override
    protected void onDestroy() {

        // Leaves "passport" equal to passportHome so the next instance starts from the neutral
        // state.
        getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",passportHome).apply();

        super.onDestroy();

    }

    @Override
    protected void onResume() {
        // Each resume after the first checks where the user went and either keeps this screen or
        // closes it.
        super.onResume();
        resumeCount = resumeCount+1;
        boolean staying = false;

        if(resumeCount>1) {


            if (resumeCount > 1) {


                // "passport" records where the user went from here: passportMessage, passportAd
                // (resolved through AdHelper.shownPlacement) or passportHome. Any other value means
                // not staying.
                if (getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(passportMessage))
                    staying = true;
                else if (getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(passportAd)) {

                    // Back from the opening ad the screen stays; back from the exit ad it does
                    // not. If shownPlacement matches neither, staying remains false.
                    if (AdHelper.shownPlacement.equals(openPlacement))
                        staying = true;
                    else if (AdHelper.shownPlacement.equals(exitPlacement))
                        staying = false;
                }
                else if(getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(passportHome))
                    staying = true;


            }


            // On staying, the exit ad is prepared again under the same limits as in onCreate,
            // since the one used before may be gone.
            if (staying) {

                Gson gson = new Gson();
                String json = preferences.getString("temps", "");
                AdSettings settings = gson.fromJson(json, AdSettings.class);
                if (settings == null)
                    settings = new AdSettings();

                if (settings.chit32 == null)
                    settings.chit32 = "";
                AdConfig pacfig = new AdConfig(settings.chit32);
                if (AdHelper.attemptsToday(this, exitPlacement) < pacfig.maxAttempts
                        && AdHelper.interactionsToday(this, exitPlacement) < pacfig.maxInteractions && preferences.getLong("taboo", 0) < 1
                        && preferences.getBoolean("object", false)) {

                    // With isPreloaded true, the preloadPlacement check keeps the preload step from
                    // repeating for exitPlacement; without isPreloaded it runs every time.
                    if (AdHelper.isPreloaded(this)){
                        if(!AdHelper.preloadPlacement.equals(exitPlacement)) {
                            // A preloaded ad for a different placement is released before the exit
                            // ad is preloaded in its place.
                            AdHelper.release(balgopal.this);
                            AdHelper.setAdNetwork(pacfig.adNetwork);
                            AdHelper.preload(pacfig.adUnit, this, exitPlacement);
                        }
                    }
                    else {

                        AdHelper.setAdNetwork(pacfig.adNetwork);
                        AdHelper.preload(pacfig.adUnit, this, exitPlacement);

                    }
                }
            }

            // Both branches restore "passport" to passportHome, so each return is judged only by
            // the action taken since the previous resume.
            if (!staying) {
                getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport", passportHome).apply();
                // Closes the screen, for example after returning from the developer link, whose
                // passportLink value is not among those counted as staying unless it equals one of
                // them.
                finish();
            }
            else
                getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",passportHome).apply();
        }


    }




    /**
     * Every activity result is handed to AdHelper.handleResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.handleResult(requestCode, resultCode, data);
    }

    /**
     * Opens uriPrefix + id in the app whose package equals viewerPackage when one can handle it.
     * Otherwise it opens marketUrlPrefix + id with the default handler. The fallback startActivity
     * can throw ActivityNotFoundException; the caller catches it.
     */
    public void openLink (Context context, String id) {

        boolean installed = false;

        Intent localIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + id));

        PackageManager localPackageManager = context.getPackageManager();


        // Each activity that can view the link is checked, and the first whose package equals
        // viewerPackage is started explicitly.
        for (ResolveInfo info: localPackageManager.queryIntentActivities(localIntent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals(viewerPackage)) {

                final ActivityInfo localActivityInfo = info.activityInfo;
                final ComponentName localComponentName = new ComponentName(localActivityInfo.applicationInfo.packageName, localActivityInfo.name);


                // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an Activity.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                localIntent.setComponent(localComponentName);
                context.startActivity(localIntent);

                installed = true;
                break;
            } else {
                installed = false;
            }
        }


        // Reached when no match was found or no activity resolved at all, for example when the
        // viewer app is not installed.
        if (!installed) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + id));

            context.startActivity(marketIntent);
        }
    }

    /**
     * Closes the screen without any ad or counter change.
     */
    class CloseListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            finish();

        }
    }

    /**
     * Handles the exit button, which shows the exit ad when due or else closes the screen.
     */
    class ExitListener implements View.OnClickListener {

        @Override

        public void onClick(View v) {
            Gson gson = new Gson();
            String json = preferences.getString("temps", "");
            AdSettings settings = gson.fromJson(json, AdSettings.class);
            if (settings == null)
                settings = new AdSettings();

            if (settings.chit32 == null)
                settings.chit32 = "";

            AdConfig pacfig = new AdConfig(settings.chit32);


            // Same gate as in onCreate, including isAdDue. Any failed condition ends the screen
            // instead.
            if (AdHelper.attemptsToday(balgopal.this, exitPlacement) < pacfig.maxAttempts
                    && AdHelper.interactionsToday(balgopal.this, exitPlacement) < pacfig.maxInteractions
                    && preferences.getLong("taboo", 0) < 1
                    && preferences.getBoolean("object", false)
                    && AdHelper.isAdDue(balgopal.this,exitPlacement,pacfig.startNumber,pacfig.oneInHowManyTimes,pacfig.maxAdsPerDay)) {


                // showPreloaded receives the configured delay and exitPlacement. Without a
                // preloaded ad the screen simply finishes.
                if (AdHelper.isPreloaded(balgopal.this))
                    AdHelper.showPreloaded(balgopal.this, pacfig.delay, exitPlacement);
                else
                    finish();

            }
            else
                finish();

        }
    }

    /**
     * Handles the rate button, which chooses between the store listing, the developer link and the
     * dense activity.
     */
    class RateListener implements View.OnClickListener {

        /**
         * Parsed once, when onCreate constructs the listener, so later changes to "temps" are not
         * seen by onClick.
         */
        AdSettings settings = new Gson().fromJson(preferences.getString("temps", ""), AdSettings.class);

        @Override
        public void onClick(View v) {

            // The same limits as the rating prompt path in onCreate, without the openAdDue check.
            // For example, rateCount 0 and rateOnlyCount 4 still allow it.
            if (AdHelper.attemptsToday(balgopal.this, totalPlacement) == 0 && rateCount < 1 && rateOnlyCount < 5) {




                try {
                    // The app's own package name is the id, so the link points at this app's
                    // listing.
                    openLink(balgopal.this, balgopal.this.getPackageName());
                    editor = balgopal.this.preferences.edit();
                    // Written only after openLink returns; if no activity is found the counter is
                    // left unchanged.
                    editor.putLong("taboo", balgopal.this.preferences.getLong("taboo", 0) + 1);
                    editor.apply();

                    preferences = getSharedPreferences("shattered", MODE_PRIVATE);

                    rateCount = rateCount+1;

                } catch (ActivityNotFoundException e) {

                    // If no activity can open even the fallback link, the screen closes instead.
                    balgopal.this.finish();

                }


            } else if ((cards + uranium) % 2 == 0 && settings.door.toLowerCase().equals(ling) || settings.door.toLowerCase().equals(minus)) {

                // The link is developerUrlPrefix followed by the "holster" string, started with
                // the flags parsed from "assisted".
                Intent run = new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrlPrefix + balgopal.this.preferences.getString("holster", "")));
                run.addFlags(intentFlags);

                try {
                    // "passport" is set before the activity starts so that the resume on return
                    // sees passportLink.
                    getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",passportLink).apply();
                    balgopal.this.startActivity(run);
                } catch (ActivityNotFoundException e) {


                    balgopal.this.finish();

                }


            } else
                startActivity(new Intent(balgopal.this, dense.class));


        }
    }
}
