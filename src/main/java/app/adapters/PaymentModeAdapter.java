/*
 * Shows one editable row per PriceItem payment mode, holding a transaction number and amount and,
 * for cheque modes, a bank name and IFSC with autocomplete dropdowns. PaymentModeHolder.bind
 * attaches four text watchers per row; on each change a watcher cleans the text, writes it into
 * the row's PriceItem, sends the whole list to the PaymentSplitListener through sendUpdate, and
 * reruns validate to set or clear field errors. onBindViewHolder detaches a row's old watchers
 * before filling its fields and lets bind attach fresh ones afterwards, so refilling a recycled
 * row fires no watcher. Amount changes report alterPayment true and the other fields false.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.s244_myfamilymart.R;
import com.evmerio.b2b.Model.PriceItem;

import app.data.AppUtils;
import app.data.SimpleTextWatcher;
import app.fragments.AddTransactionFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.PaymentModeHolder> {
    Context context;
    /**
     * Receives the full payment list after every edit in any row.
     */
    AddTransactionFragment.PaymentSplitListener callback;
    private ArrayList<PriceItem> paymentModes;
    private ArrayList<String> bankNames;
    private ArrayList<String> bankIfscs;
    private ArrayList<PriceItem> filteredModes;
    /**
     * One dropdown adapter per list, shared by every cheque row.
     */
    private ArrayAdapter<String> bankNameAdapter;
    private ArrayAdapter<String> bankIfscAdapter;

    /**
     * bankNames and ifscs are parallel lists. Index p of one must pair with index p of the other,
     * because the dropdown click handlers look up the partner value by that shared index.
     */
    public PaymentModeAdapter(Context context,
                              ArrayList<PriceItem> paymentModes,
                              AddTransactionFragment.PaymentSplitListener callback,
                              ArrayList<String> bankNames,
                              ArrayList<String> ifscs) {
        this.context = context;
        this.paymentModes = paymentModes;
        this.filteredModes = filteredModes;
        this.callback = callback;
        this.bankNames = bankNames;
        this.bankIfscs = ifscs;
        this.bankNameAdapter = new ArrayAdapter<>(this.context, R.layout.autocomplete_textview, bankNames);
        this.bankIfscAdapter = new ArrayAdapter<>(this.context, R.layout.autocomplete_textview, ifscs);
    }

    /**
     * Trims and parses; any text that is not a number yields 0, e.g. "12.5 " gives 12.5 and "abc"
     * gives 0, which validate then reports as a missing amount.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Recomputes the error state of every field in one row from its current text, so errors always
     * match the latest edit. Cash modes clear the transaction error; other modes need a
     * transaction number at least transactionid_length characters long. Cheque modes also need a
     * bank name and an IFSC. The amount must parse to more than zero in every mode.
     */
    private void validate(PaymentModeHolder holder) {
        String transactionName = holder.paymentModeName.getText().toString().trim();
        String transactionNo = holder.transactionNo.getText().toString();
        // Runs of two or more whitespace characters become one space before the checks.
        String amount = holder.amount.getText().toString().replaceAll("\\s{2,}", " ");
        String bankName = holder.bankName.getText().toString().replaceAll("\\s{2,}", " ");
        String ifsc = holder.bankIfsc.getText().toString().replaceAll("\\s{2,}", " ");
        if (transactionName.equals(AddTransactionFragment.modeCash)) {
            holder.transactionNo.setError(null);
        } else {
            if (transactionNo.isEmpty()) {
                holder.transactionNo.setError("Transaction/cheque/coupon number is required");
            } else if (!(transactionNo.length() >= context.getResources().getInteger(R.integer.transactionid_length))) {
                holder.transactionNo.setError("Transaction/cheque/coupon should be 7 digit or more than 7 digit");
            } else if (transactionNo.length() >= context.getResources().getInteger(R.integer.transactionid_length) && transactionNo.matches("\\s{2,}")) {
                holder.transactionNo.setError("More than one space not allowed in Between 2 words");
            } else {
                holder.transactionNo.setError(null);
            }
        }
        if (transactionName.equals(AddTransactionFragment.modeCheque)) {
            if (bankName.isEmpty()) {
                holder.bankName.setError("Bank name is required");
            } else if (bankName.matches("\\s{2,}")) {
                holder.bankName.setError("More than One space not allowed in Between 2 words");
            } else {
                holder.bankName.setError(null);
            }
            if (ifsc.isEmpty()) {
                holder.bankIfsc.setError("Bank IFSC is required");
            } else if (!ifsc.matches("^[A-Z]{4}0[A-Z0-9]{6}$")) {
                holder.bankIfsc.setError("Invalid alphanumeric bank IFSC number IFSC Should start with 4 Character Alphabet and Next" +
                        "6 Character should be alphanumeric combination ");
            } else if (ifsc.matches("\\s{2,}")) {
                holder.bankIfsc.setError("More than One space not allowed in Between 2 words");
            } else {
                holder.bankIfsc.setError(null);
            }
        }
        // Empty text, "0.00", "-5" or non-numeric text all raise the amount error.
        if (amount.isEmpty() || parseAmount(amount) <= 0) {
            holder.amount.setError("Valid amount is required");
        } else {
            holder.amount.setError(null);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PaymentModeHolder holder, int position) {
        final PriceItem mode = paymentModes.get(position);
        if (holder.transactionWatcher != null) holder.transactionNo.removeTextChangedListener(holder.transactionWatcher);
        if (holder.amountWatcher != null) holder.amount.removeTextChangedListener(holder.amountWatcher);
        if (holder.bankNameWatcher != null) holder.bankName.removeTextChangedListener(holder.bankNameWatcher);
        if (holder.ifscWatcher != null) holder.bankIfsc.removeTextChangedListener(holder.ifscWatcher);
        holder.paymentModeName.setText(mode.getModeName());
        // The double is shown as Java prints it, e.g. 150.0 appears as "150.0".
        holder.amount.setText(String.valueOf(mode.getAmount()));
        holder.transactionNo.setText(mode.getTransactionNo().replaceAll("\\s{2,}", " "));
        holder.bankName.setText(mode.getBankName().replaceAll("\\s{2,}", " "));
        holder.bankIfsc.setText(mode.getBankIfsc().replaceAll("\\s{2,}", " "));
        // Called after the setText calls, so the new watchers see only edits made by the user or
        // by the dropdown handlers.
        holder.bind(mode, holder, context, paymentModes);
        // Any mode whose name contains "Cheque" shows the bank section; threshold 1 opens
        // suggestions after one typed character.
        if (mode.getModeName().contains("Cheque")) {
            holder.bankDetails.setVisibility(View.VISIBLE);
            holder.bankName.setAdapter(bankNameAdapter);
            holder.bankName.setThreshold(1);
            holder.bankName.setDropDownVerticalOffset(0);
            holder.bankName.setEnabled(true);
            holder.bankIfsc.setAdapter(bankIfscAdapter);
            holder.bankIfsc.setThreshold(1);
            holder.bankIfsc.setDropDownVerticalOffset(0);
            holder.bankIfsc.setEnabled(true);
        } else {
            holder.bankDetails.setVisibility(View.GONE);
        }

        // The bank name equal to the picked text writes its paired IFSC.
        holder.bankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String key = bankIfscs.get(i);
                String typedKey = holder.bankName.getText().toString();
                for (int p = 0; p < bankNames.size(); p++) {
                    if (bankNames.get(p).equals(typedKey)) {
                        SpannableString mSpannableString = new SpannableString(bankIfscs.get(p));
                        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                        mSpannableString.setSpan(mForegroundColorSpan, 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.bankIfsc.setText(mSpannableString, TextView.BufferType.SPANNABLE);
                    }
                }
                // Hides the keyboard once a bank is picked.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.bankName.getWindowToken(), 0);
            }
        });
        // When IFSC code name is selected
        holder.bankIfsc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String key = bankNames.get(i);
                String typedKey = holder.bankIfsc.getText().toString();
                for (int p = 0; p < bankIfscs.size(); p++) {
                    // Substring match, so the picked code matches its own entry and any longer
                    // code containing it; each match writes its paired name and fires the
                    // bank-name watcher.
                    if (bankIfscs.get(p).contains(typedKey)) {
                        holder.bankName.setText(bankNames.get(p));
                    }
                }
                // The picked text is written back with characters 4 to 10 greyed, which again
                // needs at least 11 characters and fires the IFSC watcher.
                SpannableString mSpannableString = new SpannableString(typedKey);
                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                mSpannableString.setSpan(mForegroundColorSpan, 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.bankIfsc.setText(mSpannableString, TextView.BufferType.SPANNABLE);
            }
        });
    }

    @Override
    public PaymentModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout parameters, but not attached;
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_mode, parent, false);
        return new PaymentModeHolder(view);
    }

    /**
     * Forwards the whole list; alterPayment is true only from the amount watcher.
     */
    public void sendUpdate(ArrayList<PriceItem> priceItems, boolean alterPayment) {
        this.callback.onSplitChanged(priceItems, alterPayment);
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, held by reference.
        return this.paymentModes.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Keeps its watchers in fields so a later bind or onBindViewHolder can remove exactly the ones
     * it added.
     */
    public class PaymentModeHolder extends RecyclerView.ViewHolder {
        public TextView paymentModeName;
        public EditText transactionNo;
        public EditText amount;
        AutoCompleteTextView bankName, bankIfsc;
        SimpleTextWatcher transactionWatcher, amountWatcher, bankNameWatcher, ifscWatcher;
        LinearLayout bankDetails;

        public PaymentModeHolder(View itemView) {
            super(itemView);

            this.paymentModeName = itemView.findViewById(R.id.tv_paymentModeName);
            this.transactionNo = itemView.findViewById(R.id.edt_transaction_no);
            this.amount = itemView.findViewById(R.id.edt_amount);
            this.bankName = itemView.findViewById(R.id.actv_bankName);
            this.bankIfsc = itemView.findViewById(R.id.actv_bankIFSC);
            this.bankDetails = itemView.findViewById(R.id.ll_bank_details);
        }

        /**
         * Removes any watchers from an earlier bind, builds four new ones that close over this
         * item, this holder and the shared list, and attaches them last. Each watcher cleans its
         * field, stores the value, reports the list and revalidates the row.
         */
        public void bind(PriceItem item, PaymentModeHolder holder, Context context, ArrayList<PriceItem> paymentModes) {
            if (transactionWatcher != null) this.transactionNo.removeTextChangedListener(transactionWatcher);
            if (amountWatcher != null) this.amount.removeTextChangedListener(amountWatcher);
            if (bankNameWatcher != null) this.bankName.removeTextChangedListener(bankNameWatcher);
            if (ifscWatcher != null) this.bankIfsc.removeTextChangedListener(ifscWatcher);

            transactionWatcher = new SimpleTextWatcher(item) {
                @Override
                public void afterTextChanged(final Editable s) {
                    super.afterTextChanged(s);
                    String enteredText = s.toString().trim();
                    String validText = AppUtils.applyMask(AppUtils.ValidationType.MULTISPACENOTALLOW, enteredText, " ");
                    if (!enteredText.equals(validText)) {
                        // Detach the watcher while replacing the text so it does not fire again
                        transactionNo.removeTextChangedListener(transactionWatcher);
                        transactionNo.setText(validText);
                        // Puts the caret at the end after the text is replaced.
                        transactionNo.setSelection(transactionNo.getText().length());
                        transactionNo.addTextChangedListener(transactionWatcher);
                    }
                    // The length test uses the trimmed text before masking. The flag is
                    // recomputed on every change.
                    item.transactionNoValid = item.getModeName().equals("Cash")
                            || enteredText.length() >= context.getResources().getInteger(R.integer.transactionid_length);
                    // The stored number is the masked text, not the raw input.
                    item.setTransactionNo(validText);
                    sendUpdate(paymentModes, false);
                    validate(holder);
                }
            };

            amountWatcher = new SimpleTextWatcher(item) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                    // Looks at the text before the edit; when it is non-empty, passes
                    // AppUtils.isEmpty and parses to zero, the amount field is flagged.
                    if (s.toString().length() > 0 && AppUtils.isEmpty(s.toString())) {
                        if (Double.parseDouble(s.toString()) == 0) {
                            holder.amount.setError("Add paying amount or Please unselect this payment method");
                        }
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    super.afterTextChanged(s);
                    String value = s.toString().trim();
                    // US symbols force '.' as the decimal separator, so Double.valueOf can read
                    // the formatted text back in any device locale.
                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String formattedDecimal;
                    // Position is read at change time, so the item written is the one this row
                    // shows now; the row must be bound when its text changes.
                    int position = holder.getAbsoluteAdapterPosition();
                    if (AppUtils.isEmpty(value)) {
                        formattedDecimal = "0.00";
                    } else {
                        // "7" formats to "7.00" and "12.5" to "12.50"; empty text becomes "0.00".
                        formattedDecimal = df.format(parseAmount(value));
                    }
                    // Stored as a double, so trailing zeros vanish: "7.00" is kept as 7.0.
                    paymentModes.get(position).setAmount(Double.valueOf(df.format(Double.valueOf(formattedDecimal))));
                    sendUpdate(paymentModes, true);
                    validate(holder);
                }
            };

            bankNameWatcher = new SimpleTextWatcher(item) {
                @Override
                public void afterTextChanged(final Editable s) {
                    super.afterTextChanged(s);
                    String enteredText = s.toString().trim();
                    String validText = AppUtils.applyMask(AppUtils.ValidationType.MULTISPACENOTALLOW, enteredText, " ");
                    if (!enteredText.equals(validText)) {
                        bankName.removeTextChangedListener(bankNameWatcher);
                        bankName.setText(validText);
                        bankName.setSelection(bankName.getText().length());
                        bankName.addTextChangedListener(bankNameWatcher);
                    }
                    if (item.getModeName().equals("Cheque")) {
                        // In cheque mode the flag is set once the trimmed name reaches 3
                        // characters, and cleared when it is shorter.
                        item.bankNameValid = enteredText.length() >= 3;
                    }
                    // Empty text is stored as "" rather than passed through.
                    String value = AppUtils.isEmpty(validText) ? "" : validText;
                    item.setBankName(value);
                    sendUpdate(paymentModes, false);
                    validate(holder);
                }
            };

            ifscWatcher = new SimpleTextWatcher(item) {
                @Override
                public void afterTextChanged(final Editable s) {
                    super.afterTextChanged(s);
                    String enteredText = s.toString().trim();
                    String validText = AppUtils.applyMask(AppUtils.ValidationType.MULTISPACENOTALLOW, enteredText, " ");
                    if (!enteredText.equals(validText)) {
                        bankIfsc.removeTextChangedListener(ifscWatcher);
                        bankIfsc.setText(validText);
                        bankIfsc.setSelection(bankIfsc.getText().length());
                        bankIfsc.addTextChangedListener(ifscWatcher);
                    }
                    if (item.getModeName().equals("Cheque")) {
                        // Same rule as the bank name: 3 or more characters, cheque mode only.
                        item.bankIfscValid = validText.length() >= 3;
                    }
                    String value = AppUtils.isEmpty(validText) ? "" : validText;
                    item.setBankIfsc(value);
                    sendUpdate(paymentModes, false);
                    validate(holder);
                }
            };

            // All four are attached together, after the fields are filled, so no watcher runs for
            // the bind itself.
            this.transactionNo.addTextChangedListener(transactionWatcher);
            this.amount.addTextChangedListener(amountWatcher);
            this.bankName.addTextChangedListener(bankNameWatcher);
            this.bankIfsc.addTextChangedListener(ifscWatcher);
        }
    }
}
