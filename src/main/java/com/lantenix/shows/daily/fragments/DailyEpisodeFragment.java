/*
 * Shows a grid of Dailymotion videos for one show and opens a tapped video in an outside video
 * player. onCreateView fetches the feed url through loadByType, and the response body goes to
 * ParseFeedTask. That task parses the body with Gson into the Dapi field on a background thread,
 * then adds each DailymotionFeed to the grid's adapter on the UI thread. A tap passes the item's
 * id to StartPlay, which downloads the video's web page, cuts a stream address out of it between
 * two text markers and hands it to an ACTION_VIEW intent.
 */
package com.lantenix.shows.daily.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.lantenix.shows.daily.YoutubePlayerActivity;
import com.lantenix.shows.daily.models.DailymotionAPI;
import com.lantenix.shows.daily.models.YoutubeAPI;
import com.lantenix.shows.daily.models.dailymotion.DailymotionFeed;
import com.lantenix.shows.daily.models.youtube.YoutubeEntry;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import org.apache.http.Header;

public class DailyEpisodeFragment extends BaseFragment{
	private int type;
	private GridView gd;
	private ArrayAdapter adapter;
	private String showName,url;
	private ActionBar ab;
	private DailymotionAPI Dapi;
	YoutubeAPI Yapi;
	Gson gson;
	ProgressDialog dialog;
	ProgressBar progressBar;
	ParseFeedTask parseFeedTask;

