/*
 * Holds one order item's label, checked flag, count and position, each read and written through
 * its own getter and setter; nothing here keeps the fields consistent with one another.
 */
package tt.chi.customer.order;

public class OrderItemBean
{
    private String label;
    private boolean checked;
    private int count;
    private int position;

    public String getLabel()
    {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public boolean isChecked() {
        return checked;
    }
    public int getCount() {
        return count;
    }
    public int getPosition() {
        return position;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
