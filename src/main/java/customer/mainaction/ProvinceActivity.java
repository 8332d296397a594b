/*
 * Lets the user step through the addresscode table of a local SQLite file, starting from level-1
 * names. loadProvinces creates items and records each name's code_id in codeIds. loadChildren and
 * loadDistricts empty that same list object in place and refill it with the rows whose parent is
 * the chosen code_id. A distance result from a child screen is passed back up with result code 1,
 * and this screen closes.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class ProvinceActivity extends Activity implements DefineConstants{
//省市列表显示界面...itemClickListener实现点击事件

	//数据库管理
	private SQLiteDatabase database;	
	//数据库本地路径
	private File databaseFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");
	//列表适配器
	BaseAdapter adapter;		    
	//显示列表
	private ListView listView; 				
	//列表对象存储
	List items; 							
	//当前级别
	private int level;		
	//用户选择的市
	String regionName;
	//用户选择的省
	String cityName;
	//用户选择的区域
	String provinceName;
	//用户选择的省市区域名字
	private String selectedName = null;
	//自定义区域范围
	int endDistance = 0;
	//返回按钮
	private ImageView backButton;
	private ImageView districtBackButton;
	//选择项id
	int selectedCode;
	//查找codeid
	HashMap<String, Integer> codeIds = new HashMap<String, Integer>();
	
	
	private void initList(){
		listView = (ListView) findViewById(R.id.listView_searchProvince);			//获取列表对象
		//绑定适配器
		adapter = new ProvinceAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));		//"列表中某项"对象的点击事件
	}
	

	/**
	* 加载下一级菜单内容
	*/
	 final void loadChildren(int parent){
		//用于存储当前点击省的code_id,由它来作为parent找到省的所有市
		String code_id = String.valueOf(parent);
		//找到区域属于该省的其他部分
		Cursor cursor = database.rawQuery("select * from addresscode " +
						"where parent=?", new String[]{code_id});
		//清空集合		开始存储该省下一级的数据
		items.removeAll(items);

		// The removeAll call just above empties items in place, so items must already exist, which
		// means loadProvinces must have run.
		if (cursor != null) {			
			//北京、上海、天津、重庆,选择这四个直辖市的时候在菜单的第一个位置添加“全城”
			if("北京市".equals(cityName) || "上海市".equals(cityName) || "天津市".equals(cityName) || "重庆市".equals(cityName)){
				// Only the four municipalities get a "全城" entry first. It is not put into codeIds,
				// so looking it up there returns null.
				items.add("全城");
			}
			while(cursor.moveToNext()){
				int areaLevel = cursor.getInt((int) cursor.getColumnIndex("level"));
				int areaParent = cursor.getInt((int) cursor.getColumnIndex("parent"));
				String areaName = cursor.getString((int) cursor.getColumnIndex("name"));
				
				// Level 1 and 2 children are always listed; level 3 rows only under the four
				// municipalities. codeIds is never cleared, so a repeated name keeps the code_id
				// stored last.
				if(areaLevel == 2 || areaLevel == 1){
					items.add(areaName);
					int addresscode_id = cursor.getInt((int) cursor.getColumnIndex("code_id"));
					codeIds.put(areaName, addresscode_id);
				}
				if("北京市".equals(cityName) || "上海市".equals(cityName) || "天津市".equals(cityName) || "重庆市".equals(cityName)){
					if(areaLevel == 3){
						items.add(areaName);
						int addresscode_id = cursor.getInt((int) cursor.getColumnIndex("code_id"));
						codeIds.put(areaName, addresscode_id);
					}
				}
			}
			cursor.close();
		}
	}
	
	
	private void initBackButtons(){
		backButton = (ImageView) findViewById(R.id.imageView_searchProvince_back);
		districtBackButton = (ImageView) findViewById(R.id.imageView_searchProvince_d_back);
		//市列表界面对象点击事件
		backButton.setOnClickListener(new ProvinceFinishListener(this));
		//区级列表界面对象点击事件
		districtBackButton.setOnClickListener(new ProvinceCancelListener(this));
	 }
	
	
	/**
	 * 加载区级菜单内容...如果是市级listView跳转，则显示区级; 
	 */
	 final void loadDistricts(int city){
		//用于存储当前点击市的code_id,由它来作为parent找到市的所有区
		String code_id = String.valueOf(city);
		//找到区级属于该市的其他部分
		Cursor cursor = database.rawQuery("select * from addresscode " +
						"where parent=?", new String[]{code_id});
		items.removeAll(items);
		// Unlike loadChildren, "全城" is always first here, and names are not added to codeIds.
		items.add("全城");  			
		if (cursor != null) {
			while(cursor.moveToNext()){
				int areaLevel = cursor.getInt((int) cursor.getColumnIndex("level"));
				int areaParent = cursor.getInt((int) cursor.getColumnIndex("parent"));
				String areaName = cursor.getString((int) cursor.getColumnIndex("name"));
				if(areaLevel == 3){
					items.add(areaName);
					int addresscode_id = cursor.getInt((int) cursor.getColumnIndex("code_id"));
				}
			}
			cursor.close();
		}
	}
		
	// 设置标题栏背景
	private void applyBackground(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_searchProvince);
		if(Build.VERSION.SDK_INT >= 16){
			layout.setBackground(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		} else {
			layout.setBackgroundDrawable(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		}
	}

	/**
	 * 从数据库获取所有的省 
	 */
	private void loadProvinces() {
		//获取地址表的所有项
		Cursor cursor = database.rawQuery("select * from addresscode ", null);
		// items is created here, so this must run before loadChildren, loadDistricts, the Log call
		// and initList. With no ORDER BY, row order is whatever SQLite returns.
		items = new ArrayList();
		if (cursor != null) {
			// The level field doubles as the loop's per-row value; afterwards it holds the last
			// row's level, or is unchanged if there are no rows.
			while(cursor.moveToNext()){				
				// 取具体的值
				level = cursor.getInt((int) cursor.getColumnIndex("level"));
				String name = cursor.getString((int) cursor.getColumnIndex("name"));

				//返回为1即为省级,保存到存储列表集合items
				if(level == 1){
					items.add(name);  	
					int code_id = cursor.getInt((int) cursor.getColumnIndex("code_id"));
					codeIds.put(name, code_id);
				}
			}
			cursor.close();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen returned a distance. It is forwarded as a whole-city search (type 0),
		// falling back to this screen's endDistance when "end" is missing.
		if (requestCode == 0 && resultCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			// data must be non-null for this result, because getIntExtra is called on it.
			intent.putExtra("endDis", data.getIntExtra("end", endDistance));
			setResult(1, intent);
			this.finish();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search_province);

		//获取顶部文字内容对象
		TextView tv = (TextView) findViewById(R.id.textView_search_location_title);

		//获取跳转信息
		Intent intent = getIntent();

		// Defaults to 2. This is the value forwarded when a child result has no "end" extra.
		endDistance = intent.getIntExtra("endDis", 2);
		
		// Here "type" is a boolean that picks the title (true or missing means food search),
		// unlike the int "type" this screen returns.
		boolean isFood = intent.getBooleanExtra("type", true);
		if (isFood) {
			tv.setText("美食搜索");
		} else {
			tv.setText("店铺搜索");
		}
		
		
		//打开数据库获取全部省的项
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		// The database has to be open before loadProvinces queries it.
		loadProvinces();

		//设置标题栏背景
		applyBackground();
		
		//绑定返回按钮
		initBackButtons();
		
		//打log，观察省list显示
		Log.i("provinceArrayList", items.toString());

		//绑定listView适配器，并绑定省内容
		initList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly. Every key, back or not, returns false, and
		// super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
			this.finish(); // 后退
			return false;
		}
		return false;
	}

}
