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

/**
 * Screen built from the "shattered" preferences. Button labels, texts, keys and URL prefixes all
 * come from stored strings, so an empty preference gives an empty label or a bare URL.
 */
public class balgopal extends Activity {


    String helper ;
    String tamkinat ;
    String nayath ;
    String clerical;
    String emeritus ;
    String bunker ;
    String idiot ;
    int geography ;
    AdSettings k   ;
    String feared;
    String inline;
    String benchmarks ;
    String dramatic ;
    String loading ;
    String bind ;
    String skills ;
    String goods ;
    String buckingham;
    String specifying;
    String allegro;
    String basin ;
    String minus;
    String formerly ;
    String reflex;
    String ling ;
    String grapes;




    SharedPreferences phyllis;
    SharedPreferences.Editor project;

    long cards ;
    long recover ;
    long medium ;
    long uranium;
    long lingerie =0;
    long remembered ;
    long shaker = 0 ;
    long putative ;

    Button tanak, lawrence;


    private InterstitialAd dice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.setDefaultValues(this, "shattered", MODE_PRIVATE, R.xml.shattered, false);

        // Reset on every creation so onResume skips the first resume that follows onCreate and
        // only acts on later returns to this screen.
        lingerie = 0 ;
        k = new AdSettings();

        phyllis = getSharedPreferences("shattered", MODE_PRIVATE);


        goods = phyllis.getString("jaigath","") ;
        loading = phyllis.getString("recorded","");
        benchmarks = phyllis.getString("trick","") ;
        formerly = phyllis.getString("vyomesh","");
        feared = phyllis.getString("ganjan","");
        buckingham = phyllis.getString("faux","");
        inline = phyllis.getString("division","");
        ling = phyllis.getString("nakul","") ;
        minus = phyllis.getString("flashing","") ;
        basin = phyllis.getString("localhost","") ;
        specifying = "" ;
        emeritus = phyllis.getString("nirajit","");
        helper = phyllis.getString("shrikanta","") ;
        tamkinat = phyllis.getString("finale","");
        allegro = phyllis.getString("requiring","");
        nayath = phyllis.getString("fleet","");
        bind = phyllis.getString("bouvet","") ;
        idiot = phyllis.getString("dirty","") ;
        reflex = phyllis.getString("easiest","") ;
        grapes = phyllis.getString("trishanku","") ;
        bunker = phyllis.getString("refused","") ;
        clerical = phyllis.getString("rutland","") ;
        dramatic = phyllis.getString("problems","") ;
        skills = phyllis.getString("witches","") ;



        // "assisted" falls back to the "dirty" string. Whichever is used must parse as an int, or
        // onCreate throws NumberFormatException.
        String inc = phyllis.getString("assisted", idiot);
        geography = Integer.parseInt(inc);
        // Marks the starting state of "passport". onResume compares it against other stored values
        // to tell how the user came back.
        getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",goods).apply();

        Gson gson = new Gson();
        String json = phyllis.getString("temps", "");
        // Gson returns null for an empty "temps" string; an empty holder then stands in, here and
        // where chit32 is read below.
        AdSettings config = gson.fromJson(json,AdSettings.class);
        if(config==null)
            config = new AdSettings();


        cards = phyllis.getLong("occasion",0);
        uranium = phyllis.getLong("bordeaux",0);
        medium = phyllis.getLong("filling",0) ;
        recover = phyllis.getLong("criminals",0);
        remembered = phyllis.getLong("mohak",0)  ;
        putative = phyllis.getLong("taboo",0);
        shaker = phyllis.getLong("linked",0);




        setContentView(R.layout.manvik);


        tanak = findViewById(R.id.vanuatu);
        tanak.setText(phyllis.getString("gerard",""));

        lawrence = findViewById(R.id.spruce);
        lawrence.setText(phyllis.getString("productive",""));


        tanak.setOnClickListener(new olympia());
        lawrence.setOnClickListener(new spinning());


        Button b = findViewById(R.id.nightly);
        RatingBar rb = findViewById(R.id.married);


        rb.setVisibility(View.GONE);
        b.setOnClickListener(new yajnesh());





        // AdConfig splits its argument, so a null chit31 is replaced with an empty string, which
        // gives all-zero thresholds.
        if(config.chit31==null)
            config.chit31 = "";

        AdHelper.init(this);

        AdConfig pecfig = new AdConfig(config.chit31);
        // The && chain short-circuits, so isAdDue is only evaluated once the counts, "taboo" and
        // "object" checks have all passed.
        boolean deemed = AdHelper.attemptsToday(this,loading)<pecfig.maxAttempts
                && AdHelper.interactionsToday(this,loading)<pecfig.maxInteractions
                &&  phyllis.getLong("taboo", 0)<1
                && phyllis.getBoolean("object", false)
                && AdHelper.isAdDue(this,loading,pecfig.startNumber,pecfig.oneInHowManyTimes,pecfig.maxAdsPerDay);

