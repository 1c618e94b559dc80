/*
 * Manages full-screen interstitial ads on one of three networks (AdMob, Facebook or Unity Ads),
 * chosen by matching the string given to setAdNetwork() against network names stored in the
 * "shattered" preferences. init() reads those names and other settings once. Then preload() or
 * loadAndShow() creates an ad, and showPreloaded() or showLoaded() counts the attempt and either
 * calls showAd() directly or opens the marketed activity, whose RESULT_OK, routed through
 * handleResult(), triggers showAd(). All state is static and shared, so later calls act on the
 * activity, placement and ad objects from the latest request. Per-day counters of show attempts
 * ("abeer"), interactions ("chitrarath") and due calls ("cozy") live in the same preferences,
 * keyed by a prefix, the date as yyyymmdd and a placement name.
 */
package com.norvetix.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so one set of ad objects and settings exists per process, and each call
 * overwrites what the previous call left behind.
 */
public class AdHelper {
    /**
     * Activity passed to the latest loadAndShow() or preload(). isPreloaded() and showPreloaded()
     * compare its class name with the caller's, and showAd() shows Unity ads on it.
     */
    private static Activity currentActivity = null;
    private static Context currentContext = null;
    /**
     * Lower-cased by setAdNetwork(). Each dispatch compares it with equals() against admobNetwork,
     * facebookNetwork and unityNetwork, so those stored names must be lower case to ever match.
     * release() checks it for null before dispatching.
     */
    private static String adNetwork;
    /**
     * Incremented by every loadAndShow() and preload() call, even when the network matches
     * nothing. isPreloaded() only checks whether it is still zero.
     */
    private static int requestCount;
    /**
     * Shared preferences handle, reassigned at the start of most methods and after most writes.
     * showAd() and the ad listeners use whatever instance was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * facebookAd is the preloaded ad from preload(); facebookInterstitial is the load-and-show
     * ad from loadAndShow(). showAd() picks between them using fromAdLoad.
     */
    private static com.facebook.ads.InterstitialAd facebookAd = null, facebookInterstitial = null;
    /**
     * Stored network names, read once in init(). init() also uses facebookNetwork being null as
     * its not-yet-run marker; after the first run it holds the stored string or the default, so it
     * is no longer null.
     */
    private static String facebookNetwork = null;
    /**
     * AdMob ad from preload(), checked by isPreloaded() and shown by showAd() when fromAdLoad is
     * false. admobInterstitial on the next line is the loadAndShow() counterpart.
     */
    public static InterstitialAd admobAd = null;
    private static InterstitialAd admobInterstitial = null;
    private static String admobNetwork = null;
    /**
     * Application context of the activity given to showPreloaded(). The toasts in isPreloaded(),
     * showPreloaded() and showAd() use it, and it stays null until showPreloaded() has run.
     */
    private static Context appContext = null;
    /**
     * Activity given to showPreloaded(). It starts marketed for a result, so its onActivityResult
     * must pass the result on to handleResult().
     */
    private static Activity showActivity = null;
    private static String unityNetwork = null;
    /**
     * Unity game id / placement pairs. unityLoadGameId and unityLoadPlacement belong to
     * loadAndShow(); unityPreloadGameId and unityPreloadPlacement belong to preload().
     */
    public static String unityLoadPlacement = "", unityPreloadPlacement = "";
    public static String unityLoadGameId = "", unityPreloadGameId = "";
    /**
     * True when the pending show came from showLoaded() (an ad loaded by loadAndShow()); false when
     * it came from showPreloaded() (an ad preloaded by preload()).
     */
    private static boolean fromAdLoad;
    /**
     * Placement of the latest loadAndShow(). Its interaction listeners read this field when they
     * fire, not the value at load time, so a newer loadAndShow() changes the placement under which
     * an older ad's interaction is counted.
     */
    public static String loadPlacement;
    /**
     * Plays the same role for preload() and its listeners.
     */
    public static String preloadPlacement;
    public static String shownPlacement;
    /**
     * Used as the default for preference reads and as the replacement for dashes in the daily
     * keys. It is set only in init().
     */
    private static String emptyValue;
    /**
     * Read from "nirajit" in init() and appended to error codes and messages before they are
     * logged or toasted.
     */
    private static String errorSuffix;
    private static String requestCodeDefault;
    /**
     * Request code used when starting marketed and matched in handleResult(). It is parsed in
     * init().
     */
    private static int requestCode;
    /**
     * java.sql.Date.toString() yields yyyy-mm-dd, and removing this dash gives the yyyymmdd part
     * of every daily key. It is set only in init(), so the daily-key methods need init() to have
     * run first.
     */
    private static String dateDash;
    /**
     * Built fresh before each AdMob load and shared between the two AdMob paths.
     */
    private static AdRequest adRequest;
    /**
     * Placement of the most recent request from either loadAndShow() or preload().
     */
    public static String lastPlacement;

