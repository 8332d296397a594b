/*
 * Shows a two-thumb distance slider whose high end starts at the "endDis" extra, plus six distance
 * labels, a confirm label and two buttons. Each control is wired to a listener that holds this
 * activity. Per the field comment, the slider callback stores the chosen DistanceShow indices in
 * minDistance and endDistance. Any pause ends the screen with result code 0.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.seekbar.SeekBarPressure;

public class SelectDistance extends Activity implements DefineConstants{
	int min = 0;                    //滑动条初始位置
	int max = 18;                   //滑动条结束位置
	int minDistance, endDistance;   //选中的起止距离，DistanceShow下标（由滑动条回调设置）
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.select_distance_activity);    //绑定滑动条布局的xml
		
	    final LinearLayout cancel = (LinearLayout) this.findViewById(R.id.bot);
	    final LinearLayout finish = (LinearLayout) this.findViewById(R.id.top);	    
	    final SeekBarPressure seeker =  (SeekBarPressure) findViewById(R.id.seek);	 //滑动条对象
	    final RelativeLayout imgLayout = (RelativeLayout) findViewById(R.id.image);  //滑动条布局对象
	    
	    //获取数据
	    Intent intent = getIntent();  
	    // Always replaces the initial 18; with no "endDis" extra the high thumb starts at 2.
	    max = intent.getIntExtra("endDis", 2);

	    /**
	     * 点击事件响应
	     */
	    cancel.setOnClickListener(new DistanceFinishListener(this));        //"取消"按钮对象的点击的响应事件
	    finish.setOnClickListener(new DistanceCancelListener(this));        //"完成"按钮对象的点击的响应事件
	    
	    seeker.setOnSeekBarChangeListener(new DistanceSeekBarListener(this)); //滑动条对象
	    
	    //屏幕宽度的85%
	    int width = (int) (.85 * getResources().getDisplayMetrics().widthPixels);
        //设置滑动条宽度
	    seeker.setWidth(width);
	    seeker.setProgressHighInt(max);	
	    
	    //meter1对象的点击事件
	    TextView one = (TextView) this.findViewById(R.id.meter1);
	    one.setOnClickListener(new DistanceEndOneListener(this));
	    
	    //meter2对象的点击事件
	    TextView two = (TextView) this.findViewById(R.id.meter2);
	    two.setOnClickListener(new DistanceEndTwoListener(this));
	    
	    //meter3对象的点击事件
	    TextView three = (TextView) this.findViewById(R.id.meter3);
	    three.setOnClickListener(new DistanceEndFourListener(this));
	    
	    //meter4对象的点击事件
	    TextView six = (TextView) this.findViewById(R.id.meter4);
	    six.setOnClickListener(new DistanceEndSixListener(this));
	    
	    //meter5对象的点击事件
	    TextView four = (TextView) this.findViewById(R.id.meter5);
	    four.setOnClickListener(new DistanceEndElevenListener(this));
	    
	    //meter6对象的点击事件
	    TextView five = (TextView) this.findViewById(R.id.meter6);
	    five.setOnClickListener(new DistanceEndEighteenListener(this));
	    
	    //确定对象的点击事件
	    TextView sure = (TextView) this.findViewById(R.id.queding);
	    sure.setOnClickListener(new DistanceConfirmListener(this));

	}
	
	//页面暂停时返回结果并关闭页面
	@Override
	protected void onPause() {
		super.onPause();
		
		//返回
		Intent intent = new Intent();
		// Runs on every pause, not only after a button press, so switching away from the app also
		// closes this screen with result 0.
		setResult(0, intent);

		this.finish();
	}
}
