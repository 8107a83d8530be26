package com.ixnolor.facesketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays the device and the other programs for the app under Robolectric: launches the activities
 * that the app starts, runs the main looper while background work finishes, and serves a graph
 * for the Facebook stand-in with its photos from a server on 127.0.0.1.
 */
final class Host {
	private static HttpServer server;

	/**
	 * Signs out, sets the app's statics as a new process has them, and serves graph.
	 */
	static void reset(JSONObject graph) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		FacebookConnectIxnoLorActivity.facebook.logout(null);
		WelcomeActivity.isatuo = true;
		CreateTab.showphoto = CreateTab.showfdphoto = CreateTab.showalbum = false;
		PhotoDisplayActivity.fdp = null;
		PhotoDisplayTest.albft = null;
		PhtoDisplayNews.newsp = null;
		File file = File.createTempFile("graph", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), graph.toString().getBytes("UTF-8"));
		System.setProperty("facebook.graph", file.getPath());
		System.setProperty("facebook.uploads", Files.createTempDirectory("uploads").toString());
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the activity that intent names. */
	static Activity launch(Intent intent) throws ClassNotFoundException {
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Launches the activity that the app started last. */
	static Activity follow() throws ClassNotFoundException {
		return launch(next());
	}

	/** Waits until FullScreen shows its picture with the strip of filters. */
	static FullScreen ready(final FullScreen full) throws InterruptedException {
		settle(() -> full.findViewById(R.id.horizontalScrollView1).isShown());
		return full;
	}

	/** The picture that FullScreen shows. */
	static Bitmap shown(FullScreen full) {
		return ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imageViewfull)).getDrawable()).getBitmap();
	}

	/** Signs in as the launcher's start does and returns the tabs that open then. */
	static CreateTab signedIn() throws Exception {
		FacebookConnectIxnoLorActivity.isloginflag = true;
		launch(FacebookConnectIxnoLorActivity.class, null);
		return (CreateTab) follow();
	}

	/** Runs the main looper until done holds, while the app's threads work. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the app did not get there");
	}

	/** Waits for the AsyncTasks queued so far, so that none runs into the next test. */
	static void drain() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				done.countDown();
				return null;
			}
		}.execute();
		done.await(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A JPEG of w by h: a dark square on a light ground, whose colour comes from the name. */
	static byte[] jpeg(String name, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.HSVToColor(new float[] { Math.abs(name.hashCode()) % 360, 0.4f, 0.95f }));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(40, 20, 60));
		canvas.drawRect(w / 4, h / 4, w * 3 / 4, h * 3 / 4, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/**
	 * The URL of a photo that the server makes on request: /WxH/name.jpg; /missing/name.jpg is
	 * not found.
	 */
	static String photo(String name, int w, int h) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					String[] path = exchange.getRequestURI().getPath().split("/");
					if (path[1].equals("missing")) {
						exchange.sendResponseHeaders(404, -1);
						exchange.close();
						return;
					}
					String[] size = path[1].split("x");
					byte[] body = jpeg(path[2], Integer.parseInt(size[0]), Integer.parseInt(size[1]));
					// With a query the photo comes in chunks, without its size.
					exchange.sendResponseHeaders(200, exchange.getRequestURI().getQuery() == null ? body.length : 0);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + w + "x" + h + "/" + name + ".jpg";
	}

	private static JSONObject row(Object... pairs) throws Exception {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private static JSONObject photoRow(String pid, String aid, String owner) throws Exception {
		return row("pid", pid, "aid", aid, "owner", owner, "src", photo(pid, 40, 30), "src_big", photo(pid + "b", 160, 120));
	}

	static JSONObject media(String... sources) throws Exception {
		JSONArray images = new JSONArray();
		for (String source : sources) {
			images.put(row("src", source));
		}
		return row("media", new JSONArray().put(row("type", "photo", "photo", row("images", images))));
	}

	/**
	 * Me (100) with four friends, Anna (104) without albums; my albums Holiday (p1, p2) and Family
	 * (p3), Bob's Trip (p4); tagged photos of me t0..; news posts with one and two images, one
	 * without media, one hidden and one of another filter.
	 */
	static JSONObject graph(int tagged) throws Exception {
		JSONArray users = new JSONArray(), friends = new JSONArray();
		String[][] people = { { "100", "Me" }, { "101", "Bob" }, { "102", "alice" }, { "103", "Carol" }, { "104", "Anna" } };
		for (String[] p : people) {
			users.put(row("uid", p[0], "name", p[1], "pic_square", photo("u" + p[0], 20, 20)));
			if (!p[0].equals("100")) {
				friends.put(row("uid1", "100", "uid2", p[0]));
			}
		}
		JSONArray albums = new JSONArray()
				.put(row("aid", "a1", "owner", "100", "name", "Holiday", "cover_pid", "p1", "size", 2))
				.put(row("aid", "a2", "owner", "100", "name", "Family", "cover_pid", "p3", "size", 1))
				.put(row("aid", "a3", "owner", "101", "name", "Trip", "cover_pid", "p4", "size", 1));
		JSONArray photos = new JSONArray().put(photoRow("p1", "a1", "100")).put(photoRow("p2", "a1", "100"))
				.put(photoRow("p3", "a2", "100")).put(photoRow("p4", "a3", "101"));
		JSONArray tags = new JSONArray();
		for (int i = 0; i < tagged; i++) {
			photos.put(photoRow("t" + i, "a9", "105"));
			tags.put(row("pid", "t" + i, "subject", "100"));
		}
		JSONArray filters = new JSONArray().put(row("uid", "100", "filter_key", "nf", "type", "newsfeed"))
				.put(row("uid", "100", "filter_key", "app", "type", "application"));
		JSONArray stream = new JSONArray()
				.put(row("post_id", "s1", "filter_key", "nf", "is_hidden", 0, "attachment", media(photo("n1", 40, 30))))
				.put(row("post_id", "s2", "filter_key", "nf", "is_hidden", 0, "attachment",
						media(photo("n2", 40, 30), photo("n2b", 160, 120))))
				.put(row("post_id", "s3", "filter_key", "nf", "is_hidden", 0, "attachment", row("description", "text")))
				.put(row("post_id", "s4", "filter_key", "nf", "is_hidden", 1, "attachment", media(photo("h", 40, 30))))
				.put(row("post_id", "s5", "filter_key", "app", "is_hidden", 0, "attachment", media(photo("x", 40, 30))));
		return row("me", "100", "user", users, "friend", friends, "album", albums, "photo", photos,
				"photo_tag", tags, "stream_filter", filters, "stream", stream);
	}
}
