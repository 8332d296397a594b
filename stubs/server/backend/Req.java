// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): one request, with its query, path parameters, JSON body and session.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Req {
	final String method;
	final String path;
	final Map<String, String> query = new LinkedHashMap<>();
	final Map<String, String> params = new HashMap<>();
	final byte[] body;
	private final HttpExchange ex;
	private final Store store;

	Req(HttpExchange ex, Store store) throws IOException {
		this.ex = ex;
		this.store = store;
		method = ex.getRequestMethod().toUpperCase();
		String p = ex.getRequestURI().getRawPath();
		String q = ex.getRequestURI().getRawQuery();
		// Lenient (api-contract §1.5): "/c/dish_comments/5&coord=1,2" has its query after a '&'.
		int amp = p.indexOf('&');
		if (amp >= 0) {
			q = p.substring(amp + 1) + (q == null ? "" : "&" + q);
			p = p.substring(0, amp);
		}
		path = decode(p);
		if (q != null)
			for (String pair : q.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq));
				query.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	/** The query value, or null when absent, empty or the text "null". */
	String q(String name) {
		String v = query.get(name);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	/** A required numeric query value. */
	long qId(String name) {
		return id(q(name), name);
	}

	/** A required numeric path parameter ({name} in the route). */
	long paramId(String name) {
		return id(params.get(name), name);
	}

	private static long id(String v, String name) {
		try {
			return Long.parseLong(v.trim());
		} catch (RuntimeException e) {
			throw ApiError.fail(Res.E_PARAM, "参数错误: " + name);
		}
	}

	/** The JSON body of a POST/PUT. */
	JSONObject json() {
		try {
			return new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw ApiError.fail(Res.E_PARAM, "请求内容不是JSON");
		}
	}

	/**
	 * The session token from the cookie header(s): "name=value" pairs separated by "; ", possibly
	 * in several headers (the app's own "cookie" header plus its client's cookie store). A bare
	 * value without a name is taken as a token too.
	 */
	String sessionToken() {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null)
			return null;
		for (String h : headers)
			for (String c : h.split(";")) {
				c = c.trim();
				int eq = c.indexOf('=');
				String name = eq < 0 ? null : c.substring(0, eq).trim();
				String value = eq < 0 ? c : c.substring(eq + 1).trim();
				if ((name == null || name.equals(BackendServer.COOKIE_NAME)) && store.sessionUser(value) != null)
					return value;
			}
		return null;
	}

	/** The signed-in user, or null (anonymous endpoints). */
	JSONObject userOrNull() {
		Long id = store.sessionUser(sessionToken());
		return id == null ? null : store.get(Store.USERS, id);
	}

	/** The signed-in user; 401 when the request has no valid session. */
	JSONObject user() {
		JSONObject u = userOrNull();
		if (u == null)
			throw ApiError.unauthorized();
		return u;
	}

	/**
	 * One page of a cursor list (api-contract §1.2): the rows in descending _id, those below
	 * ?next_id= when it is above 0, at most ?page_size= (default 10).
	 */
	List<JSONObject> page(Collection<JSONObject> rows) {
		long next = q("next_id") == null ? 0 : qId("next_id");
		int size = q("page_size") == null ? 10 : (int) qId("page_size");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : rows)
			if (next <= 0 || row.optLong("_id") < next)
				out.add(row);
		out.sort((a, b) -> Long.compare(b.optLong("_id"), a.optLong("_id")));
		return out.subList(0, Math.min(size, out.size()));
	}

	boolean acceptsGzip() {
		String ae = header("Accept-Encoding");
		return ae != null && ae.toLowerCase().contains("gzip");
	}
}
