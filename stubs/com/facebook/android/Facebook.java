// Stand-in for the Facebook Android SDK's Facebook (sign-in): it grants a session at once for the
// own user of the graph that Graph reads, with no dialog and no server.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onCancel();
	}

	/**
	 * Opens a session for the graph's own user and tells the listener; a graph without one fails.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		String me;
		try {
			me = Graph.load().getString("me");
		} catch (Exception e) {
			listener.onFacebookError(new FacebookError("no user to sign in: " + e.getMessage()));
			return;
		}
		accessToken = appId + "|" + me;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * Sign-in here never leaves the app, so no other activity's result is awaited.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String logout(Context context) {
		accessToken = null;
		return "true";
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}
}
