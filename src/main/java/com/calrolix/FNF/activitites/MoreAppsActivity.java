/*
 * Shows the RecyclerMoreApps adapter as a grid with three cells per row, under an action bar given
 * an up button and a fixed title.
 */
package com.calrolix.FNF.activitites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.R;
import com.calrolix.FNF.utils.RecyclerMoreApps;

public class MoreAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // The up button and the title are set only when a support action bar exists.
        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("مكتبة التطبيقات");

        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_more_apps);

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        recyclerView.setAdapter(new RecyclerMoreApps(this));

    }
}
