/*
 * Shows a call confirmation for the number in the "phone" extra and labels the call button with
 * it. The confirm button, back button and close area each get a listener that holds this activity.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Dish_callphone extends Activity {
//拨打电话号码界面

	//电话
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_callphone);
		
		Intent intent = getIntent();  
		phone = intent.getStringExtra("phone");		
		Button callphone = (Button) this.findViewById(R.id.button_dish_call_sure);
		Button callback  = (Button) this.findViewById(R.id.button_dish_call_cancel);
		View   close     =   this.findViewById(R.id.view_dish_call_cancel);
		// With no "phone" extra the label reads "呼叫 null", since string concatenation turns null
		// into "null".
		callphone.setText("呼叫 "+phone);
		//呼叫
		callphone.setOnClickListener(new CallphoneSureClickListener(this));			   //"呼叫"对象的点击的响应事件
		callback.setOnClickListener(new CallphoneBackClickListener(this));			   //"返回"对象的点击的响应事件
		close.setOnClickListener(new CallphoneCloseClickListener(this));			   //"关闭"对象的点击的响应事件

	}

}
