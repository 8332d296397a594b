/*
 * Lists a user's dish comments ten at a time with pull-to-refresh, and sends favourite and like
 * requests for a chosen row. onCreate picks whose comments to show, sets up the title bar, list
 * and adapter, and calls loadComments. Each action method stores the row's CateViewHolder in its
 * own target field, opens the shared progress dialog if none is up, and sends a request whose
 * reply goes to a dedicated handler class. Images are fetched through loadImage and delivered to
 * imageHandler. Taps on a row's dish or eatery name become a broadcast to the main activity.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class CateEvaluateActivity extends Activity implements
        View.OnClickListener {
	PullToRefreshListView listView;
	CateEvaluateAdapter adapter;
    private TextView titleText;
    private TextView editButton;
    TextView emptyText;
    /**
     * Each target holds the row of the last request of its kind: collect_id sets unfavoriteTarget,
     * checkFavorite favoriteTarget, likeComment likeTarget and resetLike resetLikeTarget. A second
     * call of the same kind replaces the stored row.
     */
    CateViewHolder unfavoriteTarget;
    CateViewHolder favoriteTarget;
    CateViewHolder likeTarget;
    CateViewHolder resetLikeTarget;
    /**
     * Whose comments are listed; falls back to ownUserId when the intent carries no userId extra.
     */
    String targetUserId;
    String ownUserId;
    ArrayList replyList = new ArrayList();
    ArrayList likeList = new ArrayList();
    ArrayList topList = new ArrayList();
    private JSONObject userJson = null;
    /**
     * Comment entries indexed by CateViewHolder.position; each has an _id, a dish_info object and
     * an eatery_info object.
     */
    ArrayList commentItems = new ArrayList();
    private Handler imageHandler = null;
    /**
     * Shared by every request here; null means no dialog is up, so each call only opens one while
     * it is null.
     */
    SFProgrssDialog progressDialog = null;
    /**
     * Paging cursor sent as next_id; 0 asks for the first page.
     */
    Long nextId = 0l;
    ArrayList draftList = new ArrayList();
    ArrayList pendingList = new ArrayList();

    /**
     * Posts an empty JSON body to the favourites path of the row's dish through WebServiceConnect,
     * and FavorResponseHandler gets the reply. Example: dish _id 55 posts {} to /c/favs/dishes/55.
     */
    void collect_id(final CateViewHolder item) {		
    	if (progressDialog == null) {
    		progressDialog = new SFProgrssDialog(CateEvaluateActivity.this, "");
    		progressDialog.show();
    	}
    	
    	unfavoriteTarget = item;
    	JSONObject jsonobj = new JSONObject();
    	try {
    		// Any exception here is only logged, so no request is sent and no handler runs for
    		// this call.
    		JSONObject json = (JSONObject)commentItems.get(item.position);
    		JSONObject dishInfoJson = json.getJSONObject("dish_info");
    		WebServiceConnect task = new WebServiceConnect(
    		        new FavorResponseHandler(this), this);
    		task.execute("/c/favs/dishes/" + dishInfoJson.getLong("_id"),
    		        jsonobj.toString());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Requests up to ten comments by targetUserId after nextId, and EvaluateLoadHandler receives
     * the page; the dialog is only created when none is showing.
     */
    void loadComments(final boolean showProgress) {
    	if (showProgress && progressDialog == null) {
    		progressDialog = new SFProgrssDialog(this, "");
    		progressDialog.show();
    	}
    	
    	try {
    		// Example: user "u1" and nextId 0 give
    		// /c/dish_comments?user_id=u1&page_size=10&next_id=0.
    		String urlString = String.format("/c/dish_comments?user_id=%s&page_size=10&next_id=" + nextId, targetUserId);
    		WebServiceConnectGet task = new WebServiceConnectGet(new EvaluateLoadHandler(this), this);
    		task.execute(urlString);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Same path and empty body as collect_id, but sent through WebServiceConnectGet with the
     * flag set.
     */
    final void checkFavorite(final CateViewHolder item) {
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(CateEvaluateActivity.this, "");
			progressDialog.show();
		}
		
		favoriteTarget = item;
		JSONObject jsonobj = new JSONObject();
		try {
			JSONObject json = (JSONObject)commentItems.get(item.position);
    		JSONObject dishInfoJson = json.getJSONObject("dish_info");
			// The reply goes to UnfavorResponseHandler, and the true flag is passed through to the
			// connection.
			WebServiceConnectGet task = new WebServiceConnectGet(
			        new UnfavorResponseHandler(this), true, this);
			task.execute("/c/favs/dishes/" + dishInfoJson.getLong("_id"),
			        jsonobj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	/**
	 * Posts {} to /c/dish_comments/like with the comment's numeric _id, so comment 9 gives
	 * ?comment_id=9; LikeResponseHandler gets the reply.
	 */
	final void likeComment(final CateViewHolder item) {
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }
        likeTarget = item;
        JSONObject jsonobj = new JSONObject();
        try {
        	JSONObject json = (JSONObject)commentItems.get(likeTarget.position);
        	long commentId = json.getLong("_id");
            WebServiceConnect task = new WebServiceConnect(
                    new LikeResponseHandler(this), true, this);
            task.execute(
                    "/c/dish_comments/like?comment_id=" + commentId,
                    jsonobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	final void resetLike(final CateViewHolder item) {
        if (progressDialog == null) {
        	progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }
        
        resetLikeTarget = item;
        JSONObject jsonobj = new JSONObject();
        try {
            JSONObject json = (JSONObject)commentItems.get(item.position);
            // getString also accepts a numeric _id and returns it as text, so the query matches
            // the one likeComment builds.
            String commentId = json.getString("_id");
            WebServiceConnect task = new WebServiceConnect(new UnlikeResponseHandler(this), true, this);
            task.execute(
                    "/c/dish_comments/reset_like?comment_id="
                            + commentId,
                    jsonobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Starts a download of url for imageView and passes big through to the downloader. Plain
	 * images use type 1; chat images use type 2 and also carry chatImgUrl and chatImgVer with a
	 * secondary type of 1.
	 */
	public void loadImage(final ImageView imageView, final String url,
			final boolean big, final String ver, final boolean chat,
			final String chatImgUrl, final String chatImgVer) {
		EatClassBackMsg imagetask = new EatClassBackMsg();
		imagetask.what = 1;
		imagetask.arg1 = 0;
		imagetask.h = imageHandler;
		imagetask.activity = this;
		imagetask.imageView = imageView;
		imagetask.image_ver = ver;
		if (!chat) {
			imagetask.imagetype = 1;
		} else {
			imagetask.imagetype = 2;
			imagetask.pinglun_par_url = chatImgUrl;
			imagetask.pinglun_par_type = 1;
			imagetask.pinglun_par_ver = chatImgVer;
		}

		BitmapPreDownload preDownload = new BitmapPreDownload();
		preDownload.PreDownloadPath(url, imagetask, big);
	}
	
	@Override
	public void onClick(final View v) {
		// The tag is a CateViewHolder whose position indexes commentItems. Dish taps add type food
		// and dish_id, eatery name taps add type eatery, and every tap adds eatery_id from the
		// nested eatery_info.
		int position = ((CateViewHolder)v.getTag()).position;
		Bundle bundle = new Bundle();
		final int vid = v.getId();
		bundle.putString("module", "HomePage");
		if (R.id.cate == vid) {
			bundle.putString("type", "food");
			try {
				final JSONObject jobj = (JSONObject)commentItems.get(position);
				final JSONObject subobj = jobj.getJSONObject("dish_info");
				final String did = subobj.getString("_id");
				bundle.putString("dish_id", did);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (R.id.txt_eateryName == vid) {
			bundle.putString("type", "eatery");
		}
		try {
			JSONObject obj = (JSONObject) commentItems.get(position);
			String eateryId = obj.getJSONObject("eatery_info")
					.getString("_id");
			bundle.putString("eatery_id", eateryId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction("tt.chi.customer.mainactivity");
		this.sendBroadcast(intent);
	}
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The custom title has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Reuses the favourites layout, so the list, empty text and title controls have the same
        // ids as in CateCollectionActivity.
        setContentView(R.layout.activity_cate_collection);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_content_layout_home);
        
        CustomApplication app = (CustomApplication)this.getApplication();
        try {
            userJson = app.getUserJson().getJSONObject("user");
            ownUserId = userJson.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent data = this.getIntent();
        
        targetUserId = data.getStringExtra("userId");
        if (targetUserId == null) {
        	targetUserId = ownUserId;
        }
        
        RelativeLayout titleLayout = (RelativeLayout)this
                .findViewById(R.id.title);

        if (Build.VERSION.SDK_INT >= 16) {
            titleLayout.setBackground(app.getDrawableMainTileBackGround());
        } else {
            titleLayout.setBackgroundDrawable(
                    app.getDrawableMainTileBackGround());
        }

        titleText = (TextView)findViewById(R.id.text_title_name);
        // The title is first person only when the listed user is the logged-in one.
        if (targetUserId.equals(ownUserId)) {
            titleText.setText(getString(R.string.my_dishcomment));
        } else {
            titleText.setText(getString(R.string.ta_dishcomment));
        }
        ImageView leftButton = (ImageView)findViewById(R.id.imageview_bak);
        leftButton.setOnClickListener(new FinishClickListener(this));
        
        editButton = (TextView)findViewById(R.id.textview_edit);
        // INVISIBLE keeps the edit button's space in the title bar while hiding it.
        editButton.setVisibility(View.INVISIBLE);
        
        emptyText = (TextView)findViewById(R.id.text_no_comments);
        emptyText.setText(getString(R.string.none_dishcomment));
        
        listView = (PullToRefreshListView)this.findViewById(
                R.id.listView_mycollectCate);
        // Only pulling from the end is enabled, so RefreshListener is only triggered by pulls at
        // the end of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new RefreshListener(this));
        
        adapter = new CateEvaluateAdapter(this, this);
        
        loadComments(true);
        // Created after loadComments, so loadImage passes whatever imageHandler holds at the
        // moment it is called.
        imageHandler = new ImageLoadHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
