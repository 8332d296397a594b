/*
 * Exposes a fixed array as wheel items: the count is the array's length and each item's text is
 * String.valueOf of its element.
 */
package tt.chi.customer.wheelview.adapters;

import android.content.Context;

/**
 * The items of a wheel, from an array.
 */
public class ArrayWheelAdapter<T>
{
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		this.items = items;
	}

	public int getItemsCount()
	{
		return items.length;
	}

	public CharSequence getItemText(int index)
	{
		return String.valueOf(items[index]);
	}
}
