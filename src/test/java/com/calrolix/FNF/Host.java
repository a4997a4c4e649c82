package com.calrolix.FNF;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.FNF.activitites.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * The device's part in tests: the tracks as SplashScreen lists them, media decoding, background
 * tasks, the more-apps server and the network settings.
 */
public final class Host {
    public static final int DURATION = 200000;

    private Host() {
    }

    /** Fills Utils.urls the way the app does, through SplashScreen. */
    public static void tracks() {
        Robolectric.setupActivity(SplashScreen.class);
    }

    /** Media info for each raw track; background tasks run at once, as a free worker thread may. */
    public static void media() {
        for (int n = 1; n <= 12; n++) {
            ShadowMediaPlayer.addMediaInfo(track(n), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static DataSource track(int n) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("song" + n, "raw", "com.calrolix.FNF");
        return DataSource.toDataSource("android.resource://com.calrolix.FNF/" + id);
    }

    /** Starts the stub file server on a free port and points the JVM's proxy setting at it. */
    public static void serve(String folder) throws Exception {
        int port = proxy();
        Class.forName("FileServer").getMethod("main", String[].class).invoke(null, (Object) new String[]{"" + port, folder});
    }

    /** Points the proxy setting at a free port, where nothing answers until serve starts there. */
    public static int proxy() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        return port;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
