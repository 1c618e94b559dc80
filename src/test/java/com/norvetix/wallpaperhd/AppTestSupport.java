/*
 * Shared base for the Robolectric tests. Before each test it puts AdHelper's static fields back to
 * defaults and empties UnityAds' "asked" and "ready" collections, so one test's ads and counts
 * cannot carry into the next. Its helpers write the "temps" JSON into the "shattered" preferences,
 * start balgopal with the package's launcher intent, and build the per-day counter keys. They also
 * register a store activity for a given uri and read private fields by reflection, which is how
 * the tests reach ad listeners.
 */
package com.norvetix.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.Collection;

/** Starts the app as its launcher does and gives the tests a fresh ad helper each time. */
abstract class AppTestSupport {

    /**
     * Each static field goes to its type's default: int 0, boolean false, anything else null. Any
     * other primitive type would make set(null, null) throw.
     */
    @Before
    public void freshAdState() throws Exception {
        // AdHelper and the Unity stand-in keep static state, which Robolectric does not reset.
        for (Field f : AdHelper.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                if (f.getType() == int.class) f.setInt(null, 0);
                else if (f.getType() == boolean.class) f.setBoolean(null, false);
                else f.set(null, null);
            }
        }
        ((Collection<?>) read(UnityAds.class, null, "asked")).clear();
        ((Collection<?>) read(UnityAds.class, null, "ready")).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences("shattered", 0);
    }

    /** The ad configs under "temps", each in AdConfig's eight-field form. */
    static void config(String chit31, String chit32, String chit41) {
        // Values are spliced in unescaped, so they must hold no quote or backslash. Each call also
        // overwrites door, georg and cloud with fixed values.
        prefs().edit().putString("temps", "{\"chit31\":\"" + chit31 + "\",\"chit32\":\"" + chit32
                + "\",\"chit41\":\"" + chit41 + "\",\"door\":\"web\",\"georg\":\"rate\",\"cloud\":2}").apply();
    }

    static ActivityController<balgopal> launch() {
        // setup() runs create, start and resume, so anything the screen does on opening has
        // happened when launch() returns.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(balgopal.class, launcher).setup();
    }

    /** Key of a day's "abeer" (attempts) or "chitrarath" (interactions) counter for a placement. */
    static String dayKey(String counter, long millis, String placement) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone. With the dashes removed, the
        // key is counter, then eight date digits, then placement.
        return counter + new Date(millis).toString().replace("-", "") + placement;
    }

    static String today(String counter, String placement) {
        return dayKey(counter, System.currentTimeMillis(), placement);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void installStoreApp(String uri) {
        // Only an ACTION_VIEW for exactly this uri resolves, to StoreActivity in
        // com.android.vending; other uris stay unresolved.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), store);
    }

    static Object read(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, and a null owner reads a
        // static field.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The listener that AdHelper handed to an ad stand-in. */
    static <T> T listenerOf(Object ad) throws Exception {
        // T is taken from the caller's assignment, so a wrong listener type fails there with
        // ClassCastException.
        @SuppressWarnings("unchecked")
        T listener = (T) read(ad.getClass(), ad, "listener");
        return listener;
    }
}
