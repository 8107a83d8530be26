package com.ixnolor.facesketch;

import android.app.ActivityGroup;
import android.os.Bundle;

/**
 * The friend tab: the friend list (FriendDisplay), then a friend's albums, then an album's photos.
 */
public class FriendGroup extends TabGroup {
	public static ActivityGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		start(FriendDisplay.class);
	}
}
