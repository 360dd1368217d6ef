/*
 * Binds a list of returned products to rows showing an image, name, vehicle details and pricing.
 * For each row it works out the original amount and the offer amount from the product's string
 * fields, rounds them to two decimals and shows the difference as savings. For FSO self returns
 * with offer editing enabled in AppConstants, the offer price can be edited. A value is checked
 * against a lower bound from getOrigin and an upper bound from getLength; out-of-range or empty
 * input is reset with a dialog. An accepted price is written to the product, appended to the
 * static edit lists in AppUtils, and folded into a running total that is reported through
 * PriceChangeListener. A details button opens ReturnDetailsFragment2 for the row's product.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AppConstants;
import app.data.AppUtils;
import app.fragments.ReturnDetailsFragment2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ReturnOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ProductDetail2> items;
    private LayoutInflater inflater;
    private PriceChangeListener listener;
    /**
     * Running order total, seeded by the caller and adjusted on each accepted price edit; it must
     * be non-null when a listener is given, since it is unboxed for the arithmetic.
     */
    private Double total;
    //shows the rate fields when true
    boolean showRateFields;
    //useOfferQuantity: totals use the offer quantity and offer price
    boolean useOfferQuantity, isSelfReturn;

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null for any of them
     * throws NullPointerException.
     */
    public ReturnOrderAdapter(Context context, List<ProductDetail2> items, Boolean showRateFields, Boolean UseOfferQuantity, Boolean IsSelfReturn, Double total, PriceChangeListener listener) {
        this.context = context;
        orderHelper = new AppUtils();
        this.items = items;
        this.showRateFields = showRateFields;
        this.useOfferQuantity = UseOfferQuantity;
        this.isSelfReturn = IsSelfReturn;
        this.listener = listener;
        this.total = total;
    }

    /**
     * Caches each row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        SimpleDraweeView image;
        TextView productName;
        TextView whereUse;
        TextView offerPrice;
        TextView offerTotal;
        TextView count;
        TextView saving;
        TextView offerSum;
        TextView unitRate;
        TextView offerRate;
        TextView unit;
        TextView volume;
        TextView caseSize;
        TextView mrp;
        TextView rate;
        TextView quantity;
        TextView gstPct;
        TextView rupee;
        Button viewDetailsButton;
        //vehicle details view
        RelativeLayout vehicleDetails;
        TextView vehicleMake;
        TextView vehicleModel;
        TextView vehicleYear;
        TextView vehicleOemNo;
        TextView vehicleBrand;
        //edit field
        EditText offerPriceEdit;
    }

    /**
     * "#0.00" always writes at least one integer digit and two decimals with a '.' separator, e.g.
     * 0.5 as "0.50", so its output can be parsed back with Double.parseDouble.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    AppUtils orderHelper;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched once, on the first getView call, and reused for later rows.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        final ProductDetail2 product;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_order_item, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);
            holder.productName = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.rupee = (TextView) convertView.findViewById(R.id.rupee_tv);
            holder.offerPriceEdit = (EditText) convertView.findViewById(R.id.offerPrice_edt);
            holder.whereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.offerPrice = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.offerSum = (TextView) convertView.findViewById(R.id.txtoffersum);
            holder.offerTotal = (TextView) convertView.findViewById(R.id.txtoffertotal);
            holder.count = (TextView) convertView.findViewById(R.id.txtcount);
            holder.saving = (TextView) convertView.findViewById(R.id.txtsaving);
            holder.unitRate = (TextView) convertView.findViewById(R.id.txtunitrate);
            holder.offerRate = (TextView) convertView.findViewById(R.id.txtofferrate);
            holder.mrp = (TextView) convertView.findViewById(R.id.txtMRP);
            holder.rate = (TextView) convertView.findViewById(R.id.txtRate);
            holder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.volume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.caseSize = (TextView) convertView.findViewById(R.id.txtcaseSize);
            holder.gstPct = (TextView) convertView.findViewById(R.id.txtGSTPct);
            holder.vehicleDetails = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.vehicleMake = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.vehicleOemNo = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.vehicleBrand = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);
            // whereUse, the part number and the vehicle brand are hidden only when the row is
            // first built; no later bind shows them, so they stay hidden on recycled rows too.
            holder.whereUse.setVisibility(View.GONE);
            holder.quantity = (TextView) convertView.findViewById(R.id.article_quantity);
            holder.viewDetailsButton = (Button) convertView.findViewById(R.id.viewReturnDetails_btn);
            holder.vehicleOemNo.setVisibility(View.GONE);
            holder.vehicleBrand.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rate field visibility is set on every bind because recycled rows may carry the state of
        // another position.
        if (this.showRateFields) {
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
        product = items.get(position);
        // The image address is the domain string, then the product image path, then the product's
        // getShipping value.
        Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + product.getShipping());

        holder.image.setImageURI(uri);
        holder.productName.setText(product.getWarranty());
        holder.quantity.setText("Return Quantity = " + product.getSlug());
        holder.vehicleMake.setText(product.getBrand());
        holder.vehicleModel.setText(product.getCategory());
        holder.vehicleYear.setText(product.getColor());
        holder.vehicleOemNo.setText(context.getString(R.string.PartNumber) + " " + product.getSize());
        holder.vehicleBrand.setText(product.getImageUrl());
        holder.unit.setText(product.getHeight());
        holder.volume.setText(product.getWidth());
        StringBuilder weight = new StringBuilder().append(product.getHeight()).append(",").append(product.getWidth());
        holder.caseSize.setText(product.getSubtitle());
        holder.gstPct.setText(product.getTitle() + context.getString(R.string.Pct));
        // AppConstants.marketPriceBrands must hold at least one element, otherwise get(0) throws.
        // When that first entry contains this product's getImageUrl(), the label reads
        // market_price instead of MRP.
        holder.mrp.setText(AppConstants.marketPriceBrands.get(0).contains(product.getImageUrl()) ? context.getString(R.string.market_price) : context.getString(R.string.MRP));
        // The edit field starts with the current offer price from getKeywords.
        holder.offerPriceEdit.setText(product.getKeywords());
        Double originalAmount = 0d;
        Double totalAmount = 0d;
        // With useOfferQuantity the quantity comes from getSortOrder(), otherwise from getSlug().
        // Both amounts use the same quantity, and getModel() gives the original amount. Each
        // product is rounded to two decimals by formatting and parsing back, e.g. quantity 3 at
        // 12.50 gives 37.50. US symbols keep the '.' decimal separator that the parse expects.
        try {
            if (this.useOfferQuantity) {
                Double amount1 = Double.valueOf(product.getSortOrder()) * Double.valueOf(product.getModel());
                originalAmount = Double.parseDouble(priceFormat.format(amount1));
                Double amount2 = Double.valueOf(product.getSortOrder()) * Double.valueOf(product.getPackaging());
                totalAmount = Double.parseDouble(priceFormat.format(amount2));
            } else {
                Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                originalAmount = Double.parseDouble(priceFormat.format(amount1));
                Double amount2 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getKeywords());
                totalAmount = Double.parseDouble(priceFormat.format(amount2));
            }
        } catch (Exception e) {
            originalAmount = 0d;
            totalAmount = 0d;
        }
        holder.offerPrice.setText(context.getString(R.string.Rs) + product.getKeywords());
        if (this.useOfferQuantity) {
            holder.offerSum.setText("(" + product.getSortOrder() + "*" + context.getString(R.string.Rs) + product.getPackaging() + ")");
        } else {
            holder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getKeywords() + ")");
        }
        // When getAvailable is true, the offer total shows getUnit as given instead of the
        // computed amount.
        if (product.getAvailable()) {
            holder.offerTotal.setText(context.getString(R.string.Rs) + product.getUnit());
        } else {
            holder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(totalAmount));
        }
        if (this.useOfferQuantity) {
            holder.count.setText(String.valueOf(product.getSortOrder()));
        } else {
            holder.count.setText(product.getSlug());
        }
        holder.unitRate.setText(context.getString(R.string.Rs) + product.getLength());
        holder.offerRate.setText(context.getString(R.string.Rs) + product.getKeywords());
        // Savings are shown only when positive, e.g. an original 37.50 against an offer 30.00
        // shows 7.50.
        Double savingAmount = originalAmount - totalAmount;
        if (savingAmount > 0) {
            holder.saving.setVisibility(View.VISIBLE);
            holder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(savingAmount));
        } else {
            holder.saving.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it closes over the product at the current
        // position; the copy to finalHolder gives the anonymous class an effectively final
        // reference.
        ViewHolder finalHolder = holder;
        holder.offerPriceEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning false lets the editor's default
                // handling of the action still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty field or a lone "." falls through to the final branch, which
                    // restores the previous price and shows an error dialog.
                    if (!finalHolder.offerPriceEdit.getText().toString().equals("") && !finalHolder.offerPriceEdit.getText().toString().equals(".")) {
                        // Below the getOrigin minimum the field and labels are reset to the
                        // getKeywords price, and the totals are recomputed with the getSlug
                        // quantity whatever useOfferQuantity is set to.
                        if (Double.valueOf(finalHolder.offerPriceEdit.getText().toString()) < Double.valueOf(product.getOrigin())) {
                            finalHolder.offerPriceEdit.setText(product.getKeywords());
                            finalHolder.offerPrice.setText(context.getString(R.string.Rs) + product.getKeywords());
                            finalHolder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getKeywords() + ")");
                            Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getKeywords());
                            Double amount2 = Double.parseDouble(priceFormat.format(amount1));
                            finalHolder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(amount2));
                            amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                            Double originalAmount = Double.parseDouble(priceFormat.format(amount1));
                            Double totalAmount = originalAmount - amount2;
                            if (totalAmount > 0) {
                                finalHolder.saving.setVisibility(View.VISIBLE);
                                finalHolder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(totalAmount));
                            } else {
                                finalHolder.saving.setVisibility(View.GONE);
                            }
                            AppUtils.showOkDialog("Price Error", product.getWarranty() + " " + product.getWidth() + product.getHeight() + "'s price cannot be less than " + product.getOrigin(), context);
                            finalHolder.offerPriceEdit.setSelection(finalHolder.offerPriceEdit.getText().length());
                        } else if (Double.valueOf(finalHolder.offerPriceEdit.getText().toString()) > Double.valueOf(product.getLength())) {
                            finalHolder.offerPriceEdit.setText(product.getKeywords());
                            finalHolder.offerPrice.setText(context.getString(R.string.Rs) + product.getKeywords());
                            finalHolder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getKeywords() + ")");
                            Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getKeywords());
                            Double amount2 = Double.parseDouble(priceFormat.format(amount1));
                            finalHolder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(amount2));
                            amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                            Double originalAmount = Double.parseDouble(priceFormat.format(amount1));
                            Double totalAmount = originalAmount - amount2;
                            if (totalAmount > 0) {
                                finalHolder.saving.setVisibility(View.VISIBLE);
                                finalHolder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(totalAmount));
                            } else {
                                finalHolder.saving.setVisibility(View.GONE);
                            }
                            AppUtils.showOkDialog("Price Error", product.getWarranty() + " " + product.getWidth() + product.getHeight() + "'s price cannot be greater than " + product.getLength(), context);
                            finalHolder.offerPriceEdit.setSelection(finalHolder.offerPriceEdit.getText().length());
                        } else {
                            // Accepted edit: the new price is kept via setWeight. Each accepted
                            // edit adds one entry to AppUtils.editedPriceArticleIds and one to
                            // AppUtils.editedOfferPrices.
                            product.setWeight(finalHolder.offerPriceEdit.getText().toString());
                            AppUtils.editedPriceArticleIds.add(product.getReference());
                            AppUtils.editedOfferPrices.add(product.getWeight());
                            Double amount2;
                            // For self returns the row shows the new price from getWeight. For
                            // other returns the labels and amount2 still use the getKeywords
                            // price.
                            if (isSelfReturn) {
                                finalHolder.offerPrice.setText(context.getString(R.string.Rs) + product.getWeight());
                                finalHolder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getWeight() + ")");
                                Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getWeight());
                                amount2 = Double.parseDouble(priceFormat.format(amount1));
                                finalHolder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(amount2));
                                amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                                Double originalAmount = Double.parseDouble(priceFormat.format(amount1));
                                Double totalAmount = originalAmount - amount2;
                                if (totalAmount > 0) {
                                    finalHolder.saving.setVisibility(View.VISIBLE);
                                    finalHolder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(totalAmount));
                                } else {
                                    finalHolder.saving.setVisibility(View.GONE);
                                }
                            } else {
                                finalHolder.offerPrice.setText(context.getString(R.string.Rs) + product.getKeywords());
                                finalHolder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getKeywords() + ")");
                                Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getKeywords());
                                amount2 = Double.parseDouble(priceFormat.format(amount1));
                                finalHolder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(amount2));
                                amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                                Double originalAmount = Double.parseDouble(priceFormat.format(amount1));
                                Double totalAmount = originalAmount - amount2;
                                if (totalAmount > 0) {
                                    finalHolder.saving.setVisibility(View.VISIBLE);
                                    finalHolder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(totalAmount));
                                } else {
                                    finalHolder.saving.setVisibility(View.GONE);
                                }
                            }
                            finalHolder.offerPriceEdit.setSelection(finalHolder.offerPriceEdit.getText().length());
                            // The old line amount is taken from getKeywords before setKeywords
                            // overwrites it with the new price; in the other order the adjustment
                            // would always be zero. E.g. quantity 4 moving from 10.00 to 12.00
                            // with a total of 200.00 gives 200 - 40 + 48 = 208.00. For non-self
                            // returns amount2 also came from the old price, so the total is
                            // unchanged. The stored price is replaced only when a listener exists.
                            if (listener != null) {
                                Double originalAmount = Double.parseDouble(product.getSlug()) * Double.parseDouble(product.getKeywords());
                                product.setKeywords(product.getWeight());
                                originalAmount = Double.parseDouble(priceFormat.format(originalAmount));
                                total = total - originalAmount + amount2;
                                listener.onTotalChanged(total);
                            }
                        }
                    } else {
                        // Reached for empty or "." input: the field is refilled with the
                        // getKeywords price and the totals are recomputed from it.
                        finalHolder.offerPriceEdit.setText(product.getKeywords());
                        finalHolder.offerPrice.setText(context.getString(R.string.Rs) + product.getKeywords());
                        finalHolder.offerSum.setText("(" + product.getSlug() + "*" + context.getString(R.string.Rs) + product.getKeywords() + ")");
                        Double amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getKeywords());
                        Double amount2 = Double.parseDouble(priceFormat.format(amount1));
                        finalHolder.offerTotal.setText(context.getString(R.string.Rs) + priceFormat.format(amount2));
                        amount1 = Double.valueOf(product.getSlug()) * Double.valueOf(product.getModel());
                        Double originalAmount = Double.parseDouble(priceFormat.format(amount1));
                        Double totalAmount = originalAmount - amount2;
                        if (totalAmount > 0) {
                            finalHolder.saving.setVisibility(View.VISIBLE);
                            finalHolder.saving.setText("Your savings " + context.getString(R.string.Rs) + priceFormat.format(totalAmount));
                        } else {
                            finalHolder.saving.setVisibility(View.GONE);
                        }
                        AppUtils.showOkDialog("Price Error", product.getWarranty() + " " + product.getWidth() + product.getHeight() + "'s price cannot be empty.", context);
                        finalHolder.offerPriceEdit.setSelection(finalHolder.offerPriceEdit.getText().length());
                    }
                }
                return false;
            }
        });

        // The price field is editable only for FSO self returns where AppConstants.offerEdit is "Y"
        // or "y" and AppConstants.offerEditMaxPercent is non-empty. loginType, offerEdit and offerEditMaxPercent must be
        // non-null, since equals and isEmpty are called on them.
        if (AppConstants.loginType.equals("FSO") && isSelfReturn && !AppConstants.offerEdit.isEmpty()
                && (!AppConstants.offerEdit.equals("")) && (!AppConstants.offerEdit.equals(null))
                && (!AppConstants.offerEditMaxPercent.isEmpty() && (!AppConstants.offerEditMaxPercent.equals("")) && (!AppConstants.offerEditMaxPercent.equals(null)))
                && (AppConstants.offerEdit.equals("Y") || AppConstants.offerEdit.equals("y"))) {
            // Editing mode shows the currency sign and the edit box in place of the read-only
            // offer rate.
            holder.rupee.setVisibility(View.VISIBLE);
            holder.offerPriceEdit.setVisibility(View.VISIBLE);
            holder.offerRate.setVisibility(View.GONE);
        } else {
            // Without editing, the read-only offer rate is shown only for self returns.
            holder.rupee.setVisibility(View.GONE);
            holder.offerPriceEdit.setVisibility(View.GONE);
            holder.offerRate.setVisibility(View.VISIBLE);
            if (!isSelfReturn) {
                holder.offerRate.setVisibility(View.GONE);
            }
        }

        // context must be a MainActivity because of the cast; the product is handed to the details
        // fragment under the key "item".
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", product);
                ((MainActivity) context).showFragmentWithArgs(new ReturnDetailsFragment2(), bundle);
            }
        });

        // Return quantity and the details button appear only for non-self returns whose
        // getMaterial is "Return Request" or "Goods Collected", under an FSO or Self login;
        // getMaterial and loginType must be non-null.
        if (!isSelfReturn && (product.getMaterial().equals("Return Request") || product.getMaterial().equals("Goods Collected"))
                && (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self"))) {
            holder.quantity.setVisibility(View.VISIBLE);
            holder.viewDetailsButton.setVisibility(View.VISIBLE);
        } else {
            holder.quantity.setVisibility(View.GONE);
            holder.viewDetailsButton.setVisibility(View.GONE);
        }
        // Bold is applied on every bind, including rows that are reused.
        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.quantity.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }

    /**
     * Called with the updated running total after each accepted price edit, only while a listener
     * was passed to the constructor.
     */
    public interface PriceChangeListener {
        void onTotalChanged(Double total);
    }
}
