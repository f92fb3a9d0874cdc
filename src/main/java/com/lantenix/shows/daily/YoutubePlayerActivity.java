/*
 * Plays one YouTube video. The video id comes from the "id" extra, which the episode fragments
 * set, or from saved state. The player view is initialized with the developer key and this
 * activity as its listener. When initialization succeeds, the player is kept and the video is cued
 * without autoplay.
 */
package com.lantenix.shows.daily;

import android.os.Bundle;
import android.widget.TextView;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayerActivity extends YouTubeFailureRecoveryActivity {

  private YouTubePlayerView playerView;
  private TextView nameTextView;
  private YouTubePlayer player;
  private boolean fullscreen;
  private InterstitialAd interstitial;
  private String youtubeId;
  private String showName;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fullscreen_demo);

    if (savedInstanceState == null) {
      Bundle extras = getIntent().getExtras();
      if(extras == null) {
        youtubeId = null;
        showName = null;
      } else {
        youtubeId= extras.getString("id");
        showName = extras.getString("showName");
      }
    } else {
      youtubeId = savedInstanceState.getString("id");
      showName = savedInstanceState.getString("showName");
    }



    playerView = (YouTubePlayerView) findViewById(R.id.player);
    nameTextView = (TextView) findViewById(R.id.card_textView);
    // Initialization is asynchronous and its result arrives in onInitializationSuccess, so player
    // stays null until then.
    playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    this.player = player;
    // Cue the video without starting playback
    if (!wasRestored) {
      player.cueVideo(youtubeId);
    }
  }

  @Override
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {
    return playerView;
  }

}
