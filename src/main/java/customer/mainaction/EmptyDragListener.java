/*
 * Satisfies DragLayout.DragListener with empty callbacks, so open, close and drag events cause no
 * action here.
 */
package customer.mainaction;

import tt.chi.customer.threelib.reddotface.DragLayout;

class EmptyDragListener implements DragLayout.DragListener{
	final DishMainList mainList;
	EmptyDragListener(DishMainList mainList) {
		this.mainList = mainList;
	}

	@Override
    public void onOpen() {}
    @Override
    public void onClose() {}
    @Override
    public void onDrag(float percent) {}
}
