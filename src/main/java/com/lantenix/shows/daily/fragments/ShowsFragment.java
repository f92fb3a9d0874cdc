/*
 * Shows the shows of one channel in a grid, where the channel is picked by its index into the
 * channel list parsed from the channel.json asset. The index comes from the constructor and is
 * kept in the fragment arguments so that onCreateView can read it back after recreation. The
 * action bar takes the channel's name and icon, and tapping a show starts EpisodeActivity with
 * that show's type, url and name. The view also loads two banner ads and calls
 * Helper.showInterstitial every time it is created.
 */
package com.lantenix.shows.daily.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.lantenix.shows.daily.EpisodeActivity;
import com.lantenix.shows.daily.models.Channel;
import com.lantenix.shows.daily.models.ChannelApi;
import com.lantenix.shows.daily.models.Show;
import com.lantenix.shows.daily.utils.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShowsFragment extends BaseFragment {

	private int id;

	/**
	 * The id is written both to the field and to the arguments bundle; only the bundle survives
	 * when the framework recreates the fragment through the no-arg constructor.
	 */
	public ShowsFragment(int id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putInt("id", id);
		setArguments(args);
	}

	/**
	 * The framework recreates fragments through this no-arg constructor and then hands back the
	 * arguments, from which onCreateView reads id.
	 */
	public ShowsFragment() {
	}

	ActionBar ab;
	private GridView gd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_shows, container,
				false);
		// Arguments take precedence over the field; with none, id keeps its current value, which
		// is 0 after the no-arg constructor.
		if (getArguments() != null) {
			id = getArguments().getInt("id");
		}
		String data = readStringFromAssetsFile("channel.json");

		gson = new Gson();
		// The host activity must be an ActionBarActivity, or this cast throws ClassCastException.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		api = gson.fromJson(data, ChannelApi.class);
		gd = (GridView) rootView.findViewById(R.id.gridView);

		// id is a position in api.channels; a value outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		Channel channel = api.channels.get(id);
		ab.setTitle(channel.name);
		// getAssetDrawable returns null when the icon file cannot be opened.
		ab.setIcon(getAssetDrawable(channel.icon));
		ShowAdapter adapter = new ShowAdapter(getActivity(), R.id.list_item,
				channel.shows);
		gd.setAdapter(adapter);

		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// The clicked item is read back from the adapter, so it is the Show at that grid
				// position in channel.shows.
				Show sh = (Show) adapterView.getItemAtPosition(i);
				Intent in = new Intent(getActivity(), EpisodeActivity.class);
				in.putExtra("type", sh.type);
				in.putExtra("url", sh.url);
				in.putExtra("name", sh.name);
				startActivity(in);
			}
		});

		AdView adViewTop = (AdView) rootView.findViewById(R.id.adView_top);
		AdView adViewBottom = (AdView) rootView
				.findViewById(R.id.adView_bottom);
		AdRequest adRequestTop = new AdRequest.Builder().build();

		AdRequest adRequestBottom = new AdRequest.Builder().build();
		adViewTop.loadAd(adRequestTop);
		adViewBottom.loadAd(adRequestBottom);

		Helper.showInterstitial(getActivity());
		return rootView;
	}

	/**
	 * Decodes assets/images/<asset> into a Drawable; returns null if the file cannot be opened,
	 * after printing the exception. Needs the fragment to be attached, since it uses
	 * getActivity().
	 */
	public Drawable getAssetDrawable(String asset) {
		Drawable d = null;
		try {
			InputStream in = getActivity().getAssets().open("images/" + asset);
			d = Drawable.createFromStream(in, null);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Reuses the list_item_home row layout of the channel list.
	 */
	public class ShowAdapter extends ArrayAdapter<Show> {
		private Context ct;

		public ShowAdapter(Context context, int textViewResourceId,
				List<Show> objects) {
			super(context, textViewResourceId, objects);
			this.ct = context;
		}

		/**
		 * Binds rows the same way as the channel list: recycled rows reuse the holder in their
		 * tag, new rows are inflated and get a fresh holder.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			View row = view;
			ShowHolder holder = null;

			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				row = inflater.inflate(R.layout.list_item_home, viewgroup,
						false);

				holder = new ShowHolder();
				holder.txtTitle = (TextView) row
						.findViewById(R.id.card_textView);

				holder.imageView = (ImageView) row
						.findViewById(R.id.card_thumbnail_image);
				row.setTag(holder);
			} else {
				holder = (ShowHolder) row.getTag();
			}

			// Each bind reopens and decodes the show's icon from assets on the UI thread; on
			// IOException the image view is left unchanged.
			Show ch = getItem(i);
			holder.txtTitle.setText(ch.name);

			Drawable d;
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

		class ShowHolder {
			ImageView imageView;
			TextView txtTitle;
		}
	}

}
