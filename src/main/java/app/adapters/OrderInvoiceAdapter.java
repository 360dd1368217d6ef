/*
 * Binds a list of OrderInvoice objects to rows that show order number, invoice number, amount and
 * collection amount, each with a checkbox. Ticking or clearing the box writes straight to that
 * invoice's selectedForPayment flag, so the list itself holds the selection. Rows are recycled
 * through InvoiceRowHolder, which is kept in each view's tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmerio.b2b.Model.OrderInvoice;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class OrderInvoiceAdapter extends BaseAdapter {
    private ArrayList<OrderInvoice> invoices;
    private Context context;

    public OrderInvoiceAdapter(Context ctx, ArrayList<OrderInvoice> invoices) {
        this.context = ctx;
        this.invoices = invoices;
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row id, so ids change if invoices are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The system service lookup is only a fallback for when LayoutInflater.from returns null.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_invoice_list_items, null);
            final InvoiceRowHolder holder = new InvoiceRowHolder();

            holder.orderNoView =convertView.findViewById(R.id.orderNo_ws_tv);
            holder.invoiceNoView = convertView.findViewById(R.id.invoiceNo_ws_tv);
            holder.amountView = convertView.findViewById(R.id.amount_ws_tv);
            holder.collectionAmountView = convertView.findViewById(R.id.collectionAmt_ws_tv);
            holder.selectCheckBox = convertView.findViewById(R.id.orderInvoice_CB);
            convertView.setTag(holder);
        } else {
            final InvoiceRowHolder holder = (InvoiceRowHolder) convertView.getTag();
            // Clearing the old listener stops setChecked below from firing the listener of the
            // invoice this recycled row showed before, which would overwrite that invoice's
            // selection.
            holder.selectCheckBox.setOnCheckedChangeListener(null);
        }
        final OrderInvoice invoice = invoices.get(position);
        final InvoiceRowHolder holder = (InvoiceRowHolder) convertView.getTag();

        holder.orderNoView.setTag(position);
        holder.invoiceNoView.setTag(position);
        holder.amountView.setTag(position);
        holder.collectionAmountView.setTag(position);
        // Every view gets its row position as a tag; within this adapter the tags are only
        // written.
        holder.selectCheckBox.setTag(position);
        holder.orderNoView.setText(invoice.getOrderNo());
        holder.invoiceNoView.setText(invoice.getInvoiceNo());
        holder.amountView.setText(invoice.getAmount());
        holder.collectionAmountView.setText(invoice.getCollectionAmount());
        // The box is set before the new listener is attached, so restoring a saved state never
        // counts as a user change.
        holder.selectCheckBox.setChecked(invoice.getSelectedForPayment());
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The invoice captured here is the one bound now, so each row's checkbox only
                    // changes its own invoice.
                    invoice.setSelectedForPayment(Boolean.valueOf(true));
                } else {
                    invoice.setSelectedForPayment(Boolean.valueOf(false));
                }
            }
        });
        return convertView;

    }

    /**
     * Caches the row's five views so a recycled row skips the findViewById lookups.
     */
    static class InvoiceRowHolder {
        TextView orderNoView;
        TextView invoiceNoView;
        TextView amountView;
        TextView collectionAmountView;
        CheckBox selectCheckBox;
    }

}
