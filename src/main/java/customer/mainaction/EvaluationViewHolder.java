/*
 * Holds the four views of one reply row, so DishEvaluationAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package customer.mainaction;

import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class EvaluationViewHolder {
    CircleImageView avatar;
    TextView userName;
    TextView evaluations;
    TextView time;

    final DishEvaluationDetailsActivity activity;

    EvaluationViewHolder(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

}
