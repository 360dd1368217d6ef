/*
 * Binds a list of returnable products into rows where the user ticks a checkbox to return an item,
 * sets a return quantity with plus, minus or typing, and picks a reason from a spinner, with free
 * text when the reason is Other. The chosen quantity is kept as a string in each item's
 * description, bounded by the item's sort order value. Every quantity change recomputes the offer
 * total shown for the row as quantity times packaging price. Plus and minus clicks report the row
 * position and item name to the listeners given to the constructor. Views are found once per row
 * and kept in a ViewHolder stored as the row's tag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.MultiProductAdapter.OnAddListener;
import app.adapters.MultiProductAdapter.OnQuantityDecreaseListener;
import app.data.AppConstants;
import app.data.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.List;
import java.util.Locale;

public class ReturnItemAdapter2 extends ArrayAdapter {
    private Context context;
    private List<ProductDetail2> items;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; it decides on each bind whether the unit rate, offer
     * rate, rate and MRP views are shown.
     */
    boolean showPrices = true;
    /**
     * A single flag for the whole adapter, not one per item. Once the first getView call sets it,
     * it stays set for the adapter's life.
     */
    boolean quantityInitialized = false;

    private OnAddListener increaseListener;
    private OnQuantityDecreaseListener decreaseListener;
    /**
     * Spinner entries. The listeners compare the selection against the exact text "Other", so that
     * entry's wording matters.
     */
    String[] reasons = {"Incorrect Product","Damaged Goods","Faulty Goods","Other"};
    /**
     * Caches one row's child views, along with the text watcher now attached to its count field so
     * that a later bind can detach it.
     */
    static class ViewHolder {

        EditText reasonEdit;
        SimpleDraweeView productImage;
        TextView productName,
                whereUse,
                offerPrice,
                offerSum,
                offerTotal,
                count1,
                saving,
                unitRate,
                offerRate;
        RelativeLayout vehicleDetailsLayout, spinnerLayout,reasonLayout;
        LinearLayout spinnerReturnLayout;
        TextView vehicleOemNo,vehicleBrandName;
        TextView vehicleMake, vehicleModel,vehicleYear;
        EditText countEdit;
        TextView plusButton;
        TextView minusButton;
        CheckBox selectReturnCheckBox;

        TextView gstPct, unit, volume, caseSize, mrp, rate;
        Spinner reasonSpinner;
        TextWatcher countWatcher;

    }

    AppUtils helper;
    public ReturnItemAdapter2(Context context,
                              List<ProductDetail2> items,
                              Boolean showPrices,
                              OnAddListener increaseListener,
                              OnQuantityDecreaseListener decreaseListener) {
        super(context, R.layout.custom_order_item_return, items);
        this.context = context;
        this.helper = new AppUtils();
        this.items = items;
        this.showPrices = showPrices;
        this.increaseListener = increaseListener;
        this.decreaseListener = decreaseListener;
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The inflater is fetched on the first bind and reused for all later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A new row gets its view lookups, hidden quantity controls, a reason spinner adapter and
        // the spinner listener. These belong to the view and survive recycling. Everything after
        // the if/else is redone for whichever item is being bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_order_item_return,
                    null, false);

            holder = new ViewHolder();

            holder.productImage = convertView.findViewById(R.id.imgproduct);
            holder.productName = convertView.findViewById(R.id.txtproduct);


            holder.whereUse = convertView.findViewById(R.id.txtWhereUse);
            holder.offerPrice = convertView.findViewById(R.id.txtofferprice);
            holder.offerSum = convertView.findViewById(R.id.txtoffersum);
            holder.offerTotal = convertView.findViewById(R.id.txtoffertotal);

            holder.count1 = convertView.findViewById(R.id.txtcount1);
            holder.saving = convertView.findViewById(R.id.txtsaving);
            holder.unitRate = convertView.findViewById(R.id.txtunitrate);
            holder.offerRate = convertView.findViewById(R.id.txtofferrate);

            holder.mrp = convertView.findViewById(R.id.txtMRP);
            holder.rate = convertView.findViewById(R.id.txtRate);

            holder.unit = convertView.findViewById(R.id.txtunit);
            holder.volume = convertView.findViewById(R.id.txtvolume);
            holder.caseSize = convertView.findViewById(R.id.txtcaseSize);
            holder.gstPct = convertView.findViewById(R.id.txtGSTPct);


            holder.vehicleDetailsLayout = convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.spinnerLayout = convertView.findViewById(R.id.spinner_RL);
            holder.reasonLayout = convertView.findViewById(R.id.edtReason_RL);
            holder.vehicleMake=convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel=convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear=convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.vehicleOemNo=convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.vehicleBrandName=convertView.findViewById(R.id.Vehicle_Brand_Name);

            holder.whereUse.setVisibility(View.GONE);

            holder.reasonSpinner=convertView.findViewById(R.id.ReasonSpinner_return);
            holder.reasonEdit=convertView.findViewById(R.id.edtReason_return);

            holder.minusButton=convertView.findViewById(R.id.imgminus);
            holder.plusButton=convertView.findViewById(R.id.imgplus);
            holder.countEdit=convertView.findViewById(R.id.txtcount);
            holder.selectReturnCheckBox=convertView.findViewById(R.id.selectReturn_cb);
            holder.spinnerReturnLayout=convertView.findViewById(R.id.spinner_return_LL);
            // The quantity controls, reason spinner and reason text start hidden; the checkbox
            // listener reveals them when the box is ticked.
            holder.minusButton.setVisibility(View.INVISIBLE);
            holder.plusButton.setVisibility(View.INVISIBLE);
            holder.countEdit.setVisibility(View.INVISIBLE);
            holder.spinnerReturnLayout.setVisibility(View.INVISIBLE);
            holder.reasonEdit.setVisibility(View.INVISIBLE);
            ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, reasons );
            spinnerCountShoesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.reasonSpinner.setAdapter(spinnerCountShoesArrayAdapter);

            // The spinner listener is installed once per row view and refers to that view's
            // holder, not to an item. It therefore stays valid when the view is recycled for
            // another position.
            final ViewHolder listenerHolder = holder;
            holder.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Choosing Other shows the free-text reason. Any other choice hides it and
                    // empties it, so old text is not kept with a built-in reason.
                    if(listenerHolder.reasonSpinner.getSelectedItem().equals("Other"))
                    {
                        listenerHolder.reasonEdit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        listenerHolder.reasonEdit.setVisibility(View.INVISIBLE);
                        listenerHolder.reasonEdit.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            holder.vehicleOemNo.setVisibility(View.GONE);
            holder.vehicleBrandName.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Set on every bind rather than once at creation, so the price views follow showPrices as
        // it stands at bind time.
        if (showPrices) {
            holder.unitRate.setVisibility(View.VISIBLE);
            holder.offerRate.setVisibility(View.VISIBLE);
            holder.rate.setVisibility(View.VISIBLE);
            holder.mrp.setVisibility(View.VISIBLE);
        } else {
            holder.unitRate.setVisibility(View.GONE);
            holder.offerRate.setVisibility(View.GONE);
            holder.rate.setVisibility(View.GONE);
            holder.mrp.setVisibility(View.GONE);
        }
        final ProductDetail2 item = items.get(position);
        // Tags are refreshed on every bind so that a recycled row's buttons and count field carry
        // the position they now show. The click handlers read this tag for the listener callbacks.
        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.countEdit.setTag(position);
        // The previous watcher still refers to the item this view last showed. Detaching it before
        // the setText below keeps that text change from being written into the old item. The
        // watcher for this item is attached only after all bind-time text changes.
        if (holder.countWatcher != null) {
            holder.countEdit.removeTextChangedListener(holder.countWatcher);
        }


        // Only the adapter's first bind resets the count to the upper bound. Later binds show the
        // count kept on the item, so a row bound again does not lose the chosen quantity.
        if (!quantityInitialized) {
            quantityInitialized = true;
            item.setDescription(String.valueOf(item.getSortOrder()));
        }
        // For example, if the first item bound has sort order 4, its description becomes "4".
        // Every other item shows whatever description it already holds.
        holder.countEdit.setText(item.getDescription());




        // Final alias so the listeners created below can reach this row's views.
        final ViewHolder captured = holder;

        // Replaced on each bind so it updates the current item. It is installed before the
        // setChecked calls below, so a bind that changes the box state runs it too.
        holder.selectReturnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking shows the quantity and reason controls and applies the Other rule to the
                // current spinner choice. Unticking hides them and clears the reason text.
                if(isChecked)
                {
                    captured.minusButton.setVisibility(View.VISIBLE);
                    captured.plusButton.setVisibility(View.VISIBLE);
                    captured.countEdit.setVisibility(View.VISIBLE);
                    captured.spinnerReturnLayout.setVisibility(View.VISIBLE);

                    if(captured.reasonSpinner.getSelectedItem().equals("Other"))
                    {
                        captured.reasonEdit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        captured.reasonEdit.setVisibility(View.INVISIBLE);
                        captured.reasonEdit.setText("");
                    }

                }else
                {
                    captured.minusButton.setVisibility(View.INVISIBLE);
                    captured.plusButton.setVisibility(View.INVISIBLE);
                    captured.countEdit.setVisibility(View.INVISIBLE);
                    captured.spinnerReturnLayout.setVisibility(View.INVISIBLE);
                    captured.reasonEdit.setVisibility(View.INVISIBLE);
                    captured.reasonEdit.setText("");

                }
                // In both cases the count goes back to the upper bound; for example, sort order 3
                // sets both the description and the field text to "3".
                item.setDescription(String.valueOf(item.getSortOrder()));
                captured.countEdit.setText(item.getDescription());
                // A new spinner adapter replaces the old one, which puts the reason spinner back
                // on its first entry.
                ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, reasons );
                spinnerCountShoesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                captured.reasonSpinner.setAdapter(spinnerCountShoesArrayAdapter);

            }
        });
            // Return Request items are locked ticked for FSO and DO logins. In every other case
            // the box is enabled and starts unticked. The sort order check right after this can
            // still untick and hide the box.
            if(item.getMaterial().equals("Return Request") && (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO"))) {
                holder.selectReturnCheckBox.setChecked(true);
                holder.selectReturnCheckBox.setEnabled(false);
            } else {
                holder.selectReturnCheckBox.setEnabled(true);
                holder.selectReturnCheckBox.setChecked(false);
            }
            // An item whose sort order is zero or less has nothing to return, so its box is
            // unticked and removed from the layout.
            if (item.getSortOrder() <= 0)
            {
                holder.selectReturnCheckBox.setChecked(false);
                holder.selectReturnCheckBox.setVisibility(View.GONE);
            }
            else
            {
                holder.selectReturnCheckBox.setVisibility(View.VISIBLE);
            }
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    double totalPrice;

                    // Increments only while the count is below the upper bound. With sort order 5,
                    // "2" becomes "3", while "5" stays as it is and a toast is shown instead. The
                    // toast says items or item depending on whether the count is above 1.
                    if (Integer.parseInt(item.getDescription()) >= 0 && Integer.parseInt(item.getDescription()) < item.getSortOrder()) {
                        int countNo = Integer.parseInt(item.getDescription()) + 1;
                        item.setDescription(String.valueOf(countNo));

                    } else {
                        if (Integer.valueOf(item.getDescription()) > 1) {
                            Toast.makeText(getContext(),"Return quantity cannot exceed " + item.getDescription() + " because you have ordered only " + item.getDescription() + " items.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(),"Return quantity cannot exceed " + item.getDescription() + " because you have ordered only " + item.getDescription() + " item.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // "#.00" with US symbols always uses a dot and two decimals and drops a zero
                    // integer part. So 3 × 12.5 shows as 37.50, and a zero total shows as .00.
                    Format formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                    try {
                        // the model-based total is only parsed; an invalid value zeroes the total
                        Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getModel()))));
                        // The offer total is quantity times packaging price, rounded to two
                        // decimals by formatting it and parsing it back.
                        totalPrice = Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getPackaging()))));
                    } catch (Exception exp) {
                        totalPrice = 0;
                    }

                    // The watcher is attached by now, so rewriting the field also runs
                    // onTextChanged for the new text.
                    captured.countEdit.setText(String.valueOf(item.getDescription()));
                    // Moves the cursor to the end so further typing appends to the count.
                    captured.countEdit.setSelection(captured.countEdit.getText().length());
                    captured.offerSum.setText("("+item.getDescription()+"*"+context.getString(R.string.Rs)+item.getPackaging()+")");
                    captured.offerTotal.setText(context.getString(R.string.Rs) + formatter.format(totalPrice));

                    captured.count1.setText(item.getDescription());

                    // The listener gets the row position from the button tag and the item's
                    // warranty value, which is the same text shown as the product name.
                    if(increaseListener != null)
                    {
                        increaseListener.onAdd((Integer) v.getTag(),item.getWarranty());
                    }
                }
            });

            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    double TotalPrice;

                    // Decrements only above zero: "1" becomes "0" and "0" stays "0". The totals
                    // and the listener call run in either case.
                    if (Integer.parseInt(item.getDescription()) > 0) {

                        int countNo = Integer.parseInt(item.getDescription()) - 1;
                        item.setDescription(String.valueOf(countNo));
                    }

                    Format formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                    try {
                        Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getModel()))));
                        TotalPrice = Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getPackaging()))));
                    } catch (Exception exp) {
                        TotalPrice = 0;
                    }

                    captured.countEdit.setText(String.valueOf(item.getDescription()));
                    captured.countEdit.setSelection(captured.countEdit.getText().length());
                    captured.offerSum.setText("("+item.getDescription()+"*"+context.getString(R.string.Rs)+item.getPackaging()+")");
                    captured.offerTotal.setText(context.getString(R.string.Rs) + formatter.format(TotalPrice));
                    captured.count1.setText(item.getDescription());

                    // Receives the same position and warranty value as the add callback does.
                    if(decreaseListener != null)
                    {
                        decreaseListener.onQuantityDecrease((Integer) v.getTag(),item.getWarranty());
                    }
                }
            });

            holder.countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    double TotalPrice;



                    // An empty field stores a count of 0 (the else branch). Any non-empty text is
                    // parsed as an integer.
                    if (!captured.countEdit.getText().toString().equals("")) {
                        // Typed values above the bound are pulled back: typing 9 with sort order 5
                        // sets both the field and the description to "5".
                        if (Integer.valueOf(captured.countEdit.getText().toString()) > item.getSortOrder()) {
                            captured.countEdit.setText(String.valueOf(item.getSortOrder()));
                            item.setDescription(String.valueOf(item.getSortOrder()));
                            captured.countEdit.setSelection(captured.countEdit.getText().length());
                        }

                        // For Delivered items, a zero count unticks the return box, and only
                        // values from 1 up to the bound are copied into the description.
                        if (item.getMaterial().equals("Delivered")) {
                            if (captured.countEdit.getText().toString().equals("0")) {
                                item.setDescription(String.valueOf(0));
                                captured.selectReturnCheckBox.setChecked(false);
                            }
                            if (captured.countEdit.getText().toString().equals("") || Integer.valueOf(captured.countEdit.getText().toString()) == 0) {
                                item.setDescription(String.valueOf(0));
                                captured.selectReturnCheckBox.setChecked(false);
                            }

                            if (Integer.valueOf(captured.countEdit.getText().toString()) > 0 && Integer.valueOf(captured.countEdit.getText().toString()) <= item.getSortOrder()) {
                                item.setDescription(captured.countEdit.getText().toString());
                            }
                        }

                        // Return Request items store any value from 0 up to the bound and leave
                        // the checkbox alone. For items with any other material, only the clamp
                        // above runs and the typed count is not stored.
                        if (item.getMaterial().equals("Return Request")) {
                            if (captured.countEdit.getText().toString().equals("0")) {
                                item.setDescription(String.valueOf(0));
                            }
                            if (captured.countEdit.getText().toString().equals("") || Integer.valueOf(captured.countEdit.getText().toString()) == 0) {
                                item.setDescription(String.valueOf(0));
                            }

                            if (Integer.valueOf(captured.countEdit.getText().toString()) >= 0 && Integer.valueOf(captured.countEdit.getText().toString()) <= item.getSortOrder()) {
                                item.setDescription(captured.countEdit.getText().toString());
                            }
                        }
                    }
                    else {
                        item.setDescription(String.valueOf(0));
                    }

                    // The totals below use the stored description, not the raw field text.
                    Format formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                    try {
                        Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getModel()))));
                        TotalPrice = Double.parseDouble(formatter.format(Double.valueOf(Double.valueOf(item.getDescription())*Double.valueOf(item.getPackaging()))));
                    } catch (Exception exp) {
                        TotalPrice = 0;
                    }

                    captured.offerSum.setText("("+item.getDescription()+"*"+context.getString(R.string.Rs)+item.getPackaging()+")");
                    captured.offerTotal.setText(context.getString(R.string.Rs) + formatter.format(TotalPrice));
                    captured.count1.setText(item.getDescription());
                }



                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Attached last, after every bind-time setText, so during this bind it reacts only to
            // later typing and button clicks.
            holder.countEdit.addTextChangedListener(holder.countWatcher);


            // The image address is the domain and product image path strings followed by the
            // item's shipping value.
            String imageUrl = context.getString(R.string.domain_name)+context.getString(R.string.Product_Image_Url)+item.getShipping();
            Uri imageUri = Uri.parse(imageUrl);
            holder.productImage.setImageURI(imageUri);
            holder.productName.setText(item.getWarranty());
            holder.vehicleMake.setText(item.getBrand());
            holder.vehicleModel.setText(item.getCategory());
            holder.vehicleYear.setText(item.getColor());
            holder.vehicleOemNo.setText(context.getString(R.string.PartNumber)+" "+item.getSize());
            holder.vehicleBrandName.setText(item.getImageUrl());
            holder.unit.setText(item.getHeight());
            holder.volume.setText(item.getWidth());
            final String volume = item.getHeight()+","+item.getWidth();
            holder.caseSize.setText(item.getSubtitle()) ;
            // The GST text is the item title followed by the Pct string.
            holder.gstPct.setText (item.getTitle()+context.getString(R.string.Pct));

            double OfferTotal;
            double TotalPrice;
            Format Formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Both totals are computed in one try block, so if any value fails to parse both
            // become 0 and no saving is shown. For example, quantity 2 with model 50 and packaging
            // 45 gives 100.00 and 90.00.
            try {
                TotalPrice=Double.parseDouble( Formatter.format(Double.valueOf(item.getDescription())*(Double.valueOf(item.getModel())) ) );
                OfferTotal=Double.parseDouble( Formatter.format(Double.valueOf(item.getDescription())*(Double.valueOf(item.getPackaging()) ) ) );
            }
            catch (Exception exp) {
                TotalPrice = 0;
                OfferTotal = 0;
            }

            holder.offerPrice.setText(context.getString(R.string.Rs) + item.getPackaging());
            holder.offerSum.setText("("+item.getDescription()+"*"+context.getString(R.string.Rs)+item.getPackaging()+")");
            holder.offerTotal.setText(context.getString(R.string.Rs) + Formatter.format(OfferTotal));
            holder.count1.setText(item.getDescription());

            holder.unitRate.setText(context.getString(R.string.Rs) + item.getLength());
            holder.offerRate.setText(context.getString(R.string.Rs) + item.getKeywords());

            // The saving is the model-based total minus the offer total. For example, 100.00 −
            // 90.00 = 10 shows a savings line with 10.00; a saving of zero or less hides the line.
            Double Saving = TotalPrice - OfferTotal;

            if (Saving > 0) {
                holder.saving.setVisibility(View.VISIBLE);
                holder.saving.setText("Your savings " + context.getString(R.string.Rs) + Formatter.format(Saving));
            } else {
                holder.saving.setVisibility(View.GONE);
            }

            holder.productName.setTypeface(Typeface.DEFAULT_BOLD);

            return convertView;

    }
}
