/*
 * NumberPicker that restyles its text field. Each addView overload calls the superclass first and
 * then passes the child to styleEditText. That method gives any EditText child text size 15, a
 * fixed text color and no focus, so the value cannot be typed in.
 */
package tt.chi.customer.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
 
	public void styleEditText(View v){
		// Children that are not an EditText are left unchanged.
		if (v instanceof EditText) {
		    EditText editText = (EditText)v;
		    editText.setTextSize(15);
		    editText.setTextColor(0xff666666);
		    editText.setFocusable(false);
		}
	}
 
	@Override
	public void addView(View v) {
		super.addView(v);
		styleEditText(v);
	}
 
	@Override
	public void addView(View v, ViewGroup.LayoutParams params) {
		super.addView(v, params);
		styleEditText(v);
	}
 
	@Override
	public void addView(View v, int index, ViewGroup.LayoutParams params) {
		super.addView(v, index, params);
		styleEditText(v);
	}

}
