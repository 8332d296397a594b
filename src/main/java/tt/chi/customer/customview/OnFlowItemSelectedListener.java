package tt.chi.customer.customview;

/**
 * 流动布局选项卡点击事件监听器接口
 *
 */
public interface OnFlowItemSelectedListener {
	
	/**
	 * 根据字符串与序号 点击选项卡时产生响应的动作
	 * @param str
	 * @param n
	 */
	void onFlowItemSelected (String str, int n);
}