    /**
     * Lower-cases the name once, so callers may pass any case. A null argument throws
     * NullPointerException here.
     */
    public static void setAdNetwork(String adNetwork) {
        AdHelper.adNetwork = adNetwork.toLowerCase();
    }

    /**
     * The body runs only once per process, because facebookNetwork becomes non-null on the first
     * pass. Later calls, even with another activity, change nothing, and preference changes made
     * after that are not picked up.
     */
    public static void init(Activity currentActivity) {
        if(facebookNetwork==null) {
            prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
            requestCount = 0;
            emptyValue = "";
            errorSuffix = prefs.getString("nirajit", emptyValue);
            requestCodeDefault = prefs.getString("costello", emptyValue);
            facebookNetwork = prefs.getString("greeting", emptyValue);
            admobNetwork = prefs.getString("happenings", emptyValue);
            unityNetwork = prefs.getString("galerie", emptyValue);
            // The "jaichand" string, or the "costello" string when that key is absent, must parse
            // as an int. Otherwise NumberFormatException leaves init() before dateDash is set.
            requestCode = Integer.parseInt(prefs.getString("jaichand", requestCodeDefault));
            dateDash = "-";
        }
    }

    /**
     * Today's count of show attempts for a placement, read from the same "abeer" keys that
     * showPreloaded() and showLoaded() increment. Returns 0 on a new day or for an unknown
     * placement.
     */
    public static long attemptsToday(Activity currentActivity, String adPlacement) {
        // The key is "abeer", then today's date as yyyymmdd, then the placement; for placement
        // "home" it reads "abeer" + yyyymmdd + "home". Because the date is part of the key, a
        // previous day's count is never read again.
        Date now = new Date(System.currentTimeMillis());
        String myKeyLast = "abeer"+now.toString().replace(dateDash, emptyValue)+adPlacement;
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        return prefs.getLong(myKeyLast, 0);
    }

    /**
     * Reads today's interaction count for a placement from the "chitrarath" keys. Those keys are
     * incremented by the Facebook click listeners, AdMob's onAdLeftApplication and Unity's
     * COMPLETED or ERROR finish. It returns 0 when nothing is stored.
     */
    public static long interactionsToday(Activity currentActivity, String adPlacement) {
        Date now = new Date(System.currentTimeMillis());
        String myKeyLast = "chitrarath"+now.toString().replace(dateDash, emptyValue)+adPlacement;
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        return prefs.getLong(myKeyLast, 0);
    }

