/*
 * Click listener that closes the DishMessage_Text screen by calling its finish().
 */
package customer.mainaction;

import android.view.View;

class DishMessageCloseListener implements View.OnClickListener
{
	final DishMessage_Text messageText;

	DishMessageCloseListener(DishMessage_Text messageText)
	{
		this.messageText = messageText;
	}

	@Override
	public void onClick(View view)
	{
		messageText.finish();
	}
}
