/*
 * Shows a paged grid of YouTube feed entries for one show and opens a tapped entry in
 * YoutubePlayerActivity. loadByType adds a start index to the feed url and fetches it.
 * ParseFeedTask parses the body with Gson into the Yapi field on a background thread, then appends
 * each YoutubeEntry to the grid's adapter on the UI thread. A scroll listener asks for the next
 * page as the user nears the end of the loaded items, so pages pile up in one adapter.
 * showLoading, hideLoading and onPostExecute check getActivity, because responses can arrive after
 * the fragment is detached.
 */
package com.lantenix.shows.daily.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.lantenix.shows.daily.models.youtube.YoutubeEntry;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import org.apache.http.Header;

public class EpisodeFragment extends BaseFragment{
	private int type;
	private GridView gd;
	private ArrayAdapter adapter;
	private String showName,url;
	private ActionBar ab;
	YoutubeAPI Yapi;
	DailymotionAPI Dapi;
	Gson gson;
	ProgressDialog dialog;
	ProgressBar progressBar;
	ParseFeedTask parseFeedTask;

	public EpisodeFragment(int type,String url,String showName) {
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
	   	 if(url==null){
			 Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
	   	 }else{
			 ab.setTitle(showName);
			 // The first page starts at index 1; later pages start right after the items already
			 // in the grid.
			 loadByType(1);

				// Reads the video id from the tapped entry's media group and passes it as the "id"
				// extra that YoutubePlayerActivity reads.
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

			// Endless-scroll paging. loading starts true, so nothing more is requested until the
			// first page raises totalItemCount above previousTotal.
			gd.setOnScrollListener(new AbsListView.OnScrollListener() {

				private int visibleThreshold = 5;
				private int currentPage = 0;
				private int previousTotal = 0;
				private boolean loading = true;

				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					// A rise in totalItemCount marks the last request as finished and records the
					// new total.
					if (loading) {
						if (totalItemCount > previousTotal) {
							loading = false;
							previousTotal = totalItemCount;
							currentPage++;
						}
					}
					// Example: with 25 items loaded and 10 visible, once firstVisibleItem reaches
					// 10 the test 15 <= 15 passes and loadByType(26) asks for items from 26 on.
					// loading then blocks further requests until the count grows.
					if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
						loadByType(totalItemCount + 1);
						loading = true;
					}
				}

			});


			adapter = new EpisodeYoutubeAdapter(getActivity(),R.id.list_item);

			 gd.setAdapter(adapter);
	   	 }
	   	

		return rootView;
	}

	public void loadByType(int startIndex){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		// The index is joined with '&', so url is expected to carry a query string already; for
		// example, startIndex 26 adds "&start-index=26".
		String newUrl = url+"&start-index="+startIndex;
		client.get(newUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data  =new String(responseBody);
				parseFeedTask = new ParseFeedTask();
				if(data!=null){
					// Each response gets its own ParseFeedTask, because an AsyncTask instance can
					// be executed only once.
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
	 * Parses one page off the UI thread and hands it over through the Yapi field. The returned
	 * String is always null.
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
			Yapi = gson.fromJson(data, YoutubeAPI.class);

			return null;
		}

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
			if(getActivity()!=null){
				hideLoading();
				// Entries are appended to the existing adapter, so each page adds to the grid
				// rather than replacing it.
				if(Yapi.feed.entry!=null){
					for(YoutubeEntry en:Yapi.feed.entry){
						((EpisodeYoutubeAdapter)gd.getAdapter()).add(en);

					}
				}
            adapter.notifyDataSetChanged();
			}
        }
    }//AsyncTask End



	public class EpisodeYoutubeAdapter extends ArrayAdapter<YoutubeEntry> {

		private Context ct;

		public EpisodeYoutubeAdapter(Context context, int resource,
				List<YoutubeEntry> objects) {
			super(context, resource, objects);
			ct=context;
		}
		public EpisodeYoutubeAdapter(Context context, int resource) {
			super(context, resource);
			ct=context;
		}

		/**
		 * Rows reuse their views through an EpisodeHolder kept in the row tag. The thumbnail
		 * address is built from the entry's video id, not read from the feed.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
            EpisodeHolder holder;
            if (row == null) {
                row = getActivity().getLayoutInflater().inflate(R.layout.grid_card, parent, false);
				holder = new EpisodeHolder();

                holder.txtTitle = (TextView) row.findViewById(R.id.card_textView);

                holder.imageView = (SmartImageView) row.findViewById(R.id.card_thumbnail_image);
                row.setTag(holder);
            } else {
				holder = (EpisodeHolder) row.getTag();
            }
            YoutubeEntry ch = getItem(position);
            holder.txtTitle.setText(ch.title.$t);
            holder.imageView.setImageUrl("http://i2.ytimg.com/vi/"+ch.media$group.yt$videoid.$t+"/hqdefault.jpg");
            return row;
		}

        class EpisodeHolder {
            TextView txtTitle;
            SmartImageView imageView;


        }
	}
}
