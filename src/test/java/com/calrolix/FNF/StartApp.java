/*
 * Runs the app's real start path once and prints what the resulting screen shows, for a person to
 * read rather than to assert on. SplashScreen is set up and its delayed work runs by advancing the
 * main looper four seconds. The activity it asked for is then built from that same intent, and a
 * few seconds of sleeping and idling let background work post its results before anything is
 * printed.
 */
package com.calrolix.FNF;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.FNF.activitites.SplashScreen;
import com.calrolix.FNF.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device does: launches SplashScreen, lets the clock run, starts the activity
 * that it asks for and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashScreen.class);
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, intent is null and this line throws; asSubclass rejects a
        // class that is not an activity.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(next, intent).setup().get();
        // Thirty rounds of 100 ms give other threads about three seconds of real time, and each
        // idle runs what they posted to the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("More apps: " + Utils.more_apps.size());
    }

    /**
     * Only TextViews that are shown print; a hidden one ends its branch with no output, and groups
     * are walked child by child.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
