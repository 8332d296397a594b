/*
 * Shows one category of the order menu as a list and holds the per-dish order state for it.
 * onCreateView runs first: it reads eatery_id, soldOut_id and a save_state JSON array of {_id,
 * portions} from the arguments. It takes its rows from the hosting MenuList by the key index,
 * sizes counts and soldOutFlags to match, and attaches a MenuAdapter2. The adapter and click
 * listeners read and write these package fields directly, while updatePortions and the sort
 * methods change them from outside and refresh the list.
 */
package tt.chi.customer.order;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;

public class MenuFragment extends Fragment {
	String eateryId;
	Bitmap defaultImage;
	LayoutInflater inflater = null;
	/**
	 * Portion count per menus index, kept parallel to menus and filled with 0 in onCreateView.
	 */
	ArrayList counts = new ArrayList();
	ArrayList menus = new ArrayList();// 菜系菜单对象的集合
	ArrayList soldOutIds = new ArrayList();// 本次要显示的soldout菜id的集合
	OrderItemBean currentOrder = null;// 保存当前点餐的信息的类
	private JSONArray saveState;// 保存点餐状态
	private Handler handler = null;// 异步显示图片的handler
	ArrayList soldOutFlags = new ArrayList();// 保存当前是否soldout
	/**
	 * Portions keyed by dish _id, filled from save_state and updatePortions; the adapter takes
	 * each row's count from it on every bind.
	 */
	HashMap portionsById = new HashMap();// 保存portions
	private ListView listView;
	private BaseAdapter adapter;
	MenuList menuList = null;
	int position = 0;
	/**
	 * Set in onDestroy, and stops the adapter from being attached afterward.
	 */
	private boolean destroyed = false;

	/**
	 * Returns an OrderItem for each dish with a non-zero count, in menus order, or null when none
	 * is selected. For example, counts [0,2,0,1] give items for rows 1 and 3 with portions 2 and
	 * 1.
	 */
	public ArrayList getSelectedItems() {
		// 取出用户选择的数据
		ArrayList selectedIndexes = new ArrayList();
		ArrayList selectedPortions = new ArrayList();
		for (int i = 0; i < menus.size(); i++) {
			if (((Integer) counts.get(i)).intValue() == 0) {
				continue;
			}
			int selected = i;
			selectedPortions.add(counts.get(i));
			selectedIndexes.add(Integer.valueOf(selected));
		}
		// 构造返回对象
		int itemCount = selectedIndexes.size();
		ArrayList constructed = null;
		if (itemCount == 0) {
			constructed = null;
		} else {
			constructed = new ArrayList();
			for (int j = 0; j < itemCount; j++) {
				OrderItem oi = new OrderItem(this);
				oi.item = (JSONObject) menus.get(((Integer) selectedIndexes
						.get(j)).intValue());
				oi.portions = ((Integer) selectedPortions.get(j)).intValue();
				constructed.add(oi);
			}
		}
		return constructed;
	}

	/**
	 * Starts a background download of the image named by the dish id. The request carries what 1
	 * and the ImageHandler, so that handler sets the result on switcherImage; the handler exists
	 * only after onCreateView.
	 */
	public void loadDishImage(ImageView switcherImage, String imageName,
			String imageVer) {
		EatClassBackMsg ImprovedArguments = new EatClassBackMsg();
		ImprovedArguments.what = 1;
		ImprovedArguments.arg1 = 0;
		ImprovedArguments.h = handler;
		ImprovedArguments.activity = getActivity();
		ImprovedArguments.imageView = switcherImage;
		ImprovedArguments.image_ver = imageVer;
		ImprovedArguments.imagetype = 1;
		new BitmapPreDownload().PreDownloadPath(imageName,
				ImprovedArguments, false);
	}

	/**
	 * Stores portions only if dish_id is among this fragment's menus. A refresh call stores it
	 * without redrawing; otherwise the list is notified once per matching row.
	 */
	public void updatePortions(String dish_id, int portions, boolean isRefresh) {
		for (int i = 0; i < menus.size(); i++) {
			JSONObject json = (JSONObject) menus.get(i);
			try {
				String id = json.getString("_id");
				if (dish_id.equals(id)) {
					portionsById.put(dish_id, portions);
					if (isRefresh) {

					} else {
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts are zeroed first because they are indexed by position and would no longer match the
	 * reordered rows.
	 */
	public void sortByPriceAsc() {
		for (int index = 0; index < counts.size(); ++index) {
			counts.set(index, 0);
		}
		Collections.sort(menus, new PriceAscComparator());
		((BaseAdapter) adapter).notifyDataSetChanged();

	}

	public void sortByPriceDesc() {
		for (int index = 0; index < counts.size(); ++index) {
			counts.set(index, 0);
		}
		Collections.sort(menus, new PriceDescComparator());
		((BaseAdapter) adapter).notifyDataSetChanged();

	}

	public void sortByTaste() {
		for (int index = 0; index < counts.size(); ++index) {
			counts.set(index, 0);
		}
		Collections.sort(menus, new TasteComparator());
		((BaseAdapter) adapter).notifyDataSetChanged();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		defaultImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_black_image);

		// 获得参数
		eateryId = getArguments().getString("eatery_id");
		soldOutIds = getArguments().getStringArrayList("soldOut_id");
		// 保存状态的解析
		String saveStateString = getArguments().getString("save_state");
		// Without a save_state argument, portionsById stays empty and every row starts at 0.
		if (saveStateString != null) {
			try {
				saveState = new JSONArray(saveStateString);
				if (saveState.length() > 0) {
					for (int i = 0; i < saveState.length(); i++) {
						JSONObject tempObjectJSON = saveState.getJSONObject(i);
						portionsById.put(tempObjectJSON.getString("_id"),
								tempObjectJSON.getInt("portions"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int curIndex = getArguments().getInt("key");
		// The hosting activity must be a MenuList, or this cast throws.
		MenuList act = (MenuList) getActivity();
		menus = act.getItemList(curIndex);
		for (int j = 0; j < menus.size(); j++) {
			counts.add(0);
			soldOutFlags.add(false);
		}
		menuList = (MenuList) getActivity();
		this.inflater = inflater;
		View rootView = this.inflater.inflate(R.layout.menulist_fragment,
				container, false);

		handler = new ImageHandler(this);
		listView = (ListView) rootView.findViewById(R.id.listView_menu);
		adapter = new MenuAdapter2(this);
		if (!destroyed) {
			listView.setAdapter(adapter);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
}
