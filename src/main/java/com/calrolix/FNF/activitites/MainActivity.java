/*
 * Runs the home screen: onCreate starts an interstitial ad load and a Volley GET request whose
 * JSON reply refills the shared Utils.more_apps list, then opens DataHelper and seeds it from
 * Utils.urls once per install. The public methods taking a View open MusicActivity with an
 * EXTRA_SEND mode, open MoreAppsActivity, or view URLs held in string resources. The queue made by
 * getDataFromServer is stopped in onDestroy, so onCreate must call getDataFromServer before the
 * activity can be destroyed.
 */
package com.calrolix.FNF.activitites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.DataHelper;
import com.calrolix.FNF.utils.DataModelMoreApps;
import com.calrolix.FNF.utils.DataObject;
import com.calrolix.FNF.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Built in onCreate after the network request is queued, and read by insertData and
     * button_favorite.
     */
    private DataHelper dataHelper;
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned only in getDataFromServer and stopped in onDestroy.
     */
    private RequestQueue queue;

    /**
     * Intent extra key carrying the MusicActivity mode: 0 from button_list, 1 from
     * button_favorite.
     */
    static final String EXTRA_SEND = "sending";

    /**
     * Serves as both the preferences file name and the boolean key inside it.
     */
    private static final String FIRST_USE = "first_use";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadInterstitial();
        getDataFromServer();

        dataHelper = new DataHelper(this);


        // Seed the database with the bundled tracks only on the first launch
        SharedPreferences check=getSharedPreferences(FIRST_USE,MODE_PRIVATE);
        // A missing key reads as false, so a fresh install takes the seeding branch.
        boolean getCheck=check.getBoolean(FIRST_USE,false);

        if (!getCheck){
            insertData();
            // The flag is written only after insertData returns, and apply saves it
            // asynchronously.
            check.edit().putBoolean(FIRST_USE, true).apply();
        }

    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }


    /**
     * Adds one DataObject per Utils.urls entry, in list order, each built from its URL, its name
     * and false.
     */
    private void insertData(){

        for (int i = 0; i<Utils.urls.size(); i++){

            dataHelper.addToData(new DataObject(
                    Utils.urls.get(i).getUrl(),
                    Utils.urls.get(i).getName(),
                    false
            ));

        }

    }

    public void button_list(View view) {


        Intent i = new Intent(MainActivity.this,MusicActivity.class);
        i.putExtra(EXTRA_SEND,0);
        startActivity(i);
        finish();

        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }

    }

    public void button_favorite(View view) {

        // With no favorites the user gets a toast and stays here instead of opening MusicActivity.
        if (dataHelper.getAllFavorties().size()==0){

            Toast.makeText(MainActivity.this, "There is No Favorite!", Toast.LENGTH_SHORT).show();

        }else {

            Intent i = new Intent(MainActivity.this,MusicActivity.class);
            i.putExtra(EXTRA_SEND,1);
            startActivity(i);
            finish();

            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }

        }


    }

    public void button_more_app(View view) {


        startActivity(new Intent(MainActivity.this, MoreAppsActivity.class));

    }

    public void button_rate_app(View view) {

        showAction(getResources().getString(R.string.rate_app));

    }

    /**
     * Hands the string to ACTION_VIEW as a URI, leaving the choice of app to the system.
     */
    private void showAction(String url){

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }

    public void privacy_policy(View view) {

        showAction(getResources().getString(R.string.privacy));

    }

    /**
     * Loading starts in onCreate so the ad may be ready by the time a button is pressed, and
     * callers check isLoaded before calling show.
     */
    private void loadInterstitial(){

        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }



    private void getDataFromServer(){

        queue = Volley.newRequestQueue(MainActivity.this);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                Utils.MORE_APPS,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Expects an object with a data_more_apps array whose items each hold
                            // icon and link strings. A missing key throws JSONException and ends
                            // the loop, but the list was already cleared, so entries added before
                            // the failure stay.
                            JSONArray jsonArray = response.getJSONArray("data_more_apps");
                            Utils.more_apps.clear();

                            for (int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String icon = jsonObject.getString("icon");
                                String link = jsonObject.getString("link");

                                // A reply replaces the entries of an earlier fetch.
                                Utils.more_apps.add(new DataModelMoreApps(
                                        icon,
                                        link
                                ));
                            }

                        }catch (JSONException e){

                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure gives this one message, and Utils.more_apps keeps whatever
                // it already held.
                Toast.makeText(MainActivity.this, "There is No Connection!", Toast.LENGTH_SHORT).show();

            }
        });

        queue.add(request);


    }

}
