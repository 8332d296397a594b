/*
 * Confirmation popup for deleting a row. It shows the optional delete extra as its message and
 * keeps the caller's position extra. The yes button goes to DeleteContentClickListener, while both
 * the no button and the outer layout go to DeleteContentCancelListener.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tt.chi.customer.R;

public class DeleteContentActivity extends Activity{
	private LinearLayout cancelLayout;
	int position;
    private Button yesButton;
    private Button noButton;
    private LinearLayout backgroundLayout;
    private TextView messageView;
    private String deleteMessage;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletepicture_layout);
		
		backgroundLayout = (LinearLayout) this.findViewById(R.id.linear_alpha);
		// Alpha 100 of 255 dims the backdrop so the screen underneath shows through.
		backgroundLayout.getBackground().setAlpha(100);
		
		yesButton = (Button)findViewById(R.id.btn_delete_yes);
		yesButton.setOnClickListener(new DeleteContentClickListener(this));
		
		noButton = (Button)findViewById(R.id.btn_delete_no);
		noButton.setOnClickListener(new DeleteContentCancelListener(this));
		
		messageView = (TextView) this.findViewById(R.id.text_delete);
		
		
		cancelLayout = (LinearLayout)findViewById(R.id.cancel_lay);
		cancelLayout.setOnClickListener(new DeleteContentCancelListener(this));
	
		Intent i = getIntent();
		// -1 when the caller passed no position.
		position = i.getIntExtra("position", -1);
		deleteMessage = i.getStringExtra("delete");
		
		if(deleteMessage!=null)
		{
			messageView.setText(deleteMessage);
		}
		
	}
	
	
	/**
	 * Finishing on stop means the popup never survives being left in the background.
	 */
	protected void onStop() {
        super.onStop();
        finish();
    }
	
}
