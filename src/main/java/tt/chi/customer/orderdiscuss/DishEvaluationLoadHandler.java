/*
 * Fills the dish evaluation page from the loaded comment. It chooses which image to preload, then
 * shows the comment text, the taste rating with its grade text and, when dish info exists, the
 * dish name in two views and the price. The progress indicator is dismissed on network failure, on
 * an error code and after a parse failure.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEvaluationLoadHandler implements WebServiceConnectGet.HttpTaskHandler {

	final DishEvaluationPageActivity evaluationActivity;
	
	
	DishEvaluationLoadHandler(DishEvaluationPageActivity activity) {
		this.evaluationActivity = activity;
	}
	

	@Override
	public void taskFailed(int result) {
		
		CommonFun.myToast(evaluationActivity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		
		evaluationActivity.dismissProgress();
	}

	
	@Override
	public void taskSuccessful(String result) {

		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			
			if (code == 0) {
				
				JSONObject json1 = json.getJSONObject("data");
				
				//评论没有图片时加载菜品图片
				JSONObject dishImage = json1.optJSONObject("dish_info");
				long commentImageVer = json1.optLong("image_ver");
				
				// With no comment image (image_ver 0), the dish's image is preloaded as type 1;
				// otherwise the comment's image is preloaded as type 2 under commentId. Example:
				// image_ver 0 with dish_info {_id 5, image_ver 3} calls preloadImage(5, 3, 1).
				if (commentImageVer == 0 && dishImage != null) {
					
					long imageVer = dishImage.optLong("image_ver");
					long dish_id = dishImage.optLong("_id");
					evaluationActivity.preloadImage(dish_id, imageVer, 1);
					
				} else {
					evaluationActivity.preloadImage(evaluationActivity.commentId, commentImageVer, 2);					
				}
				
				evaluationActivity.commentContent.setText(json1.optString("content"));
				// A missing taste value reads as 0.
				int rating = json1.optInt("taste");
				
				evaluationActivity.ratingBar.setRating(rating);
				evaluationActivity.evaluationTip.setText(evaluationActivity.gradeText(rating));
				
				if (dishImage != null) {
					
					evaluationActivity.dishName.setText(dishImage.optString("name"));
					evaluationActivity.dishTitleName.setText(dishImage.optString("name"));
					
					JSONObject priceJson = dishImage.optJSONObject("price");
					// The default price string is passed through fromFenToYuan and shown after a ￥
					// sign.
					String priceString = priceJson.optString("default");
					if (priceString != null)
						evaluationActivity.dishPrice.setText("￥" + CommonFun.fromFenToYuan(priceString));
				}
				
			} else {
				CommonFun.myToast(evaluationActivity, json.getString("msg"), Toast.LENGTH_LONG);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		evaluationActivity.dismissProgress();
	}
}
