/*
 * Plays a list of bundled audio tracks on a portrait screen with play/pause, restart, mute,
 * next/previous, a seek bar, a text panel and a play-mode toggle, while loading banner and
 * interstitial ads. onCreate binds the views and gets the track list from DataHelper, either all
 * records or favorites depending on an Intent extra. It then starts a one-second timer that
 * mirrors playback onto the labels and seek bar, and launches playSound. Each track change follows
 * one sequence: release mediaPlayer, set it to null, clear isPLAYING, set music_position, then run
 * playSound, which starts a track when isPLAYING is false and stops playback when it is true. The
 * completion listener attached in playSound chooses the next position by music_type, which keeps
 * the cycle going.
 */
package com.calrolix.FNF.activitites;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.DataHelper;
import com.calrolix.FNF.utils.DataModel;
import com.calrolix.FNF.utils.DataObject;
import com.calrolix.FNF.utils.RecyclerAdapter;
import com.calrolix.FNF.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class MusicActivity extends AppCompatActivity {
    private Dialog dialog;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView textView_duration, textView_timing;
    /**
     * Index into dataObjects of the current track; next, previous, a row tap and the completion
     * listener all set it before playSound reads it.
     */
    private int music_position = 0;
    /**
     * Set by playSound when it starts a player and cleared on pause or release; it decides whether
     * the next playSound run starts or stops.
     */
    private boolean isPLAYING = false;
    /**
     * One timer drives the progress updates for the activity's whole life and is cancelled in
     * onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Created on the main thread, so work posted here from the timer thread or the player callback
     * runs on the main thread.
     */
    private Handler handler = new Handler();
    private ImageView imageView_mute, imageView_next, imageView_previous, imageView_pause, imageView_reset;
    private boolean mute = false;
    /**
     * One of Utils.NEXT, REPEAT or RANDOM, read only when a track completes to pick the next
     * position.
     */
    private int music_type = Utils.NEXT;
    private ImageView imageView_music_type;
    private RecyclerView recyclerView;
    /**
     * Replaced in init by the list that DataHelper returns; playSound, next and previous index
     * this list.
     */
    private ArrayList<DataObject> dataObjects = new ArrayList<>();
    private GifImageView gifView;
    /**
     * True while the text panel is visible in place of the track list.
     */
    private boolean showLetters = false;
    private TextView text_view_letters, textView_show_letters;
    private ScrollView scrollView_letters;

    private RecyclerAdapter adapter;
    private ImageView icon_pause;
    private InterstitialAd mInterstitialAd;
    private Dialog dialog_rate_pop_up;
    /**
     * Set by the first row tap or next tap, so the rate dialog opens at most once per activity
     * instance.
     */
    private boolean first_show_pop = false;

    //Banner Ads
    AdView adView;
    RelativeLayout banner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        banner = findViewById(R.id.banner);

        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init();

        setup_popUpRate();

        // Creates mInterstitialAd, which every tap handler below calls isLoaded on, so it has to
        // come before any tap.
        loadInterstitial();
        loadbanner();


        //start timing progress
        startTiming();

        //start playing the sound
        new playSound().execute();

        recyclerView.setAdapter(adapter);

        // Tapping a row plays that row's track, whatever state the player is in.
        adapter.setOnClickListener(new RecyclerAdapter.onClickListener() {
            @Override
            public void onclick(int position) {
                if (!first_show_pop) {

                    first_show_pop = true;
                    if (!dialog_rate_pop_up.isShowing()) {
                        dialog_rate_pop_up.show();
                    }
                }
                // Each control uses this pattern: show the interstitial if it has loaded,
                // otherwise replace it with a fresh request.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }

                // Releasing the current player, playing or paused, and clearing isPLAYING makes
                // playSound start the chosen track instead of treating the call as a stop.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isPLAYING = false;
                    gifView.setImageResource(R.drawable.eq_pause);
                }
                // The adapter was built from dataObjects in init, so the row position indexes the
                // same list that playSound reads.
                music_position = position;
                new playSound().execute();


            }
        });
        imageView_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }
                // Before playSound has built the first player there is nothing to pause or resume.
                if (mediaPlayer == null) {
                    return;
                }

                // Pausing keeps the player and its position, so start resumes from the same spot;
                // the icon and equalizer image follow the state.
                if (isPLAYING) {
                    mediaPlayer.pause();
                    isPLAYING = false;
                    icon_pause.setImageResource(R.drawable.icon_play);
                    gifView.setImageResource(R.drawable.eq_pause);

                } else {
                    mediaPlayer.start();
                    isPLAYING = true;
                    icon_pause.setImageResource(R.drawable.icon_pause);
                    gifView.setImageResource(R.drawable.eq_on);

                }
            }
        });
        imageView_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }
                if (mediaPlayer == null) {
                    return;
                }
                // Restart releases the player and replays the same music_position; while paused,
                // isPLAYING is false and the tap does nothing beyond the ad step.
                if (isPLAYING) {
                    mediaPlayer.release();
                    isPLAYING = false;
                    mediaPlayer = null;
                    gifView.setImageResource(R.drawable.eq_pause);
                    new playSound().execute();
                }
            }
        });
        imageView_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }
                if (mediaPlayer == null) {
                    return;
                }
                // The flag persists across tracks because playSound re-applies volume 0 to each
                // new player while mute is set.
                if (mute) {
                    mute = false;
                    imageView_mute.setBackgroundResource(R.drawable.icon_volume_up);
                    mediaPlayer.setVolume(1, 1);
                } else {
                    mute = true;
                    imageView_mute.setBackgroundResource(R.drawable.icon_volume_off);
                    mediaPlayer.setVolume(0, 0);
                }
            }
        });
        imageView_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_show_pop) {

                    first_show_pop = true;
                    if (!dialog_rate_pop_up.isShowing()) {
                        dialog_rate_pop_up.show();
                    }
                }
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }

                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.release();
                mediaPlayer = null;
                isPLAYING = false;
                gifView.setImageResource(R.drawable.eq_pause);

                // Wraps past the end: with 5 tracks, position 4 becomes 0 and any lower position
                // goes up by 1.
                if (music_position >= dataObjects.size() - 1) {
                    music_position = 0;
                } else {
                    music_position++;
                }
                // Tells the adapter which row is now current, ahead of playback starting.
                adapter.changePosition(music_position);
                new playSound().execute();


            }
        });
        imageView_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.release();
                mediaPlayer = null;
                isPLAYING = false;
                gifView.setImageResource(R.drawable.eq_pause);

                // Wraps before the start: with 5 tracks, position 0 becomes 4.
                if (music_position <= 0) {
                    music_position = dataObjects.size() - 1;
                } else {
                    music_position--;
                }
                adapter.changePosition(music_position);

                new playSound().execute();


            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // progress is a percentage of the track duration
                    int position = (seekBar.getProgress() * mediaPlayer.getDuration()) / 100;
                    // Example: progress 50 on a 200000 ms track seeks to 50 * 200000 / 100 =
                    // 100000 ms.
                    mediaPlayer.seekTo(position);
                }

            }
        });

        imageView_music_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadInterstitial();
                }
                // Cycles music_type through NEXT, REPEAT and RANDOM (1 to 3) and wraps back to 1
                // after 3.
                if (music_type >= Utils.RANDOM) {
                    music_type = Utils.NEXT;
                } else {
                    music_type++;
                }
                // The icon shows the mode just chosen.
                if (music_type == Utils.NEXT) {

                    imageView_music_type.setImageResource(R.drawable.icon_next);
                } else if (music_type == Utils.REPEAT) {

                    imageView_music_type.setImageResource(R.drawable.ic_repeat_music);

                } else if (music_type == Utils.RANDOM) {
                    imageView_music_type.setImageResource(R.drawable.icon_random_music);
                }
            }
        });
        // The text panel and the track list take turns in the same space, so only one of them is
        // ever visible.
        textView_show_letters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showLetters) {
                    showLetters = false;
                    scrollView_letters.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    showLetters = true;
                    scrollView_letters.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);


                }
            }
        });

    }

    /**
     * Builds a new banner view and adds it to the banner container only after it loads; if the
     * load fails the container stays empty.
     */
    public void loadbanner() {

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //add banner to your layout
                banner.addView(adView);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Builds the rate dialog without showing it; it opens from the row tap and the next button.
     */
    private void setup_popUpRate() {
        dialog_rate_pop_up = new Dialog(this);
        dialog_rate_pop_up.setContentView(R.layout.rate_app_pop_up);
        if (dialog_rate_pop_up.getWindow() != null) {
            dialog_rate_pop_up.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView rateNowButton, rateLaterButton;
        rateNowButton = dialog_rate_pop_up.findViewById(R.id.button_rate_now);
        rateLaterButton = dialog_rate_pop_up.findViewById(R.id.button_rate_later);
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_rate_pop_up.dismiss();
                // Opens the rating address from a string resource with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rate_app))));
            }
        });
        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_rate_pop_up.isShowing()) {
                    dialog_rate_pop_up.dismiss();
                }
            }
        });
    }

    /**
     * Binds the views, builds the loading dialog and picks the track list and adapter based on the
     * launching Intent.
     */
    private void init() {
        text_view_letters = findViewById(R.id.text_view_letters);
        scrollView_letters = findViewById(R.id.layout_letters_containers);
        textView_show_letters = findViewById(R.id.text_view_show_letters);
        icon_pause = findViewById(R.id.icon_pause);
        imageView_music_type = findViewById(R.id.image_view_music_type);
        seekBar = findViewById(R.id.seek_bar);
        imageView_mute = findViewById(R.id.image_view_mute);
        textView_timing = findViewById(R.id.text_view_current_duration);
        textView_duration = findViewById(R.id.text_view_duration);

        // The loading dialog is shown by playSound while a track is being prepared and cannot be
        // dismissed by the user.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        imageView_next = findViewById(R.id.image_view_next);
        imageView_previous = findViewById(R.id.image_view_previous);
        imageView_reset = findViewById(R.id.image_view_square);
        imageView_pause = findViewById(R.id.image_view_pause);
        gifView = findViewById(R.id.gif_view);
        // The equalizer starts on the paused image until playSound finishes.
        gifView.setImageResource(R.drawable.eq_pause);
        recyclerView = findViewById(R.id.recycler_view);
        int getList;

        //Getting data from Intent and set it on adapter
        Intent intent = getIntent();

        DataHelper mydb = new DataHelper(this);
        // The MainActivity.EXTRA_SEND extra picks the list: 0 or a missing extra means all
        // records, and 1 means favorites.
        if (intent.getExtras() != null) {
            getList = intent.getExtras().getInt(MainActivity.EXTRA_SEND);
        } else {
            getList = 0;
        }

        if (getList == 0) {

            dataObjects = mydb.getAllRecords();

            adapter = new RecyclerAdapter(this, dataObjects);

        } else if (getList == 1) {
            dataObjects = mydb.getAllFavorties();
            adapter = new RecyclerAdapter(this, dataObjects);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Releases and clears the player and shows the paused image, but leaves isPLAYING to the
     * caller.
     */
    private void stopPlaying() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        gifView.setImageResource(R.drawable.eq_pause);
    }

    /**
     * Runs every 1000 ms from the first tick on the timer thread and posts each update to the main
     * thread, where the views can be changed.
     */
    private void startTiming() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Paused or absent players are skipped, so the labels and seek bar keep
                        // their last values.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            textView_timing.setText(createTimeLabel(mediaPlayer.getCurrentPosition()));
                            textView_duration.setText(createTimeLabel(mediaPlayer.getDuration()));
                            // Progress is a percentage: 30000 ms into a 120000 ms track gives
                            // 30000 * 100 / 120000 = 25.
                            seekBar.setProgress((mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration());
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Turns milliseconds into m:ss with the seconds padded to two digits. For example, 65000 gives
     * 1:05 and 600000 gives 10:00.
     */
    private String createTimeLabel(int time) {
        String timeLabel = "";
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that no further updates are posted after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens the choice dialog instead of leaving the screen.
        showDialog();
    }

    /**
     * Builds a new dialog on each back press, offering home, another app, a social page, minimize
     * and exit.
     */
    private void showDialog() {
        final Dialog dialog_back = new Dialog(this);
        dialog_back.setContentView(R.layout.dialog_back);
        dialog_back.setCancelable(true);
        if (dialog_back.getWindow() != null) {
            dialog_back.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout button_home, button_download_app, button_minimize, button_exit, button_facebook;
        button_home = dialog_back.findViewById(R.id.button_home);
        button_download_app = dialog_back.findViewById(R.id.layout_download_app);
        button_minimize = dialog_back.findViewById(R.id.button_minimize);
        button_exit = dialog_back.findViewById(R.id.button_exit);
        button_facebook = dialog_back.findViewById(R.id.button_facebook);
        button_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_back.dismiss();
                // Playback stops before MainActivity opens and this activity finishes.
                stopPlaying();
                startActivity(new Intent(MusicActivity.this, MainActivity.class));
                finish();
            }
        });
        button_download_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.download_app))));
            }
        });

        button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_page))));
            }
        });
        button_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_back.dismiss();
                // Sends the user to the launcher's home screen; this activity and its player stay
                // alive.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_back.dismiss();
                // Releases the player, then System.exit ends the whole process.
                stopPlaying();
                System.exit(0);
                finish();
            }
        });
        dialog_back.show();
    }

    /**
     * Each call replaces mInterstitialAd with a new instance, so isLoaded stays false until this
     * new request completes.
     */
    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Start or stop as a background task: onPreExecute shows the loading dialog, doInBackground
     * starts or stops based on isPLAYING, and onPostExecute dismisses the dialog and arms the
     * completion listener.
     */
    class playSound extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isPLAYING) {
                isPLAYING = true;
                // Playback indexes dataObjects, the list shown. Positions past its end wrap to 0,
                // which also makes NEXT mode loop after the last track.
                if (music_position >= dataObjects.size()) {
                    music_position = 0;
                }
                // Builds the player from the track's resource id and starts it right away.
                mediaPlayer = MediaPlayer.create(MusicActivity.this, dataObjects.get(music_position).getUrl());
                mediaPlayer.start();
                // Volume belongs to each player, so a new player has to be muted again while mute
                // is on.
                if (mute) {
                    mediaPlayer.setVolume(0, 0);
                }
            } else {
                // When a run arrives while playing, it stops playback instead of starting.
                isPLAYING = false;
                stopPlaying();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // The subtitles panel shows the text of the track playing, found in Utils.urls by its
            // url.
            for (DataModel model : Utils.urls) {
                if (model.getUrl() == dataObjects.get(music_position).getUrl()) {
                    text_view_letters.setText(model.getSubtitles());
                }
            }
            gifView.setImageResource(R.drawable.eq_on);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // NEXT adds 1 and playSound wraps the result to 0 at the end; REPEAT keeps
                        // the position, so the same track replays; RANDOM picks any index from 0
                        // to size minus 1, which can be the same track.
                        if (music_type == Utils.NEXT)
                            music_position++;
                        if (music_type == Utils.RANDOM) {
                            Random random = new Random();
                            music_position = random.nextInt(dataObjects.size());
                        }

                        adapter.changePosition(music_position);
                        // The finished player is released and cleared, and isPLAYING with it, on
                        // the main thread before the next playSound run builds a new one.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                isPLAYING = false;
                                new playSound().execute();
                            }
                        });
                    }
                });
            }
        }
    }
}
