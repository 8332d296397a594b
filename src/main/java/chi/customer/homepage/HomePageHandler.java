/*
 * Applies results to MyHomePageActivity, chosen by the message's what value. what 3 copies four
 * comment and favourite counts from statsJson into text views and dismisses the progress dialog.
 * what 1 and 4 decode a downloaded image from a DownBMPBackToApp and set it on its view. what 2
 * fills the nickname, invite code, gender icon and head photo from relationJson, with obj carrying
 * the image version. The handler reads statsJson and relationJson from the activity, not from the
 * message, so they must be filled before the matching message is sent.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class HomePageHandler extends Handler
{
    final MyHomePageActivity activity;

    HomePageHandler(MyHomePageActivity paramMyHomePageActivity)
    {
        this.activity = paramMyHomePageActivity;
    }

    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
            case 3:
                try
                {
                    // Each count is written only when its key is present and non-null, so a
                    // missing key keeps that view's previous text. For example, statsJson
                    // {"dish_comments":5} sets only cateEvaluateNumber, to "5".
                    if (!this.activity.statsJson.isNull("dish_comments"))
                        this.activity.cateEvaluateNumber.setText("" + this.activity.statsJson.getInt("dish_comments"));
                    if (!this.activity.statsJson.isNull("eatery_comments"))
                        this.activity.evaluateEateryNumber.setText("" + this.activity.statsJson.getInt("eatery_comments"));
                    if (!this.activity.statsJson.isNull("dish_favs"))
                        this.activity.cateCollectNumber.setText("" + this.activity.statsJson.getInt("dish_favs"));
                    if (!this.activity.statsJson.isNull("eatery_favs"))
                        this.activity.collectEateryNumber.setText("" + this.activity.statsJson.getInt("eatery_favs"));
                }
                catch (JSONException localJSONException)
                {
                    // A non-integer count stops the remaining counts, but the dismissal below sits
                    // outside the try, so the progress dialog still closes.
                    localJSONException.printStackTrace();
                }
                // The null check allows message 3 to arrive more than once. After the first
                // dismissal, the field is null and later messages skip it.
                if (this.activity.progressDialog != null)
                {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                break;
            case 1:
            case 4:
                // Both what values take the same path. obj must be a DownBMPBackToApp, or the cast
                // throws.
                EatClassBackMsg.DownBMPBackToApp localDownBMPBackToApp = (EatClassBackMsg.DownBMPBackToApp)paramMessage.obj;
                Bitmap localBitmap = CommonFun.convertPathToBitmap(this.activity, localDownBMPBackToApp.imagePath, localDownBMPBackToApp.imagetype);
                localDownBMPBackToApp.imageView.setImageBitmap(localBitmap);
                break;
            case 2:
                // obj here is the image version passed to loadImage, not the profile data, which
                // comes from relationJson.
                String str = (String)paramMessage.obj;
                try
                {
                    this.activity.nickName = this.activity.relationJson.getString("nick_name");
                    // If _id or gender is not an int, getInt throws after nickName is stored but
                    // before any view is updated.
                    int i = this.activity.relationJson.getInt("_id");
                    int j = this.activity.relationJson.getInt("gender");
                    this.activity.nicknameText.setText(this.activity.nickName);
                    this.activity.idText.setText("ID:" + this.activity.relationJson.getString("invite_code"));
                    // gender 0 selects the girl icon, and every other value, including unexpected
                    // ones, selects the boy icon.
                    if (j == 0)
                        this.activity.sexImage.setImageResource(R.drawable.personal_girl);
                    else
                        this.activity.sexImage.setImageResource(R.drawable.personal_boy);
                    // The numeric _id is turned back into a string to serve as the image key for
                    // loadImage.
                    this.activity.loadImage(this.activity.headPhotoView, String.valueOf(i), str, false);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }
}
