/*
 * A mutable holder that the adapter attaches to a row's image and name, so the activity's click
 * handler can read which list index was tapped.
 */
package chi.customer.homepage;

/**
 * Per-row tag of the eatery favourites: the list index the row shows, rewritten on every bind.
 */
class CollectEateryItemTag {
    final CollectEateryActivity activity;
    CollectEateryItemTag(CollectEateryActivity activity) {
        this.activity = activity;
    }
    int position;
}
