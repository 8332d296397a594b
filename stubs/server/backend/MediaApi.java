// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): /sys/config, upload tokens, the Qiniu-style upload and the image host
// (api-contract §2).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

final class MediaApi {
	/** Image type (upload_token's type, /sys/config's classify) -> key prefix (dir). */
	static final Map<String, String> TYPE_DIR = new LinkedHashMap<>();
	/** dir -> tables whose rows own images under "<dir>_<_id>". */
	static final Map<String, String[]> DIR_TABLES = new LinkedHashMap<>();
	static {
		TYPE_DIR.put("avatar_pic", "avatar");
		TYPE_DIR.put("eatery_pic", "eatery");
		TYPE_DIR.put("dish_pic", "dish");
		TYPE_DIR.put("comment_pic", "comment");
		DIR_TABLES.put("avatar", new String[] {Store.USERS});
		DIR_TABLES.put("eatery", new String[] {Store.EATERIES});
		DIR_TABLES.put("dish", new String[] {Store.DISHES});
		DIR_TABLES.put("comment", new String[] {Store.DISH_COMMENTS, Store.EATERY_COMMENTS});
	}
	static final String SPACE = "pub";
	private static final Pattern KEY = Pattern.compile("^([a-z]+)_(\\d{1,18})$");

	private final Store store;
	private final BackendServer server;

	MediaApi(Store store, BackendServer server) {
		this.store = store;
		this.server = server;
	}

	void register(BackendServer s) {
		s.route("GET /sys/config", this::sysConfig);
		s.route("GET /bc/qiniu/upload_token", this::uploadToken);
		s.route("POST /qiniu/upload", this::upload);
		s.route("GET /{key}", this::image);
	}

	/** GET /sys/config: image spaces on this server; exipired_at in seconds, one day ahead. */
	Res sysConfig(Req r) throws JSONException {
		JSONObject classify = new JSONObject();
		for (Map.Entry<String, String> e : TYPE_DIR.entrySet())
			classify.put(e.getKey(), Res.obj("space", SPACE, "dir", e.getValue()));
		return Res.ok(Res.obj(
				"exipired_at", System.currentTimeMillis() / 1000 + 24 * 3600,
				"qiniu", Res.obj("space", Res.obj(SPACE, server.host()), "classify", classify)));
	}

	/** The row owning images under dir_id, or null. */
	private JSONObject owner(String dir, long id) {
		for (String table : DIR_TABLES.get(dir)) {
			JSONObject row = store.get(table, id);
			if (row != null)
				return row;
		}
		return null;
	}

	/** GET /bc/qiniu/upload_token?type=&obj_id= -> {key, image_ver (the object's next), upload_token} */
	Res uploadToken(Req r) throws JSONException {
		JSONObject me = r.user();
		String dir = TYPE_DIR.get(String.valueOf(r.q("type")));
		if (dir == null)
			return Res.fail(Res.E_PARAM, "参数错误: type");
		long objId = r.qId("obj_id");
		JSONObject obj = owner(dir, objId);
		if (obj == null)
			return Res.fail(Res.E_NOT_FOUND, "对象不存在");
		long myId = me.getLong("_id");
		// An avatar is the caller's own; a comment photo belongs to the comment's author.
		if (dir.equals("avatar") && objId != myId || dir.equals("comment") && obj.optLong("user_id") != myId)
			return Res.fail(Res.E_FORBIDDEN, "无权上传该图片");
		String key = dir + "_" + objId;
		int ver = Math.max(obj.optInt("image_ver"), store.issuedImageVer.getOrDefault(key, 0)) + 1;
		store.issuedImageVer.put(key, ver);
		String token = store.randomHex(16);
		store.uploadTokens.put(token, Res.obj("key", key, "dir", dir, "obj_id", objId, "image_ver", ver, "user_id", myId));
		return Res.ok(Res.obj("key", key, "image_ver", ver, "upload_token", token));
	}

	/**
	 * POST /qiniu/upload?key=&token= with the file's bytes as body (what the Qiniu replacement
	 * sends): 200 {key, hash} when the token was issued for the key, else 401 {error}.
	 */
	Res upload(Req r) throws JSONException {
		String key = r.q("key");
		JSONObject t = store.uploadTokens.get(String.valueOf(r.q("token")));
		if (t == null || !t.getString("key").equals(key))
			return Res.json(401, Res.obj("error", "invalid upload token for key " + key));
		if (r.body.length == 0)
			return Res.json(400, Res.obj("error", "empty file"));
		if (store.storageDown)
			return Res.json(503, Res.obj("error", "storage unavailable"));
		store.images.put(key, r.body);
		JSONObject obj = owner(t.getString("dir"), t.getLong("obj_id"));
		if (obj != null && obj.optInt("image_ver") < t.getInt("image_ver"))
			obj.put("image_ver", t.getInt("image_ver"));
		return Res.json(200, Res.obj("key", key, "hash", etag(r.body)));
	}

	/** Qiniu's etag of a small file: url-safe base64 of 0x16 + SHA-1. */
	private static String etag(byte[] data) {
		// The stub applies this form to a body of any size, unlike Qiniu, whose etag for a file
		// over 4 MB starts with 0x96 and holds the SHA-1 of the concatenated SHA-1s of its 4 MB
		// blocks.
		byte[] sha1 = Store.digest("SHA-1", data);
		byte[] b = new byte[sha1.length + 1];
		b[0] = 0x16;
		System.arraycopy(sha1, 0, b, 1, sha1.length);
		return Base64.getUrlEncoder().encodeToString(b);
	}

	/** GET /<dir>_<id> (query ignored): the uploaded bytes, the placeholder for an object with an image, else 404. */
	Res image(Req r) {
		String key = r.params.get("key");
		byte[] bytes = store.images.get(key);
		Matcher m = KEY.matcher(key);
		if (bytes == null && m.matches() && DIR_TABLES.containsKey(m.group(1))) {
			JSONObject obj = owner(m.group(1), Long.parseLong(m.group(2)));
			if (obj != null && obj.optInt("image_ver") > 0)
				bytes = store.placeholder;
		}
		if (bytes == null)
			return Res.bytes(404, "text/plain; charset=utf-8", ("no image " + key).getBytes(StandardCharsets.UTF_8));
		return Res.bytes(200, "image/jpeg", bytes);
	}
}
