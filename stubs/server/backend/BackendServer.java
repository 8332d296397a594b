// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): an HTTP server on a loopback port answering the app's JSON API from an
// in-memory store (Store, seeded from seed.json), plus the image host and the upload endpoint.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@link #start(int)} (0 = a free port) and point the app at {@link #base()} through
 * the system property chi.api. Routes are "METHOD /path" with {name} for one path segment; the
 * most literal matching route wins. Handlers run one at a time under the store's lock.
 */
public final class BackendServer {
	/** Name of the session cookie set by the sign-in answers. */
	public static final String COOKIE_NAME = "chi_session";

	interface Handler {
		Res handle(Req r) throws Exception;
	}

	private record Route(String method, String[] parts, Handler handler) {
		int placeholders() {
			int n = 0;
			for (String p : parts)
				if (p.startsWith("{"))
					n++;
			return n;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final UserApi users;
	private final OrderApi orders;
	private final List<Route> routes = new ArrayList<>();

	private BackendServer(HttpServer http) {
		this.http = http;
		store = new Store("seed.json", "placeholder.jpg");
		users = new UserApi(store);
		users.register(this);
		new MediaApi(store, this).register(this);
		new MiscApi(store).register(this);
		new HomepageApi(store).register(this);
		new DiscoverApi(store).register(this);
		new CreditApi(store).register(this);
		new FriendApi(store).register(this);
		new SnsApi(store).register(this);
		new WechatApi(store).register(this);
		new EateryApi(store).register(this);
		(orders = new OrderApi(store)).register(this);
		new OrderFollowApi(store).register(this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-replacement");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	/** Starts the server on 127.0.0.1:port (0 picks a free port). */
	public static BackendServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			BackendServer s = new BackendServer(http);
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "127.0.0.1:<port>", the host of the image spaces in /sys/config. */
	public String host() {
		return "127.0.0.1:" + port();
	}

	/** "http://127.0.0.1:<port>", the value for the system property chi.api. */
	public String base() {
		return "http://" + host();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// Hooks for tests

	/** The latest sms verify code sent to the mobile, or null. */
	public String smsCode(String mobile) {
		synchronized (store) {
			return users.smsCode(mobile);
		}
	}

	/** A valid session cookie "name=value" of the user (an existing one, else a new one). */
	public String cookieFor(long userId) {
		synchronized (store) {
			for (Map.Entry<String, Long> e : store.sessions.entrySet())
				if (e.getValue() == userId)
					return COOKIE_NAME + "=" + e.getKey();
			return COOKIE_NAME + "=" + store.newSession(userId);
		}
	}

	/** Ends every session of the user, so its cookies lapse (401 on endpoints that need a user). */
	public void endSessions(long userId) {
		synchronized (store) {
			store.sessions.values().removeIf(id -> id == userId);
		}
	}

	/** The user's stored record as JSON text (a copy), or null. */
	public String userJson(long userId) {
		synchronized (store) {
			JSONObject u = store.get(Store.USERS, userId);
			return u == null ? null : u.toString();
		}
	}

	/** The user's credit: the sum of its credit records. */
	public double credit(long userId) {
		synchronized (store) {
			return CreditApi.credit(store, userId);
		}
	}

	/** While down, uploads fail as an unavailable storage would (503). */
	public void setStorageDown(boolean down) {
		synchronized (store) {
			store.storageDown = down;
		}
	}

	/** The bytes uploaded under an image key (e.g. "avatar_1"), or null. */
	public byte[] uploadedImage(String key) {
		synchronized (store) {
			return store.images.get(key);
		}
	}

	/** Stores a row (JSON text) in the table under a new _id, as the app's acts would; returns the _id. */
	public long addRow(String table, String json) {
		synchronized (store) {
			try {
				return store.insert(table, new JSONObject(json)).getLong("_id");
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/** How many rows of the table have the field's value. */
	public int countRows(String table, String field, Object value) {
		synchronized (store) {
			return store.count(table, field, value);
		}
	}

	/** Marks the dish sold out at its eatery on the day (yyyyMMdd), as the eatery's staff would. */
	public void stopDish(long dishId, String date) {
		synchronized (store) {
			JSONObject d = store.get(Store.DISHES, dishId);
			store.insert(Store.DAILY_STOPS, Res.obj("eatery_id", d.optLong("eatery_id"), "dish_id", dishId, "date", date));
		}
	}

	/** Places an order for the user as POST /c/orders does (body as the app sends it); the answer as JSON text. */
	public String placeOrder(long userId, String body) throws JSONException {
		synchronized (store) {
			return orders.place(store.get(Store.USERS, userId), new JSONObject(body)).json.toString();
		}
	}

	/** Removes the user's orders (a test's own, so the next test starts without one). */
	public void dropOrders(long userId) {
		synchronized (store) {
			store.table(Store.ORDERS).values().removeIf(o -> o.optLong("user_id") == userId);
		}
	}

	/** The user's orders (main and add-on rows) as a JSON array text. */
	public String ordersJson(long userId) {
		synchronized (store) {
			return new org.json.JSONArray(store.where(Store.ORDERS, "user_id", userId)).toString();
		}
	}

	/** The eatery confirms the order (1 to 2), as its staff would; false when it is not waiting. */
	public boolean eateryConfirm(long orderId) throws JSONException {
		synchronized (store) {
			return OrderFollowApi.eateryAct(store, orderId, true);
		}
	}

	/** The eatery cancels the open order (status 0: it leaves the current order); false when it is not open. */
	public boolean eateryCancel(long orderId) throws JSONException {
		synchronized (store) {
			return OrderFollowApi.eateryAct(store, orderId, false);
		}
	}

	// Routing

	void route(String spec, Handler handler) {
		String[] mp = spec.split(" ", 2);
		routes.add(new Route(mp[0], mp[1].split("/", -1), handler));
	}

	private Route match(Req req) {
		String[] parts = req.path.split("/", -1);
		Route best = null;
		for (Route r : routes) {
			if (!r.method.equals(req.method) || r.parts.length != parts.length)
				continue;
			boolean ok = true;
			for (int i = 0; i < parts.length && ok; i++)
				ok = r.parts[i].startsWith("{") || r.parts[i].equals(parts[i]);
			if (ok && (best == null || r.placeholders() < best.placeholders()))
				best = r;
		}
		if (best != null)
			for (int i = 0; i < parts.length; i++)
				if (best.parts[i].startsWith("{"))
					req.params.put(best.parts[i].substring(1, best.parts[i].length() - 1), parts[i]);
		return best;
	}

	private void serve(HttpExchange ex) {
		Req req = null;
		Res res;
		try {
			req = new Req(ex, store);
			Route route = match(req);
			if (route == null) {
				res = Res.json(404, Res.fail(404, "no such endpoint: " + req.method + " " + req.path).json);
			} else {
				synchronized (store) {
					res = route.handler.handle(req);
				}
			}
		} catch (ApiError e) {
			res = e.res;
		} catch (JSONException e) {
			res = Res.fail(Res.E_PARAM, "参数错误: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.json(500, Res.fail(500, "server error: " + e).json);
		}
		try {
			write(ex, req, res);
		} catch (IOException e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	private static void write(HttpExchange ex, Req req, Res res) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", res.type);
		if (res.cookie != null)
			h.add("Set-Cookie", res.cookie);
		byte[] body = res.json != null ? res.json.toString().getBytes(StandardCharsets.UTF_8) : res.bytes;
		if (res.json != null && req != null && req.acceptsGzip()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
				gz.write(body);
			}
			body = buf.toByteArray();
			h.set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
	}

	/** Runs the server: port from args[0], else a free one; prints the base URL. */
	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.base());
		Thread.currentThread().join();
	}
}
