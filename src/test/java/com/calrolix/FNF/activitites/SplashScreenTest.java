/*
 * Checks SplashScreen's three duties: filling Utils.urls, ignoring Back, and opening MainActivity
 * after a four-second delay.
 */
package com.calrolix.FNF.activitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrolix.FNF.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void fillsTheTracksOnceThenOpensMainAfterFourSeconds() {
        // Two starts still leave twelve entries, so the list is not filled twice.
        Robolectric.setupActivity(SplashScreen.class);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(12, Utils.urls.size());

        // Back neither finishes the splash nor starts anything early.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only after the clock passes four seconds does the splash start MainActivity and finish
        // itself.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
