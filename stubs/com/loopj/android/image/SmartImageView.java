package com.loopj.android.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Stand-in for SmartImageView, which is not served on Maven Central: an ImageView that downloads
 * the image at an address off the main thread, through android-async-http, and shows it.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        setTag(url);
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A recycled row may have been handed another address meanwhile.
                if (url.equals(getTag())) {
                    setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
                }
            }
        });
    }
}
