/*
 * Builds the shop search page on the same layout as the dish search, with its own key listener and
 * its own menu adapter and listeners. onActivityResult stores picker answers in this class's
 * static filter fields, which are separate from DishSearchFragment's. openResults sends those
 * fields and the keyword to DishSearchEateryResults, then finishes the host activity.
 */
package customer.mainaction;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import tt.chi.customer.commonfunction.DefineConstants;

public class EaterySearchFragment extends Fragment implements DefineConstants{
	
	//**********************************变量区**************************************
		
	public EditText keywordInput; //关键词输入框
	private Button searchButton; //搜索按钮
	private ListView resultList; //搜索条件列表
	private BaseAdapter adapter; //搜索条件适配器
	LayoutInflater inflater; //布局加载器
	/**
	 * Cleared after the first Enter, so a repeated key event does not open the results twice.
	 */
	boolean enterEnabled = true; //输入回车
	static String province; //省、地区
	static String city; //市
	static String country; //村镇
	static String priceLabel = new String("价格"); //价格
	/**
	 * Index into PriceShow; 0 until a price is picked.
	 */
	private static int priceIndex = 0; //价格索引
	static int distanceIndex = 18; //默认距离范围
	/**
	 * 0 sends the distance index; 1, 2 and 3 send the province, city or country as the region.
	 */
	static int searchType = 0; //访问类型

	
	
	//**********************************函数区**************************************
	
	/**
     * 打开搜索结果页
     */
	final void openResults() {
		Intent intent = new Intent(getActivity(), DishSearchEateryResults.class);
		// A 全城 city or country falls back to the level above; e.g. searchType 3 with country 全城
		// sends the city as region.
		if(searchType == 0){
			intent.putExtra("endDis", distanceIndex);
		}else if(searchType == 1){
			intent.putExtra("region", province);
		}else if(searchType == 2){
			if(city.equals("全城")){
				intent.putExtra("region", province);
			}else{
				intent.putExtra("region", city);
			}
		}else{
			if(country.equals("全城")){
				intent.putExtra("region", city);
			}else{
				intent.putExtra("region", country);
			}
		}
		intent.putExtra("price", priceIndex);
		intent.putExtra("type", searchType);
		intent.putExtra("keyword", keywordInput.getText().toString());
		
		startActivity(intent);
		
		// Finishing here means going back from the results skips this page.
		getActivity().finish();
	}
	
	
	/**
     * @see 接受返回的参数
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 carries a range choice and any other code a price choice; only resultCode
		// 1 changes the filters.
		if(requestCode==0){ //搜索范围
			if(resultCode==1){ 
				searchType = data.getIntExtra("type", 0);
				
				// Each range type nulls the levels it does not use, so a narrower earlier choice
				// is not carried over.
				if(searchType == 0){
					distanceIndex = data.getIntExtra("endDis", distanceIndex);
					province = null;
					city = null;
					country = null;
				}else if(searchType == 1){
					province = data.getStringExtra("province");
					city = null;
					country = null;
				}else if(searchType == 2){
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					country = null;
				}else if(searchType == 3){
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					country = data.getStringExtra("country");
				}
				
				adapter.notifyDataSetChanged();
			}
		}else{			
			if(resultCode==1){ //价格范围
				priceIndex = data.getIntExtra("price", 0);
				// Row 1's price label comes from PriceShow at the chosen index.
				priceLabel = PriceShow[priceIndex];
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
     * @see 创建显示结果页的内容
     */
	@Override
	//覆盖Fragment的onCreateView函数
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = this.inflater.inflate(R.layout.dish_search_fragment, container, false); //获取根布局
		searchButton = (Button)rootView.findViewById(R.id.button_search);
		resultList = (ListView)rootView.findViewById(R.id.listView_search);
		keywordInput = (EditText)rootView.findViewById(R.id.editText_search);
		keywordInput.setHint("搜索店铺关键词");
		keywordInput.setOnKeyListener(new EaterySearchKeyListener(this));
		adapter = new SearchMenuAdapter(this);
		resultList.setAdapter(adapter);
		
		//点击范围、价格选择
		resultList.setOnItemClickListener(new SearchMenuItemClickListener(this));
		//打开搜索结果页
		searchButton.setOnClickListener(new SearchMenuClickListener(this));
		
		return rootView;
	}
	
	
}
