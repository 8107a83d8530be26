package com.ixnolor.facesketch;

import android.app.ActivityGroup;
import android.os.Bundle;

/**
 * The album tab: my albums (AlbumDisplay), then an album's photos in their place.
 */
public class AlbumGroup extends TabGroup {
	public static ActivityGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		start(AlbumDisplay.class);
	}
}
