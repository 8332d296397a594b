/*
 * Callback that WheelView.setCurrentItem invokes with the old and new index after each actual
 * change.
 */
package tt.chi.customer.wheelview;

/**
 * Told of every change of a wheel's current item.
 */
public interface WheelChangeListener
{
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
