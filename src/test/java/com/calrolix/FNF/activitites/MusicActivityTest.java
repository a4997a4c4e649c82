/*
 * Drives the player screen over the twelve raw tracks. Each test fills Utils.urls, registers a
 * 200-second duration for every track with background tasks run inline, and starts MainActivity
 * once so the track table is seeded. MusicActivity is then opened with the sending extra, 0 for
 * all tracks and 1 for favorites. The private mediaPlayer and timer fields are read by reflection.
 * Advancing the main looper's clock plays time forward, moving the player's position and firing
 * its end.
 */
package com.calrolix.FNF.activitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.Host;
import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.DataHelper;
import com.calrolix.FNF.utils.DataObject;
import com.calrolix.FNF.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MusicActivityTest {

    @Before
    public void setUp() {
        Host.tracks();
        Host.media();
        Robolectric.setupActivity(MainActivity.class);
    }

    private static MusicActivity open(int sending) {
        return Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("sending", sending)).setup().get();
    }

    private static MediaPlayer player(MusicActivity music) {
        // Null once the activity has released its player, as after Home or Exit.
        return ReflectionHelpers.getField(music, "mediaPlayer");
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the handler posted to the main thread before the
        // checks look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MusicActivity music, int position) {
        RecyclerView list = music.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for such a position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int image(ImageView view) {
        // The resource id a drawable was created from tells which icon state a view shows.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Dialog rateDialog() {
        // getShownDialogs keeps dismissed dialogs too, so the rating dialog is still found after
        // it closes and its isShowing can be checked; the result is null if none was shown since
        // the last reset.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.button_rate_now) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void playFor(int millis) {
        // Advancing the clock by a track's whole duration carries it to its end.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void startPlaysTheFirstTrackAndARowTapItsOwnWithTheRatingOnce() {
        MusicActivity music = open(0);
        assertEquals(Host.track(1), shadowOf(player(music)).getDataSource());
        assertTrue(player(music).isPlaying());
        // No prompt is up when playback starts; the rating dialog first appears on a track change.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ViewGroup) music.findViewById(R.id.banner)).getChildCount());

        click(row(music, 2));
        assertEquals(Host.track(3), shadowOf(player(music)).getDataSource());
        assertTrue(player(music).isPlaying());
        // The first track change in this activity shows the rating dialog.
        assertTrue(rateDialog().isShowing());
        click(rateDialog().findViewById(R.id.button_rate_now));
        assertFalse(rateDialog().isShowing());
        Intent rate = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(music.getString(R.string.rate_app), rate.getDataString());

        // After rating, a further change does not bring the dialog back.
        click(row(music, 1));
        assertEquals(Host.track(2), shadowOf(player(music)).getDataSource());
        assertFalse(rateDialog().isShowing());

        // Clearing the shown dialogs makes rateDialog find the new activity's dialog, not the one
        // dismissed above.
        ShadowDialog.reset();
        MusicActivity again = open(0);
        click(again.findViewById(R.id.image_view_next));
        assertTrue(rateDialog().isShowing());
        click(rateDialog().findViewById(R.id.button_rate_later));
        assertFalse(rateDialog().isShowing());
    }

    @Test
    public void controlsPauseRestartMuteStepSeekAndShowTheTimeTillDestroyed() throws Exception {
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("sending", 0)).setup();
        MusicActivity music = controller.get();
        ImageView icon = music.findViewById(R.id.icon_pause);
        click(music.findViewById(R.id.image_view_pause));
        assertFalse(player(music).isPlaying());
        assertEquals(R.drawable.icon_play, image(icon));
        click(music.findViewById(R.id.image_view_pause));
        assertTrue(player(music).isPlaying());
        assertEquals(R.drawable.icon_pause, image(icon));

        // After 65 s the label reads 1:05 and the 200000 ms total reads 3:20, and the bar sits at
        // 65000 * 100 / 200000 = 32.5, kept as 32.
        playFor(65000);
        TextView timing = music.findViewById(R.id.text_view_current_duration);
        // Host.await sleeps and idles repeatedly, giving work from other threads time to post the
        // new label.
        Host.await(() -> "1:05".equals(timing.getText().toString()));
        assertEquals("1:05", timing.getText().toString());
        assertEquals("3:20", ((TextView) music.findViewById(R.id.text_view_duration)).getText().toString());
        SeekBar seekBar = music.findViewById(R.id.seek_bar);
        assertEquals(32, seekBar.getProgress());

        // Progress is a percentage: releasing the bar at 50 seeks to 200000 / 2 = 100000 ms.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Host.DURATION / 2, player(music).getCurrentPosition());

        MediaPlayer before = player(music);
        // The square button builds a new player on the current track, starting from the beginning
        // and playing.
        click(music.findViewById(R.id.image_view_square));
        assertNotSame(before, player(music));
        assertEquals(Host.track(1), shadowOf(player(music)).getDataSource());
        assertTrue(player(music).getCurrentPosition() < 1000);
        assertTrue(player(music).isPlaying());

        View mute = music.findViewById(R.id.image_view_mute);
        click(mute);
        assertEquals(0f, shadowOf(player(music)).getLeftVolume(), 0f);
        assertEquals(R.drawable.icon_volume_off, shadowOf(mute.getBackground()).getCreatedFromResId());
        click(mute);
        assertEquals(1f, shadowOf(player(music)).getLeftVolume(), 0f);
        assertEquals(R.drawable.icon_volume_up, shadowOf(mute.getBackground()).getCreatedFromResId());

        // Previous from track 1 wraps to track 12, and next from 12 wraps back to 1.
        click(music.findViewById(R.id.image_view_previous));
        assertEquals(Host.track(12), shadowOf(player(music)).getDataSource());
        click(music.findViewById(R.id.image_view_next));
        assertEquals(Host.track(1), shadowOf(player(music)).getDataSource());
        assertTrue(player(music).isPlaying());

        // The timer is read before destroy; scheduling on a cancelled java.util.Timer throws
        // IllegalStateException, which proves destroy cancelled it.
        Timer timer = ReflectionHelpers.getField(music, "timer");
        controller.destroy();
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void modeCyclesNextRepeatRandomAndDecidesTheTrackAfterTheEnd() {
        DataHelper dataHelper = new DataHelper(Robolectric.setupActivity(MainActivity.class));
        // Favorite ids are 1-based: ids 4 and 6 are tracks 4 and 6, at Utils.urls indices 3 and 5.
        dataHelper.setFavorite(4);
        dataHelper.setFavorite(6);
        MusicActivity music = open(1);
        ImageView mode = music.findViewById(R.id.image_view_music_type);
        assertEquals(Host.track(4), shadowOf(player(music)).getDataSource());

        // In the default next mode, the end of track 4, the first favorite, moves on to track 6,
        // the next favorite.
        playFor(Host.DURATION);
        assertEquals(Host.track(6), shadowOf(player(music)).getDataSource());

        // One tap switches to repeat, so at the end a new player restarts the same track 6.
        click(mode);
        assertEquals(R.drawable.ic_repeat_music, image(mode));
        MediaPlayer before = player(music);
        playFor(Host.DURATION);
        assertNotSame(before, player(music));
        assertEquals(Host.track(6), shadowOf(player(music)).getDataSource());
        assertTrue(player(music).isPlaying());

        click(mode);
        assertEquals(R.drawable.icon_random_music, image(mode));
        // In random mode the following track comes from the current list, so only the two
        // favorites can follow.
        playFor(Host.DURATION);
        Object track = shadowOf(player(music)).getDataSource();
        assertTrue(track.equals(Host.track(4)) || track.equals(Host.track(6)));

        // A third tap returns to next, closing the three-mode cycle.
        click(mode);
        assertEquals(R.drawable.icon_next, image(mode));
    }

    @Test
    public void subtitlesButtonSwapsTheListAndThePanel() {
        MusicActivity music = open(0);
        View list = music.findViewById(R.id.recycler_view);
        View panel = music.findViewById(R.id.layout_letters_containers);
        assertEquals(View.GONE, panel.getVisibility());
        // The button toggles: the panel with the current track's subtitles replaces the list, and
        // a second tap restores the list.
        click(music.findViewById(R.id.text_view_show_letters));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Utils.urls.get(0).getSubtitles(), ((TextView) music.findViewById(R.id.text_view_letters)).getText().toString());
        click(music.findViewById(R.id.text_view_show_letters));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void heartTogglesAFavoriteAndTheFavoritesListPlaysItsOwnRows() {
        MusicActivity music = open(0);
        click(row(music, 1).findViewById(R.id.image_view_favorite));
        click(row(music, 3).findViewById(R.id.image_view_favorite));
        // Row 2 is tapped twice, so it ends off again and only rows 1 and 3 stay favorites.
        click(row(music, 2).findViewById(R.id.image_view_favorite));
        click(row(music, 2).findViewById(R.id.image_view_favorite));
        RecyclerView recyclerView = music.findViewById(R.id.recycler_view);
        // Rebinding every row checks that the hearts reflect the stored favorites, not just the
        // last tap on each view.
        recyclerView.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_favorite_on, image(row(music, 3).findViewById(R.id.image_view_favorite)));
        assertEquals(R.drawable.icon_favorite_off, image(row(music, 2).findViewById(R.id.image_view_favorite)));

        ArrayList<DataObject> favorites = new DataHelper(music).getAllFavorties();
        assertEquals(2, favorites.size());
        assertEquals(Utils.urls.get(1).getName(), favorites.get(0).getName());
        assertEquals(Utils.urls.get(3).getName(), favorites.get(1).getName());

        MusicActivity favoritesList = open(1);
        assertEquals(Host.track(2), shadowOf(player(favoritesList)).getDataSource());
        // Row 1 of the favorites list is its second favorite, track 4, not track 2 of the full
        // list.
        click(row(favoritesList, 1));
        assertEquals(Host.track(4), shadowOf(player(favoritesList)).getDataSource());
    }

    @Test
    public void backDialogGoesHomeOpensLinksMinimizesAndExits() {
        MusicActivity music = open(0);
        music.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        // Each dialog link starts an activity whose data is a resource string.
        click(back.findViewById(R.id.layout_download_app));
        assertEquals(music.getString(R.string.download_app), shadowOf(music).getNextStartedActivity().getDataString());
        click(back.findViewById(R.id.button_facebook));
        Intent facebook = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(music.getString(R.string.facebook_page), facebook.getDataString());
        // Minimize starts the home screen, closes the dialog and leaves the music playing.
        click(back.findViewById(R.id.button_minimize));
        Intent home = shadowOf(music).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(back.isShowing());
        assertTrue(player(music).isPlaying());

        music.onBackPressed();
        // Home releases the player and clears the field, then opens MainActivity and finishes this
        // activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_home));
        assertNull(player(music));
        assertEquals(MainActivity.class.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
        assertTrue(music.isFinishing());

        MusicActivity exiting = open(0);
        exiting.onBackPressed();
        SecurityManager securityManager = System.getSecurityManager();
        // System.exit becomes a SecurityException carrying the status, so the exit button can run
        // without ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(securityManager);
        }
        // The player is already null after the exception, so Exit releases it before calling
        // System.exit(0).
        assertNull(player(exiting));
    }
}
