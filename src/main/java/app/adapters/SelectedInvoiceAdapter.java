package app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

/**
 * Lists the invoices picked for payment, one per row from three parallel lists: order number,
 * invoice number and an editable amount to pay, which starts at the amount due. PaymentDetailsFragment
 * reads the typed amounts back from the rows.
 */
public class SelectedInvoiceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> orderNos;
    private ArrayList<String> invoiceNos;
    /**
     * Amount typed in each row, kept here so a row rebound by the list shows what was typed.
     */
    private ArrayList<String> payingAmounts;

    public SelectedInvoiceAdapter(Context context, ArrayList<String> orderNos, ArrayList<String> invoiceNos, ArrayList<String> amounts) {
        this.context = context;
        this.orderNos = orderNos;
        this.invoiceNos = invoiceNos;
        this.payingAmounts = new ArrayList<>(amounts);
    }

    @Override
    public int getCount() {
        return orderNos.size();
    }

    @Override
    public Object getItem(int position) {
        return invoiceNos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InvoiceRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_invoice_list_items, parent, false);
            holder = new InvoiceRowHolder();
            holder.orderNoView = convertView.findViewById(R.id.orderNo_ws_tv);
            holder.invoiceNoView = convertView.findViewById(R.id.invoiceNo_ws_tv);
            holder.amountEdit = convertView.findViewById(R.id.amount_ws_tv);
            holder.selectCheckBox = convertView.findViewById(R.id.orderInvoice_CB);
            holder.amountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    payingAmounts.set(holder.position, s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (InvoiceRowHolder) convertView.getTag();
        }
        // Set before the text, so the watcher writes the shown amount back to this row's entry.
        holder.position = position;
        holder.orderNoView.setText(orderNos.get(position));
        holder.invoiceNoView.setText(invoiceNos.get(position));
        holder.amountEdit.setText(payingAmounts.get(position));
        // Every listed invoice was selected on the screen before.
        holder.selectCheckBox.setChecked(true);
        return convertView;
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class InvoiceRowHolder {
        int position;
        TextView orderNoView;
        TextView invoiceNoView;
        EditText amountEdit;
        CheckBox selectCheckBox;
    }
}
