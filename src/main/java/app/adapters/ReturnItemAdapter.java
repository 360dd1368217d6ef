/*
 * Binds a list of ordered products to rows where the user picks items to return, sets how many of
 * each to return, and opens screens to enter or view return details. getView fills each row from a
 * ProductDetail2 and wires the row's checkbox, plus and minus buttons, quantity field and reason
 * spinner so that all of them edit the same item. The return quantity is held as an integer string
 * in description and capped by sortOrder, the selection is held in taxable, and saved details are
 * held in featured and the list setters. After each change the handlers recompute the
 * quantity-times-price totals and rewrite the row's text. The details screen reports back through
 * detailsUpdateListener, which copies its result into the list item and calls notifyDataSetChanged
 * so getView runs again.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.fragments.ReturnDetailsFragment2;
import app.fragments.ReturnDetailsFragment3;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps a reference to the caller's list rather than a copy. getItem, getCount and every row
 * handler read and change those ProductDetail2 objects directly, so the return choices end up in
 * the caller's list.
 */
public class ReturnItemAdapter extends ArrayAdapter<ProductDetail2> {

    /**
     * Called after a minus click with the row position, taken from the button's tag, and the
     * item's warranty text. When it is null the call is skipped.
     */
    private final MultiProductAdapter.OnQuantityDecreaseListener decreaseListener;
    /**
     * Called after a plus click with the row position and the item's warranty text, even when the
     * click was refused at the cap. When it is null the call is skipped.
     */
    private final MultiProductAdapter.OnAddListener increaseListener;
    private final List<ProductDetail2> items;
    private final Context context;
    private LayoutInflater inflater;
    /**
     * When false, the unit rate, offer rate, rate and MRP views are set to GONE on every bind.
     */
    boolean showPrices;
    /**
     * Labels for the reason spinner. The literal "Other" is compared in two places to decide
     * whether the free-text reason field is shown.
     */
    String[] returnReasons = {"Incorrect Product", "Damaged Goods", "Faulty Goods", "Other"};
    /**
     * One flag for the whole adapter, not one per row, so only the first getView call ever copies
     * sortOrder into description.
     */
    boolean quantityInitialized = false;
    /**
     * These lists are cleared when a row is unchecked, and most of them are handed to that item so
     * its saved return details become empty.
     */
    ArrayList<String> returnReasonList = new ArrayList<String>();
    ArrayList<String> returnImageList = new ArrayList<String>();
    ArrayList<String> returnCodeList = new ArrayList<String>();
    ArrayList<String> returnNoteList = new ArrayList<String>();
    ArrayList<Date> returnDates = new ArrayList<Date>();
    ArrayList<String> returnQuantityList = new ArrayList<String>();
    ArrayList<String> returnDetailList = new ArrayList<String>();
    /**
     * Only the value "returnOrder" changes behaviour. The count view then shows the return
     * quantity (description) instead of displayName, and the select checkbox can become visible.
     */
    String orderMode = "newOrder";
    AppUtils utils;
    /**
     * Uses US symbols so the decimal separator is always '.', which lets Double.parseDouble read
     * the formatted text back. Under a locale with a comma separator the round trip would fail and
     * the totals would fall to 0.0 in the catch blocks.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));


    /**
     * orderMode may be null; getView's visibility check guards against that, but the handlers and
     * the empty-quantity block call orderMode.equals directly.
     */
    public ReturnItemAdapter(Context context, List<ProductDetail2> items, Boolean showPrices,
                             MultiProductAdapter.OnAddListener listener,
                             MultiProductAdapter.OnQuantityDecreaseListener onQuantityDecreaseListener,
                             String orderMode) {
        super(context, R.layout.custom_order_item_open_return, items);
        this.context = context;
        utils = new AppUtils();
        this.items = items;
        this.showPrices = showPrices;
        this.increaseListener = listener;
        this.decreaseListener = onQuantityDecreaseListener;
        this.orderMode = orderMode;
    }

