/*
 * Displays one news item in full. It reads a timestamp and body text from the launching intent,
 * formats the timestamp with CommonFun.setTime and shows both under a title bar whose back image
 * closes the page through DishMessageCloseListener.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

public class DishMessage_Text extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_message_text);
		//标题栏初始化
		RelativeLayout titleLayout=(RelativeLayout)findViewById(R.id.layout_dish_infro_title);
		//关闭页面button
		ImageView exit = (ImageView)findViewById(R.id.imageView_dish_infro_text_back);

		//如果是API 16及以上版本，则调用setBackground方法
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			titleLayout.setBackground(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		//API 16以下版本，则调用setBackgroundDrawable方法
		else
		{
			titleLayout.setBackgroundDrawable(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		//页面关闭监听
		exit.setOnClickListener(new DishMessageCloseListener(this));
		//新闻时间文本控件
		TextView title = (TextView)findViewById(R.id.textView_dish_infro_text_time);
		//新闻正文
		TextView message = (TextView)findViewById(R.id.textView_dish_infro_text_body);
		// A missing "time" extra yields 0, which is still formatted and shown. A missing "content"
		// extra yields null, which TextView.setText shows as empty text.
		Intent intent = getIntent();
		//获取上一个页面传送的新闻的时间和  新闻内容
		long time = intent.getLongExtra("time", 0);
		String content = intent.getStringExtra("content");
		//时间本地化转换类
		String time_1 = CommonFun.setTime(time);
		//设置标题和正文文本
		title.setText(time_1);
		message.setText(content);		
	}
}
