/*
 * Hosts the episode list for one show. It reads the feed url, the source type and the show name
 * from the launching intent or from saved state. It then adds DailyEpisodeFragment to the
 * container when the type is Dailymotion, and EpisodeFragment for any other type.
 * onSaveInstanceState writes the same three keys that onCreate reads back, so the key names in
 * both places must match. Pressing back first asks Helper to show an interstitial ad.
 */
package com.lantenix.shows.daily;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.AdRequest;
import com.lantenix.shows.daily.fragments.DailyEpisodeFragment;
import com.lantenix.shows.daily.fragments.EpisodeFragment;
import com.lantenix.shows.daily.models.Show;
import com.lantenix.shows.daily.utils.Helper;

public class EpisodeActivity extends ActionBarActivity{

    String url = null;
    /**
     * Stays -1 when the intent has no extras, which sends creation to the EpisodeFragment branch
     * with a null url.
     */
    int type= -1;
    String name = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView. It enables the title-bar spinner that the fragments
        // switch on and off in showLoading and hideLoading.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                url = null;
                name = null;
            } else {
                url= extras.getString("url");
                name = extras.getString("name");
                type =  extras.getInt("type");
            }
        } else {
            url = savedInstanceState.getString("url");
            type = savedInstanceState.getInt("type");
            name = savedInstanceState.getString("name");
        }

        if(type==Show.showType.DAILYMOTION){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DailyEpisodeFragment(type,url,name))
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new EpisodeFragment(type,url,name))
                    .commit();
        }


        AdRequest adRequest = new AdRequest.Builder().build();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("url",url);
        outState.putInt("type",type);
        outState.putString("name",name);
    }




    @Override
    public void onBackPressed() {
        Helper.showInterstitial(EpisodeActivity.this);
        super.onBackPressed();
    }


 }
