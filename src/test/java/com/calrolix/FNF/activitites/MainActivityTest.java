/*
 * Checks MainActivity's start-up work and its home buttons. Every test first fills Utils.urls
 * through SplashScreen and empties the shared more-apps list. The fetch test points the JVM's HTTP
 * proxy first at a local file server, then at a reply lacking the expected key, then at a port
 * where nothing listens, and reads each outcome from Utils.more_apps and the latest toast.
 */
package com.calrolix.FNF.activitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrolix.FNF.Host;
import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.DataHelper;
import com.calrolix.FNF.utils.DataModelMoreApps;
import com.calrolix.FNF.utils.DataObject;
import com.calrolix.FNF.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.tracks();
        // The list is static, so entries fetched in an earlier test would otherwise satisfy the
        // size checks here.
        Utils.more_apps.clear();
    }

    /**
     * Returns the intent the click started, or null when it started none; a label not on screen
     * makes withText return null and the click throw.
     */
    private static Intent click(MainActivity main, String text) {
        Host.withText(main.getWindow().getDecorView(), text).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstRunSeedsTheTracksOnce() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Twelve rows after two starts shows that the second start adds none, and row order
        // follows Utils.urls, checked at the last index.
        Robolectric.setupActivity(MainActivity.class);
        ArrayList<DataObject> rows = new DataHelper(main).getAllRecords();
        assertEquals(12, rows.size());
        assertEquals(Utils.urls.get(11).getName(), rows.get(11).getName());
        assertEquals(Utils.urls.get(11).getUrl(), rows.get(11).getUrl());
    }

    @Test
    public void fetchFillsMoreAppsOnceAndToastsItsErrors() throws Exception {
        Host.serve("stubs/more_apps_host");
        Robolectric.setupActivity(MainActivity.class);
        // await gives up silently after about five seconds, so a fetch that never finishes shows
        // up in the assertions below.
        Host.await(() -> Utils.more_apps.size() == 3);
        assertEquals("http://apps-host.example/icons/app1.png", Utils.more_apps.get(0).getIcon());
        assertEquals("market://details?id=com.example.app3", Utils.more_apps.get(2).getLink());

        // Home from the player starts MainActivity again: the new reply replaces the list.
        Utils.more_apps.set(0, new DataModelMoreApps("old", "old"));
        Robolectric.setupActivity(MainActivity.class);
        // Waits until the list changes in any way; had the new reply been appended, the size would
        // leave 3 and the check below would fail.
        Host.await(() -> Utils.more_apps.size() != 3 || !"old".equals(Utils.more_apps.get(0).getIcon()));
        assertEquals(3, Utils.more_apps.size());
        assertEquals("http://apps-host.example/icons/app1.png", Utils.more_apps.get(0).getIcon());

        File folder = Files.createTempDirectory("host").toFile();
        new File(folder, "music").mkdir();
        // A JSON object without the data_more_apps key, served at the path the app requests, makes
        // the fetch fail after a reply did arrive.
        Files.write(new File(folder, "music/more_apps.json").toPath(), "{}".getBytes());
        // serve takes a fresh port and repoints the proxy, so the earlier server is no longer
        // reached.
        Host.serve(folder.getPath());
        Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No value for data_more_apps", ShadowToast.getTextOfLatestToast());

        // Nothing listens on the new proxy port, so the request cannot connect.
        Host.proxy();
        Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> "There is No Connection!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("There is No Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLinks() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no favorites the button only toasts: nothing starts and MainActivity stays open.
        assertNull(click(main, "Favorites"));
        assertEquals("There is No Favorite!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Intent rate = click(main, "Rate app");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(main.getString(R.string.rate_app), rate.getDataString());
        Intent privacy = click(main, "Privacy policy");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.privacy), privacy.getDataString());
        assertEquals(MoreAppsActivity.class.getName(), click(main, "More apps").getComponent().getClassName());

        // List opens the full track list with sending 0 and closes MainActivity behind it.
        Intent list = click(main, "List");
        assertEquals(MusicActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("sending", -1));
        assertTrue(main.isFinishing());

        main = Robolectric.setupActivity(MainActivity.class);
        // One favorite in the table is enough for Favorites to open the favorites list with
        // sending 1.
        new DataHelper(main).setFavorite(3);
        Intent favorites = click(main, "Favorites");
        assertEquals(MusicActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(1, favorites.getIntExtra("sending", -1));
        assertTrue(main.isFinishing());
    }
}
