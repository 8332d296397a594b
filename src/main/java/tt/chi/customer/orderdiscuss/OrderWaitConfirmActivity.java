/*
 * Shows a semi-transparent screen with a 120-second countdown that ticks each second, plus cancel,
 * continue and back-cancel buttons and a tap listener on the backdrop. A static instance lets
 * other code reach the live screen. The back key returns result 1 with cancel set to no. Going to
 * the background finishes the screen and cancels the timer.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

public class OrderWaitConfirmActivity extends Activity {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no screen is alive.
	 */
	private static OrderWaitConfirmActivity instance = null;
	private RelativeLayout waitRoot;
	private Button cancelButton;

	private Button continueButton;
	private Button backCancelButton;
	CustomApplication app;
	CountDownTimer countDownTimer;
	TextView timeText;
	RelativeLayout waitLayout, continueLayout;
	long hours = 0L;
	long minutes = 0L;
	long seconds = 0L;
	// OrderCountdownTimer: seconds left, its seconds part and its minutes.
	long waitStartTime = 0L;
	long waitEndTime = 0L;
	long lastTickTime = 0L;

	public static OrderWaitConfirmActivity getInstance() {
		return instance;
	}
	
	/**
	 * 取消订单
	 */
	private void initCancelButton() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new CancelOrderConfirmClickListener(this));
    }

	/**
	 * 开始超时计时。
	 */
	final void startCountdown() {
		// 120000 ms in total at a 1000 ms interval gives about 120 ticks.
		countDownTimer = new OrderCountdownTimer(this, 120000, 1000);
		countDownTimer.start();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_wait_confirm_layout);
		instance = this;
		app = (CustomApplication)getApplication();
		
		waitRoot = (RelativeLayout) findViewById(R.id.wait_relativeLayout);
		// Alpha 220 of 255 leaves the backdrop slightly see-through.
		waitRoot.getBackground().setAlpha(220);
		waitRoot.setOnClickListener(new KeepOrderClickListener(this));

		continueLayout = (RelativeLayout) findViewById(R.id.rtl_continue);

		waitLayout = (RelativeLayout) findViewById(R.id.rtl_wait);

		timeText = (TextView) findViewById(R.id.txt_showtime);

		startCountdown();

		initCancelButton();

        continueButton = (Button) findViewById(R.id.btn_continue);
    	continueButton.setOnClickListener(new ToggleWaitingViewListener(this));

    	backCancelButton = (Button) findViewById(R.id.button_cancel);
    	backCancelButton.setOnClickListener(new CancelOrderClickListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	// 捕捉返回事件按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super, so only back has any effect here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("cancel", "no");
			this.setResult(1, intent);
			this.finish();
		}
		return false;
	}
	
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps the screen from outliving the foreground, and the timer is
		// cancelled and cleared so it cannot keep ticking.
		finish();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
