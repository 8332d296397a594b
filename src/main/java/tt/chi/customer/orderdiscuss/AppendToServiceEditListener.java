/*
 * Appends the text of each selected flow item to the activity's service edit box after a single
 * space, and does nothing while that box is null.
 */
package tt.chi.customer.orderdiscuss;

import tt.chi.customer.customview.OnFlowItemSelectedListener;

class AppendToServiceEditListener implements OnFlowItemSelectedListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	AppendToServiceEditListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}

	@Override
	public void onFlowItemSelected(String str, int position) {

		if (discussActivity.serviceEdit != null) {
			
			// An empty box gives a leading space: selecting "fast" yields " fast".
			String comment = discussActivity.serviceEdit.getText().toString();
			discussActivity.serviceEdit.setText(comment + " " + str);
			discussActivity. serviceEdit.setSelection(discussActivity.serviceEdit.length());
        }
	}
}
