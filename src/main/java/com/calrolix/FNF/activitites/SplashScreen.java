/*
 * Shows the splash layout, fills the shared Utils.urls track list that MusicActivity later reads,
 * and after 4000 ms opens MainActivity and finishes itself.
 */
package com.calrolix.FNF.activitites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.DataModel;
import com.calrolix.FNF.utils.Utils;

public class SplashScreen extends AppCompatActivity {
    /**
     * Main-thread handler that holds the delayed launch, so onDestroy can cancel it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        fillTrackList();

        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }, 4000);
    }

    /**
     * Fills Utils.urls with the bundled raw tracks, replacing those of an earlier start. List order
     * is the playback index order used by MusicActivity.
     */
    private void fillTrackList() {

        Utils.urls.clear();
        // Each entry holds a title, a raw resource id and the text for the panel; MusicActivity
        // matches the id through getUrl to find the text.
        Utils.urls.add(new DataModel("FNF Remix - A.G.O.T.I",R.raw.song1,"Subbtiles"));
        Utils.urls.add(new DataModel("FNF Remix - Ballistic",R.raw.song2,"Subbtiles"));
        Utils.urls.add(new DataModel("Friday Night Funkin_ Remix - Dad Battle",R.raw.song3,"Subbtiles"));
        Utils.urls.add(new DataModel("Friday Night Funkin_ Remix - M.I.L.F",R.raw.song4,"Subbtiles"));
        Utils.urls.add(new DataModel("FNF Remix - Manifest",R.raw.song5,"Subbtiles"));
        Utils.urls.add(new DataModel("FNF Remix - Pico",R.raw.song6,"Subbtiles"));
        Utils.urls.add(new DataModel("FNF Remix - South",R.raw.song7,"Subbtiles"));
        Utils.urls.add(new DataModel("FNF  Remix - Ugh",R.raw.song8,"Subbtiles"));
        Utils.urls.add(new DataModel("Basically FNF Remix",R.raw.song9,"Subbtiles"));
        Utils.urls.add(new DataModel("Undertale - Megalovania",R.raw.song10,"Subbtiles"));
        Utils.urls.add(new DataModel("Undertale - Megalovania Oscar Santos",R.raw.song11,"Subbtiles"));
        Utils.urls.add(new DataModel("(Oscar Santos Remix) - Dj flip",R.raw.song12,"Subbtiles"));

    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch, so leaving during the delay does not open MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }
}
