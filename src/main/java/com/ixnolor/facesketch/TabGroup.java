package com.ixnolor.facesketch;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * What AlbumGroup and FriendGroup share: a tab that shows one screen at a time, each one the
 * decor view of an activity started through its LocalActivityManager, and steps back through them.
 */
public class TabGroup extends ActivityGroup {
	private ArrayList<View> history = new ArrayList<View>();

	protected void start(Class<?> first) {
		replaceView(getLocalActivityManager().startActivity(first.getSimpleName(),
				new Intent(this, first)).getDecorView());
	}

	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		}
	}
}
