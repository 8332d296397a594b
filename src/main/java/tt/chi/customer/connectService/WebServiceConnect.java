/*
 * Sends a JSON body by POST, or by PUT when chosen, to a path under the API base address on a
 * background thread, then hands the result to an HttpTaskHandler on the UI thread. doInBackground
 * adds the stored bearer token as a cookie header, reads the body (unzipping gzip replies) and
 * captures any Set-Cookie value. onPostExecute saves that value as the new token, then calls
 * taskSuccessful for a non-empty body or taskFailed otherwise. The add-cookie flag in
 * CustomApplication is shared with the GET task: a 200 reply carrying Set-Cookie clears it, which
 * stops both tasks from sending the cookie header while it stays false.
 */
package tt.chi.customer.connectService;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class WebServiceConnect extends AsyncTask<String, String, String[]> implements DefineConstants {
	private static final String TAG = "HTTP_TASK";
	/**
	 * Callbacks run on the UI thread; errorCode is 1 after a 401 reply and 0 for every other
	 * failure, including a 200 with an empty body.
	 */
	public interface HttpTaskHandler {
		public void taskSuccessful(String json);

		public void taskFailed(int errorCode);

	}
	private Activity castactivity = null;
	/**
	 * When true, a 401 does not broadcast the Timeout event; only the (boolean, handler, activity)
	 * constructor sets it.
	 */
	private boolean loginbmpAct = false;
	/**
	 * Set on the background thread for a 401 and read in onPostExecute to choose error code 1.
	 */
	private boolean mSC_UNAUTHORIZED = false;
    private boolean put_cmd = false;
	private CustomApplication customApplication =null;
	private String bearer;
	HttpClient httpClient;
	HttpTaskHandler taskHandler;

	/**
	 * Callback form of the task: the body on success, a text naming the failure ("Exception: ...")
	 * otherwise.
	 */
	public interface OnServiceConnected {
		public void callBack(String result);
	}

	/**
	 * Adapts the one-callback form to the handler, so a 401 reaches the callback as "Exception:
	 * request failed (1)".
	 */
	public WebServiceConnect(final OnServiceConnected callback, Activity activity) {
		this(new HttpTaskHandler() {
			@Override
			public void taskSuccessful(String json) {
				callback.callBack(json);
			}

			@Override
			public void taskFailed(int errorCode) {
				callback.callBack("Exception: request failed (" + errorCode + ")");
			}
		}, activity);
	}

	public WebServiceConnect(HttpTaskHandler taskHan, Activity activity) {
		super();
		this.taskHandler = taskHan;
		customApplication = (CustomApplication) activity.getApplication();
		this.httpClient = customApplication.getHttpClient();
		castactivity = activity;
		bearer = ConfigData.getInstance(activity).getBearerToken();
	}

	/**
	 * With akey false no token is read, so the request carries no cookie header.
	 */
	public WebServiceConnect(HttpTaskHandler taskHan,Activity activity, boolean akey) {
		super();
		this.taskHandler = taskHan;
		customApplication = (CustomApplication) activity.getApplication();
		this.httpClient = customApplication.getHttpClient();
		castactivity = activity;
		if (akey) {
			bearer = ConfigData.getInstance(activity).getBearerToken();
		} else
			bearer = null;
	}

	/**
	 * putcmd true switches the request from POST to PUT.
	 */
	public WebServiceConnect(HttpTaskHandler taskHan, boolean putcmd,
			Activity activity) {
		super();
		this.taskHandler = taskHan;
		customApplication = (CustomApplication) activity.getApplication();
		this.httpClient = customApplication.getHttpClient();
		castactivity = activity;
		bearer = ConfigData.getInstance(activity).getBearerToken();
		put_cmd = putcmd;
	}

	public WebServiceConnect(boolean first,HttpTaskHandler taskHan, Activity activity) {
		super();
		loginbmpAct = first;
		this.taskHandler = taskHan;
        customApplication =(CustomApplication) activity.getApplication();
		this.httpClient = customApplication.getHttpClient();
		castactivity = activity;
		bearer = ConfigData.getInstance(activity).getBearerToken();
	}

	@Override
	protected String[] doInBackground(String... params) {
		String[] retdata = new String[2];
		String retSrc = null;
		String retcookie = null;
		String url = System.getProperty("chi.api", "https://api.service.example") + params[0];
		HttpPost request = null;
		HttpPut request_put = null;

		if (put_cmd) {
			request_put = new HttpPut(url);
			// The cookie header goes out only when a non-empty token exists and the shared
			// add-cookie flag is still true.
			if (bearer != null && !bearer.isEmpty() && customApplication.isAdd_cookieHead() )
				request_put.setHeader("cookie", bearer);
			request_put.addHeader("Accept-Encoding", "gzip");
		} else {
			request = new HttpPost(url);
			if (bearer != null && !bearer.isEmpty()&& customApplication.isAdd_cookieHead() )
				request.setHeader("cookie", bearer);
			request.addHeader("Accept-Encoding", "gzip");
		}

		try {
			StringEntity se = new StringEntity(params[1], "UTF-8");
			se.setContentType("application/json");

			HttpResponse httpResponse ;
			if (put_cmd) {
				request_put.setEntity(se);
				httpResponse = httpClient.execute(request_put);
			} else {
				request.setEntity(se);
				httpResponse = httpClient.execute(request);
			}

			// Only a 200 reply yields a body; 401 and every other status leave retSrc null.
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				Header contentCookie = httpResponse.getFirstHeader("Set-Cookie");
				if(contentCookie != null){
					String tem_retcookie = contentCookie.getValue();
					// keep only "name=value", dropping cookie attributes if any
					int cookieEnd = tem_retcookie.indexOf(";");
					// Example: "sid=ab12; Path=/; HttpOnly" becomes "sid=ab12". Clearing the flag
					// then keeps later requests from sending the cookie header.
					retcookie = cookieEnd >= 0 ? tem_retcookie.substring(0, cookieEnd) : tem_retcookie;
					customApplication.setAdd_cookieHead(false);
				}
				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					InputStream in = httpResponse.getEntity().getContent();
					GZIPInputStream gzipin = new GZIPInputStream(new BufferedInputStream(in));
					InputStreamReader reader = new InputStreamReader(gzipin);
					BufferedReader bufferedReader = new BufferedReader(reader);
					String readed;
					// Lines are joined with their line breaks dropped, so the two lines "{" and
					// "}" become "{}".
					while ((readed = bufferedReader.readLine()) != null) {
						if (retSrc == null) {
							retSrc = readed;
						} else {
							retSrc = retSrc + readed;
						}
					}
					reader.close();
					gzipin.close();
				} else
					retSrc = EntityUtils.toString(httpResponse.getEntity());
				break;
				case HttpStatus.SC_UNAUTHORIZED:
					mSC_UNAUTHORIZED = true;
					// Login requests pass true, so an expired session during login does not raise
					// the app-wide Timeout event.
					if (!loginbmpAct) {
						Intent intent = new Intent("tt.chi.customer.moduleComplete");
						Bundle bundle = new Bundle();
						bundle.putString("module", "Timeout");
						intent.putExtras(bundle);
						if (castactivity != null)
							castactivity.sendBroadcast(intent);
					}
					break;
				default:
				break;
			}
			// Aborting after the body has been read ends the request so this task does not keep
			// hold of its connection.
			if (put_cmd)
				request_put.abort();
			else
				request.abort();
	    } catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		retdata[0] = retSrc;
		retdata[1] = retcookie;
		return retdata;
	}

	@Override
	protected void onPostExecute(String json[]) {
		// The new cookie is saved as the token before the handler runs, but only while the
		// activity is not finishing.
		if (json[1] != null) {
			if(!castactivity.isFinishing() ) {
				ConfigData.getInstance(castactivity).setBearerToken(json[1]);
				ConfigData.getInstance(castactivity).updateData(castactivity);
			}
		}

		if (json[0] == null || json[0].isEmpty())  {
			int errcode = 0;
			if (mSC_UNAUTHORIZED)
				errcode = 1;
			taskHandler.taskFailed(errcode);
		} else  {//success
			taskHandler.taskSuccessful(json[0]);

			// Example: with the config expiring in 30 minutes, now plus 3600 is past it, so every
			// successful reply sends the config-update broadcast; with 90 minutes left, none is
			// sent.
			long cur_s = (System.currentTimeMillis() / 1000) + 3600;
			if (cur_s > ((CustomApplication) castactivity.getApplication())
					.getConfig_exipired_ts()) {
				Intent intent = new Intent();
				intent.setAction("tt.chi.customer.configupdata");
				if (castactivity != null)
					castactivity.sendBroadcast(intent);
			}
		}
	}

}
