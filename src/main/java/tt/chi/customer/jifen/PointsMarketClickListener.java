/*
 * Shows the str_points_market_toast message for a long duration when the fragment's market image
 * is tapped. It never navigates anywhere.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class PointsMarketClickListener implements OnClickListener{
	final JifenFragment fragment;
	
	PointsMarketClickListener(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view){
		CommonFun.myToast(fragment.getActivity(),  fragment.getString(R.string.str_points_market_toast), Toast.LENGTH_LONG);
	}
}