        // Rating prompt path. putative < 1 and shaker < 5 limit how often it appears: once per
        // "taboo" increment and at most five times by "linked".
        if(AdHelper.attemptsToday(this,inline)==0 && !deemed && putative < 1 && shaker < 5){

            TextView ambergris = findViewById(R.id.endeavour);
            ambergris.setText(phyllis.getString("treo",""));
            rb.setVisibility(View.VISIBLE);

            gson = new Gson();
            json = phyllis.getString("temps", "");
            config = gson.fromJson(json,AdSettings.class);
            if(config==null)
                config = new AdSettings();

            if(config.chit32==null)
                config.chit32 = "";

            pecfig = new AdConfig(config.chit32);

            // && binds before ||, so the second clause stands alone. For example, medium + recover
            // = 16 and cards + uranium = 2 hide the second button even when "object" is true.
            if(((!phyllis.getBoolean("object",false) || AdHelper.attemptsToday(this,inline)==0)
                    && (cards + uranium)>config.cloud
                    && config.georg.equals(skills))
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


                project = phyllis.edit();
                // The persisted "linked" counter and the local shaker are advanced together, so
                // the shaker < 5 checks in this run and later runs agree.
                project.putLong("linked", phyllis.getLong("linked", 0) + 1);
                project.apply();
                phyllis = getSharedPreferences("shattered", MODE_PRIVATE);

                shaker = shaker+1;

            }
        }
        else{
            TextView ambergris = findViewById(R.id.endeavour);
            ambergris.setText(phyllis.getString("raghuram",""));
        }

        TextView  pluto = findViewById(R.id.suburb);
        pluto.setText(phyllis.getString("view",""));
        TextView  thunder = findViewById(R.id.mandith);
        thunder.setText(phyllis.getString("justify",""));



        if(deemed) {
            AdHelper.setAdNetwork(pecfig.adNetwork);
            AdHelper.loadAndShow(pecfig.adUnit, this, pecfig.delay,loading);

        }

        // pecfig may already hold chit32 from the branch above; pacfig is rebuilt independently so
        // this check does not depend on that branch.
        if(config.chit32==null)
            config.chit32 = "";

        AdConfig pacfig = new AdConfig(config.chit32);

