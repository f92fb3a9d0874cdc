/*
 * Fills the activity_main container with a HomeFragment when the launcher activity is first
 * created.
 */
package com.lantenix.shows.daily;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.cynolin.cascla.free.R;
import com.lantenix.shows.daily.fragments.HomeFragment;

/**
 * The launcher: hosts the channel list.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager brings back the existing HomeFragment, so a second
        // add would stack two in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
        }
    }
}
