/*
 * Puts a ShowsFragment for the channel indexed by the "_id" int extra into the activity_main
 * container.
 */
package com.lantenix.shows.daily;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.cynolin.cascla.free.R;
import com.lantenix.shows.daily.fragments.ShowsFragment;

/**
 * Shows the channel whose position in channel.json arrives in the "_id" extra.
 */
public class DetailActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restored state already holds the earlier ShowsFragment, so adding another here would
        // stack two in the container.
        if (savedInstanceState == null) {
            // A missing extra means channel 0.
            int id = getIntent().getIntExtra("_id", 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ShowsFragment(id))
                    .commit();
        }
    }
}
