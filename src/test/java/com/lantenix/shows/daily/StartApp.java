/*
 * Runs the app from its manifest launch intent and prints where it ends up. Each activity is built
 * and set up in turn. While the current one finishes during setup, the activity it started is
 * followed. The last activity's action bar title and the name on each card of its grid are then
 * printed.
 */
package com.lantenix.shows.daily;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cynolin.cascla.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (see README): launches the activity that the
 * manifest marks LAUNCHER, follows the app to the screen it opens and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's LAUNCHER activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + type.getSimpleName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // A finishing activity that started nothing yields null, which also ends the loop.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Title: " + ((ActionBarActivity) activity).getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.gridView);
        ListAdapter shows = grid.getAdapter();
        for (int i = 0; i < shows.getCount(); i++) {
            // With no recycled view, getView inflates each card afresh.
            TextView name = shows.getView(i, null, grid).findViewById(R.id.card_textView);
            System.out.println("Show: " + name.getText());
        }
    }
}
