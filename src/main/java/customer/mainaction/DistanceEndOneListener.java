/*
 * Click listener for a fixed choice. It returns 1 under the extra key end with result code 1, the
 * same key and code the confirm button uses, then finishes SelectDistance.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DistanceEndOneListener implements View.OnClickListener {
    final SelectDistance distanceActivity;

    DistanceEndOneListener(SelectDistance passedInstance) {
        distanceActivity = passedInstance;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        //把返回数据存入Intent
        intent.putExtra("end", 1);

        //设置返回数据
        distanceActivity.setResult(1, intent);
        distanceActivity.finish();
    }
}
