/*
 * Performs a GET, or a DELETE when chosen, with no request body, on a path under the API base
 * address in the background, then passes the result to an HttpTaskHandler on the UI thread. The
 * stored bearer token goes out as a cookie header while the shared add-cookie flag in
 * CustomApplication is true. A 200 reply with Set-Cookie saves the name=value part as the new
 * token and clears that flag. Only a non-empty body from a 200 reply counts as success; otherwise
 * taskFailed gets 1 after a 401 and 0 for anything else. Each success also compares the config
 * expiry and broadcasts a refresh request in its last hour.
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class WebServiceConnectGet extends AsyncTask<String, String, String[]> implements DefineConstants {
    private static final String TAG = "HTTP_TASK";

    /**
     * Same contract as the POST task's handler but a separate type, so a handler written for one
     * cannot be passed to the other.
     */
    public interface HttpTaskHandler {
        public void taskSuccessful(String json);

        public void taskFailed(int errorCode);
    }

    private Activity castactivity = null;
    /**
     * True suppresses the Timeout broadcast on a 401; UserLogin sets it for command 0.
     */
    private boolean loginbmpAct = false;
    private boolean mSC_UNAUTHORIZED = false;
    /**
     * Chooses DELETE instead of GET; only the (handler, boolean, activity) constructor sets it.
     */
    private boolean delete_fun = false;
    private CustomApplication customApplication = null;
    HttpClient httpClient;
    HttpTaskHandler taskHandler;
    private String bearer;

    /**
     * Callback form of the task: the body on success, a text naming the failure ("Exception: ...")
     * otherwise.
     */
    public interface OnServiceConnected {
        public void callBack(String result);
    }

    /**
     * Wraps a one-callback listener, so a failure with code 0 reaches it as "Exception: request
     * failed (0)".
     */
    public WebServiceConnectGet(final OnServiceConnected callback, Activity activity) {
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

    /**
     * The token is read when the task is built, so a token saved by another task's onPostExecute
     * reaches only tasks created after that.
     */
    public WebServiceConnectGet(HttpTaskHandler taskHan, Activity activity) {
        super();
        this.taskHandler = taskHan;
        castactivity = activity;

        customApplication = (CustomApplication) activity.getApplication();
        this.httpClient = customApplication.getHttpClient();

        bearer = ConfigData.getInstance(activity).getBearerToken();
    }

    public WebServiceConnectGet(HttpTaskHandler taskHan, boolean delete,
                                Activity activity) {
        super();
        this.taskHandler = taskHan;
        delete_fun = delete;
        castactivity = activity;
        customApplication = (CustomApplication) activity.getApplication();
        this.httpClient = customApplication.getHttpClient();

        bearer = ConfigData.getInstance(activity).getBearerToken();
    }

    public WebServiceConnectGet(boolean loginAct, HttpTaskHandler taskHan,
                                Activity activity) {
        super();
        this.taskHandler = taskHan;
        loginbmpAct = loginAct;
        castactivity = activity;
        customApplication = (CustomApplication) activity.getApplication();
        this.httpClient = customApplication.getHttpClient();

        bearer = ConfigData.getInstance(activity).getBearerToken();
    }

    @Override
    protected String[] doInBackground(String... params) {
        String[] retdata = new String[2];
        String retSrc = null;
        String retcookie = null;
        HttpGet request = null;
        HttpDelete request_delete = null;
        String url = System.getProperty("chi.api", "https://api.service.example") + params[0];
        if (delete_fun) {
            request_delete = new HttpDelete(url);
            request_delete.addHeader("Accept-Encoding", "gzip");
            // Unlike the POST task, this checks only that the token is non-null before sending it.
            if (bearer != null && customApplication.isAdd_cookieHead() )
                request_delete.setHeader("cookie", bearer);
        } else {
            request = new HttpGet(url);
            request.addHeader("Accept-Encoding", "gzip");
            if (bearer != null && customApplication.isAdd_cookieHead()  )
                request.setHeader("cookie", bearer);
        }

        try {

            HttpResponse httpResponse;
            if (delete_fun) {
                httpResponse = httpClient.execute(request_delete);
            } else {
                httpResponse = httpClient.execute(request);
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Statuses other than 200 and 401 fall to default and leave the body null, so they are
            // reported as code 0.
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    Header contentCookie = httpResponse.getFirstHeader("Set-Cookie");
                    if (contentCookie != null) {
                        retcookie = contentCookie.getValue();
                        String tem_retcookie = contentCookie.getValue();
                        // keep only "name=value", dropping cookie attributes if any
                        int cookieEnd = tem_retcookie.indexOf(";");
                        // Example: "sid=ab12; Path=/" is stored as "sid=ab12", and the flag is
                        // cleared for later requests of either task.
                        retcookie = cookieEnd >= 0 ? tem_retcookie.substring(0, cookieEnd) : tem_retcookie;
                        customApplication.setAdd_cookieHead(false);
                    }
                    Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        InputStream in = httpResponse.getEntity().getContent();
                        GZIPInputStream gzipin = new GZIPInputStream(
                                new BufferedInputStream(in));
                        InputStreamReader reader = new InputStreamReader(gzipin);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        String readed;
                        // Line breaks are dropped while joining, so a body spread over several
                        // lines arrives as one string.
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
                    // Outside login, a 401 also tells the rest of the app through the
                    // moduleComplete broadcast with module "Timeout".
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
            // The request is aborted once the body is in hand, so the connection is not held by
            // this task.
            if (delete_fun)
                request_delete.abort();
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

        // The cookie is saved as the new token and written out through updateData before the
        // handler sees the result, unless the activity is finishing.
        if (json[1] != null) {
            if (!castactivity.isFinishing()) {
                ConfigData.getInstance(castactivity).setBearerToken(json[1]);
                ConfigData.getInstance(castactivity).updateData(castactivity);
            }
        }
        // An empty body counts as failure even when the status was 200.
        if (json[0] == null || json[0].isEmpty()) {
            int errcode = 0;
            if (mSC_UNAUTHORIZED)
                errcode = 1;
            taskHandler.taskFailed(errcode);

        } else {//success
            taskHandler.taskSuccessful(json[0]);
            long cur_s = (System.currentTimeMillis() / 1000) + 3600;//update the config profile before 1H
            // Example: with the expiry at now plus 45 minutes, now plus 3600 is past it and the
            // broadcast fires; at now plus two hours it does not. UserLogin's two-hour window
            // therefore refetches earlier than this trigger.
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
