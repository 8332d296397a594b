/*
 * Formats the phone field as groups of 3, 4 and 4 digits joined by dashes while the user types,
 * and caps it at 13 characters. beforeTextChanged records the old length in pendingCount.
 * afterTextChanged compares it with the new length in retryCount.
 */
package tt.chi.customer.accountbind;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberFormatWatcher implements TextWatcher{
	private final PhoneBindActivity activity;
	
	PhoneNumberFormatWatcher(PhoneBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String formatted = null;
		String text = s.toString();
		activity.retryCount = text.length();
		// 输入字符个数有变化且不超过13位时才重新格式化
		if (activity.pendingCount != activity.retryCount && activity.retryCount <= 13) {
			String blankchar = "-";
			String digits = text.replaceAll(blankchar, "");
			int start = 3;
			// 满三位添加-符号
			if (digits.length() >= 4 && text.charAt(start) != '-') {
				formatted = new StringBuffer(digits).insert(start, blankchar)
						.toString();
			}
			// 满八位添加-符号
			int start2 = 8;
			// Example: 138-12345 has eight digits and a 5 at index 8, so it is rebuilt as
			// 138-1234-5.
			if (digits.length() >= 8
					&& (text.length() <= start2 || text.charAt(start2) != '-')) {
				String text2 = new StringBuffer(digits)
						.insert(start, blankchar).toString();
				formatted = new StringBuffer(text2)
						.insert(start2, blankchar).toString();
			}

			if (formatted != null) {
				activity.phoneInput.setText(formatted);
			}
			activity.phoneInput.setSelection(activity.phoneInput.getText().length());// 控制光标的位置是文本的末尾处
		} else if (activity.retryCount > 13) {
			// The nested call from this setText sees length 13, which is still within the limit,
			// so it reformats and moves the cursor.
			text = text.substring(0,13);
			activity.phoneInput.setText(text);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// 原文本
		activity.pendingCount = s.toString().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
