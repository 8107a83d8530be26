// Stand-in for the Facebook SDK sample's BaseRequestListener: logs the errors, subclasses take
// the answers.
package com.facebook.android;

import android.util.Log;

import java.io.IOException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}
}
