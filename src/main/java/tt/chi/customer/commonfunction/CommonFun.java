/*
 * Static helpers used across the customer app, in four groups. Image helpers decode, compress and
 * capture bitmaps and write them as JPEG files under "eat/image" on external storage. Order
 * helpers fetch the current order into CustomApplication and read its status and id. A JSON cache
 * of per-order dish photos is persisted through ConfigData. Formatters handle money, relative
 * time, distance and coordinates. Two pieces of static state are shared: the getOrder caller
 * fields, and the photo cache used by changeOrderConfigData and getTakePhotos.
 */
package tt.chi.customer.commonfunction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class CommonFun implements DefineConstants {
	/**
	 * Scales the coordinate inside the small sine and cosine perturbation terms of bd_encrypt and
	 * bd_decrypt; both methods must use the same value for one to undo the other.
	 */
	static final double x_pi = 52.35987755982988;
	/**
	 * Set by each getOrder call and read later by its network callback, so a callback reports to
	 * whichever activity and handler were stored most recently.
	 */
	private static Activity getOrderContext;
	private static Handler getOrderhandler;

	// 字节数组转十六进制字符串
	public static String getFormattedText(byte[] bytes) {
		// Each byte becomes two lowercase hex digits, high nibble first, so the output is always
		// twice the input length.
		char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		int len = bytes.length;
		StringBuilder buf = new StringBuilder(len * 2);
		for (int j = 0; j < len; j++) {
			// Masking after the shift strips sign extension: byte -1 gives (-1 >> 4) & 0x0f = 15,
			// so it prints "ff".
			buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
			buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
		}
		return buf.toString();
	}

	// 根据路径读取图片转换成位图
	public static Bitmap convertPathToBitmap(Activity activity, String pathName,
			int defaultType) {
		// Tries the file first and falls back to an application default image chosen by
		// defaultType; a null path goes straight to the fallback.
		Bitmap bm = null, bm1 = null;
		if (pathName != null) {
			try {
				FileInputStream fis = new FileInputStream(pathName);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				bm1 = BitmapFactory.decodeStream(fis, null, opts);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A file that exists but does not decode (decodeStream returned null) or could not be
			// read is deleted, so the next call does not retry a broken cache file.
			if (bm1 != null) {
				return bm1;
			} else {
				File file = new File(pathName);
				file.delete();
			}
		}
		// Types 0, 1 and 3 map to the eatery, dish and man defaults; any other value returns null.
		if (defaultType == 0) {
			bm = ((CustomApplication) activity.getApplication())
					.getEatery_default_image();
		} else if (defaultType == 1) {
			bm = ((CustomApplication) activity.getApplication())
					.getDish_default_image();
		} else if (defaultType == 3) {
			bm = ((CustomApplication) activity.getApplication())
					.getMan_default_image();
		}
		return bm;
	}

	// 压缩图片
	public static String compressPic(String oldfile, String newfile) {

		// First pass reads only the image dimensions, without allocating pixels, to pick a
		// downsampling factor.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldfile, options);

		// Requests a sample size of height / 100, for example 12 for a 1200-pixel-tall image;
		// images under 100 pixels tall give 0, which is raised to 1.
		int b = (int) (options.outHeight / 100f);

		if (b <= 0)
			b = 1;

		options.inSampleSize = b;
		options.inJustDecodeBounds = false;

		options.inPreferredConfig = ImageCompressRGB;

		Bitmap mBitmap = BitmapFactory.decodeFile(oldfile, options);
		File file = new File(newfile);

		try {
			FileOutputStream out = new FileOutputStream(file);
			// Writes JPEG at quality 50 and returns the new path; a failed compress, or any
			// exception (including a null bitmap), yields null instead.
			if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			} else {
				newfile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			newfile = null;
		}

		return newfile;
	}

	// 拼接桌位信息
	public static String getCurrentZuowei(String ms, Activity activity,
			JSONObject jsonObject) {
		// Parses ms as a table number and labels it from the "seats" array: entry 0 is the hall,
		// entry 1 the private rooms, entry 2 supplies a name for anything larger. A non-numeric ms
		// throws NumberFormatException, which is not caught here.
		int num = Integer.valueOf(ms);
		String out = null;
		JSONArray jsonArray;
		try {
			jsonArray = jsonObject.getJSONArray("seats");
			int hallTableNum = jsonArray.getJSONObject(0).getInt("amount");
			// Each amount is compared against the raw table number on its own, not cumulatively:
			// with hall amount 10 and room amount 20, table 15 is a room and table 25 uses entry
			// 2's name.
			if (num <= hallTableNum) {
				out = "大厅" + ms + "号桌";
			} else {
				int roomTableNum = jsonArray.getJSONObject(1).getInt("amount");
				if (num <= roomTableNum) {
					out = "包厢" + ms + "号桌";
				} else {
					out = jsonArray.getJSONObject(2).getString("name") + ms
							+ "号桌";
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;

	}

	/**
	 * Asynchronously fetches the current order and stores it in CustomApplication, then always
	 * signals the handler with what = 100 and arg1 = 1 for success or 0 for failure. The only
	 * exception is a parsing error, which is printed and sends no message.
	 */
	public static void getOrder(Activity context, Handler handler) {
		getOrderContext = context;
		getOrderhandler = handler;
		String url = "/c/orders/current";
		WebServiceConnectGet taskGetTime = new WebServiceConnectGet(
				new WebServiceConnectGet.HttpTaskHandler() {

					@Override
					public void taskSuccessful(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int result1 = jsonObject.getInt("code");
							// Code 0 means the request succeeded; a null "order" clears the stored
							// order, otherwise order and order_items are copied into a new object.
							if (result1 == 0) {
								JSONObject resultobj = jsonObject
										.getJSONObject("data");
								if (resultobj.isNull("order")) {
									((CustomApplication) getOrderContext
											.getApplication())
											.setCurrentOrder(null);
								} else {
									JSONObject order_obj = new JSONObject();
									JSONObject orderobj = resultobj
											.getJSONObject("order");
									JSONArray order_dishes = resultobj
											.getJSONArray("order_items");
									// ref_orders is copied into the stored object only when the
									// array is non-empty, so readers must treat that key as
									// optional.
									if (resultobj
											.getJSONArray("ref_orders")
											.length() == 0) {
										order_obj.put("order", orderobj);
										order_obj.put("order_items",
												order_dishes);
										((CustomApplication) getOrderContext
												.getApplication())
												.setCurrentOrder(order_obj);
									} else {
										order_obj.put("order", orderobj);
										order_obj.put("order_items",
												order_dishes);
										JSONArray reorderobjs = resultobj
												.getJSONArray("ref_orders");
										order_obj.put("ref_orders",
												reorderobjs);
										((CustomApplication) getOrderContext
												.getApplication())
												.setCurrentOrder(order_obj);
									}
								}
								Message message = getOrderhandler
										.obtainMessage();
								// Callers listen for what 100; arg1 1 here means the stored order
								// was updated, possibly to null.
								message.what = 100;
								message.arg1 = 1;
								getOrderhandler.sendMessage(message);
							} else if (result1 == 3007) {
								((CustomApplication) getOrderContext
										.getApplication()).setCurrentOrder(null);
								Message message = getOrderhandler
										.obtainMessage();
								message.what = 100;
								message.arg1 = 1;
								getOrderhandler.sendMessage(message);
							} else {
								// Any other code shows the server's msg text and reports failure
								// with arg1 0.
								CommonFun.myToast(getOrderContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT);
								Message message = getOrderhandler
										.obtainMessage();
								message.what = 100;
								message.arg1 = 0;
								getOrderhandler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void taskFailed(int errmsg) {
						// Network failure shows a fixed message and reports failure the same way
						// as a server error.
						CommonFun.myToast(getOrderContext, "无法连接网络，请稍后重试！",
								Toast.LENGTH_LONG);
						Message message = getOrderhandler.obtainMessage();
						message.what = 100;
						message.arg1 = 0;
						getOrderhandler.sendMessage(message);
					}
				}, getOrderContext);
		// Runs the GET asynchronously; both callbacks above run later, after this method has
		// returned.
		taskGetTime.execute(url);
	}

	// 获取自定义时间格式
	public static String setTime(long time) {
		long time_now;
		Date dat = new Date();
		time_now = dat.getTime();
		String timer;
		// Input is epoch milliseconds; both times are reduced to seconds before bucketing.
		time = time / 1000;
		time_now = time_now / 1000;
		// Buckets: under 20 minutes gives "刚刚", under an hour gives minutes, under a day gives
		// hours, under 365 days gives month and day, and anything older adds a two-digit year.
		if (time_now - time < 20 * 60) {
			timer = "刚刚";
		} else if (time_now - time >= 20 * 60 && time_now - time < 60 * 60) {
			int mi;
			mi = (int) (time_now - time) / 60;
			timer = mi + "分钟前";
		} else if (time_now - time >= 60 * 60
				&& time_now - time < 60 * 60 * 24) {
			int ho;
			// Example: 5400 seconds ago gives 5400 / 60 / 60 = 1, so "1小时前"; integer division
			// truncates.
			ho = (int) (time_now - time) / 60 / 60;
			timer = ho + "小时前";
		} else if (time_now - time >= 60 * 60 * 24
				&& time_now - time < 60 * 60 * 24 * 365) {
			dat = new Date(time * 1000);
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(dat);
			SimpleDateFormat format = new SimpleDateFormat("M月d日");
			timer = format.format(gc.getTime());
		} else {
			dat = new Date(time * 1000);
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(dat);
			SimpleDateFormat format = new SimpleDateFormat("yy年M月d日 ");
			timer = format.format(gc.getTime());
		}
		return timer;
	}

	// 监测当前订单状态
	public static int checkCurOrder(CustomApplication currentApplication) {
		// Returns the status field of the stored order, or 0 when there is no stored order or when
		// the order or status key is missing.
		int status = 0;
		JSONObject resultobj = null;
		try {
			JSONObject jsonObject = currentApplication.getCurrentOrder();
			if (jsonObject == null) {
				return status;
			}
			resultobj = jsonObject.getJSONObject("order");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resultobj != null) {
			try {
				status = resultobj.getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	// 检测订单ID
	public static String checkCurOrderID(
			CustomApplication currentApplication) {
		// Same lookup as checkCurOrder but for the "_id" string; returns null when no order or id
		// can be read.
		String status = null;
		JSONObject resultobj = null;
		try {
			JSONObject jsonObject = currentApplication.getCurrentOrder();
			if (jsonObject == null) {
				return status;
			}
			resultobj = jsonObject.getJSONObject("order");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resultobj != null) {
			try {
				status = resultobj.getString("_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	public static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Free external storage in whole megabytes: available blocks times block size in KB,
		// divided by 1024. With 4096-byte blocks, 262144 free blocks give 262144 * 4 / 1024 =
		// 1024.
		long sdFreeMB = stat.getAvailableBlocks()
				* (stat.getBlockSize() / 1024L) / 1024L;
		return (int) sdFreeMB;
	}

	// 通过反射从JSONArray中删除指定下标的元素
	public static void JsonDelete(int index, JSONArray jsonArray)
			throws Exception {
		// Removes an element by editing the JSONArray's internal list through reflection. Negative
		// or out-of-range indexes are ignored, while a missing "values" field throws to the
		// caller.
		if (index >= 0) {
			Field valuesField = JSONArray.class.getDeclaredField("values");
			valuesField.setAccessible(true);
			List<Object> values = (List<Object>) valuesField.get(jsonArray);
			if (index < values.size())
				values.remove(index);
		}
	}

	/**
	 * Both overloads silently skip the toast when context is null, which callbacks that outlive
	 * their screen rely on.
	 */
	public static void myToast(Context context, CharSequence text, int duration) {
		if (context != null) {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void myToast(Context context, int resId, int duration) {
		if (context != null) {
			Toast.makeText(context, resId, duration).show();
		}
	}

	// 注销广播接收器；接收器已自行注销或尚未注册时不做处理
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		// An IllegalArgumentException from unregistering a receiver that is not registered is
		// swallowed, so this can be called more than once.
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// Not registered at the moment.
		}
	}

	// 针对listview动态高度显示的截屏
	public static String getScreenCacheForList(Activity context, View view) {
		// Renders the view at its current laid-out size into a bitmap, then saves it as JPEG
		// quality 70 to eat/image/screen_cache.jpg and returns that path. Returns null if either
		// argument is null or the write fails.
		String s = null;
		if (view != null && context != null) {
			Activity activity = (Activity) context;
			// A view that has not been laid out has zero width or height, and createBitmap throws
			// for that.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			if (bitmap != null) {
				FileUtils fu = new FileUtils();

				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
					InputStream sbs = new ByteArrayInputStream(
							baos.toByteArray());
					// Every capture uses the same file name, so a new capture replaces the
					// previous one at that path.
					File file = fu.write2SDFromInput("eat/image",
							"screen_cache.jpg", sbs);
					s = file.getPath();
				} catch (Exception e) {
					// On failure the error text is shown and the bitmap is recycled, and s stays
					// null for the caller.
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
					bitmap.recycle();
				}
			} else {
				Toast.makeText(activity, "截屏错误，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
		return s;
	}

	// 两个视图竖向拼接截屏
	public static String getScreenCacheForTwo(Activity context, View view,
			View view2) {
		String s = null;
		if (view != null && context != null) {
			Activity activity = (Activity) context;
			Bitmap bitmap1 = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap1);
			view.draw(canvas);
			Bitmap bitmap2 = Bitmap.createBitmap(view2.getWidth(),
					view2.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bitmap2);
			view2.draw(canvas2);
			// The two captures are stacked vertically into one image, which is then saved exactly
			// as in getScreenCacheForList.
			Bitmap bitmap = add2Bitmap(bitmap1, bitmap2);
			if (bitmap != null) {
				FileUtils fu = new FileUtils();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
					InputStream sbs = new ByteArrayInputStream(
							baos.toByteArray());
					File file = fu.write2SDFromInput("eat/image",
							"screen_cache.jpg", sbs);
					s = file.getPath();
				} catch (Exception e) {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
					bitmap.recycle();
				}
			} else {
				Toast.makeText(activity, "截屏错误，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
		return s;
	}

	// 两张图片合成
	private static Bitmap add2Bitmap(Bitmap first, Bitmap second) {
		// The result is as wide as the wider input and as tall as both stacked; the second image
		// starts at y = first height. For example, 720x100 over 600x300 gives 720x400, with empty
		// space at the right of the narrower one.
		int width = first.getHeight() + second.getHeight();
		int height = Math.max(first.getWidth(), second.getWidth());
		Bitmap result = Bitmap.createBitmap(height, width,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0f, 0f, null);
		canvas.drawBitmap(second, 0f, first.getHeight(), null);
		return result;
	}

	public static void shareCredit(final Activity activity) {
		// Posts an empty JSON body to the share-award endpoint; the response and any failure are
		// not passed on to the caller.
		String url = "/bc/award/sns_share";
		JSONObject param = new JSONObject();
		WebServiceConnect taskGetBindAccount = new WebServiceConnect(
				new WebServiceConnect.HttpTaskHandler() {

					@Override
					public void taskSuccessful(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int result1 = jsonObject.optInt("code");
							if (result1 == 0) {
								// The data object is read only to check it is present; its value
								// is discarded.
								jsonObject.getJSONObject("data");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void taskFailed(int errmsg) {

					}
				}, activity);
		taskGetBindAccount.execute(url, param.toString());
	}

	// 将资源图片保存到SD卡
	public static String getQb(Activity activity, int id, String fileName) {
		// Decodes a drawable resource and writes it as JPEG quality 70 under eat/image with the
		// given name, returning the path or null on failure.
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				id);
		String path = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
			FileUtils fu = new FileUtils();
			File file = fu.write2SDFromInput("eat/image", fileName, sbs);
			path = file.getPath();
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			bitmap.recycle();
		}
		return path;
	}

	/**
	 * In-memory copy of the photo JSON held by ConfigData, shaped as [{order_id, image: [{dish_id,
	 * iamge_name}]}]. It is loaded once on first use and written back after each change.
	 */
	private static JSONArray order_image_jsonAllArray = null;

	/**
	 * oprate 0 saves or replaces one dish photo, 1 removes one dish photo, and 2 removes an
	 * order's whole entry; every change is persisted through setPinlunPhoto and updateData.
	 */
	public static void changeOrderConfigData(int oprate, Context mcontext,
			String dishid, String orderid, String zoomFileName) {
		// oprate--0：保存；1：删除单个菜品图片；2：删除整个订单

		if (order_image_jsonAllArray == null) {
			// Lazy load: a missing stored value starts an empty array; after this the cache is not
			// reread from ConfigData.
			ConfigData configData = ConfigData.getInstance(mcontext);
			String phontojson = configData.getPinlunPhoto();
			try {
				if (phontojson == null) {
					order_image_jsonAllArray = new JSONArray();
				} else {
					order_image_jsonAllArray = new JSONArray(phontojson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		boolean newFlag = true;
		JSONObject jsonData = null;
		int i = 0;
		try {
			// Finds the first entry whose order_id matches; i is kept after the loop as that
			// entry's index for later removals.
			for (; i < order_image_jsonAllArray.length(); i++) {
				jsonData = order_image_jsonAllArray.getJSONObject(i);
				if (orderid.equals(jsonData.getString("order_id"))) {
					// 修改、删除
					if (oprate == 2) {
						// 删除整条json数据
						ConfigData configData = ConfigData.getInstance(mcontext);
						// Removing the last remaining entry stores null rather than an empty
						// array.
						if(order_image_jsonAllArray.length() == 1){
							configData.setPinlunPhoto(null);
						}else{
							JsonDelete(i, order_image_jsonAllArray);
							configData.setPinlunPhoto(order_image_jsonAllArray.toString());
						}
						configData.updateData(mcontext);
						return;
					}
					newFlag = false;
					break;
				}
			}
			// Reached only when oprate is 2 and no entry matched, so there is nothing to delete or
			// save.
			if (oprate == 2) {
				return;
			}
			if (!newFlag) {
				boolean change = false;
				// Looks for the dish inside the matched order; the key "iamge_name" must stay
				// identical to the one getTakePhotos reads.
				JSONArray jsondishArray = jsonData.getJSONArray("image");
				for (int j = 0; j < jsondishArray.length(); j++) {
					JSONObject jsonimage = jsondishArray.getJSONObject(j);
					if (dishid.equals(jsonimage.getString("dish_id"))) {
						change = true;
						// 修改、删除
						if (oprate == 0) {
							jsonimage.put("iamge_name", zoomFileName);
						} else {
							// Removing an order's only dish photo removes the whole order entry
							// instead of leaving an empty image array.
							if (jsondishArray.length() == 1) {
								JsonDelete(i, order_image_jsonAllArray);
							} else {
								JsonDelete(j, jsondishArray);
							}
						}
						break;
					}
				}
				// An unknown dish is appended when saving; when deleting it returns early without
				// writing anything back.
				if (!change) {
					if (oprate != 0) {
						return;
					}
					JSONObject jsonimage = new JSONObject();
					jsonimage.put("dish_id", dishid);
					jsonimage.put("iamge_name", zoomFileName);
					jsondishArray.put(jsonimage);
				}
			} else {
				// With no entry for the order, only a save creates a new entry holding this one
				// dish photo.
				if (oprate != 0) {
					return;
				}
				if (order_image_jsonAllArray == null) {
					order_image_jsonAllArray = new JSONArray();
				}
				JSONObject jsonData1 = new JSONObject();
				JSONArray jsondishArray = new JSONArray();
				JSONObject jsonimage = new JSONObject();
				jsonimage.put("dish_id", dishid);
				jsonimage.put("iamge_name", zoomFileName);
				jsondishArray.put(jsonimage);
				jsonData1.put("order_id", orderid);
				jsonData1.put("image", jsondishArray);
				order_image_jsonAllArray.put(jsonData1);
			}
			ConfigData configData = ConfigData.getInstance(mcontext);
			// An empty cache is stored as null, matching the null check done on load.
			if(order_image_jsonAllArray.length() == 0){
				configData.setPinlunPhoto(null);
			}else{
				configData.setPinlunPhoto(order_image_jsonAllArray.toString());
			}
			configData.updateData(mcontext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以订单ID返回对应评论中的图片
	public static String getTakePhotos(Context mcontext, String order_id,
			String dish_id) {
		// Returns the stored photo name for an order and dish, or null if nothing is stored or
		// nothing matches; it shares the lazily loaded cache with changeOrderConfigData.
		if (order_image_jsonAllArray == null) {
			ConfigData configData = ConfigData.getInstance(mcontext);
			String phontojson = configData.getPinlunPhoto();
			if (phontojson == null) {
				return null;
			}
			try {
				order_image_jsonAllArray = new JSONArray(phontojson);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		try {
			for (int i = 0; i < order_image_jsonAllArray.length(); i++) {
				JSONObject jsonData = order_image_jsonAllArray
						.getJSONObject(i);
				if (order_id.equals(jsonData.getString("order_id"))) {
					JSONArray jsonimage = jsonData.getJSONArray("image");
					for (int j = 0; j < jsonimage.length(); j++) {
						String id = jsonimage.getJSONObject(j).getString(
								"dish_id");
						if (id.equals(dish_id)) {
							String string = jsonimage.getJSONObject(j)
									.getString("iamge_name");
							if (string != null) {
								return string;
							}
						}
					}
					// Only the first entry with a matching order_id is searched, since writes
					// never create a second one.
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Result holder for the coordinate conversions; its constructor is package-private, so only
	 * code in this package creates instances.
	 */
	public static class LongLat {
		public double lat = 0.0;
		public double lon = 0.0;

		LongLat(double bd_lat, double bd_lon) {
			this.lat = bd_lat;
			this.lon = bd_lon;
		}
	}

	/**
	 * Converts to polar form, perturbs the radius and angle by small terms based on x_pi, then
	 * adds fixed offsets of 0.0065 to longitude and 0.006 to latitude.
	 */
	public static LongLat bd_encrypt(double gg_lat, double gg_lon) {
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y
				* x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		LongLat longLat = new LongLat(bd_lat, bd_lon);
		return longLat;
	}

	/**
	 * Reverses bd_encrypt: removes the offsets first, then subtracts the perturbations. Because
	 * the perturbations are computed from already-shifted values, the round trip is approximate
	 * rather than exact.
	 */
	public static LongLat bd_decrypt(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y
				* x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		LongLat longLat = new LongLat(gg_lat, gg_lon);
		return longLat;
	}

	// 判断距离单位
	public static String setDistance(int mi) {
		String s = null;
		// Up to 1000 is shown in metres; 1001 to 99999 in kilometres rounded half-up to one
		// decimal; 100000 and above in whole kilometres.
		if (mi <= 1000) {
			s = mi + "米";
		} else if (mi > 1000 && mi < 100000) {
			// Example: 1560 gives 1.56, which rounds to 1.6, so "1.6公里".
			double f = (double) mi / 1000;
			BigDecimal decimal = new BigDecimal(f);
			double dis = decimal.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			s = dis + "公里";
		} else {
			// Integer division truncates: 150999 gives "150公里".
			s = (mi / 1000) + "公里";
		}
		return s;
	}

	/**
	 * 根据所有子项的高度重新计算ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the layout params are left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is inflated and measured with unspecified width and height specs, so rows that
		// wrap text to the list's width may measure shorter than they will render.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 with a divider of 2 give
		// 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter
						.getCount() - 1));
		listView.setLayoutParams(params);

	}

	// 获取图片路径
	public static String getImageDir(Activity activity, int model, int ID,
			String version) {
		// Builds a path under external storage as eat/image/ plus the model's prefix, then ID,
		// "__" and version; whether the file exists is not checked.
		String name_pre = ((CustomApplication) activity.getApplication())
				.getImageDir_QiuNiu(model);
		String compress_name = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "eat/image/"
				+ name_pre
				+ ID
				+ "__" + version;
		return compress_name;
	}

	// 分转元
	public static String fromFenToYuan(String fen) {
		String yuan;
		// Divides cents by 100, keeps two decimals, then reshapes the text: "1250" gives "12.5",
		// "100" gives "1.00", "1000" gives "10.0", and "150" gives "1.50". Null or empty input
		// gives "0".
		if (fen != null && !fen.equals("")) {
			BigDecimal big = new BigDecimal(fen);
			big = big.divide(new BigDecimal(100));
			yuan = big.setScale(2).toString();
			int length = yuan.length();
			// Trailing zeros are stripped first; the length checks below then pad only short
			// results back out.
			if (yuan.endsWith("00")) {
				yuan = yuan.substring(0, length - 3);
			} else if (yuan.endsWith("0")) {
				yuan = yuan.substring(0, length - 1);
			}
			if (yuan.length() == 1) {
				yuan += ".00";
			}
			if (yuan.length() == 2) {
				yuan += ".0";
			}
			if ((yuan.length() == 3) && yuan.contains(".")) {
				yuan += "0";
			}
		} else {
			yuan = "0";
		}
		return yuan;
	}
	
	public static String fromYuanToFen(String yuan){
		String fen = "";
		try {
			// Parses with the default-locale number format, multiplies by 100 and prints with no
			// grouping and no decimals, so "12.5" gives "1250". A parse failure returns an empty
			// string.
			NumberFormat nf=NumberFormat.getInstance();
			Number n=nf.parse(yuan);
			double a=n.doubleValue()*100;
			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(0);
			fen = nf.format(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fen;
	}
	
	public static String ToDBC(String input) {
		// Normalises full-width parentheses to ASCII, then inserts a space before the first "("
		// only when its index is even: "ab(c)" gives "ab (c)". An odd index, or no parenthesis
		// (index -1), returns the normalised text unchanged.
		input = input.replaceAll("（", "(").replaceAll("）", ")");
		int index = input.indexOf("(");
		if(index % 2 != 0){
			return input;
		}

		return input.substring(0, index) + " " + input.substring(index);
	}

}