        if(AdHelper.attemptsToday(this,benchmarks)<pacfig.maxAttempts
                && AdHelper.interactionsToday(this,benchmarks)<pacfig.maxInteractions && phyllis.getLong("taboo", 0)<1
                && phyllis.getBoolean("object", false)){


            AdHelper.setAdNetwork(pacfig.adNetwork);
            AdHelper.preload(pacfig.adUnit,this,benchmarks);
        }
    }

    @Override
    protected void onDestroy() {

        // Leaves "passport" equal to goods so the next instance starts from the neutral state.
        getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",goods).apply();

        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts resumes since onCreate. Only values above 1 mean the user came back to this
        // screen.
        lingerie = lingerie+1;
        boolean allegedly = false;

        if(lingerie>1) {


            if (lingerie > 1) {


                // "passport" records where the user went from here: formerly, feared (resolved
                // through AdHelper.shownPlacement) or goods. Any other value means not staying.
                if (getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(formerly))
                    allegedly = true;
                else if (getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(feared)) {

                    if (AdHelper.shownPlacement.equals(loading))
                        allegedly = true;
                    else if (AdHelper.shownPlacement.equals(benchmarks))
                        allegedly = false;
                }
                else if(getSharedPreferences("shattered", MODE_PRIVATE).getString("passport", "").equals(goods))
                    allegedly = true;


            }


            if (allegedly) {

                Gson gson = new Gson();
                String json = phyllis.getString("temps", "");
                AdSettings config = gson.fromJson(json, AdSettings.class);
                if (config == null)
                    config = new AdSettings();

                if (config.chit32 == null)
                    config.chit32 = "";
                AdConfig pacfig = new AdConfig(config.chit32);
                if (AdHelper.attemptsToday(this, benchmarks) < pacfig.maxAttempts
                        && AdHelper.interactionsToday(this, benchmarks) < pacfig.maxInteractions && phyllis.getLong("taboo", 0) < 1
                        && phyllis.getBoolean("object", false)) {

                    // With isPreloaded true, the preloadPlacement check keeps the preload step from
                    // repeating for benchmarks; without isPreloaded it runs every time.
                    if (AdHelper.isPreloaded(this)){
                        if(!AdHelper.preloadPlacement.equals(benchmarks)) {
                            AdHelper.release(balgopal.this);
                            AdHelper.setAdNetwork(pacfig.adNetwork);
                            AdHelper.preload(pacfig.adUnit, this, benchmarks);
                        }
                    }
                    else {

                        AdHelper.setAdNetwork(pacfig.adNetwork);
                        AdHelper.preload(pacfig.adUnit, this, benchmarks);

                    }
                }
            }

            // Both branches restore "passport" to goods, so each return is judged only by the
            // action taken since the previous resume.
            if (!allegedly) {
                getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport", goods).apply();
                finish();
            }
            else
                getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",goods).apply();
        }


    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.handleResult(requestCode, resultCode, data);
    }

    /**
     * Opens bunker + market in the app whose package equals basin when one can handle it.
     * Otherwise it opens dramatic + market with the default handler. The fallback startActivity
     * can throw ActivityNotFoundException; the caller catches it.
     */
    public void economic (Context context, String market) {

        boolean chevy = false;

        Intent hike =
                new Intent(Intent.ACTION_VIEW, Uri.parse(bunker + market));

        PackageManager assistant = context.getPackageManager();


        for (ResolveInfo eman: assistant.queryIntentActivities(hike, 0)) {
            if (eman.activityInfo.applicationInfo.packageName.equals(basin)) {

                final ActivityInfo web = eman.activityInfo;
                final ComponentName national = new ComponentName(web.applicationInfo.packageName, web.name);


                hike.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hike.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The new-task flag is required because context may not be an Activity; the other
                // two reuse or reset an existing task of the target.
                hike.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                hike.setComponent(national);
                context.startActivity(hike);

                chevy = true;
                break;
            } else {
                chevy = false;
            }
        }


        if (!chevy) {
            Intent consciously = new Intent(Intent.ACTION_VIEW, Uri.parse(dramatic + market));

            context.startActivity(consciously);
        }
    }

    /**
     * Close button: simply ends the activity.
     */
    class yajnesh implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            finish();

        }
    }

    class spinning implements View.OnClickListener {

        @Override

        public void onClick(View v) {
            Gson gson = new Gson();
            String json = phyllis.getString("temps", "");
            AdSettings config = gson.fromJson(json, AdSettings.class);
            if (config == null)
                config = new AdSettings();

            if (config.chit32 == null)
                config.chit32 = "";

            AdConfig pacfig = new AdConfig(config.chit32);


            // Same gate as in onCreate, including isAdDue. Any failed condition ends the screen
            // instead.
            if (AdHelper.attemptsToday(balgopal.this, benchmarks) < pacfig.maxAttempts
                    && AdHelper.interactionsToday(balgopal.this, benchmarks) < pacfig.maxInteractions
                    && phyllis.getLong("taboo", 0) < 1
                    && phyllis.getBoolean("object", false)
                    && AdHelper.isAdDue(balgopal.this,benchmarks,pacfig.startNumber,pacfig.oneInHowManyTimes,pacfig.maxAdsPerDay)) {


                if (AdHelper.isPreloaded(balgopal.this))
                    AdHelper.showPreloaded(balgopal.this, pacfig.delay, benchmarks);
                else
                    finish();

            }
            else
                finish();

        }
    }

    class olympia implements View.OnClickListener {

        /**
         * Parsed once when the listener is created, so later changes to "temps" are not seen by
         * this button.
         */
        AdSettings perpetual = new Gson().fromJson(phyllis.getString("temps", ""), AdSettings.class);

        @Override
        public void onClick(View v) {

            // Same limits as the rating branch in onCreate. Reaching here also means "taboo" is
            // incremented, which closes that branch from then on.
            if (AdHelper.attemptsToday(balgopal.this, inline) == 0 && putative < 1 && shaker < 5) {




                try {
                    economic(balgopal.this, balgopal.this.getPackageName());
                    project = balgopal.this.phyllis.edit();
                    // Written only after economic returns; if no activity is found the counter is
                    // left unchanged.
                    project.putLong("taboo", balgopal.this.phyllis.getLong("taboo", 0) + 1);
                    project.apply();

                    phyllis = getSharedPreferences("shattered", MODE_PRIVATE);

                    putative = putative+1;

                } catch (ActivityNotFoundException e) {

                    balgopal.this.finish();

                }


            } else if ((cards + uranium) % 2 == 0 && perpetual.door.toLowerCase().equals(ling) || perpetual.door.toLowerCase().equals(minus)) {

                Intent run = new Intent(Intent.ACTION_VIEW, Uri.parse(nayath + balgopal.this.phyllis.getString("holster", "")));
                // The stored int from "assisted" is used directly as the intent flag set.
                run.addFlags(geography);

                try {
                    // "passport" is set before leaving so onResume can recognise the return. If
                    // the launch fails, the activity finishes anyway.
                    getSharedPreferences("shattered", MODE_PRIVATE).edit().putString("passport",buckingham).apply();
                    balgopal.this.startActivity(run);
                } catch (ActivityNotFoundException e) {


                    balgopal.this.finish();

                }


            } else
                startActivity(new Intent(balgopal.this, dense.class));


        }
    }
}
