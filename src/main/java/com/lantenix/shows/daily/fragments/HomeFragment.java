/*
 * Shows a list of channels parsed from the bundled channel.json asset, with a banner ad above and
 * below it; tapping a row opens DetailActivity with the row position. Right after the list is
 * built, though, onCreateView itself starts DetailActivity for position 0 and finishes the host
 * activity, so the list is only briefly on screen. ChannelAdapter renders each channel's name and
 * an icon read from the assets images folder.
 */
package com.lantenix.shows.daily.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.lantenix.shows.daily.DetailActivity;
import com.lantenix.shows.daily.models.Channel;
import com.lantenix.shows.daily.models.ChannelApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeFragment extends BaseFragment {

	ListView lv;

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);
		lv = (ListView) rootView.findViewById(R.id.list);

		// The whole asset is read into one string; the parsed ChannelApi is what supplies
		// api.channels to the adapter below, so parsing must happen before the adapter is built.
		String data = readStringFromAssetsFile("channel.json");

		gson = new Gson();

		api = gson.fromJson(data, ChannelApi.class);

		AdView adViewTop = (AdView) rootView.findViewById(R.id.adView_top);
		AdView adViewBottom = (AdView) rootView
				.findViewById(R.id.adView_bottom);
		AdRequest adRequestTop = new AdRequest.Builder().build();
		AdRequest adRequestBottom = new AdRequest.Builder().build();
		adViewTop.loadAd(adRequestTop);
		adViewBottom.loadAd(adRequestBottom);

		// getView is overridden to inflate list_item_home itself, so the resource id passed here
		// is not what lays out the rows.
		ChannelAdapter adapter = new ChannelAdapter(getActivity(),
				R.id.list_item, api.channels);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				Intent in = new Intent(getActivity(), DetailActivity.class);
				// The row position doubles as the channel index, so tapping the third row sends
				// _id 2.
				in.putExtra("_id", i);
				startActivity(in);
			}
		});
		lv.setAdapter(adapter);

		// Skip the channel list and open the first channel directly
		Intent in = new Intent(getActivity(), DetailActivity.class);
		in.putExtra("_id", 0);
		startActivity(in);
		// Finishing the host activity takes it off the back stack, so pressing back in
		// DetailActivity does not return to this list.
		getActivity().finish();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public class ChannelAdapter extends ArrayAdapter<Channel> {
		private Context ct;

		public ChannelAdapter(Context context, int textViewResourceId,
				List<Channel> objects) {
			super(context, textViewResourceId, objects);
			this.ct = context;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			View row = view;
			ChannelHolder holder = null;

			// A null view means no recycled row is available: the row is inflated and its child
			// views are cached in a holder stored as the tag; otherwise the cached holder is
			// reused to avoid repeated lookups.
			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.list_item_home, viewgroup,
						false);

				holder = new ChannelHolder();
				holder.txtTitle = (TextView) row
						.findViewById(R.id.card_textView);

				holder.imageView = (ImageView) row
						.findViewById(R.id.card_thumbnail_image);
				row.setTag(holder);
			} else {
				holder = (ChannelHolder) row.getTag();
			}

			Channel ch = getItem(i);
			holder.txtTitle.setText(ch.name);

			Drawable d;
			// The icon is decoded from assets on every bind, on the UI thread; if opening fails
			// the exception is only printed and the image view keeps whatever drawable it already
			// had.
			try {
				InputStream in = ct.getAssets().open("images/" + ch.icon);
				d = Drawable.createFromStream(in, null);
				holder.imageView.setImageDrawable(d);
				in.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

			return row;
		}

		class ChannelHolder {
			ImageView imageView;
			TextView txtTitle;
		}
	}
}