    /**
     * Reads from the held list, so changes made by the handlers show up immediately.
     */
    @Override
    public ProductDetail2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Runs for every visible row and on each notifyDataSetChanged. Because views are recycled,
     * every listener is attached again here so that it captures the current item and holder,
     * replacing those from the row's previous item.
     */
    @SuppressLint({"LongLogTag", "SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductDetail2 item;
        final ItemViewHolder holder;
        // The inflater is looked up once and then reused for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // The first time a row view is created: find its child views, hide the return controls and
        // set up the spinner. Later binds reuse these through the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.custom_order_item_open_return, null);
            holder = new ItemViewHolder();
            holder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);
            holder.productName = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.whereUseText = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.offerPriceText = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.offerSumText = (TextView) convertView.findViewById(R.id.txtoffersum);
            holder.offerTotalText = (TextView) convertView.findViewById(R.id.txtoffertotal);
            holder.countText = (TextView) convertView.findViewById(R.id.txtcount1);
            holder.savingText = (TextView) convertView.findViewById(R.id.txtsaving);
            holder.unitRateText = (TextView) convertView.findViewById(R.id.txtunitrate);
            holder.offerRateText = (TextView) convertView.findViewById(R.id.txtofferrate);
            holder.mrpText = (TextView) convertView.findViewById(R.id.txtMRP);
            holder.rateText = (TextView) convertView.findViewById(R.id.txtRate);
            holder.unitText = (TextView) convertView.findViewById(R.id.txtunit);
            holder.volumeText = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.caseSizeText = (TextView) convertView.findViewById(R.id.txtcaseSize);

            holder.gstText = (TextView) convertView.findViewById(R.id.txtGSTPct);
            holder.vehicleDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.returnDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.returnDetails_btn_ll);
            holder.returnDetailsButton = (Button) convertView.findViewById(R.id.returnDetails_btn);

