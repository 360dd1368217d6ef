/*
 * Lets the user enter payment amounts for invoices already marked for payment and passes them on
 * to AddTransactionFragment. onCreate reads the invoice list from the "feedItems" argument.
 * onCreateView keeps only the invoices whose getSelectedForPayment() is true, stores them as three
 * parallel lists (order number, invoice number, amount due) and shows them through
 * SelectedInvoiceAdapter. The Next button reads the typed amount of each checked row, runs
 * validateAmounts, totals the amounts and opens the next fragment through MainActivity with the
 * chosen rows. Row position i indexes all three lists, so the lists must stay aligned with the
 * adapter's rows.
 */
package app.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.SelectedInvoiceAdapter;
import app.data.AppUtils;
import app.data.LoginPrefs;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.OrderInvoice;
import com.evmerio.b2b.Model.OrderInvoiceList;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentDetailsFragment extends Fragment implements Serializable {
    private Context context;
    private String paramOne,paramTwo;
    private View rootView;
    LoginPrefs userSession;
    private ListView invoiceListView;
    private Button nextButton;
    private TextView amountLabel;
    /**
     * orderNos, invoiceNos and amounts are parallel by row index; payingAmounts is rebuilt on each
     * tap of Next.
     */
    private ArrayList<String> orderNos,invoiceNos,amounts,payingAmounts;
    private double totalPayingAmount;
    /**
     * Defaults to an empty OrderInvoiceList, so without an arguments bundle the list shows no
     * rows.
     */
    ArrayList<OrderInvoice> orderInvoices = new OrderInvoiceList();

    public PaymentDetailsFragment() {
    }

    /**
     * Invoice row i as shown; a row scrolled off screen has no view, so the adapter builds it again
     * with the amount typed in it.
     */
    private View invoiceRow(int i) {
        View view = invoiceListView.getChildAt(i - invoiceListView.getFirstVisiblePosition());
        return view != null ? view : invoiceListView.getAdapter().getView(i, null, invoiceListView);
    }

    /**
     * Checks each checked row in list order and stops at the first bad one, showing a single
     * dialog. A row fails when its amount is empty, zero or below, or above the amount due for
     * that invoice. Row i is compared with amounts.get(i), so the rows must stay in the same order
     * as the amounts list.
     */
    private boolean validateAmounts(){
        for(int i=0; i<invoiceListView.getCount();i++){
            View view = invoiceRow(i);
            if(!((CheckBox) view.findViewById(R.id.orderInvoice_CB)).isChecked()) continue;
            EditText amountEt = (EditText) view.findViewById(R.id.amount_ws_tv);
            if(amountEt.getText().toString().equals("")){
                amountEt.setError(getString(R.string.edt_amount_error));
                AppUtils.showOkDialog("Error",getString(R.string.edt_amount_error), context);
                return false;
            }else if(Double.parseDouble(amountEt.getText().toString()) <= 0){
                amountEt.setError(getString(R.string.zero_amount_error));
                AppUtils.showOkDialog("Error",getString(R.string.zero_amount_error), context);
                return false;
            }else if (Double.parseDouble(amountEt.getText().toString()) > Double.parseDouble(amounts.get(i))){
                AppUtils.showOkDialog("Error",getString(R.string.greater_than_amount_error), context);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
            // API 33 and later use the typed getSerializable(key, Class) overload, and older
            // versions use the untyped one. Both return the raw list, which is then cast without a
            // check to ArrayList<OrderInvoice>.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                orderInvoices = (ArrayList<OrderInvoice>) getArguments().getSerializable("feedItems", ArrayList.class);
            } else {
                orderInvoices = (ArrayList<OrderInvoice>) getArguments().getSerializable("feedItems");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_transaction_details,container,false);
        context = getContext();
        userSession = new LoginPrefs(getContext());
        setHasOptionsMenu(true);

        invoiceListView = rootView.findViewById(R.id.selectedOrderInvoiceListView);
        nextButton = rootView.findViewById(R.id.paymentDetailsNext_btn);
        amountLabel= (TextView) rootView.findViewById(R.id.amount_tv);
        amountLabel.setText("Amount("+getString(R.string.Rs)+")");

        orderNos = new ArrayList<>();
        invoiceNos = new ArrayList<>();
        amounts = new ArrayList();
        // Keeps only the selected invoices, in their original order. For example, with invoices A,
        // B and C where only A and C are selected, row 0 is A and row 1 is C, and amounts.get(1)
        // is C's collection amount.
        for(int i=0;i<orderInvoices.size();i++){
            if(orderInvoices.get(i).getSelectedForPayment()){
                orderNos.add(orderInvoices.get(i).getOrderNo());
                invoiceNos.add(orderInvoices.get(i).getInvoiceNo());
                amounts.add(orderInvoices.get(i).getCollectionAmount());
            }
        }

        SelectedInvoiceAdapter selectedInvoices = new SelectedInvoiceAdapter(context,orderNos,invoiceNos,amounts);
        invoiceListView.setAdapter(selectedInvoices);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists and the total are reset on every tap, so tapping again after a failed
                // validation does not add to earlier values.
                payingAmounts = new ArrayList<>();
                ArrayList<String> checkedOrderNos = new ArrayList<>();
                ArrayList<String> checkedInvoiceNos = new ArrayList<>();
                totalPayingAmount = 0.0;
                for(int i=0; i<invoiceListView.getCount();i++){
                    View view = invoiceRow(i);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.orderInvoice_CB);
                    EditText amountEt = (EditText) view.findViewById(R.id.amount_ws_tv);
                    // Unchecked rows and empty fields are skipped here; empty fields are then
                    // rejected by validateAmounts, so once validation passes there is one amount per
                    // checked row. Passing the text through Double normalises it, e.g. "100"
                    // becomes "100.0".
                    if(!checkBox.isChecked()) continue;
                    if(!amountEt.getText().toString().equals("")){
                        payingAmounts.add(String.valueOf(Double.parseDouble(amountEt.getText().toString())));
                        checkedOrderNos.add(orderNos.get(i));
                        checkedInvoiceNos.add(invoiceNos.get(i));
                    }
                }
                // The collected lists are used only after validation passes. The total is summed
                // from the normalised strings, so "100.0" and "50.5" give 150.5.
                if(validateAmounts()){
                    for(int i=0; i<payingAmounts.size(); i++){
                        totalPayingAmount += Double.parseDouble(payingAmounts.get(i));
                    }
                    Fragment fragmentToShow = new AddTransactionFragment();
                    Bundle bundle = new Bundle();
                    // These are the keys under which the next fragment receives the checked order
                    // numbers, invoice numbers and amounts (as parallel lists) and their total.
                    bundle.putString("source","MainActivity");
                    bundle.putStringArrayList("selected_orderNo_AL",checkedOrderNos);
                    bundle.putStringArrayList("selected_invoice_AL",checkedInvoiceNos);
                    bundle.putStringArrayList("paying_amount_AL",payingAmounts);
                    bundle.putDouble("total_paying_amt",totalPayingAmount);
                    ((MainActivity)context).showFragmentWithArgs(fragmentToShow,bundle);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action each time the menu is prepared; the menu callbacks run because
        // setHasOptionsMenu(true) is set in onCreateView.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard for rootView and sets the toolbar title on every resume; context
        // must be the MainActivity host.
        AppUtils.hideKeyboard(rootView, context);
        ((MainActivity)context).setToolbarTitle(getString(R.string.PaymentDetails));
    }
}
