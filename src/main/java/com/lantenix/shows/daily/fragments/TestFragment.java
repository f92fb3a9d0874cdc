/*
 * Loads a video feed from the youtube.json asset and lists its entries with titles and thumbnails.
 * Reading and parsing run in ParseFeedTask off the UI thread while a progress dialog is shown; the
 * parsed result is stored in the api field and picked up in onPostExecute, which builds the
 * adapter. EntryAdapter loads each thumbnail through SmartImageView from a URL built from the
 * entry's video id.
 */
package com.lantenix.shows.daily.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolin.cascla.free.R;
import com.dailymotion.websdk.DMWebVideoView;
import com.google.gson.Gson;
import com.lantenix.shows.daily.models.YoutubeAPI;
import com.lantenix.shows.daily.models.youtube.YoutubeEntry;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class TestFragment extends BaseFragment {

	YoutubeAPI api;

	ListView lv;
	private DMWebVideoView mVideoView;

	ParseFeedTask parseFeedTask;

	public TestFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);

		gson = new Gson();
		lv = (ListView) rootView.findViewById(R.id.list);

		parseFeedTask = new ParseFeedTask();
		// The task is started before the view is returned, so the list has no adapter until
		// onPostExecute runs.
		parseFeedTask.execute("youtube.json");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public class ParseFeedTask extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Loading....");
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String fileName = params[0];

			String data = readStringFromAssetsFile(fileName);

			gson = new Gson();
			api = gson.fromJson(data, YoutubeAPI.class);

			// AsyncTask runs onPostExecute after doInBackground completes, so api is set by then;
			// the null result is not used.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.dismiss();
			dialog.cancel();

			// api.feed.entry must be non-null here; the adapter is created on the UI thread after
			// the dialog is closed.
			EntryAdapter adapter = new EntryAdapter(getActivity(),
					R.id.list_item, api.feed.entry);
			lv.setAdapter(adapter);

		}
	}

	public class EntryAdapter extends ArrayAdapter<YoutubeEntry> {
		private Context ct;

		public EntryAdapter(Context context, int textViewResourceId,
				List<YoutubeEntry> objects) {
			super(context, textViewResourceId, objects);
			this.ct = context;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			View row = view;
			EntryHolder holder = null;

			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.list_item_episode, viewgroup,
						false);

				holder = new EntryHolder();
				holder.txtTitle = (TextView) row
						.findViewById(R.id.card_textView);

				holder.imageView = (SmartImageView) row
						.findViewById(R.id.card_thumbnail_image);
				row.setTag(holder);
			} else {
				holder = (EntryHolder) row.getTag();
			}

			YoutubeEntry ch = getItem(i);
			holder.txtTitle.setText(ch.title.$t);

			holder.imageView.setImageUrl("http://i2.ytimg.com/vi/"
					+ ch.media$group.yt$videoid.$t + "/hqdefault.jpg");
			// Logs the entry title, not the URL, under the tag URL.
			Log.d("URL", ch.title.$t);
			return row;
		}

		class EntryHolder {
			SmartImageView imageView;
			TextView txtTitle;
		}
	}

}
