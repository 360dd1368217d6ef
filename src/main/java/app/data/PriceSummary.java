package app.data;

import com.evmerio.b2b.Model.Contact;

/**
 * Cost of the order being paid: subtotal, delivery charge, discount and tax, with the delivery
 * details (the model it was made with). The listener hears every new total.
 */
public class PriceSummary {

    /** Told the new total whenever the subtotal or the charge changes. */
    public interface TotalListener {
        void onTotalChanged(Double total);
    }

    private final Contact model;
    private double subtotal = 0.0;
    private Double charge = 0.0;
    private Double discount = 0.0;
    private double tax = 0.0;
    private TotalListener totalListener;

    public PriceSummary(Contact model) {
        this.model = model;
    }

    /** Delivery details of the order (type, time slot, preferred date). */
    public Contact getModel() {
        return model;
    }

    public Contact getDeliveryInfo() {
        return getModel();
    }

    public Double getCharge() {
        return charge;
    }

    public void setCharge(Double charge) {
        this.charge = charge == null ? 0.0 : charge;
        notifyTotal();
    }

    public Double getDiscount() {
        return discount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
        notifyTotal();
    }

    /** Subtotal plus delivery charge less discount. */
    public Double calculateTotal() {
        return subtotal + charge - discount;
    }

    public void setTotalListener(TotalListener totalListener) {
        this.totalListener = totalListener;
    }

    private void notifyTotal() {
        if (totalListener != null) {
            totalListener.onTotalChanged(calculateTotal());
        }
    }
}
