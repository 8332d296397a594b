/*
 * Holds the three text views of one credit-history row, so a recycled row view need not look them
 * up again.
 */
package tt.chi.customer.jifen;

import android.widget.TextView;

class JifenListDetailViewHolder {

	final JifenListDetailActivity activity;

	JifenListDetailViewHolder(JifenListDetailActivity act) {
		activity = act;
	}

	public TextView creditAddView;

	public TextView contentView;

	public TextView dateView;
}
