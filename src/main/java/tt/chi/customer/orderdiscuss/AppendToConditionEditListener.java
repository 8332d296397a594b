/*
 * Appends the text of each selected flow item to the activity's condition edit box after a single
 * space, and does nothing while that box is null.
 */
package tt.chi.customer.orderdiscuss;

import tt.chi.customer.customview.OnFlowItemSelectedListener;

class AppendToConditionEditListener implements OnFlowItemSelectedListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	AppendToConditionEditListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}

	@Override
	public void onFlowItemSelected(String str, int position) {

		if (discussActivity.conditionEdit != null) {
			
			String comment = discussActivity.conditionEdit.getText().toString();
			discussActivity.conditionEdit.setText(comment + " " + str);
			// Puts the cursor after the appended word so that further typing continues from there.
			discussActivity. conditionEdit.setSelection(discussActivity.conditionEdit.length());
        }
	}
}
