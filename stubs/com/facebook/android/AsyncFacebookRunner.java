// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: answers each request on a thread
// of its own, as the real runner does, from the graph file that Graph reads instead of Facebook's
// servers (FQL queries and multiqueries), and keeps uploaded photos in a folder (system property
// facebook.uploads, target/uploads by default).
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Runs each request on a new thread; a failed graph read or upload write reaches onIOException,
 * anything else onComplete, with graph and JSON errors sent as an error object.
 */
public class AsyncFacebookRunner {
	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	/**
	 * Has two callbacks, unlike the SDK listener, which also declares ones for file-not-found,
	 * malformed-URL and Facebook errors.
	 */
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = answer(graphPath, parameters, httpMethod);
				} catch (IOException e) {
					listener.onIOException(e, state);
					return;
				}
				listener.onComplete(response, state);
			}
		}.start();
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		try {
			if (!fb.isSessionValid()) {
				throw new FacebookError("An active access token must be used");
			}
			String method = parameters.getString("method");
			if (graphPath == null && "fql.query".equals(method)) {
				return new Graph(Graph.load()).query(parameters.getString("query")).toString();
			}
			if (graphPath == null && "fql.multiquery".equals(method)) {
				Graph graph = new Graph(Graph.load());
				JSONObject queries = new JSONObject(parameters.getString("queries"));
				JSONArray results = new JSONArray();
				for (Iterator<String> names = queries.keys(); names.hasNext();) {
					String name = names.next();
					JSONArray rows = graph.query(queries.getString(name));
					graph.name(name, rows);
					results.put(new JSONObject().put("name", name).put("fql_result_set", rows));
				}
				return results.toString();
			}
			if ("me/photos".equals(graphPath) && "POST".equals(httpMethod)) {
				File folder = new File(System.getProperty("facebook.uploads", "target/uploads"));
				folder.mkdirs();
				int id = 1;
				while (new File(folder, id + ".jpg").exists()) {
					id++;
				}
				Files.write(new File(folder, id + ".jpg").toPath(), parameters.getByteArray("picture"));
				Files.write(new File(folder, id + ".txt").toPath(),
						parameters.getString("message").getBytes(StandardCharsets.UTF_8));
				return new JSONObject().put("id", String.valueOf(id)).toString();
			}
			throw new FacebookError("unknown request " + graphPath + " " + method);
		} catch (FacebookError | JSONException e) {
			try {
				return new JSONObject().put("error", new JSONObject().put("message", e.getMessage())).toString();
			} catch (JSONException unexpected) {
				throw new IllegalStateException(unexpected);
			}
		}
	}
}
