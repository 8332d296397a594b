/*
 * The dialog uses the SFProgressDialog style, and its layout is inflated in onCreate, so the
 * message is applied only when the dialog is first created.
 */
package tt.chi.customer.MyProgressBar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tt.chi.customer.R;

/**
 * Modal spinner dialog with an optional message below the spinner.
 */
public class SFProgrssDialog extends Dialog {
	private final String message;

	public SFProgrssDialog(Context context, String message) {
		super(context, R.style.SFProgressDialog);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sf_progress_dialog);
		TextView text = (TextView) findViewById(R.id.sf_progress_message);
		text.setText(message);
		// A null or empty message hides the text view; MysetActivity passes "" to show the spinner
		// alone.
		text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
