/*
 * Nickname editor whose behaviour lives in four listener classes that share nameEdit and changed
 * through this activity. The edit box starts with the "nick_name" extra, or empty when there is
 * none.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * 修改昵称：传入并返回 "nick_name"。
 */
public class NickNameActivity extends Activity
{
	EditText nameEdit;
	/** 输入的昵称合法 */
	boolean changed;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nick_name);
		nameEdit = (EditText) findViewById(R.id.nick_name_edit);
		nameEdit.setText(getIntent().getStringExtra("nick_name"));
		nameEdit.addTextChangedListener(new NickNameTextWatcher(this));
		findViewById(R.id.nick_name_container).setOnClickListener(new NickNameClickListener(this));
		findViewById(R.id.confirm).setOnClickListener(new NickNameConfirmListener(this));
		findViewById(R.id.cancel).setOnClickListener(new NickNameCancelListener(this));
	}
}
