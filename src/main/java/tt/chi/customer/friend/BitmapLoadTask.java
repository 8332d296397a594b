/*
 * Downloads one avatar image off the UI thread and stores it for a list row. doInBackground takes
 * the URL as its first argument and fetches it over HTTP with a 6-second connect timeout.
 * onPostExecute runs on the UI thread: it puts the decoded bitmap, or null, into the images array
 * at the row's position, clears that position in the loading array, and sends message 100 to the
 * fragment's UI handler.
 */
package tt.chi.customer.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoadTask extends AsyncTask
{
    private SparseArray images;
    private SparseArray loading;
    /**
     * Row index used as the key into both SparseArrays.
     */
    private int position;

    final WeiboFriendFragment fragment;

    public BitmapLoadTask(WeiboFriendFragment weibofriendfragment, SparseArray sparsearray, SparseArray sparsearray1, int i)
    {
        super();
        fragment = weibofriendfragment;
        images = sparsearray;
        loading = sparsearray1;
        position = i;
    }

    protected Bitmap loadBitmap(String as[])
    {
        String s = as[0];
        URL url = null;
        try
        {
            url = new URL(s);
        }
        catch (MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
        }
        Bitmap bitmap = null;
        try
        {
            HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setConnectTimeout(6000);
            httpurlconnection.setDoInput(true);
            httpurlconnection.setUseCaches(false);
            InputStream inputstream = httpurlconnection.getInputStream();
            // decodeStream yields null when the data is not a decodable image, and that null is
            // stored like any bitmap.
            bitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        if (images != null && loading != null)
        {
            images.put(position, bitmap);
            loading.put(position, null);
        }
        if (fragment.uiHandler != null)
            fragment.uiHandler.sendEmptyMessage(100);
    }

    protected Object doInBackground(Object aobj[])
    {
        return loadBitmap(new String[] { (String) aobj[0] });
    }

    protected void onPostExecute(Object obj)
    {
        showBitmap((Bitmap) obj);
    }
}