    // Counts this request for the placement and tells whether an ad is due now.
    public static Boolean isAdDue(Activity currentActivity, String adPlacement, Long startNumber, Long oneInHowManyTimes, Long maxAdsPerDay) {
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The "guidebook" counter has no date in its key, so request numbering continues across
        // days while only the due cap resets daily.
        String requestKey = "guidebook"+adPlacement;
        // Counted on every call, whether or not an ad turns out to be due.
        Long requestNumber = 1L + prefs.getLong(requestKey, 0);
        editor.putLong(requestKey, requestNumber);
        editor.apply();

        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        Date now = new Date(System.currentTimeMillis());
        // Daily key for the due cap, built as "cozy" + yyyymmdd + placement.
        String dueKey = "cozy"+now.toString().replace(dateDash, emptyValue)+adPlacement;
        Long dueToday = prefs.getLong(dueKey, 0);
        // Example with startNumber=2 and oneInHowManyTimes=3: requestNumber values 3, 6 and 9 give
        // mod 0, 3 and 6, so those calls return true. Values 1 and 2 are never due.
        Long mod = requestNumber-startNumber-1;
        // startNumber, oneInHowManyTimes and maxAdsPerDay are unboxed, so null throws
        // NullPointerException, and oneInHowManyTimes must be non-zero or the remainder throws
        // ArithmeticException. The && skips the remainder test while mod is negative, and with
        // oneInHowManyTimes=1 every request after startNumber is due.
        if(requestNumber>startNumber&&mod%oneInHowManyTimes==0) {
            // dueToday is today's count of due calls for the placement, kept under "cozy".
            if(dueToday<maxAdsPerDay) {
                // apply() updates the in-memory preferences at once, so an immediate next call
                // already sees the new count before the disk write finishes.
                prefs.edit().putLong(dueKey, dueToday+1).apply();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Loads an ad and shows it as soon as it is ready, unlike preload(), which only preloads.
     * The ad string is a unit id, or "gameId#placementId" for Unity.
     */
    public static void loadAndShow(String ad, Activity currentActivity, Long delay, String adPlacement) {
        // Fetched before the try so that the catch block can still read the "santos" flag.
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        try {
            // The callbacks below read these statics later, so a second loadAndShow() or preload()
            // before this ad loads changes where it is shown and counted.
            AdHelper.currentActivity = currentActivity;
            currentContext = currentActivity;
            loadPlacement = adPlacement;
            lastPlacement = adPlacement;
            requestCount++;
            // Only the branch whose stored name equals adNetwork runs. If none matches, the call
            // does nothing, because loadAndShow() has no fallback branch for this case.
            if(adNetwork.equals(admobNetwork)) {
                // A new ad object replaces any earlier one. It is kept in a field so that showAd()
                // can still reach it after the marketed round trip.
                admobInterstitial = new InterstitialAd(currentActivity);
                admobInterstitial.setAdUnitId(ad);
                adRequest = new AdRequest.Builder().build();
                // The listener captures delay and adPlacement from this call, but counts
                // interactions under the loadPlacement field.
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // release() nulls admobInterstitial, so a load that finishes after
                        // release() starts no show.
                        if(admobInterstitial!=null) {
                            // Hands over to showLoaded(), which counts the attempt and either shows
                            // the ad right away or first opens marketed.
                            showLoaded(AdHelper.currentActivity, delay, adPlacement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Example: error code 3 is printed as "3" followed immediately by
                        // errorSuffix.
                        String errorDetailed = i + errorSuffix;
                        System.out.println(errorDetailed);
                        // Toasts appear only when the stored "santos" flag is true; otherwise the
                        // error goes only to standard output.
                        if(prefs.getBoolean("santos", false)) {
                            Toast.makeText(currentContext, errorDetailed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts one interaction under two keys: "chitrarath" + yyyymmdd +
                        // loadPlacement, and the same prefix with the stored "division" string in
                        // place of the placement. Both the placement total and the division total
                        // grow by one.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+loadPlacement;
                        Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);
                        String division = prefs.getString("division", emptyValue);
                        myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+division;
                        countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);

                        prefsEditor.apply();
                        // Re-fetches the handle from the activity of the latest request, which may
                        // differ from the activity that started this load.
                        prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if(adNetwork.equals(facebookNetwork)) {
                // The Facebook path mirrors AdMob: it loads now and shows from onAdLoaded through
                // showLoaded().
                facebookInterstitial = new com.facebook.ads.InterstitialAd(currentActivity, ad);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Unlike the AdMob path, the message is printed without errorSuffix.
                        String errorDetailed = error.getErrorMessage();
                        System.out.println(errorDetailed);
                        if(prefs.getBoolean("santos", false)) {
                            Toast.makeText(currentContext, errorDetailed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Hands over to showLoaded(), as the AdMob path does.
                        if(facebookInterstitial!=null) {
                            showLoaded(AdHelper.currentActivity, delay, adPlacement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-key interaction count as AdMob's onAdLeftApplication, triggered
                        // here by a click.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+loadPlacement;
                        Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);
                        String division = prefs.getString("division", emptyValue);
                        myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+division;
                        countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);

                        prefsEditor.apply();
                        prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                facebookInterstitial.loadAd();
            } else if(adNetwork.equals(unityNetwork)) {
                // split("#") must give exactly two parts. A string with no "#" or with more than
                // one falls through to the else branch below.
                String[] adArray = ad.split("#");
                // Both ids are cleared first, so a malformed string leaves them empty instead of
                // keeping the previous request's values.
                unityLoadGameId = unityLoadPlacement = "";
                if(adArray.length==2) {
                    unityLoadGameId = adArray[0];
                    unityLoadPlacement = adArray[1];
                    // When the placement already reports ready, this call registers no listener
                    // and makes no call to showLoaded().
                    if(!UnityAds.isReady(unityLoadPlacement)) {
                        // The last argument passes the "santos" flag as Unity's test-mode setting.
                        UnityAds.initialize(AdHelper.currentActivity, unityLoadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // onUnityAdsReady can fire for any placement, so only the one
                                // requested here is handed over to showLoaded().
                                if(s.equals(unityLoadPlacement)) {
                                    showLoaded(AdHelper.currentActivity, delay, adPlacement);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String s) {
                            }
                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR each add one to both the placement and the
                                // division interaction counts; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + loadPlacement;
                                    Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);
                                    String division = prefs.getString("division", emptyValue);
                                    myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + division;
                                    countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);

                                    prefsEditor.apply();
                                    prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + loadPlacement;
                                    Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);
                                    String division = prefs.getString("division", emptyValue);
                                    myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + division;
                                    countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);

                                    prefsEditor.apply();
                                    prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // The error enum is ignored; only the message string is printed
                                // and, in "santos" mode, toasted.
                                System.out.println(s);
                                if(prefs.getBoolean("santos", false)) {
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("santos", false));
                    }
                } else {
                    if(prefs.getBoolean("santos", false)) {
                        // The "rise" preference supplies the text shown when the Unity ad string
                        // is malformed.
                        String unknownNetworkMessage = prefs.getString("rise", emptyValue);
                        Toast.makeText(currentContext, unknownNetworkMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch(Exception e) {
            // Any runtime failure in the branches, such as a null adNetwork or ad string, ends up
            // here. The method then returns normally and shows nothing.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. Readiness is checked later with isPreloaded(), and the ad
     * is displayed through showPreloaded() and showAd().
     */
    public static void preload(String ad, Activity currentActivity, String adPlacement) {
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        try {
            // Overwrites the same currentActivity that loadAndShow() uses, so isPreloaded() and
            // showPreloaded() compare against whichever request came last.
            AdHelper.currentActivity = currentActivity;
            currentContext = currentActivity;
            preloadPlacement = adPlacement;
            lastPlacement = adPlacement;
            requestCount++;
            if(adNetwork.equals(admobNetwork)) {
                // Replaces any previous preloaded AdMob ad, dropping one that was loaded but not
                // yet shown.
                admobAd = new InterstitialAd(currentActivity);
                admobAd.setAdUnitId(ad);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        String errorDetailed = i + errorSuffix;
                        // Logs under the "finch" tag with errorSuffix, whereas loadAndShow()
                        // prints to standard output.
                        Log.e("finch", errorDetailed);
                        if(prefs.getBoolean("santos", false)) {
                            Toast.makeText(currentContext, errorDetailed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts under preloadPlacement and the "division" string, as the
                        // load-and-show listeners do with loadPlacement.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+preloadPlacement;
                        Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);
                        String division = prefs.getString("division", emptyValue);
                        myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+division;
                        countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);

                        prefsEditor.apply();
                        prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                // Nothing happens in onAdLoaded. Callers have to poll isPreloaded() to find out
                // when the ad is ready.
                admobAd.loadAd(adRequest);
            } else if(adNetwork.equals(facebookNetwork)) {
                // Its loaded state is read later through isAdLoaded() in isPreloaded(); the
                // onAdLoaded callback below does nothing.
                facebookAd = new com.facebook.ads.InterstitialAd(currentActivity, ad);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        String errorDetailed = error.getErrorMessage()+errorSuffix;
                        Log.e("finch", errorDetailed);
                        if(prefs.getBoolean("santos", false)) {
                            // The toast shows the message without errorSuffix, while the log line
                            // carries it.
                            Toast.makeText(currentContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+preloadPlacement;
                        Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);
                        String division = prefs.getString("division", emptyValue);
                        myKeyCount = "chitrarath"+now.toString().replace(dateDash, emptyValue)+division;
                        countTimes = 1L + prefs.getLong(myKeyCount, 0);
                        prefsEditor.putLong(myKeyCount, countTimes);

                        prefsEditor.apply();
                        prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                facebookAd.loadAd();
            } else if(adNetwork.equals(unityNetwork)) {
                String[] adArray = ad.split("#");
                // Cleared first, so a malformed ad string leaves an empty preload placement for
                // isPreloaded() and showAd() to use.
                unityPreloadGameId = unityPreloadPlacement = "";
                // A malformed Unity string gets no toast on this path, unlike in loadAndShow().
                if(adArray.length==2) {
                    unityPreloadGameId = adArray[0];
                    unityPreloadPlacement = adArray[1];
                    // Unity is initialised only when the placement isn't ready yet. A ready
                    // placement is left as it is and picked up later by isPreloaded() and showAd().
                    if(!UnityAds.isReady(unityPreloadPlacement)) {
                        UnityAds.initialize(AdHelper.currentActivity, unityPreloadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }
                            @Override
                            public void onUnityAdsStart(String s) {
                            }
                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same COMPLETED and ERROR counting as in loadAndShow(), keyed by
                                // preloadPlacement.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + preloadPlacement;
                                    Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);
                                    String division = prefs.getString("division", emptyValue);
                                    myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + division;
                                    countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);

                                    prefsEditor.apply();
                                    prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + preloadPlacement;
                                    Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);
                                    String division = prefs.getString("division", emptyValue);
                                    myKeyCount = "chitrarath" + now.toString().replace(dateDash, emptyValue) + division;
                                    countTimes = 1L + prefs.getLong(myKeyCount, 0);
                                    prefsEditor.putLong(myKeyCount, countTimes);

                                    prefsEditor.apply();
                                    prefs = AdHelper.currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("santos", false)) {
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("santos", false));
                    }
                }
            } else {
                // Reached when adNetwork matches none of the three stored names. The "rise" text
                // is shown only in "santos" mode.
                if(prefs.getBoolean("santos", false)) {
                    String unknownNetworkMessage = currentContext.getSharedPreferences("shattered", Context.MODE_PRIVATE).getString("rise", emptyValue);
                    Toast.makeText(currentContext, unknownNetworkMessage, Toast.LENGTH_LONG).show();
                }
            }
        } catch(Exception e) {
            System.out.println(e.getMessage());
            // When e.getMessage() is null, string concatenation logs "null" followed by
            // errorSuffix.
            Log.e("finch", e.getMessage()+errorSuffix);
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells whether the ad from preload() is ready for the calling screen. The checks run in
     * order: a request activity exists, the caller is non-null, both have the same local class
     * name, at least one request was made, and finally the network's own loaded flag. Any failed
     * check, or any exception, returns false.
     */
    public static boolean isPreloaded(Activity currentActivity) {
        if(AdHelper.currentActivity==null) {
            return false;
        }
        if(currentActivity==null) {
            return false;
        }
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        // Compares class names, not instances, so a recreated activity of the same class still
        // passes.
        if(!AdHelper.currentActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
            return false;
        }
        try {
            // requestCount is bumped by both loadAndShow() and preload(), so after any request at
            // all this gate passes.
            if(requestCount==0) {
                return false;
            } else if(adNetwork.equals(admobNetwork)) {
                // Only the preload objects are checked, so an ad from loadAndShow() never makes
                // this method return true.
                if(admobAd==null) {
                    return false;
                } else {
                    return(admobAd.isLoaded());
                }
            } else if(adNetwork.equals(facebookNetwork)) {
                if(facebookAd==null) {
                    return false;
                } else {
                    return(facebookAd.isAdLoaded());
                }
            } else if(adNetwork.equals(unityNetwork)) {
                // Clears loadAndShow()'s Unity ids as a side effect, so a later showLoaded() path
                // on Unity would show with an empty placement.
                unityLoadGameId = unityLoadPlacement = "";
                // UnityAds.isReady reports readiness for the placement string that preload()
                // stored.
                return(UnityAds.isReady(unityPreloadPlacement));
            } else {
                if(prefs.getBoolean("santos", false)) {
                    String unknownNetworkMessage = prefs.getString("rise", emptyValue);
                    // These toasts use appContext, the context from the latest showPreloaded()
                    // call.
                    Toast.makeText(appContext, unknownNetworkMessage, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch(Exception e) {
            Log.e("finch", e.getMessage()+errorSuffix);
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the ad preloaded by preload(). It refuses when the calling activity class differs
     * from the one that requested the ad, and shows a toast only in "santos" mode.
     */
    public static void showPreloaded(Activity currentActivity, long delay, String adPlacement) {
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        // Cleared before anything else, so even an early return leaves showAd() pointed at the
        // preloaded objects.
        fromAdLoad = false;
        try {
            showActivity = currentActivity;
            appContext = currentActivity.getApplicationContext();
            // AdHelper.currentActivity must already have been set by loadAndShow() or preload().
            // If it has not, the resulting NullPointerException lands in the catch block.
            if(!AdHelper.currentActivity.getLocalClassName().equals(showActivity.getLocalClassName())) {
                if(prefs.getBoolean("santos", false)) {
                    // The refusal message comes from the "mahish" preference.
                    String otherScreenMessage = prefs.getString("mahish", emptyValue);
                    Toast.makeText(appContext, otherScreenMessage, Toast.LENGTH_LONG).show();
                }
                return;
            }

            // The attempt is counted before anything is shown, so attemptsToday() also includes
            // shows that later fail or are not confirmed by marketed.
            shownPlacement = adPlacement;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            // Example: placement "home" with division "all" adds one to both
            // "abeer"+yyyymmdd+"home" and "abeer"+yyyymmdd+"all". If the placement equals the
            // division string, the second put overwrites the first, so that key grows by one, not
            // two.
            String myKeyCount = "abeer"+now.toString().replace(dateDash, emptyValue)+adPlacement;
            Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
            prefsEditor.putLong(myKeyCount, countTimes);
            String division = prefs.getString("division", emptyValue);
            myKeyCount = "abeer"+now.toString().replace(dateDash, emptyValue)+division;
            countTimes = 1L + prefs.getLong(myKeyCount, 0);
            prefsEditor.putLong(myKeyCount, countTimes);

            prefsEditor.apply();
            prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
            // A non-zero delay first opens marketed with it as "habit". The ad is shown only
            // when handleResult() later gets RESULT_OK for requestCode. Zero shows it immediately.
            if(delay!=0) {
                Intent showInter = new Intent(appContext, marketed.class);
                // The delay travels as the long extra "habit", and the stored "rack" string
                // travels as the "rack" extra.
                showInter.putExtra("habit", delay);
                showInter.putExtra("rack", prefs.getString("rack", emptyValue));
                // requestCode is the value parsed in init(); handleResult() ignores results that
                // carry any other code.
                showActivity.startActivityForResult(showInter, requestCode);
            } else {
                // With zero delay the ad is shown straight away through showAd(), which picks the
                // preloaded object because fromAdLoad is false.
                showAd();
            }
        } catch(Exception e) {
            Log.e("finch", e.getMessage()+errorSuffix);
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counterpart of showPreloaded() for ads loaded by loadAndShow(). It has no activity-class
     * check, because it runs from the load callback.
     */
    public static void showLoaded(Activity currentActivity, long delay, String adPlacement) {
        prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
        // Set before the try, so showAd() picks the loadAndShow() objects whether it is called
        // directly or after marketed returns.
        fromAdLoad = true;
        try {
            shownPlacement = adPlacement;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            // Same two-key "abeer" count as in showPreloaded(), so attemptsToday() covers both
            // paths.
            String myKeyCount = "abeer"+now.toString().replace(dateDash, emptyValue)+adPlacement;
            Long countTimes = 1L + prefs.getLong(myKeyCount, 0);
            prefsEditor.putLong(myKeyCount, countTimes);
            String division = prefs.getString("division", emptyValue);
            myKeyCount = "abeer"+now.toString().replace(dateDash, emptyValue)+division;
            countTimes = 1L + prefs.getLong(myKeyCount, 0);
            prefsEditor.putLong(myKeyCount, countTimes);
            prefsEditor.apply();
            prefs = currentActivity.getSharedPreferences("shattered", Context.MODE_PRIVATE);
            if(delay!=0) {
                // Copies the "vyomesh" message into "passport" before marketed opens. showAd()
                // later overwrites it with "ganjan".
                String showMessage = prefs.getString("vyomesh", emptyValue);
                prefs.edit().putString("passport", showMessage).apply();
                // The intent is built with currentContext from the latest request rather than with
                // the activity argument.
                Intent showInter = new Intent(currentContext, marketed.class);
                showInter.putExtra("habit", delay);
                showInter.putExtra("rack", prefs.getString("rack", emptyValue));
                // The result goes to the activity that made the request, so that activity must
                // forward onActivityResult to handleResult().
                AdHelper.currentActivity.startActivityForResult(showInter, requestCode);
            } else {
                showAd();
            }
        } catch(Exception e) {
            // Failures here are neither logged nor printed; they surface only as a toast in
            // "santos" mode.
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects for the configured network. Call it when the owning activity is
     * destroyed. If setAdNetwork() was never called, adNetwork is null and nothing happens.
     */
    public static void release(Activity currentActivity) {
        try {
            if(adNetwork!=null) {
                if(adNetwork.equals(admobNetwork)) {
                    if(admobAd!=null) {
                        // With the AdMob references cleared, isPreloaded() returns false for
                        // AdMob, showAd() finds nothing to show, and a pending load callback skips
                        // showLoaded().
                        admobAd = null;
                    }
                    if(admobInterstitial!=null) {
                        admobInterstitial = null;
                    }
                } else if(adNetwork.equals(facebookNetwork)) {
                    if(facebookAd!=null) {
                        // The Facebook references are destroyed but left non-null, so a later
                        // showAd() or isPreloaded() may still reach the destroyed ad.
                        facebookAd.destroy();
                    }
                    if(facebookInterstitial!=null) {
                        facebookInterstitial.destroy();
                    }
                } else if(adNetwork.equals(unityNetwork)) {
                    // nothing to release for Unity
                } else {
                    if(prefs.getBoolean("santos", false)) {
                        String unknownNetworkMessage = prefs.getString("rise", emptyValue);
                        // Toasts use the activity passed in, because this method sets no context
                        // field.
                        Toast.makeText(currentActivity, unknownNetworkMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch(Exception e) {
            Log.e("finch", e.getMessage());
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Entry point for an activity's onActivityResult after marketed finishes. Only the code from
     * init() combined with RESULT_OK shows the ad. Any other result drops the show, although the
     * attempt was already counted.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==AdHelper.requestCode) {
            if(resultCode==Activity.RESULT_OK) {
                showAd();
            }
        }
    }

    /**
     * Shows the ad that the latest showPreloaded() or showLoaded() selected through fromAdLoad. It
     * takes no arguments, so every input comes from the static prefs handle, network name and ad
     * objects.
     */
    static void showAd() {
        try {
            // The "ganjan" text is written into "passport" just before each show call. For AdMob
            // and Facebook the write is skipped when the chosen ad object is null, while the Unity
            // branch always writes it.
            String passportMessage = prefs.getString("ganjan", emptyValue);
            if(adNetwork.equals(admobNetwork)) {
                if(fromAdLoad) {
                    if(admobInterstitial!=null) {
                        prefs.edit().putString("passport", passportMessage).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if(admobAd!=null) {
                        prefs.edit().putString("passport", passportMessage).apply();
                        admobAd.show();
                    }
                }
            } else if(adNetwork.equals(facebookNetwork)) {
                if(fromAdLoad) {
                    if(facebookInterstitial!=null) {
                        prefs.edit().putString("passport", passportMessage).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if(facebookAd!=null) {
                        prefs.edit().putString("passport", passportMessage).apply();
                        facebookAd.show();
                    }
                }
            } else if(adNetwork.equals(unityNetwork)) {
                if(fromAdLoad) {
                    prefs.edit().putString("passport", passportMessage).apply();
                    // Unity ads are shown on currentActivity, the activity of the latest load or
                    // preload request, not on showActivity.
                    UnityAds.show(currentActivity, unityLoadPlacement);
                } else {
                    prefs.edit().putString("passport", passportMessage).apply();
                    UnityAds.show(currentActivity, unityPreloadPlacement);
                }
            } else {
                if(prefs.getBoolean("santos", false)) {
                    String unknownNetworkMessage = prefs.getString("rise", emptyValue);
                    Toast.makeText(appContext, unknownNetworkMessage, Toast.LENGTH_LONG).show();
                }
            }
        } catch(Exception e) {
            Log.e("finch", e.getMessage());
            if(prefs.getBoolean("santos", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
