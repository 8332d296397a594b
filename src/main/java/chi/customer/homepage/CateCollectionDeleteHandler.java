/*
 * Handles the server reply to a delete request from the collection screen: on code 0 it removes
 * the entry at activity.position from collectList and refreshes the adapter, otherwise it shows
 * the server's msg. Network failure, error codes and success each dismiss and clear the progress
 * dialog.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class CateCollectionDeleteHandler implements
		WebServiceConnectGet.HttpTaskHandler {
    final CateCollectionActivity activity;

    CateCollectionDeleteHandler(CateCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
	public void taskFailed(int reason) {
		Toast.makeText(activity, "无法连接网络，请稍后重试！"+activity.position,
				Toast.LENGTH_LONG).show();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}

	}

	@Override
	public void taskSuccessful(String result) {

		try {
			JSONObject json = new JSONObject(result);
			if(json.getInt("code")==0){
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				try{
					// activity.position must still name the row being deleted when the reply
					// arrives, since it is read only at this point.
					activity.removeItem(activity.position,activity.collectList);
					activity.adapter.notifyDataSetChanged();
					Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(activity,json.getString("msg"), Toast.LENGTH_LONG).show();
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
