/*
 * Holds Gson and ChannelApi fields for subclasses, and reads a whole text asset into one string.
 */
package com.lantenix.shows.daily.fragments;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.lantenix.shows.daily.models.ChannelApi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * What the app's fragments share: Gson, the parsed channel.json and the reading of an asset.
 */
public class BaseFragment extends Fragment {

	Gson gson;
	ChannelApi api;

	public String readStringFromAssetsFile(String fileName) {
		String data = "";
		try {
			InputStream inputStream = getActivity().getAssets().open(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuffer sb = new StringBuffer();
			String tmp = null;
			// readLine strips line endings and nothing is re-added, so lines join directly:
			// "ab\ncd" becomes "abcd".
			while (true) {
				tmp = bufferedReader.readLine();
				if (tmp == null) {
					break;
				}
				sb.append(tmp);
			}
			data = sb.toString();
		} catch (Exception e) {
			// Any failure, such as a missing asset or a detached fragment, leaves data as the
			// empty string that is returned.
			e.printStackTrace();
		}
		return data;
	}
}
