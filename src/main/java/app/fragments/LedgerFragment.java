/*
 * Shows a retailer's credit summary and a ledger list filtered by tab, fetched by two POST
 * requests sent one after the other. onCreateView sends the balance request. Its listener fills
 * the header views and then calls requestLedger, which swaps in the ledger listener and sends the
 * second request. The ledger listener keeps only rows of the transaction types for tab_pos and
 * spreads them over parallel lists that share one index per row. It then derives labels, amounts
 * and sums and hands six lists to CustomLedgerListAdapter. creditLimit, set by the first response,
 * is read while handling the second.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.CustomLedgerListAdapter;
import app.network.ResponseListener;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import com.android.volley.VolleyError;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the views, the request state and the parallel row lists for one ledger screen.
 */
public class LedgerFragment extends Fragment
{
    ListView ledgerListView;
    private View rootView;
    private String argParam1;
    private String argParam2;
    private LoadingDialog progressDialog;
    LoginPrefs session;
    ApiService apiClient;
    /**
     * Swapped from the details listener to the ledger listener between the two requests;
     * ApiService is given whatever this holds when it is built.
     */
    ResponseListener responseCallback = null;
    TextView tv_Retailer_Name, tv_Store_Name, tv_Credit_Limit, tv_Credit_Days, tv_Outstanding_Balance, tv_Outlet_Name, tv_ws_Retailer_Name,
            tv_ws_Store_Name, tv_ws_Credit_Limit, tv_ws_Credit_Days, tv_ws_Avail_Cred, tv_ws_Outstanding_Bal, hyphen;
    /**
     * Raw per-row fields from the ledger response, each filled in the same loop pass so that index
     * i names one row in every list.
     */
    ArrayList<String> TransactionDateList = new ArrayList<>();
    /**
     * One entry per kept row, null where the date text did not parse.
     */
    ArrayList<Date> ParsedDateList = new ArrayList<>();
    /**
     * Display dates, one per row, passed to the adapter.
     */
    ArrayList<String> ShownDateList = new ArrayList<>();
    ArrayList<String> TransactionTypeList = new ArrayList<>();
    ArrayList<String> OrderNoList = new ArrayList<>();
    ArrayList<String> InvoiceNoList = new ArrayList<>();
    ArrayList<String> TransactionTypeList3 = new ArrayList<>();
    ArrayList<Double> DepAmountList = new ArrayList<>();
    ArrayList<Double> WithdrawAmountList = new ArrayList<>();
    ArrayList<Double> BalanceAmountList = new ArrayList<>();
    ArrayList<Double> OutstandingAmountList = new ArrayList<>();
    ArrayList<Double> OutstandingBalanceAmountList = new ArrayList<>();
    ArrayList<String> RefNoList = new ArrayList<>();
    ArrayList<String> BankNameList = new ArrayList<>();
    ArrayList<String> BranchNameList = new ArrayList<>();
    ArrayList<String> DepositModeList = new ArrayList<>();
    ArrayList<String> RemarkList = new ArrayList<>();
    /**
     * Per-row amount shown for the row, taken from a column chosen by transaction type.
     */
    ArrayList<Double> CreditValueList = new ArrayList<>();
    /**
     * Per-row sum of creditLimit and Balance_Amt.
     */
    ArrayList<Double> CreditSumList = new ArrayList<>();
    ArrayList<String> TypeLabelList = new ArrayList<>();
    ArrayList<String> TypeRemarkList = new ArrayList<>();
    private Context context;
    /**
     * Pattern "0.00" always gives two decimals, e.g. 1234.5 becomes "1234.50" and 7 becomes
     * "7.00".
     */
    DecimalFormat formatter;
    String custNo, storeNo, custName, storeName, creditDays ;
    /**
     * Boxed so they stay null until a balance response with status "true" arrives; the ledger
     * listener checks creditLimit for null.
     */
    Double creditBalance, creditLimit, outstandingBalance;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept here because later steps use this Context for dialogs, ApiService and the cast to
        // MainActivity.
        this.context = context;
    }

    public LedgerFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
            // With an arguments bundle but no "tab_pos" key this becomes 1. Without any bundle
            // tab_pos stays at its default 0. Text that is not an integer throws
            // NumberFormatException.
            tab_pos = Integer.parseInt(getArguments().getString("tab_pos", "1"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_ledger, container, false);
        // Replaced at the showDialog call below, whose result is the dialog the listeners dismiss.
        progressDialog = DialogManager.getDialog(context);
        session = new LoginPrefs(context);
        // Needed for onPrepareOptionsMenu to be called, which hides the search action.
        setHasOptionsMenu(true);
        tv_Retailer_Name = (TextView) rootView.findViewById(R.id.tv_Retailer_Name);
        tv_Store_Name = (TextView) rootView.findViewById(R.id.tv_Store_Name);
        tv_Credit_Limit = (TextView) rootView.findViewById(R.id.tv_Credit_Limit);
        tv_Credit_Days = (TextView) rootView.findViewById(R.id.tv_Credit_Days);
        tv_Outstanding_Balance = (TextView) rootView.findViewById(R.id.tv_Outstanding_Balance);
        tv_Outlet_Name = (TextView) rootView.findViewById(R.id.tv_Outlet_Name);
        hyphen = (TextView) rootView.findViewById(R.id.hyphen);
        tv_ws_Retailer_Name = (TextView) rootView.findViewById(R.id.tv_ws_Retailer_Name);
        tv_ws_Store_Name = (TextView) rootView.findViewById(R.id.tv_ws_Store_Name);
        tv_ws_Credit_Limit = (TextView) rootView.findViewById(R.id.tv_ws_Credit_Limit);
        tv_ws_Credit_Days = (TextView) rootView.findViewById(R.id.tv_ws_Credit_Days);
        tv_ws_Avail_Cred = (TextView) rootView.findViewById(R.id.tv_ws_Avail_Cred);
        tv_ws_Outstanding_Bal = (TextView) rootView.findViewById(R.id.tv_ws_Outstanding_Bal);
        ledgerListView = (ListView) rootView.findViewById(R.id.ledgerListView);
        custNo = session.getCustomerId();
        storeNo = AppConstants.storeIdParam;
        formatter = new DecimalFormat("0.00");
        // INVISIBLE keeps the outlet name and its hyphen taking layout space. Only the success
        // path sets the outlet text.
        if (AppConstants.outletName == null)
        {
            tv_Outlet_Name.setVisibility(View.INVISIBLE);
            hyphen.setVisibility(View.INVISIBLE);
        }
        // Must run before ApiService is built, because the client receives the listener value held
        // at that moment; otherwise it would get null.
        createDetailsListener();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(responseCallback, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Outstanding_Bal);
        JSONObject params = new JSONObject();
        try
        {
            // The two JSON puts use constant keys, so the catch is not expected to run.
            params.put("store_No", storeNo);
            params.put("cust_no", custNo);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The reply arrives later in the details listener, which dismisses the dialog shown above.
        apiClient.executeApi("POSTCALL", url, params);
        return rootView;
    }

    // Shows the balance details, then always goes on to load the ledger entries
    void createDetailsListener()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onSuccess(String requestTag, JSONObject jsonObject)
            {
                // Dismissed first so the dialog closes on every path, before requestLedger shows
                // its own. A screen left before the answer came takes nothing more.
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (jsonObject != null)
                {
                    try
                    {
                        // Any status other than the string "true" leaves the header views unset
                        // but still goes on to the ledger request.
                        if (jsonObject.getString("status").equals("true"))
                        {
                            JSONObject ackObject = jsonObject.getJSONObject("data");
                            custName = ackObject.getString("Cust_Name");
                            storeName = ackObject.getString("Store_Name");
                            creditLimit = ackObject.getDouble("Credit_Limit");
                            creditDays = ackObject.getString("Credit_Days");
                            // getDouble throws JSONException if a key is missing or not numeric.
                            // The catch below then skips the rest of the header, but the ledger
                            // request still follows.
                            outstandingBalance = ackObject.getDouble("Outstanding_Balance_Amt");
                            creditBalance = ackObject.getDouble("Credit_Balance_Amt");

                            tv_ws_Retailer_Name.setText(custName);
                            if (AppConstants.outletName != null)
                            {
                            tv_Outlet_Name.setText(AppConstants.outletName);
                            }
                            tv_ws_Store_Name.setText(storeName);
                            tv_ws_Credit_Limit.setText(getString(R.string.Rs) + formatter.format(creditLimit));
                            tv_ws_Credit_Days.setText(creditDays);
                            tv_ws_Outstanding_Bal.setText(getString(R.string.Rs) + formatter.format(outstandingBalance));
                            // Available credit is the limit plus the credit balance, e.g. 10000 +
                            // (-2500) shows 7500.00 after the Rs prefix.
                            tv_ws_Avail_Cred.setText(getString(R.string.Rs) + formatter.format(creditLimit + creditBalance));
                            // Each negative figure is coloured red. No branch sets a colour back
                            // for a non-negative value.
                            if (creditLimit < 0)
                            {
                                tv_ws_Credit_Limit.setTextColor(Color.RED);
                            }
                            if (outstandingBalance < 0)
                            {
                                tv_ws_Outstanding_Bal.setTextColor(Color.RED);
                            }
                            if ((creditLimit + creditBalance) < 0)
                            {
                                tv_ws_Avail_Cred.setTextColor(Color.RED);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
                // Runs after the try/catch, so a parse failure or a false status still loads the
                // ledger.
                requestLedger();
            }

            @Override
            public void onError(String requestTag, VolleyError volleyError)
            {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
                if (!isAdded()) return;
                requestLedger();
            }
        };
    }

    /**
     * Chooses which transaction types the ledger keeps; see onCreate for how it gets 0 or 1.
     */
    int tab_pos;

    /**
     * Builds the listener for the ledger response. It rebuilds every row list from scratch and
     * sets the adapter only when status is "true" and every read succeeds.
     */
    void createLedgerListener()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onSuccess(String requestTag, JSONObject jsonObject)
            {
                // Dismisses the dialog shown by requestLedger.
                progressDialog.dismiss();
                if (jsonObject != null)
                {
                    try
                    {
                        if (jsonObject.getString("status").equals("true"))
                        {
                            JSONArray ackArray = jsonObject.getJSONArray("data");
                            // Emptying the lists first keeps a repeated response from appending to
                            // earlier rows and breaking the shared indexing. ParsedDateList and
                            // ShownDateList are cleared here too, because they are filled from the
                            // same rows.
                            if (!TransactionDateList.isEmpty() || !TransactionTypeList.isEmpty() || !OrderNoList.isEmpty() || !DepAmountList.isEmpty() ||
                                    !WithdrawAmountList.isEmpty() || !BalanceAmountList.isEmpty() || !OutstandingAmountList.isEmpty() ||
                                    !OutstandingBalanceAmountList.isEmpty() || !RefNoList.isEmpty() || !BranchNameList.isEmpty() ||
                                    !BankNameList.isEmpty() || !DepositModeList.isEmpty() || !RemarkList.isEmpty() || !CreditValueList.isEmpty() ||
                                    !CreditSumList.isEmpty() || !InvoiceNoList.isEmpty() || !TypeRemarkList.isEmpty() || !TransactionTypeList3.isEmpty() ||
                                    !TypeLabelList.isEmpty())
                            {
                                TransactionDateList.clear();
                                TransactionTypeList.clear();
                                OrderNoList.clear();
                                DepAmountList.clear();
                                WithdrawAmountList.clear();
                                BalanceAmountList.clear();
                                OutstandingAmountList.clear();
                                OutstandingBalanceAmountList.clear();
                                RefNoList.clear();
                                BranchNameList.clear();
                                BankNameList.clear();
                                DepositModeList.clear();
                                RemarkList.clear();
                                CreditValueList.clear();
                                CreditSumList.clear();
                                InvoiceNoList.clear();
                                TypeRemarkList.clear();
                                TransactionTypeList3.clear();
                                TypeLabelList.clear();
                                ParsedDateList.clear();
                                ShownDateList.clear();
                            }
                            String tabPos = String.valueOf(tab_pos);
                            // Tab 0: payments, orders, opening balance and reverse orders; tab 1: payments, bills, debit and credit notes
                            for (int i = 0; i < ackArray.length(); i++)
                            {
                                JSONObject ackObject = ackArray.getJSONObject(i);
                                String transtype = ackObject.getString("Transaction_Type");
                                // Any other tab_pos value keeps no rows, so the list ends up
                                // empty.
                                if (tab_pos == 0 && (ackObject.getString("Transaction_Type").equals("1") || ackObject.getString("Transaction_Type").equals("2")
                                        || ackObject.getString("Transaction_Type").equals("4") || ackObject.getString("Transaction_Type").equals("5")))
                                {
                                    // Each kept row appends to exactly these fourteen lists in one
                                    // pass. A missing key throws JSONException mid-row, and the
                                    // catch at the end then skips setting the adapter.
                                    TransactionDateList.add(ackObject.getString("Transaction_Date"));
                                    TransactionTypeList.add(ackObject.getString("Transaction_Type"));
                                    OrderNoList.add(ackObject.getString("Order_No"));
                                    InvoiceNoList.add(ackObject.getString("Invoice_No"));
                                    DepAmountList.add(ackObject.getDouble("Deposit_Amt"));
                                    WithdrawAmountList.add(ackObject.getDouble("Withdraw_Amt"));
                                    BalanceAmountList.add(ackObject.getDouble("Balance_Amt"));
                                    OutstandingAmountList.add(ackObject.getDouble("Outstanding_Amt"));
                                    OutstandingBalanceAmountList.add(ackObject.getDouble("Outstanding_Balance_Amt"));
                                    RefNoList.add(ackObject.getString("Ref_No"));
                                    BranchNameList.add(ackObject.getString("Branch_Name"));
                                    BankNameList.add(ackObject.getString("Bank_Name"));
                                    DepositModeList.add(ackObject.getString("Deposit_Mode"));
                                    RemarkList.add(ackObject.getString("Remark"));
                                }
                                else if (tab_pos == 1 && (ackObject.getString("Transaction_Type").equals("3") || ackObject.getString("Transaction_Type").equals("6")
                                        || ackObject.getString("Transaction_Type").equals("7")|| ackObject.getString("Transaction_Type").equals("1")))
                                {
                                    // Same fourteen appends as the tab 0 branch; only the set of
                                    // accepted types differs.
                                    TransactionDateList.add(ackObject.getString("Transaction_Date"));
                                    TransactionTypeList.add(ackObject.getString("Transaction_Type"));
                                    OrderNoList.add(ackObject.getString("Order_No"));
                                    InvoiceNoList.add(ackObject.getString("Invoice_No"));
                                    DepAmountList.add(ackObject.getDouble("Deposit_Amt"));
                                    WithdrawAmountList.add(ackObject.getDouble("Withdraw_Amt"));
                                    BalanceAmountList.add(ackObject.getDouble("Balance_Amt"));
                                    OutstandingAmountList.add(ackObject.getDouble("Outstanding_Amt"));
                                    OutstandingBalanceAmountList.add(ackObject.getDouble("Outstanding_Balance_Amt"));
                                    RefNoList.add(ackObject.getString("Ref_No"));
                                    BranchNameList.add(ackObject.getString("Branch_Name"));
                                    BankNameList.add(ackObject.getString("Bank_Name"));
                                    DepositModeList.add(ackObject.getString("Deposit_Mode"));
                                    RemarkList.add(ackObject.getString("Remark"));
                                }
                            }
                            // Both formats use the device's default locale. The hh field reads
                            // hours 1–12, and display dates use that locale's month abbreviation.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            DateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            // Each parsed date must land at the same index as its row, because the
                            // next loop reads ParsedDateList by that index; a date that does not
                            // parse holds its place as null and is shown as it came.
                            for (int i = 0; i < TransactionTypeList.size(); i++)
                            {
                                try
                                {
                                    ParsedDateList.add(sdf.parse(TransactionDateList.get(i)));
                                }
                                catch (ParseException e)
                                {
                                    e.printStackTrace();
                                    ParsedDateList.add(null);
                                }
                            }
                            // Iterates over TransactionTypeList, which has the same length as
                            // every list filled in the row loop.
                            for (int i = 0; i < TransactionTypeList.size(); i++)
                            {
                                ShownDateList.add(ParsedDateList.get(i) == null ? TransactionDateList.get(i) : displayFormat.format(ParsedDateList.get(i)));
                                // creditLimit is still null when the balance request failed,
                                // returned a status other than "true", or failed to parse. Zero is
                                // then used, so every sum equals Balance_Amt.
                                if (creditLimit == null)
                                {
                                    creditLimit = 0.00;
                                }
                                // Example: creditLimit 5000 and Balance_Amt -1200 give 3800.
                                CreditSumList.add(creditLimit + (BalanceAmountList.get(i)));
                                // Each type takes its amount from a different column: deposit for
                                // 1 and 5, withdrawal for 2, outstanding for 3, 6 and 7, and
                                // balance for 4. Each type must add exactly one label and one
                                // remark so that TypeLabelList and TypeRemarkList stay
                                // aligned with the other lists.
                                if (TransactionTypeList.get(i).equals("1"))
                                {
                                    CreditValueList.add(DepAmountList.get(i));
                                    // Deposit mode 1 and 2 add the reference number to the remark,
                                    // and mode 4 is labelled as cash. All other modes, including
                                    // unknown ones, give a plain label with an empty remark.
                                    if (DepositModeList.get(i).equals("1"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add(" (NEFT# " + RefNoList.get(i) + ")");
                                    }
                                    else if (DepositModeList.get(i).equals("2"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add(" (Cheque# " + RefNoList.get(i) + ")");
                                    }
                                    else if (DepositModeList.get(i).equals("3"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add("");
                                    }
                                    else if (DepositModeList.get(i).equals("4"))
                                    {
                                        TypeLabelList.add("Cash Payment");
                                        TypeRemarkList.add("");
                                    }
                                    else if (DepositModeList.get(i).equals("5"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add("");
                                    }
                                    else if (DepositModeList.get(i).equals("6"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add("");
                                    }
                                    else if (DepositModeList.get(i).equals("7"))
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add("");
                                    }
                                    else
                                    {
                                        TypeLabelList.add("Payment");
                                        TypeRemarkList.add("");
                                    }
                                }
                                else if (TransactionTypeList.get(i).equals("2"))
                                {
                                    // Orders show their order number in parentheses and take the
                                    // withdrawal amount.
                                    TypeLabelList.add("Order");
                                    TypeRemarkList.add(" (" + OrderNoList.get(i) + ")");
                                    CreditValueList.add(WithdrawAmountList.get(i));
                                }
                                else if (TransactionTypeList.get(i).equals("3"))
                                {
                                    // Bills show the invoice number and take the outstanding
                                    // amount.
                                    TypeLabelList.add("Bill");
                                    TypeRemarkList.add(" (" + InvoiceNoList.get(i) + ")");
                                    CreditValueList.add(OutstandingAmountList.get(i));
                                }
                                else if (TransactionTypeList.get(i).equals("4"))
                                {
                                    TypeLabelList.add("Opening Balance");
                                    TypeRemarkList.add("");
                                    CreditValueList.add(BalanceAmountList.get(i));
                                }
                                else if (TransactionTypeList.get(i).equals("5"))
                                {
                                    TypeLabelList.add("Reverse Order");
                                    TypeRemarkList.add("");
                                    CreditValueList.add(DepAmountList.get(i));
                                }
                                else if (TransactionTypeList.get(i).equals("6"))
                                {
                                    TypeLabelList.add("Debit Note");
                                    TypeRemarkList.add("");
                                    CreditValueList.add(OutstandingAmountList.get(i));
                                }
                                else if (TransactionTypeList.get(i).equals("7"))
                                {
                                    TypeLabelList.add("Credit Note");
                                    TypeRemarkList.add("");
                                    CreditValueList.add(OutstandingAmountList.get(i));
                                }
                            }
                            // Both tab filters admit only types 1–7, and each of those branches
                            // adds one value, label and remark. So all six lists passed here have
                            // one entry per row.
                            CustomLedgerListAdapter adapter = new CustomLedgerListAdapter(context, ShownDateList, TypeLabelList, CreditValueList, OutstandingBalanceAmountList, CreditSumList, TypeRemarkList);
                            ledgerListView.setAdapter(adapter);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String requestTag, VolleyError volleyError)
            {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }
        };
    }

    /**
     * Runs only from the details listener, after the first response or error. The ledger listener
     * must be built before ApiService so that the new client carries it rather than the details
     * listener.
     */
    private void requestLedger()
    {
        createLedgerListener();
        apiClient = new ApiService(responseCallback, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Ledger);
        JSONObject params = new JSONObject();
        try
        {
            params.put("store_No", storeNo);
            // The same store and customer numbers as the first request, sent under the keys
            // store_No and cust_No.
            params.put("cust_No", custNo);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, params);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Hides the search action while this screen shows; called because onCreateView set
     * setHasOptionsMenu(true).
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Assumes the host Activity is MainActivity; a different host throws ClassCastException
        // here.
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.setToolbarTitle(getString(R.string.Ledger));
    }
}