            holder.spinnerLayout = (RelativeLayout) convertView.findViewById(R.id.spinner_RL);
            holder.reasonLayout = (RelativeLayout) convertView.findViewById(R.id.edtReason_RL);
            holder.vehicleMakeText = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModelText = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYearText = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.vehicleOemText = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.vehicleBrandText = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);
            holder.whereUseText.setVisibility(View.GONE);
            holder.reasonSpinner = (Spinner) convertView.findViewById(R.id.ReasonSpinner_return);
            holder.reasonInput = (EditText) convertView.findViewById(R.id.edtReason_return);
            holder.minusButton = (TextView) convertView.findViewById(R.id.imgminus);
            holder.plusButton = (TextView) convertView.findViewById(R.id.imgplus);
            holder.quantityInput = (EditText) convertView.findViewById(R.id.txtcount);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.selectReturn_cb);
            holder.reasonSpinnerLayout = (LinearLayout) convertView.findViewById(R.id.spinner_return_LL);
            holder.quantityText = (TextView) convertView.findViewById(R.id.article_quantity);
            holder.viewDetailsButton = (Button) convertView.findViewById(R.id.viewReturnDetails_btn);
            // The quantity controls and reason input stay hidden until the row's checkbox is
            // checked; onCheckedChanged shows them.
            holder.minusButton.setVisibility(View.INVISIBLE);
            holder.plusButton.setVisibility(View.INVISIBLE);
            holder.quantityInput.setVisibility(View.INVISIBLE);
            holder.reasonSpinnerLayout.setVisibility(View.INVISIBLE);
            holder.reasonInput.setVisibility(View.INVISIBLE);
            holder.returnDetailsLayout.setVisibility(View.GONE);
            holder.returnDetailsButton.setVisibility(View.GONE);
            // The phone keypad together with a key listener limited to 0-9 keeps the field to
            // plain digits, so the watcher's Integer.parseInt sees no sign or decimal point.
            holder.quantityInput.setInputType(InputType.TYPE_CLASS_PHONE);
            holder.quantityInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, returnReasons);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.reasonSpinner.setAdapter(adapter);

            // This listener is set only once per row view. It reads only the holder, so it stays
            // correct when the view is reused for another item.
            holder.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only "Other" needs free text. Choosing any other reason hides the field and
                    // clears what was typed so stale text is not kept.
                    if (holder.reasonSpinner.getSelectedItem().equals("Other")) {
                        holder.reasonInput.setVisibility(View.VISIBLE);
                    } else {
                        holder.reasonInput.setVisibility(View.INVISIBLE);
                        holder.reasonInput.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.vehicleOemText.setVisibility(View.GONE);
            holder.vehicleBrandText.setVisibility(View.GONE);
            // Storing the holder on the view lets the else branch skip the findViewById calls when
            // the view is recycled.
            convertView.setTag(holder);
        } else {

            holder = (ItemViewHolder) convertView.getTag();

        }

        if (showPrices) {

            holder.unitRateText.setVisibility(View.VISIBLE);
            holder.offerRateText.setVisibility(View.VISIBLE);
            holder.rateText.setVisibility(View.VISIBLE);
            holder.mrpText.setVisibility(View.VISIBLE);

        } else {
            holder.unitRateText.setVisibility(View.GONE);
            holder.offerRateText.setVisibility(View.GONE);
            holder.rateText.setVisibility(View.GONE);
            holder.mrpText.setVisibility(View.GONE);

        }

        item = items.get(position);
        // The watcher from the previous bind is removed before any setText below. Otherwise
        // filling the field for this item would run the old watcher against the old item.
        if (holder.quantityWatcher != null) {
            holder.quantityInput.removeTextChangedListener(holder.quantityWatcher);
        }


        // Position tags are read back in the plus and minus handlers and passed to the listeners,
        // so the callbacks report this row even after the view is reused.
        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.quantityInput.setTag(position);

        // Example: on the very first bind, an item with sortOrder 3 gets description "3", a full
        // return. Items bound later keep whatever description they already had.
        if (!quantityInitialized) {
            quantityInitialized = true;
            item.setDescription(String.valueOf(item.getSortOrder()));
        }
        holder.quantityInput.setText(item.getDescription());
        holder.quantityText.setText("Return Quantity = " + item.getDescription());
        // Opens the screen for entering return details. If the item already has saved details
        // (featured), the user first confirms that they will be replaced.
        holder.returnDetailsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getFeatured()) {
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle("Alert!");
                            // The message names the product by its warranty text followed by its
                            // width and height values.
                            alertDialog.setMessage("Previously saved return details of " + item.getWarranty() + " " + item.getWidth() +item.getHeight()+ " will be lost, are you sure to continue?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int whichButton) {
                                    dialog.dismiss();
                                    Bundle args = new Bundle();
                                    // The item travels to the details screen in a Bundle. The
                                    // listener and position let the screen report back to
                                    // detailsUpdateListener, which writes into
                                    // items.get(position). The cast requires the adapter's context
                                    // to be a MainActivity.
                                    args.putSerializable("item", item);
                                    ((com.evmerio.b2b.Activity.MainActivity)context).addFragmentWithTag(new ReturnDetailsFragment3(detailsUpdateListener, position), args,
                                            "Order_DetailsFragment");
                                }
                            });
                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = alertDialog.create();
                            dialog.show();
                        } else {
                            Bundle args = new Bundle();
                            args.putSerializable("item", item);
                            ((com.evmerio.b2b.Activity.MainActivity)context).addFragmentWithTag(new ReturnDetailsFragment3(detailsUpdateListener, position), args,
                                    "Order_DetailsFragment");
                        }
                    }
                });

        // Shows saved return details read-only when featured is set; otherwise it shows an error
        // dialog instead of opening a screen.
        holder.viewDetailsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getFeatured()) {
                            Bundle args = new Bundle();
                            args.putSerializable("item", item);
                            ((com.evmerio.b2b.Activity.MainActivity)context).addFragmentWithTag(new ReturnDetailsFragment2(), args,
                                    "Order_DetailsFragment");
                        } else {
                            AppUtils.showOkDialog("Error", "Return details not available.", context);
                        }
                    }
                });
        // The quantity label and view button appear only for items whose status is "Return
        // Request" or "Goods Collected", and only when the login type is "FSO" or "Self". Featured
        // items override this just below.
        if ((item.getStatus().equals("Return Request") || item.getStatus().equals("Goods Collected")) && (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self"))) {
            holder.quantityText.setVisibility(View.VISIBLE);
            holder.viewDetailsButton.setVisibility(View.VISIBLE);
        } else {
            holder.quantityText.setVisibility(View.GONE);
            holder.viewDetailsButton.setVisibility(View.GONE);
        }
        if (item.getFeatured()) {
            holder.viewDetailsButton.setVisibility(View.VISIBLE);
            holder.quantityText.setVisibility(View.VISIBLE);
        }
        // Example: in "returnOrder" mode with description "2" the box is shown, but with "0" it is
        // hidden. description must hold an integer string here, or parseInt throws.
        holder.selectCheckBox.setVisibility(orderMode != null && orderMode.equals("returnOrder") && Integer.parseInt(item.getDescription()) > 0 ? View.VISIBLE : View.GONE);

        // This listener is attached before the setChecked(item.getTaxable()) call further down.
        // That call fires it whenever the reused view's checked state differs from the item's, so
        // unchecking there also wipes the item's details and resets its quantity.
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // taxable is the field that records whether the item is selected for return. It is
                // read back when the row is bound.
                item.setTaxable(isChecked);
                if (isChecked) {
                    // A selected item must have a positive quantity, so a quantity of zero or less
                    // is reset to the full amount in sortOrder.
                    if (Integer.parseInt(item.getDescription()) <= 0) {
                        item.setDescription(String.valueOf(item.getSortOrder()));
                    }
                    holder.minusButton.setVisibility(View.VISIBLE);
                    holder.plusButton.setVisibility(View.VISIBLE);
                    holder.quantityInput.setVisibility(View.VISIBLE);
                    holder.reasonSpinnerLayout.setVisibility(View.GONE);
                    if (holder.reasonSpinner.getSelectedItem().equals("Other")) {
                        holder.reasonInput.setVisibility(View.VISIBLE);
                    } else {
                        holder.reasonInput.setVisibility(View.INVISIBLE);
                        holder.reasonInput.setText("");
                    }
                    if(item.getFeatured()){
                        holder.viewDetailsButton.setVisibility(View.VISIBLE);
                        holder.quantityText.setVisibility(View.VISIBLE);
                    } else{
                        holder.viewDetailsButton.setVisibility(View.GONE);
                        holder.quantityText.setVisibility(View.GONE);
                    }
                    // The details button only appears for checked rows, so details can only be
                    // entered for selected items.
                    holder.returnDetailsLayout.setVisibility(View.VISIBLE);
                    holder.returnDetailsButton.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking discards any return details saved for this item
                    returnReasonList.clear();
                    returnImageList.clear();
                    returnCodeList.clear();
                    returnNoteList.clear();
                    returnQuantityList.clear();
                    returnDetailList.clear();
                    // The item receives the adapter's list fields themselves, now empty, in place
                    // of its image, video, document, feature and spec lists.
                    item.setImageUrls(returnReasonList);
                    item.setVideoUrls(returnImageList);
                    item.setDocuments(returnCodeList);
                    item.setFeatures(returnQuantityList);
                    item.setSpecs(returnDetailList);
                    // After unchecking, the item counts as having no saved details, and its
                    // quantity goes back to the full sortOrder so it starts from that value if
                    // checked again.
                    item.setFeatured(false);
                    item.setDescription(String.valueOf(item.getSortOrder()));
                    holder.minusButton.setVisibility(View.INVISIBLE);
                    holder.plusButton.setVisibility(View.INVISIBLE);
                    holder.quantityInput.setVisibility(View.INVISIBLE);
                    holder.reasonSpinnerLayout.setVisibility(View.GONE);
                    holder.reasonInput.setVisibility(View.GONE);
                    holder.reasonInput.setText("");
                    if(item.getFeatured()){
                        holder.viewDetailsButton.setVisibility(View.VISIBLE);
                        holder.quantityText.setVisibility(View.VISIBLE);
                    } else{
                        holder.viewDetailsButton.setVisibility(View.GONE);
                        holder.quantityText.setVisibility(View.GONE);
                    }
                    holder.returnDetailsLayout.setVisibility(View.GONE);
                    holder.returnDetailsButton.setVisibility(View.GONE);
                }
                // Repeats the row's total calculation for the new quantity. finalamt is not shown
                // here; only finalTotalprice reaches the screen.
                Double finalamt;
                Double finalTotalprice;
                try {
                    finalamt = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getModel()));
                    // Formatting to "#0.00" and parsing back rounds to two decimals. Example: 3 ×
                    // 33.335 gives 100.005, which is stored as about 100.0 or 100.01 depending on
                    // the binary value.
                    finalamt = Double.parseDouble(priceFormat.format(finalamt));
                    finalTotalprice = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging()));
                    finalTotalprice = Double.parseDouble(priceFormat.format(finalTotalprice));
                } catch (Exception ex) {
                    finalamt = 0.0;
                    finalTotalprice = 0.0;
                }

                // This setText runs while the row's watcher is attached. It does no work because
                // the new text equals description, which is the watcher's early-return case.
                holder.quantityInput.setText(String.valueOf(item.getDescription()));
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                holder.offerSumText.setText("(" + item.getDescription() + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
                holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(finalTotalprice));
                holder.countText.setText(orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
                holder.quantityText.setText("Return Quantity = " + item.getDescription());
                // A fresh adapter on the spinner resets its selection to the first reason, so a
                // toggled row never keeps an earlier "Other" choice.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, returnReasons);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.reasonSpinner.setAdapter(adapter);

            }
        });

        // Raises the return quantity by one, up to the ordered amount held in sortOrder, then
        // refreshes the row's totals and notifies increaseListener.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {


                // Example: with sortOrder 5, a quantity of 4 becomes 5. A further click finds 5,
                // which is not below 5, and shows the toast instead.
                if (Integer.parseInt(item.getDescription()) >= 0 && Integer.parseInt(item.getDescription()) < item.getSortOrder()) {
                    int count = Integer.parseInt(item.getDescription());
                    ++count;
                    item.setDescription(String.valueOf(count));
                } else if (Integer.parseInt(item.getDescription()) > 1) {
                    Toast.makeText(getContext(), "Return quantity cannot exceed " + item.getDescription() + " because you have ordered only " + item.getDescription() + " items.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getContext(), "Return quantity cannot exceed " + item.getDescription() + " because you have ordered only " + item.getDescription() + " item.", Toast.LENGTH_SHORT).show();
                }
                Double finalamt;
                Double finalTotalprice;
                try {
                    finalamt = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getModel()));
                    finalamt = Double.parseDouble(priceFormat.format(finalamt));
                    finalTotalprice = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging()));
                    finalTotalprice = Double.parseDouble(priceFormat.format(finalTotalprice));
                } catch (Exception ex) {
                    finalamt = 0.0;
                    finalTotalprice = 0.0;
                }

                holder.quantityInput.setText(String.valueOf(item.getDescription()));
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                holder.offerSumText.setText("(" + item.getDescription() + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
                holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(finalTotalprice));
                holder.countText.setText(orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
                holder.quantityText.setText("Return Quantity = " + item.getDescription());
                if (increaseListener != null) {
                    // The position comes from the tag set at bind time, not from the captured
                    // position variable.
                    increaseListener.onAdd((Integer)v.getTag(), item.getWarranty());
                }
            }
        });

        // Lowers the return quantity by one but never below 1; a click at 1 unchecks the row
        // instead of reaching 0.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: 3 becomes 2. At 1, setChecked(false) runs onCheckedChanged, but only if
                // the box was checked. That handler clears the details and resets description to
                // sortOrder, so the totals below use the full amount.
                if (Integer.parseInt(item.getDescription()) > 1) {
                    int count = Integer.parseInt(item.getDescription());
                    --count;
                    item.setDescription(String.valueOf(count));
                } else {
                    holder.selectCheckBox.setChecked(false);
                }
                Double finalamt;
                Double finalTotalprice;
                try {
                    finalamt = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getModel()));
                    finalamt = Double.parseDouble(priceFormat.format(finalamt));
                    finalTotalprice = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging()));
                    finalTotalprice = Double.parseDouble(priceFormat.format(finalTotalprice));
                } catch (Exception ex) {
                    finalamt = 0.0;
                    finalTotalprice = 0.0;
                }

                holder.quantityInput.setText(String.valueOf(item.getDescription()));
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                holder.offerSumText.setText("(" + item.getDescription() + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
                holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(finalTotalprice));
                holder.countText.setText(orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
                holder.quantityText.setText("Return Quantity = " + item.getDescription());
                if (decreaseListener != null) {
                    decreaseListener.onQuantityDecrease((Integer)v.getTag(), item.getWarranty());
                }
            }
        });

        // Handles typing into the quantity field. It clamps the value to sortOrder, stores it in
        // description and keeps the checkbox in line with whether the value is zero.
        TextWatcher quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that the handlers above set from the item's quantity is already applied.
                if (s.toString().equals(item.getDescription())) return;
                // An empty field is stored as "0". A typed "0" also gives qty 0, so only other
                // digit strings reach parseInt.
                if (!holder.quantityInput.getText().toString().equals("")) {
                    String typed = holder.quantityInput.getText().toString();
                    int qty = 0;
                    if (!utils.isEmpty(typed) && !"0".equals(typed)) {
                        qty = Integer.parseInt(holder.quantityInput.getText().toString());
                    }

                    // Example: with sortOrder 4, typing 7 replaces the text with "4" and stores
                    // "4". The caret is moved to the end because setText leaves it at the start.
                    if (qty > item.getSortOrder()) {
                        holder.quantityInput.setText(String.valueOf(item.getSortOrder()));
                        item.setDescription(String.valueOf(item.getSortOrder()));
                        holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                    } else if (Order_Hdr_Tbl.OrderStatus.Delivered.toString().equals(item.getStatus()) || Order_Hdr_Tbl.OrderStatus.ReturnRequest.toString().equals(item.getStatus())) {
                        item.setDescription(qty + "");
                        holder.selectCheckBox.setChecked(qty != 0);
                    }
                } else {
                    item.setDescription("0");
                }

                Double finalamt;
                Double finalTotalprice;
                try {
                    finalamt = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getModel()));
                    finalamt = Double.parseDouble(priceFormat.format(finalamt));
                    finalTotalprice = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging()));
                    finalTotalprice = Double.parseDouble(priceFormat.format(finalTotalprice));
                } catch (Exception ex) {
                    finalamt = 0.0;
                    finalTotalprice = 0.0;
                }

                // Unlike the button handlers, this does not setText on the quantity field, which
                // would re-enter the watcher while the user is typing.
                holder.offerSumText.setText("(" + item.getDescription() + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
                holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(finalTotalprice));
                holder.countText.setText(orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
                holder.quantityText.setText("Return Quantity = " + item.getDescription());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is kept on the holder so the next bind of this view can remove it before
        // reusing the field.
        holder.quantityWatcher = quantityWatcher;
        // The image address is the domain string, then the product image path, then the item's
        // slug joined directly, so those resources must supply any separators.
        Uri imageUri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + item.getSlug());
        holder.productImage.setImageURI(imageUri);
        holder.productName.setText(item.getWarranty());
        holder.vehicleMakeText.setText(item.getBrand());
        holder.vehicleModelText.setText(item.getCategory());
        holder.vehicleYearText.setText(item.getColor());
        holder.vehicleOemText.setText(context.getString(R.string.PartNumber) + " " + item.getSize());
        holder.vehicleBrandText.setText(item.getImageUrl());
        holder.unitText.setText(item.getHeight());
        holder.volumeText.setText(item.getWidth());
        holder.caseSizeText.setText(item.getSubtitle());
        // The GST view shows the item's title followed by the percent string resource.
        holder.gstText.setText(item.getTitle() + context.getString(R.string.Pct));


        // Two totals for the current return quantity. finalamt uses the model field as unit price
        // and finalTotalprice uses packaging, and the latter is the amount shown.
        Double finalamt;
        Double finalTotalprice;
        try {
            finalamt = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getModel()));
            finalamt = Double.parseDouble(priceFormat.format(finalamt));
            finalTotalprice = (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging()));
            finalTotalprice = Double.parseDouble(priceFormat.format(finalTotalprice));
        } catch (Exception ex) {
            finalamt = 0.0;
            finalTotalprice = 0.0;
        }


        holder.offerPriceText.setText(context.getString(R.string.Rs) + item.getPackaging());
        holder.offerSumText.setText("(" + item.getDescription() + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
        holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(finalTotalprice));
        holder.countText.setText(orderMode != null && orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
        holder.unitRateText.setText(context.getString(R.string.Rs) + item.getLength());
        holder.offerRateText.setText(context.getString(R.string.Rs) + item.getOrigin());

        // Example: quantity 3, model "120" and packaging "100" give 360.0 and 300.0, so the row
        // shows savings of "60.00". If parsing fails both are 0.0, the difference is not positive
        // and the savings line is hidden.
        Double finaldiff = (finalamt - finalTotalprice);


        if (finaldiff > 0)

        {
            holder.savingText.setVisibility(View.VISIBLE);
            holder.savingText.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(finaldiff));
        } else {
            holder.savingText.setVisibility(View.GONE);

        }

        // For "Self" logins only delivered items can be selected. Any other status hides the
        // checkbox even in "returnOrder" mode.
        if ("Self".equals(AppConstants.loginType) && !item.getStatus().equals("Delivered")) {
            holder.selectCheckBox.setVisibility(View.GONE);
        }
        if ("Self".equals(AppConstants.loginType) && item.getStatus().equals("Return Request")) {
            holder.countText.setText(item.getDescription());
        }
        if ("Self".equals(AppConstants.loginType) && item.getStatus().equals("Accepted")) {
            // Filling the field with the ordered quantity happens while the watcher is detached,
            // so description is not changed here.
            holder.quantityInput.setText(item.getOrderQuantity());
        }
        // Restores the item's selection on the reused view, which can fire onCheckedChanged as
        // described where that listener is attached.
        holder.selectCheckBox.setChecked(item.getTaxable());
        // A non-empty displayName, written by detailsUpdateListener as the quantity from the
        // details screen, takes precedence in the quantity field over description.
        if (!item.getDisplayName().equals("")) {
            holder.quantityInput.setText(item.getDisplayName());
        }
        // Items whose return is already collected, rejected or completed cannot be selected.
        if (item.getStatus().equals("Goods Collected") || item.getStatus().equals("Reject Return") || item.getStatus().equals("Return")) {
            holder.selectCheckBox.setVisibility(View.GONE);
        }
        // When the return quantity is zero or less, totals outside "returnOrder" mode are based on
        // the ordered quantity instead. description must still parse as an integer here.
        if (Integer.parseInt(item.getDescription()) <= 0) {
            Double finalamt1;
            Double article_Return_Amount;
            try {
                finalamt1 = (Double.parseDouble(item.getOrderQuantity()) * Double.parseDouble(item.getModel()));
                finalamt1 = Double.parseDouble(priceFormat.format(finalamt1));
                // Example: in "newOrder" mode with orderQuantity "4" and packaging "50", the
                // amount is 200.0 and the sum text reads "(4*" + Rs + "50)". In "returnOrder" mode
                // a zero quantity gives 0.0.
                article_Return_Amount = orderMode.equals("returnOrder") ? (Double.parseDouble(item.getDescription()) * Double.parseDouble(item.getPackaging())) : (Double.parseDouble(item.getOrderQuantity()) * Double.parseDouble(item.getPackaging()));
                article_Return_Amount = Double.parseDouble(priceFormat.format(article_Return_Amount));
            } catch (Exception ex) {
                finalamt1 = 0.0;
                article_Return_Amount = 0.0;
            }
            holder.offerSumText.setText("(" + (orderMode.equals("returnOrder") ? item.getDescription() : item.getOrderQuantity()) + "*" + context.getString(R.string.Rs) + item.getPackaging() + ")");
            holder.offerTotalText.setText(context.getString(R.string.Rs) + priceFormat.format(article_Return_Amount));
            holder.countText.setText(orderMode.equals("returnOrder") ? item.getDescription() : item.getDisplayName());
            holder.quantityText.setText("Return Quantity = " + item.getDescription());
        }
        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.quantityText.setTypeface(Typeface.DEFAULT_BOLD);
        // Attached last, after every setText above, so binding the row never triggers the watcher.
        holder.quantityInput.addTextChangedListener(quantityWatcher);

        return convertView;
    }


    /**
     * Every row accepts touches whatever its item's status is; only the child controls are shown
     * or hidden.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    /**
     * Caches a row's child views so a reused view skips findViewById, and holds the watcher
     * currently attached to its quantity field.
     */
    static class ItemViewHolder {
        public SimpleDraweeView productImage;
        public TextView gstText, productName, whereUseText, unitText, volumeText, caseSizeText, offerPriceText, offerSumText, offerTotalText,
                countText, savingText, unitRateText, offerRateText, mrpText, rateText, vehicleMakeText, vehicleModelText, vehicleBrandText, vehicleYearText, vehicleOemText,quantityText;
        RelativeLayout vehicleDetailsLayout,returnDetailsLayout,spinnerLayout,reasonLayout;
        public EditText quantityInput,reasonInput;
        public Spinner reasonSpinner;
        public TextView plusButton, minusButton;
        public CheckBox selectCheckBox;
        LinearLayout reasonSpinnerLayout;
        Button returnDetailsButton,viewDetailsButton;
        /**
         * Set on every bind and read on the next bind of the same view to detach the old watcher.
         */
        TextWatcher quantityWatcher;
    }


    /**
     * The id is just the position, so ids follow the list order rather than the product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Copies the return details saved in the details screen back into the list item
    private final ReturnDetailsFragment3.ResultListener detailsUpdateListener = new ReturnDetailsFragment3.ResultListener() {
        @Override
        public void onSaved(boolean isResultOk, int position, ProductDetail2 savedItem, int requiredQuantity) {
            // position is the one given to ReturnDetailsFragment3 when it was opened, so it must
            // still index the same item in the list.
            ProductDetail2 selectedItem = items.get(position);
            selectedItem.setImageUrls(savedItem.getImageUrls());
            selectedItem.setVideoUrls(savedItem.getVideoUrls());
            selectedItem.setDocuments(savedItem.getDocuments());
            selectedItem.setFeatures(savedItem.getFeatures());
            selectedItem.setSpecs(savedItem.getSpecs());
            selectedItem.setFeatured(savedItem.getFeatured());
            // The quantity chosen on the details screen is kept in displayName, which getView
            // places in the quantity field when it is non-empty.
            selectedItem.setDisplayName(String.valueOf(requiredQuantity));
            selectedItem.setOptions(savedItem.getOptions());
            // The item counts as selected exactly when saved details exist, so the checkbox set
            // from taxable on the next bind matches.
            selectedItem.setTaxable(savedItem.getFeatured());
            // Runs getView again for the visible rows, so the row shows the copied details, its
            // checkbox and the new quantity.
            notifyDataSetChanged();
        }
    };
}
