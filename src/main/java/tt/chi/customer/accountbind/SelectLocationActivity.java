/*
 * Modal two-wheel picker for province and city that returns the choice to its caller. initData in
 * AddressLoaderActivity supplies the province list and the city maps. Turning the province wheel
 * rebuilds the city wheel, and turning the city wheel updates the selected city. Confirm returns
 * region_name and region with RESULT_OK, while cancel, back or a touch that reaches the activity
 * returns RESULT_CANCELED.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.wheelview.WheelChangeListener;
import tt.chi.customer.wheelview.WheelView;
import tt.chi.customer.wheelview.adapters.ArrayWheelAdapter;

public class SelectLocationActivity extends AddressLoaderActivity implements
		View.OnClickListener, WheelChangeListener
{

	private TextView cancelButton;
	private TextView confirmButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;

	private String[] cityNames2;
	private Integer[] cityCodes2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);
		RelativeLayout selectLocation = (RelativeLayout) findViewById(R.id.selectLocation);
		// Alpha 200 of 255 leaves the backdrop partly see-through.
		selectLocation.getBackground().setAlpha(200);
		LinearLayout wheelView = (LinearLayout) findViewById(R.id.wheelview);
		wheelView.setOnClickListener(new SelectLocationClickListener(this));
		LinearLayout click = (LinearLayout) findViewById(R.id.click);
		click.setOnClickListener(new SelectLocationEmptyListener(this));
		// Order matters: loadCities looks up the views, loadProvinces attaches listeners to them,
		// and setupWheels fills the data, which needs both.
		loadCities();
		loadProvinces();
		setupWheels();
	}

	/**
	 * 加载控件
	 */
	private void loadCities()
	{
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
	}

	/**
	 * 注册监听
	 */
	private void loadProvinces()
	{
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void setupWheels()
	{
		initData();
		// The province name list becomes the province wheel's adapter, with seven rows visible on
		// each wheel.
		int size = provinceNames.size();
		String[] provinceArr = new String[size];
		provinceNames.toArray(provinceArr);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, provinceArr));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		updateCityList();
	}

	/**
	 * 更新城市列表
	 */
	private void updateCityList()
	{
		int pCurrent = provinceWheel.getCurrentItem(); // 选中项目
		selectedProvinceName = provinceNames.get(pCurrent);
		selectedProvinceId = provinceCodes.get(pCurrent);
		// City names are keyed by province name and city codes by province id, and the two arrays
		// are parallel.
		cityNames2 = cityNamesByProvince.get(selectedProvinceName);
		cityCodes2 = cityCodesByProvince.get(selectedProvinceId);

		// A missing entry gives one blank item and no city (null, -1). A non-empty list preselects
		// its first city. An empty array also means no city.
		if (cityNames2 == null)
		{
			cityNames2 = new String[]
			{ "" };
			selectedCityName = null;
			selectedCityId = -1;
		}
		else if (cityNames2.length > 0)
		{
			selectedCityName = cityNames2[0];
			selectedCityId = cityCodes2[0];
		}
		else
		{
			selectedCityName = null;
			selectedCityId = -1;
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityNames2));
		// Resetting to item 0 matches the first-city selection made above.
		cityWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == provinceWheel)
		{
			updateCityList();
		}
		else if (wheel == cityWheel)
		{
			// newValue indexes both parallel arrays. Without codes the city becomes "" with id -1,
			// which confirm treats as a city.
			if (cityCodes2 != null)
			{
				selectedCityName = cityNames2[newValue];
				selectedCityId = cityCodes2[newValue];
			}
			else
			{
				selectedCityName = "";
				selectedCityId = -1;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btn_confirm)
		{
			Intent intent = new Intent();
			// With no city, the province id becomes the region and the full province name is
			// returned. Otherwise the province's last character is dropped and joined to the city
			// with 、, so 江苏省 and 南京市 give 江苏、南京市.
			if (selectedCityName == null)
			{
				selectedCityId = selectedProvinceId;
				intent.putExtra("region_name", selectedProvinceName);
			}
			else
			{
				intent.putExtra("region_name", selectedProvinceName.substring(0,
						selectedProvinceName.length() - 1)
						+ "、" + selectedCityName);
			}
			intent.putExtra("region", selectedCityId);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (id == R.id.btn_cancel)
		{
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
		// Back cancels and closes, but the method still returns false.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch not consumed by a child view cancels and closes the picker.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		return true;

	}

}
