/*
 * Lists the signed-in user's friends. An FQL query runs through AsyncFacebookRunner off the UI
 * thread. FriendRequestListener parses the response and sorts it by name, ignoring case. It then
 * posts the show runnable to the Handler, which fills three parallel lists, sets the
 * BeatListAdapter and hides the progress bar. A response that does not parse posts warn instead,
 * which shows a toast and leaves the spinner visible. A tap stores the friend's uid for
 * fdAlbumDisplay and pushes that screen onto the FriendGroup tab's history, so the tab can step
 * back to this list.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My friends sorted by name, inside the FriendGroup tab; a tap shows that friend's albums.
 */
public class FriendDisplay extends Activity {
	private ListView list;
	private ProgressBar progress;
	/**
	 * names, pictures and uids are filled together in show, so index i of each belongs to the same
	 * friend; that is how a list position finds its uid.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> pictures = new ArrayList<String>();
	private ArrayList<String> uids = new ArrayList<String>();
	/**
	 * Created with the activity on the UI thread, so the runnables posted to it from the request
	 * thread run where views may be touched.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbfd);
		list = (ListView) findViewById(R.id.listView1);
		progress = (ProgressBar) findViewById(R.id.progressBarfd);

		Bundle params = new Bundle();
		params.putString("method", "fql.query");
		params.putString("query",
				"SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
		AsyncFacebookRunner mAsync = new AsyncFacebookRunner(FacebookConnectIxnoLorActivity.facebook);
		mAsync.request(null, params, new FriendRequestListener());
	}

	private class FriendRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			final List<JSONObject> friends = new ArrayList<JSONObject>();
			try {
				// The query returns a bare JSON array, so it is wrapped as the value of "data" to
				// give Util.parseJson an object to parse.
				JSONArray data = Util.parseJson("{\"data\":" + response + "}").getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					friends.add(data.getJSONObject(i));
				}
			} catch (Exception e) {
				// Any parse failure, including an error object in place of the array, ends here,
				// and nothing is added to the list.
				handler.post(new warn());
				return;
			}
			// BeatListAdapter puts a letter header wherever the first letter changes.
			Collections.sort(friends, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return a.optString("name").compareToIgnoreCase(b.optString("name"));
				}
			});
			// Sorting happens before posting, so the UI thread only copies fields; a friend
			// without a name sorts as the empty string, first.
			handler.post(new show(friends));
		}
	}

	private class show implements Runnable {
		private List<JSONObject> friends;

		public show(List<JSONObject> friends) {
			this.friends = friends;
		}

		public void run() {
			for (JSONObject friend : friends) {
				names.add(friend.optString("name"));
				pictures.add(friend.optString("pic_square"));
				uids.add(friend.optString("uid"));
			}
			list.setAdapter(new BeatListAdapter(FriendDisplay.this, names, pictures));
			list.setFastScrollEnabled(true);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// owner and showalbum are static and set before the start, so the album screen
					// sees them when it is created for this friend.
					fdAlbumDisplay.owner = uids.get(position);
					CreateTab.showalbum = true;
					// The fixed id "fdAlbumDisplay" with FLAG_ACTIVITY_CLEAR_TOP reuses one slot
					// in the group's LocalActivityManager for every friend tapped.
					View albums = FriendGroup.group.getLocalActivityManager().startActivity("fdAlbumDisplay",
							new Intent(FriendDisplay.this, fdAlbumDisplay.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					((FriendGroup) FriendGroup.group).replaceView(albums);
				}
			});
			progress.setVisibility(View.GONE);
		}
	}

	private class warn implements Runnable {
		public void run() {
			Toast.makeText(FriendDisplay.this, getString(R.string.facebookerror), Toast.LENGTH_SHORT).show();
		}
	}
}
