/*
 * Checks the more-apps grid against entries fetched over the network. MainActivity first fetches
 * three entries from the local file server; MoreAppsActivity then shows one cell per entry, swaps
 * each cell's loader image for the downloaded icon, and opens an entry's link when its cell is
 * tapped.
 */
package com.calrolix.FNF.activitites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.Host;
import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void gridShowsTheFetchedIconsAndOpensTheirLinks() throws Exception {
        Host.tracks();
        Utils.more_apps.clear();
        Host.serve("stubs/more_apps_host");
        Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> Utils.more_apps.size() == 3);

        MoreAppsActivity more = Robolectric.setupActivity(MoreAppsActivity.class);
        assertEquals("مكتبة التطبيقات", more.getSupportActionBar().getTitle());
        RecyclerView grid = more.findViewById(R.id.recycler_view_more_apps);
        assertEquals(3, grid.getChildCount());
        ImageView icon = grid.getChildAt(1).findViewById(R.id.image_view_more_app);
        // The icon starts as R.drawable.loader; once it is replaced, the downloaded image is in
        // place.
        Host.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.loader);
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The centre pixel must match the colour of the served icon file, which shows the bitmap
        // came from the download.
        assertEquals(Color.rgb(0, 200, 83), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // Tapping the third cell opens that entry's own link, not another entry's.
        grid.getChildAt(2).performClick();
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.app3", link.getDataString());
    }
}
