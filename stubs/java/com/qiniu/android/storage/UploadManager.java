// Replacement for the Qiniu SDK: uploads a file's bytes to the backend replacement
// (POST <chi.api>/qiniu/upload?key=..&token=..), which then serves them, and reports the outcome
// on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
	private static final String DEFAULT_API = "https://api.service.example";
	/** Status code of a request that did not reach the server. */
	private static final int NETWORK_ERROR = -1;

	public UploadManager() {
	}

	public void put(final File file, final String key, final String token,
			final UpCompletionHandler completionHandler, UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					String[] answer = upload(file, key, token);
					int status = Integer.parseInt(answer[0]);
					if (status == 200) {
						response = new JSONObject(answer[1]);
						info = new ResponseInfo(status, null);
					} else {
						info = new ResponseInfo(status, answer[1].length() > 0 ? answer[1] : "HTTP " + status);
					}
				} catch (IOException e) {
					info = new ResponseInfo(NETWORK_ERROR, String.valueOf(e));
				} catch (JSONException e) {
					info = new ResponseInfo(200, "bad response: " + e.getMessage());
				}
				final ResponseInfo result = info;
				final JSONObject body = response;
				if (completionHandler != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							completionHandler.complete(key, result, body);
						}
					});
				}
			}
		}, "qiniu-upload").start();
	}

	/** Sends the bytes and returns {status code, body text}. */
	private static String[] upload(File file, String key, String token) throws IOException {
		byte[] data = readAll(new FileInputStream(file));
		String base = System.getProperty("chi.api", DEFAULT_API);
		URL url = new URL(base + "/qiniu/upload?key=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
				+ "&token=" + URLEncoder.encode(String.valueOf(token), "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = in == null ? "" : new String(readAll(in), "UTF-8");
			return new String[] { String.valueOf(status), body };
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
