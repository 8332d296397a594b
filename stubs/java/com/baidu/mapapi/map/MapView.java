/* Stand-in for Baidu's map view (a renderer, not rebuilt): a plain FrameLayout, inflatable from XML, that keeps its BaiduMap and notes the lifecycle calls forwarded to it. It has no child views of its own. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();
	private boolean resumed = false;
	private boolean destroyed = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
	}

	/** Stand-in helper: true between onResume() and the next onPause()/onDestroy(). */
	public boolean isResumed() {
		return resumed;
	}

	/** Stand-in helper: true once onDestroy() has been called. */
	public boolean isDestroyed() {
		return destroyed;
	}
}
