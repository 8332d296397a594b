// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): the in-memory store, seeded from seed.json beside this file.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entities are JSON rows in named tables, keyed by "_id" from one global id sequence (comment
 * photos of dish and eatery comments share one key space, api-contract §1.3). The server runs
 * every handler while holding this object's lock, so nothing here synchronizes on its own.
 */
final class Store {
	// Table names (later areas add theirs; counts in /c/user/stats read these).
	static final String USERS = "users";
	static final String SNS_ACCOUNTS = "sns_accounts";		// {user_id, provider, uid, access_token, ...}
	static final String EATERIES = "eateries";
	static final String DISH_TYPES = "dish_types";
	static final String DISHES = "dishes";
	static final String DISH_COMMENTS = "dish_comments";	// {user_id, dish_id, ...}
	static final String EATERY_COMMENTS = "eatery_comments";	// {user_id, eatery_id, ...}
	static final String FAV_DISHES = "fav_dishes";		// {user_id, dish_id}
	static final String FAV_EATERIES = "fav_eateries";		// {user_id, eatery_id}
	static final String FOLLOWS = "follows";			// {follower_id, followee_id}
	static final String ORDERS = "orders";				// {user_id, status, ref_order_id, ...}
	static final String CREDITS = "credits";			// {user_id, credit_type, credit_add}
	static final String REPORTS = "reports";			// {user_id, comment_id}
	static final String CHECKINS = "checkins";			// {user_id, date yyyy-MM-dd}
	static final String NEWSFEEDS = "newsfeeds";		// {user_id (actor), act, other_user_id, dish_id, eatery_id, comment_id}
	static final String LIKES = "likes";				// {user_id, comment_id}
	static final String REPLIES = "replies";			// {comment_id, user_id, content, reply_to?{_id, name}}
	static final String NOTICES = "notices";			// {user_id (0: everyone), title, content, content_type "text", state, last_mod}
	static final String DAILY_STOPS = "daily_stops";	// {eatery_id, date yyyyMMdd, dish_id}: sold out that day

	private final Map<String, LinkedHashMap<Long, JSONObject>> tables = new HashMap<>();
	private long lastId = 0;
	private final SecureRandom random = new SecureRandom();

	final Map<String, Long> sessions = new LinkedHashMap<>();			// token -> user id
	final Map<String, JSONObject> smsCodes = new HashMap<>();			// target:mobile -> {code, mobile, target, sent_at, expires_at}
	final Map<String, JSONObject> uploadTokens = new HashMap<>();		// token -> {key, dir, obj_id, image_ver, user_id}
	final Map<String, Integer> issuedImageVer = new HashMap<>();		// image key -> last version handed out
	final Map<String, byte[]> images = new HashMap<>();				// image key -> uploaded bytes
	final byte[] placeholder;
	boolean storageDown;		// uploads answer 503 while set (a test's outage)

	/** Loads the seed: {table: [rows], "sessions": [{token, user_id}], "_comment"}; a row's "password" is kept hashed. */
	Store(String seedResource, String placeholderResource) {
		try {
			JSONObject seed = new JSONObject(new String(resource(seedResource), StandardCharsets.UTF_8));
			for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String name = it.next();
				if (name.equals("sessions") || name.startsWith("_"))
					continue;
				JSONArray rows = seed.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					long id = row.getLong("_id");
					if (row.has("password"))
						row.put("password", hash(row.getString("password")));
					table(name).put(id, row);
					lastId = Math.max(lastId, id);
				}
			}
			JSONArray s = seed.optJSONArray("sessions");
			for (int i = 0; s != null && i < s.length(); i++)
				sessions.put(s.getJSONObject(i).getString("token"), s.getJSONObject(i).getLong("user_id"));
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed " + seedResource, e);
		}
		placeholder = resource(placeholderResource);
	}

	private static byte[] resource(String name) {
		try (InputStream in = Store.class.getResourceAsStream(name)) {
			if (in == null)
				throw new IllegalStateException("missing on the class path: backend/" + name);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	long nextId() {
		return ++lastId;
	}

	LinkedHashMap<Long, JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	JSONObject get(String table, long id) {
		return table(table).get(id);
	}

	/** Gives the row a new _id (and created_at if missing) and stores it. */
	JSONObject insert(String table, JSONObject row) {
		try {
			long id = nextId();
			row.put("_id", id);
			if (!row.has("created_at"))
				row.put("created_at", System.currentTimeMillis());
			table(table).put(id, row);
			return row;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Rows whose field has the value (compared as text, so 12 matches 12L and "12"). */
	List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : table(table).values())
			if (row.has(field) && row.opt(field).toString().equals(String.valueOf(value)))
				out.add(row);
		return out;
	}

	JSONObject first(String table, String field, Object value) {
		List<JSONObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	int count(String table, String field, Object value) {
		return where(table, field, value).size();
	}

	// Sessions

	Long sessionUser(String token) {
		return token == null ? null : sessions.get(token);
	}

	String newSession(long userId) {
		String token = randomHex(16);
		sessions.put(token, userId);
		return token;
	}

	// Helpers

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	int randomInt(int bound) {
		return random.nextInt(bound);
	}

	static String hash(String password) {
		return hex(digest("SHA-256", ("chi:" + password).getBytes(StandardCharsets.UTF_8)));
	}

	static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
