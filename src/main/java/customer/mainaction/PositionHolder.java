/*
 * View tag carrying a row position, read by the favorite click listener.
 */
package customer.mainaction;

class PositionHolder {
    final MainDishFragment fragment;
    int position;

    PositionHolder(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }
}
