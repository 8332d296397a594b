/*
 * Callback for switching something between a first and a second display state.
 */
package customer.mainaction;

public interface TabStateCallback {
    public void showFirstState();

    public void showSecondState();
}
