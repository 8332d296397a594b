/*
 * Click listener that returns the range end chosen on the seek bar. It puts
 * SelectDistance.endDistance under the extra key end, sets result code 1 and finishes the
 * activity.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DistanceConfirmListener implements View.OnClickListener {
    final SelectDistance distanceActivity;

    DistanceConfirmListener(SelectDistance passedInstance) {
        distanceActivity = passedInstance;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        //把返回数据存入Intent
        intent.putExtra("end", distanceActivity.endDistance);

        //设置返回数据
        distanceActivity.setResult(1, intent);
        distanceActivity.finish();
    }
}
