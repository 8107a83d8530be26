// Stand-in for Facebook's servers, used by Facebook and AsyncFacebookRunner: the graph is a JSON
// file (system property facebook.graph, stubs/graph.json by default) holding the own user's uid
// under "me" and a table per name, each an array of rows; FQL queries are evaluated on it here.
package com.facebook.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Graph {
	private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|[\\w#.]+|[(),=]|\\S)");

	static JSONObject load() throws IOException {
		String path = System.getProperty("facebook.graph", "stubs/graph.json");
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(path + ": " + e.getMessage());
		}
	}

	private final JSONObject graph;
	/** Results of earlier queries of a multiquery, read as tables named #name. */
	private final Map<String, JSONArray> named = new HashMap<String, JSONArray>();
	private List<String> tokens;
	private int pos;
	/** The first column of the query that select() ended last, the one a subquery yields. */
	private String yielded;

	Graph(JSONObject graph) {
		this.graph = graph;
	}

	void name(String name, JSONArray rows) {
		named.put("#" + name, rows);
	}

	/**
	 * SELECT columns FROM table [WHERE condition [AND condition]...] [LIMIT n], where a condition
	 * is column = literal or column IN (query), and a literal is 'text', a number or me().
	 */
	JSONArray query(String fql) throws FacebookError {
		if (fql == null) {
			throw new FacebookError("no query");
		}
		tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(fql);
		while (m.find()) {
			tokens.add(m.group(1));
		}
		pos = 0;
		JSONArray rows = select();
		if (pos < tokens.size()) {
			throw new FacebookError("unexpected " + tokens.get(pos));
		}
		return rows;
	}

	private JSONArray select() throws FacebookError {
		expect("select");
		List<String> columns = new ArrayList<String>();
		do {
			columns.add(next());
		} while (accept(","));
		expect("from");
		String table = next();
		JSONArray rows = table.startsWith("#") ? named.get(table) : graph.optJSONArray(table);
		if (rows == null) {
			throw new FacebookError("unknown table " + table);
		}
		Map<String, Set<String>> conditions = new HashMap<String, Set<String>>();
		if (accept("where")) {
			do {
				String column = next();
				Set<String> values = new HashSet<String>();
				if (accept("=")) {
					values.add(literal());
				} else {
					expect("in");
					expect("(");
					JSONArray sub = select();
					expect(")");
					for (int i = 0; i < sub.length(); i++) {
						values.add(String.valueOf(sub.optJSONObject(i).opt(yielded)));
					}
				}
				conditions.put(column, values);
			} while (accept("and"));
		}
		int limit = accept("limit") ? Integer.parseInt(next()) : Integer.MAX_VALUE;
		JSONArray result = new JSONArray();
		try {
			for (int i = 0; i < rows.length() && result.length() < limit; i++) {
				JSONObject row = rows.getJSONObject(i);
				boolean match = true;
				for (Map.Entry<String, Set<String>> c : conditions.entrySet()) {
					match &= c.getValue().contains(String.valueOf(row.opt(c.getKey())));
				}
				if (match) {
					JSONObject out = new JSONObject();
					for (String column : columns) {
						out.put(column, row.opt(column));
					}
					result.put(out);
				}
			}
		} catch (JSONException e) {
			throw new FacebookError(table + ": " + e.getMessage());
		}
		yielded = columns.get(0);
		return result;
	}

	private String literal() throws FacebookError {
		String token = next();
		if (token.startsWith("'")) {
			return token.substring(1, token.length() - 1);
		}
		if (token.equalsIgnoreCase("me")) {
			expect("(");
			expect(")");
			return graph.optString("me");
		}
		if (!token.matches("-?\\d+")) {
			throw new FacebookError("not a literal: " + token);
		}
		return token;
	}

	private String next() throws FacebookError {
		if (pos >= tokens.size()) {
			throw new FacebookError("unexpected end of query");
		}
		return tokens.get(pos++);
	}

	private boolean accept(String keyword) {
		if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(keyword)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String keyword) throws FacebookError {
		if (!accept(keyword)) {
			throw new FacebookError("expected " + keyword + (pos < tokens.size() ? " at " + tokens.get(pos) : ""));
		}
	}
}
