/*
 * Signs the user in to or out of Facebook through one static Facebook session that other screens
 * read as well. With isloginflag false it logs out and opens WelcomeActivity. With a valid session
 * it goes straight on. Otherwise it runs the authorize dialog with the listed permissions: success
 * goes on, while an error or a cancel opens WelcomeActivity. Going on means returning RESULT_OK to
 * a caller that started it for a result, or starting CreateTab. Every path finishes this activity.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Signs in to Facebook when isloginflag is set, otherwise signs out. Signed in, it opens CreateTab,
 * or returns RESULT_OK to an activity that started it for a result; otherwise the welcome screen.
 */
public class FacebookConnectIxnoLorActivity extends Activity {
	public static final String APP_ID = "facesketch";
	private static final String[] PERMISSIONS = { "user_photos", "friends_photos", "read_stream",
			"publish_stream" };

	public static Facebook facebook = new Facebook(APP_ID);
	public static boolean isloginflag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isloginflag) {
			facebook.logout(this);
			showWelcome();
		} else if (facebook.isSessionValid()) {
			loggedIn();
		} else {
			facebook.authorize(this, PERMISSIONS, new Facebook.DialogListener() {
				public void onComplete(Bundle values) {
					loggedIn();
				}

				public void onFacebookError(FacebookError e) {
					showWelcome();
				}

				public void onCancel() {
					showWelcome();
				}
			});
		}
	}

	/**
	 * getCallingActivity is non-null only when this activity was started for a result, so the same
	 * sign-in serves both the tabs and a screen that waits for it.
	 */
	private void loggedIn() {
		if (getCallingActivity() != null) {
			setResult(RESULT_OK);
		} else {
			startActivity(new Intent(this, CreateTab.class));
		}
		finish();
	}

	private void showWelcome() {
		WelcomeActivity.isatuo = false;
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The authorize dialog can come back as an activity result, and passing it to the session
		// lets the listener above be called.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * The connection is closed after the stream, in nested finally blocks, whether decoding
	 * succeeds or throws; a stream that does not decode gives null rather than an exception.
	 */
	public static Bitmap downloadBitmap(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
