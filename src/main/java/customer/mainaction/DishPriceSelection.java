/*
 * Shows a price-range picker built on the province search layout. The title is chosen from the
 * boolean "type" extra. The list is filled by PriceListAdapter, and item taps go to
 * PriceItemClickListener. The two back images get separate listeners, PriceBackClickListener and
 * PriceCloseClickListener. Every adapter and listener here is constructed with this activity.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class DishPriceSelection extends Activity implements DefineConstants {

	private TextView selectedLabel;
	private ImageView backButton;
	private ImageView priceBackButton;
	private ListView listView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口布局
		setContentView(R.layout.main_search_province);
		
		// 标题栏初始化
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_searchProvince);
		// 如果是API 16及以上版本，则调用setBackground方法
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			titleLayout
					.setBackground(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}
		// API 16以下版本，则调用setBackgroundDrawable方法
		else {
			titleLayout
					.setBackgroundDrawable(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}

		// 根据上层菜单传过来的数据设置正确的标题
		TextView text = (TextView) findViewById(R.id.textView_search_location_title);
		Intent intent = getIntent();
		// A missing "type" extra defaults to true, which selects the first of the two title
		// strings.
		boolean type = intent.getBooleanExtra("type", true);
		if (type == true) {
			text.setText("\u7f8e\u98df\u641c\u7d22");
		} else {
			text.setText("\u5e97\u94fa\u641c\u7d22");
		}
		// 获取标题栏返回按钮
		backButton = (ImageView) findViewById(R.id.imageView_searchProvince_back);
		priceBackButton = (ImageView) findViewById(R.id.imageView_searchProvince_d_back);
		// 获取默认标题
		selectedLabel = (TextView) findViewById(R.id.textView_searchProvince_d);
		// The label is set to a fixed string here; nothing in this class changes it afterwards.
		selectedLabel.setText("\u4ef7\u683c");

		// 获取价格列表，并设置响应选中事件
		listView = (ListView) findViewById(R.id.listView_searchProvince);
		adapter = new PriceListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PriceItemClickListener(this));

		// 监听返回按钮
		backButton.setOnClickListener(new PriceBackClickListener(this));
		priceBackButton.setOnClickListener(new PriceCloseClickListener(this));
	}
}
