/*
 * Mutable holder for the settings of one consume request and the PayChoice items offered for it.
 * It stores whatever it is given without validation.
 */
package sylanix.sdk;

import java.util.ArrayList;
import java.util.List;

public class ConsumeParams {
    private boolean enabled = true;
    /**
     * Amount is a long and quantity an int; neither is checked for sign or range.
     */
    private long amount;
    private int type;
    private int quantity;
    private boolean visible = true;
    private ConsumeEventListener listener;
    private List<PayChoice> items;
    private boolean paid;
    private int index;

    public ConsumeParams() {
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setListener(ConsumeEventListener listener) {
        this.listener = listener;
    }

    /**
     * The item list is created on the first add, so getItems returns null until an item has been
     * added.
     */
    public void addItem(PayChoice item) {
        if (this.items == null) {
            this.items = new ArrayList<PayChoice>();
        }

        this.items.add(item);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return this.paid;
    }

    public List<PayChoice> getItems() {
        return this.items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAmount() {
        return this.amount;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