	/**
	 * Arguments arrive through the constructor and are kept in fields. url must be non-null for
	 * onCreateView to load anything.
	 */
	public DailyEpisodeFragment(int type,String url,String showName) {
		this.type=type;
		this.showName =showName;
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_episode, container, false);
		 gd = (GridView)rootView.findViewById(R.id.gridView);
		 progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
	   	 ab =  ((ActionBarActivity)getActivity()).getSupportActionBar(); 
	   	 // A null url, which EpisodeActivity passes when its intent has no extras, only shows a
	   	 // toast. The grid is then left with no adapter.
	   	 if(url==null){
			 Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
	   	 }else{
			 ab.setTitle(showName);
			 // This screen has no scroll paging, so all items come from this single response.
			 loadByType(1);

				gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long rowId) {
						YoutubeEntry sh = (YoutubeEntry) adapterView.getItemAtPosition(position);
						String id = sh.media$group.yt$videoid.$t;

						Intent in = new Intent(getActivity(), YoutubePlayerActivity.class);
						in.putExtra("type", type);
						in.putExtra("id", id);
						startActivity(in);
					}
				});

			AdView adViewTop = (AdView)rootView.findViewById(R.id.adView_top);
			AdView adViewBottom = (AdView)rootView.findViewById(R.id.adView_bottom);

			AdRequest adRequestTop = new AdRequest.Builder()
					.build();
			AdRequest adRequestBottom = new AdRequest.Builder()
					.build();

			adViewTop.loadAd(adRequestTop);
			adViewBottom.loadAd(adRequestBottom);


			// The response is delivered asynchronously, so gd already holds this adapter by the
			// time onPostExecute adds items through gd.getAdapter().
			adapter = new EpisodeDailymotionAdapter(getActivity(),R.id.list_item);
		     // A GridView keeps only the last item-click listener set, so this one handles taps.
		     // It reads the tapped DailymotionFeed and hands its id to StartPlay.
		     gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	 
		    		@Override
		    		public void onItemClick(AdapterView<?> adapterView, View view,
		    				int position, long rowId) {
		    			DailymotionFeed feed = (DailymotionFeed) adapterView.getAdapter().getItem(position); 
		    			StartPlay(feed.id);

		    		}
		    	});
			 gd.setAdapter(adapter);
	   	 }
	   	

		return rootView;
	}

	/**
	 * Issues an asynchronous GET for url. On success the raw body goes to a new ParseFeedTask; on
	 * failure the spinners are hidden and, if still attached, a toast is shown.
	 */
	public void loadByType(int startIndex){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data  =new String(responseBody);
				parseFeedTask = new ParseFeedTask();
				Log.d("data",data);
				if(data!=null){
					parseFeedTask.execute(data);
				}else{
					Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideLoading();
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Shows both the action-bar spinner and the grid's ProgressBar. It is skipped when detached,
	 * since there is no activity to update.
	 */
	public void showLoading(){
		if(getActivity()!=null) {
			((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	public void hideLoading(){
		if(getActivity()!=null) {
			((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the web page for the given video id and pulls a playable stream address out of its
	 * markup.
	 */
	public void StartPlay(String id){
		AsyncHttpClient client = new AsyncHttpClient();
		String newUrl = "http://www.dailymotion.com/video/"+id;

		client.get(newUrl,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The user may have left the screen before the page arrived.
				if(getActivity()==null){
					return;
				}
				String data  =new String(responseBody);
				if(data!=null){

					String startMarker = "video_url%22%3A%22";
					int startMarkerIndex = data.indexOf(startMarker);
					String endMarker = "%22%2C%22daily_video_link";
					int endMarkerIndex =  data.indexOf(endMarker);
					// Both markers must be present with the first before the second.
					if(startMarkerIndex<0 || endMarkerIndex<startMarkerIndex+startMarker.length()){
						Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
						return;
					}
					String streamUrl = data.substring(startMarkerIndex+startMarker.length(), endMarkerIndex);
					// Only these four encoded sequences are turned back into characters; any other
					// encoded text in the address stays as it is.
					streamUrl = streamUrl.replace("%253A", ":");
					streamUrl = streamUrl.replace("%252F", "/");
					streamUrl	= streamUrl.replace("%253D", "=");
					streamUrl	= streamUrl.replace("%253F", "?");
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(streamUrl), "video/*");
					startActivity(intent);

				}else{
					Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Parses one response body off the UI thread and passes the result through the Dapi field. The
	 * returned String is always null.
	 */
	public class ParseFeedTask extends AsyncTask<String, Void, String>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			String data = params[0];
			gson = new Gson();
			Dapi = gson.fromJson(data, DailymotionAPI.class);
			return null;
		}

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
			if(getActivity()!=null){
				hideLoading();
				// A feed with no list adds nothing, but notifyDataSetChanged still runs.
				if(Dapi.list!=null){
					for(DailymotionFeed en:Dapi.list){
						((EpisodeDailymotionAdapter)gd.getAdapter()).add(en);

					}
				}
            adapter.notifyDataSetChanged();
			}
        }
    }//AsyncTask End



	/**
	 * Binds DailymotionFeed items to grid_card rows, showing the title and loading the thumbnail
	 * from thumbnail_url.
	 */
	public class EpisodeDailymotionAdapter extends ArrayAdapter<DailymotionFeed> {

		private Context ct;

		public EpisodeDailymotionAdapter(Context context, int resource,
				List<DailymotionFeed> objects) {
			super(context, resource, objects);
			ct=context;
		}
		public EpisodeDailymotionAdapter(Context context, int resource) {
			super(context, resource);
			ct=context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
            EpisodeHolder holder;
            // A row is inflated only when there is none to recycle. Its views are cached in an
            // EpisodeHolder stored as the row tag, so recycled rows skip findViewById.
            if (row == null) {
                row = getActivity().getLayoutInflater().inflate(R.layout.grid_card, parent, false);
				holder = new EpisodeHolder();

                holder.txtTitle = (TextView) row.findViewById(R.id.card_textView);

                holder.imageView = (SmartImageView) row.findViewById(R.id.card_thumbnail_image);
                row.setTag(holder);
            } else {
				holder = (EpisodeHolder) row.getTag();
            }
            DailymotionFeed ch = getItem(position);
            holder.txtTitle.setText(ch.title);
            holder.imageView.setImageUrl(ch.thumbnail_url);
            return row;
		}

        class EpisodeHolder {
            TextView txtTitle;
            SmartImageView imageView;

        }
	}
}
