/*
 * Backs a ListView: getCount and getItem read only the dates list, while getView reads the same
 * position from all six lists, so each must be at least as long as dates. The lists are held by
 * reference, not copied, so later getView calls see the caller's edits.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Ledger rows from six parallel lists: date, transaction type with its remark, amount, outstanding
 * balance after it and available credit after it. Amounts show with two decimals; a negative one
 * is red.
 */
public class CustomLedgerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> dates;
    private ArrayList<String> types;
    private ArrayList<Double> amounts;
    private ArrayList<Double> balances;
    private ArrayList<Double> availableCredits;
    private ArrayList<String> remarks;
    /**
     * Pattern 0.00 always prints two decimals and no grouping, e.g. 1234.5 shows as 1234.50.
     */
    private DecimalFormat formatter = new DecimalFormat("0.00");

    public CustomLedgerListAdapter(Context context, ArrayList<String> dates, ArrayList<String> types, ArrayList<Double> amounts,
                                   ArrayList<Double> balances, ArrayList<Double> availableCredits, ArrayList<String> remarks) {
        this.context = context;
        this.dates = dates;
        this.types = types;
        this.amounts = amounts;
        this.balances = balances;
        this.availableCredits = availableCredits;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a fresh one is inflated, with attachToRoot false
        // because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_ledger_list_items, parent, false);
        }
        // Views are looked up on every call, since no holder is kept in the row's tag.
        TextView dateView = convertView.findViewById(R.id.ledger_date_tv);
        TextView typeView = convertView.findViewById(R.id.ledger_type_tv);
        TextView amountView = convertView.findViewById(R.id.ledger_amount_tv);
        TextView balanceView = convertView.findViewById(R.id.ledger_balance_tv);
        TextView creditView = convertView.findViewById(R.id.ledger_avail_credit_tv);

        dateView.setText(dates.get(position));
        // The remark carries its own leading space, e.g. "Payment" + " (Cheque# 123)".
        typeView.setText(types.get(position) + remarks.get(position));
        showAmount(amountView, amounts.get(position));
        showAmount(balanceView, balances.get(position));
        showAmount(creditView, availableCredits.get(position));
        return convertView;
    }

    private void showAmount(TextView view, Double amount) {
        // Prefixes the Rs string resource to the formatted value; zero and above are black and
        // anything below zero is red, e.g. -250.0 shows the prefix plus -250.00 in red.
        view.setText(context.getString(R.string.Rs) + formatter.format(amount));
        view.setTextColor(amount < 0 ? Color.RED : Color.BLACK);
    }
}
