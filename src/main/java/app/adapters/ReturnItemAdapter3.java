/*
 * Renders catalog products as rows of a return list, each with an image, prices, scheme details
 * and an editable quantity, and keeps each product's offer price in line with its quantity slabs.
 * getView binds one CatalogProduct through a cached ReturnItemHolder, then attaches listeners that
 * close over that product and holder. Edits made through the quantity field, plus and minus are
 * therefore written straight back to the product object in the list. When a product's slab flag
 * contains "Y", getView builds a dialog listing its slabs through SlabAdapter and picks the slab
 * offer price for the current quantity. Pressing Done in the quantity field repeats that choice.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.CatalogProduct;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReturnItemAdapter3 extends BaseAdapter implements Serializable {

    private Context context;
    private List<CatalogProduct> items;
    com.android.volley.RequestQueue apiService = AppController.getInstance().getRequestQueue();
    AppUtils appUtils;
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();

    /**
     * The product list is kept by reference, so quantity and offer price changes made by the row
     * handlers land in those same product objects.
     */
    public ReturnItemAdapter3(Context context, List<CatalogProduct> items) {
        this.context = context;
        this.appUtils = new AppUtils();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh dialog builder and slab-list view are made on every bind, whether or not the
        // product has slabs. The one-element array lets the click listener below read a dialog
        // that is created later in this call.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final AlertDialog[] alertDialog = new AlertDialog[1];
        LayoutInflater inflater = LayoutInflater.from(context);
        View customProdView = inflater.inflate(R.layout.custom_slab_layout, null);
        ListView listView = customProdView.findViewById(R.id.mainListView);
        alertDialogBuilder.setView(customProdView);

        final ReturnItemHolder holder;
        View rowView = view;
        // Only a newly inflated row looks up its children and applies its one-time styling; a
        // recycled row reuses the holder from its tag along with that styling.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.review_return_adapter_item, null);
            holder = new ReturnItemHolder();
            holder.productImage = rowView.findViewById(R.id.imgproduct);
            holder.productName = rowView.findViewById(R.id.txtproduct);
            holder.viewReturnDetailsButton = rowView.findViewById(R.id.viewReturnDetails_btn);
            holder.whereUseText = rowView.findViewById(R.id.txtWhereUse);
            holder.volumeText = rowView.findViewById(R.id.txtvolume);
            holder.unitText = rowView.findViewById(R.id.txtunit);
            holder.offerPriceText = rowView.findViewById(R.id.txtofferprice);
            holder.plusButton = rowView.findViewById(R.id.imgplus);
            holder.minusButton = rowView.findViewById(R.id.imgminus);
            holder.quantityInput = rowView.findViewById(R.id.txtcount);
            // TYPE_NULL keeps the soft keyboard closed until the field is touched. The touch
            // listener then switches the field to numeric input and returns false, so normal touch
            // handling such as focus and cursor placement still runs.
            holder.quantityInput.setInputType(InputType.TYPE_NULL);
            holder.prodNameLayout = rowView.findViewById(R.id.rl_prodName);

            holder.quantityInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                    return false;
                }
            });

            holder.unitRateText = rowView.findViewById(R.id.txtunitrate);
            holder.offerRateText = rowView.findViewById(R.id.txtofferrate);
            holder.infoButton = rowView.findViewById(R.id.txtinfo);
            holder.pdfButton = rowView.findViewById(R.id.txtpdf);
            // The icon font is loaded from assets once for each newly inflated row and shared by
            // the info and pdf buttons.
            Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.infoButton.setTypeface(iconTypeface);
            holder.pdfButton.setTypeface(iconTypeface);
            holder.caseSizeText = rowView.findViewById(R.id.txtcasesize);
            holder.caseLabel = rowView.findViewById(R.id.txtcase);
            holder.gstText = rowView.findViewById(R.id.txtgst);
            holder.offersText = rowView.findViewById(R.id.txtOffers);
            holder.discountText = rowView.findViewById(R.id.txtdiscount);
            holder.prodDetailsLayout = rowView.findViewById(R.id.Prod_Details_RL);
            holder.vehicleDetailsLayout = rowView.findViewById(R.id.Vehicle_Details_RL);
            holder.vehicleMakeText = rowView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModelText = rowView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYearText = rowView.findViewById(R.id.Vehicle_Year_tv);
            holder.oemNoText = rowView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.brandNameText = rowView.findViewById(R.id.Vehicle_Brand_Name);
            holder.priceText = rowView.findViewById(R.id.txtprice);
            // These views start hidden on new rows. The where-use text is shown or hidden per
            // product just below, then hidden again for every row near the end of getView.
            holder.discountText.setVisibility(View.GONE);
            holder.schemePriceText = rowView.findViewById(R.id.txtschemeprice);
            holder.articleQuantityText = rowView.findViewById(R.id.article_quantity);
            holder.schemeNameText = rowView.findViewById(R.id.txtschemename);
            holder.schemeNameText.setSelected(true);
            holder.tagText = rowView.findViewById(R.id.txttag);
            holder.brandNameText.setVisibility(View.GONE);
            holder.oemNoText.setVisibility(View.GONE);
            holder.whereUseText.setVisibility(View.GONE);
            rowView.setTag(holder);
        } else {
            holder = (ReturnItemHolder) view.getTag();
        }

        CatalogProduct catalogProduct = items.get(position);


        // getWhereUse must not return null, or isEmpty throws.
        if (catalogProduct.getWhereUse().isEmpty()) {
            holder.whereUseText.setVisibility(View.GONE);
        } else {
            holder.whereUseText.setVisibility(View.VISIBLE);
        }
        // Each control's tag carries the current row position and is refreshed on every bind,
        // because the row may be recycled.
        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.quantityInput.setTag(position);
        // The image URL joins the domain resource, the product-image path resource and the
        // product's image path, with no separator added between them.
        Uri imagePath = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + catalogProduct.getImagePath());
        holder.productImage.setImageURI(imagePath);
        holder.productName.setText(catalogProduct.getProductName());
        holder.articleQuantityText.setText("Stock Quantity = " + catalogProduct.getQuantity());
        holder.vehicleMakeText.setText(catalogProduct.getVehicleMake());
        holder.vehicleModelText.setText(catalogProduct.getVehicleModel());
        holder.vehicleYearText.setText(catalogProduct.getVehicleYear());
        holder.oemNoText.setText(context.getString(R.string.PartNumber) + " " + catalogProduct.getPartNumber());
        holder.brandNameText.setText(catalogProduct.getBrandName());
        holder.volumeText.setText(catalogProduct.getVolume());
        holder.unitText.setText(catalogProduct.getUnit());
        holder.caseSizeText.setText(catalogProduct.getCaseSize());

        holder.offerPriceText.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + catalogProduct.getOfferPrice());
        // The scheme price must parse as a double or parseDouble throws. "#.00" uses the default
        // locale here and shows 12.5 as "12.50" and 0 as ".00".
        Double schemePrice = Double.parseDouble(catalogProduct.getSchemePrice());
        DecimalFormat df = new DecimalFormat("#.00");
        holder.schemePriceText.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + df.format(schemePrice));
        holder.schemeNameText.setText(catalogProduct.getSchemeName());
        holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags());
        // The scheme count must be an integer string. A count of 0 hides the scheme name, price
        // and tag and clears the strike-through on the offer price; any other count strikes the
        // price through and shows them. Both branches set the flag so a recycled row does not keep
        // the previous product's strike.
        if (Integer.parseInt(catalogProduct.getSchemeCount()) == 0) {
            holder.schemeNameText.setVisibility(View.GONE);
            holder.schemePriceText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
            holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            holder.schemeNameText.setVisibility(View.VISIBLE);
            holder.schemePriceText.setVisibility(View.VISIBLE);
            holder.tagText.setVisibility(View.VISIBLE);
        }
        holder.priceText.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + catalogProduct.getMrp());
        holder.gstText.setText(catalogProduct.getGstRate());
        holder.unitRateText.setText(context.getString(R.string.Rs) + catalogProduct.getUnitRate());
        holder.offerRateText.setText(context.getString(R.string.Rs) + catalogProduct.getOfferRate());
        holder.quantityInput.setText(String.valueOf(catalogProduct.getQuantity()));
        // The flag test uses contains, so any flag string with an uppercase Y counts. The slabs
        // are copied into a new list for SlabAdapter. This path is the only one that creates the
        // dialog and the only one that shows offersText, which opens it.
        if (catalogProduct.getSlabFlag().contains("Y")) {
            holder.offersText.setVisibility(View.VISIBLE);
            ArrayList<Slab> arrayOfSlabs = new ArrayList<>();
            int slab_count = catalogProduct.getSlabs().size();
            for (int i = 0; i < slab_count; i++) {
                arrayOfSlabs.add(catalogProduct.getSlabs().get(i));
            }
            SlabAdapter slabAdapter = new SlabAdapter(context, arrayOfSlabs);
            listView.setAdapter(slabAdapter);
            alertDialog[0] = alertDialogBuilder.create();

            // Apply the slab offer price that matches the current quantity
            if (catalogProduct.getSlabFlag().contains("Y")) {
                // Picks the slab with the lowest min and the slab with the highest max (on ties
                // the first one wins), then clamps the quantity to them. With slabs 1-9 at 10.0,
                // 10-49 at 9.5 and 50-99 at 9.0: a quantity of 0 or 1 gets 10.0, 20 gets 9.5 from
                // the scan, and 99 or more gets 9.0 because 99 is not below the top max. A
                // quantity in a gap between slabs keeps its old price. With an empty slab list
                // every quantity gets "0.0". Slab bounds must parse as integers.
                int size = catalogProduct.getSlabs().size();
                int minQty = 99999;
                int maxQty = 0;
                String sKOfferPriceminQty = "0.0";
                String sKOfferPricemaxQty = "0.0";
                for (int i = 0; i < size; i++) {
                    Slab slab = catalogProduct.getSlabs().get(i);
                    if (Integer.parseInt(slab.getMinQty()) < minQty) {
                        minQty = Integer.parseInt(slab.getMinQty());
                        sKOfferPriceminQty = slab.getSKOfferPrice();
                    }
                }
                for (int i = 0; i < size; i++) {
                    Slab slab = catalogProduct.getSlabs().get(i);
                    if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                        maxQty = Integer.parseInt(slab.getMaxQty());
                        sKOfferPricemaxQty = slab.getSKOfferPrice();
                    }
                }
                if (catalogProduct.getQuantity() <= minQty) {
                    catalogProduct.setOfferPrice(sKOfferPriceminQty);
                } else if (catalogProduct.getQuantity() < maxQty) {
                    for (int j = 0; j < size; j++) {
                        Slab slab = catalogProduct.getSlabs().get(j);
                        if (catalogProduct.getQuantity() >= Integer.parseInt(slab.getMinQty()) && catalogProduct.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                            catalogProduct.setOfferPrice(slab.getSKOfferPrice());
                            String skOfferPrice = slab.getSKOfferPrice();
                            break;
                        }
                    }

                } else {
                    catalogProduct.setOfferPrice(sKOfferPricemaxQty);
                }
            }
        } else {
            holder.offersText.setVisibility(View.GONE);
        }

        // The listener is set on every row, but alertDialog[0] is filled only on the slab path;
        // rows without slabs keep offersText hidden.
        holder.offersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog[0].show();
            }

        });

        holder.quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A quantity of exactly "0" is cleared when the field gains focus, so typing
                // starts from an empty field.
                if (hasFocus) {
                    EditText edt = (EditText) view;
                    String qty = edt.getText().toString();
                    if (qty.equals("0"))
                        edt.setText("");
                }
            }
        });

        // The field must hold digits or be empty when Done is pressed. Empty text is taken as 0,
        // and parseInt throws on non-numeric text.
        holder.quantityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done writes the typed quantity to the product and rewrites the field in
                // canonical form ("007" becomes "7"). It then hides the keyboard, clears focus and
                // reapplies the same clamped slab rule used in getView. Only the product's offer
                // price changes here; the offer price text on screen is not redrawn. Returning
                // true consumes Done, and other actions return false.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    new StringBuilder().append("here").append(textView.getText().toString());
                    String qtyText = textView.getText().toString();
                    catalogProduct.setQuantity(qtyText.isEmpty() ? 0 : Integer.parseInt(qtyText));
                    holder.quantityInput.setText(String.valueOf(catalogProduct.getQuantity()));
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (textView.hasFocus()) {
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        textView.clearFocus();
                    }
                    if (catalogProduct.getSlabFlag().contains("Y")) {
                        int size = catalogProduct.getSlabs().size();
                        int minQty = 99999;
                        int maxQty = 0;
                        String sKOfferPriceminQty = "0.0";
                        String sKOfferPricemaxQty = "0.0";
                        for (int i1 = 0; i1 < size; i1++) {
                            Slab slab = catalogProduct.getSlabs().get(i1);
                            if (Integer.parseInt(slab.getMinQty()) < minQty) {
                                minQty = Integer.parseInt(slab.getMinQty());
                                sKOfferPriceminQty = slab.getSKOfferPrice();
                            }
                        }
                        for (int i1 = 0; i1 < size; i1++) {
                            Slab slab = catalogProduct.getSlabs().get(i1);
                            if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                                maxQty = Integer.parseInt(slab.getMaxQty());
                                sKOfferPricemaxQty = slab.getSKOfferPrice();
                            }
                        }
                        if (catalogProduct.getQuantity() <= minQty) {
                            catalogProduct.setOfferPrice(sKOfferPriceminQty);
                        } else if (catalogProduct.getQuantity() < maxQty) {
                            for (int j = 0; j < size; j++) {
                                Slab slab = catalogProduct.getSlabs().get(j);
                                if (catalogProduct.getQuantity() >= Integer.parseInt(slab.getMinQty()) && catalogProduct.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                    catalogProduct.setOfferPrice(slab.getSKOfferPrice());
                                    String skOfferPrice = slab.getSKOfferPrice();
                                    break;
                                }
                            }

                        } else {
                            catalogProduct.setOfferPrice(sKOfferPricemaxQty);
                        }
                    }


                    return true;
                }
                return false;
            }
        });

        // Plus raises a non-negative quantity by one and takes the price of the slab whose min-max
        // range contains it. It does not clamp as getView does, so a quantity outside every slab
        // keeps its current offer price. A negative quantity is left unchanged and its field is
        // hidden. The field and the offer price text then show the new quantity and the line
        // total.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double total;
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                if (catalogProduct.getQuantity() >= 0) {
                    int quantity = catalogProduct.getQuantity();
                    quantity = quantity + 1;
                    catalogProduct.setQuantity(quantity);
                    holder.quantityInput.setVisibility(View.VISIBLE);
                    if (catalogProduct.getSlabFlag().contains("Y")) {
                        int size = catalogProduct.getSlabs().size();
                        for (int j = 0; j < size; j++) {
                            Slab slab = catalogProduct.getSlabs().get(j);
                            if (catalogProduct.getQuantity() >= Integer.parseInt(slab.getMinQty())
                                    && catalogProduct.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                catalogProduct.setOfferPrice(slab.getSKOfferPrice());
                                String skOfferPrice = slab.getSKOfferPrice();
                                break;
                            }
                        }
                    }

                } else {
                    holder.quantityInput.setVisibility(View.INVISIBLE);
                }
                holder.quantityInput.setText(String.valueOf(catalogProduct.getQuantity()));
                // The offer price must parse as a number. The total is formatted with US symbols
                // so the dot-decimal string parses back through parseDouble; for example, 3 × 9.5
                // gives "28.50", which parses to 28.5 and is shown as "28.50".
                total = Double.valueOf(catalogProduct.getQuantity()) * Double.valueOf(catalogProduct.getOfferPrice());
                Double value = Double.parseDouble(df.format(total));
                holder.offerPriceText.setText(context.getString(R.string.Rs) + df.format(value));
            }
        });

        // Minus checks the quantity before lowering it, so a quantity of 0 becomes -1 and its
        // field stays visible. Only a quantity already below 0 is reset to 0, with its field
        // hidden. Slab matching and the total follow the same rules as plus, so a negative
        // quantity gives a negative total.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double total;
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                if (catalogProduct.getQuantity() >= 0) {
                    int quantity = catalogProduct.getQuantity();
                    quantity = quantity - 1;
                    catalogProduct.setQuantity(quantity);
                    holder.quantityInput.setVisibility(View.VISIBLE);
                    holder.quantityInput.setText(String.valueOf(catalogProduct.getQuantity()));
                    if (catalogProduct.getSlabFlag().contains("Y")) {
                        int size = catalogProduct.getSlabs().size();
                        for (int j = 0; j < size; j++) {
                            Slab slab = catalogProduct.getSlabs().get(j);
                            if (catalogProduct.getQuantity() >= Integer.parseInt(slab.getMinQty())
                                    && catalogProduct.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                catalogProduct.setOfferPrice(slab.getSKOfferPrice());
                                String skOfferPrice = slab.getSKOfferPrice();
                                break;
                            }
                        }
                    }
                } else {
                    catalogProduct.setQuantity(0);
                    holder.quantityInput.setVisibility(View.INVISIBLE);
                }
                total = Double.valueOf(catalogProduct.getQuantity()) * Double.valueOf(catalogProduct.getOfferPrice());
                Double value = Double.parseDouble(df.format(total));
                holder.offerPriceText.setText(context.getString(R.string.Rs) + df.format(value));
            }
        });

        // Builds a new information dialog on each tap; the close icon dismisses it, and the text
        // is the product's info string.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                TextView textview = dialogView.findViewById(R.id.tv_dialog_information);
                ImageView btn_cancel = dialogView.findViewById(R.id.btn_cancle_dialog_information);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                textview.setText(catalogProduct.getInfo());
            }
        });

        // An empty pdf link hides the button; otherwise a tap opens ViewPdfActivity with the link
        // and with "invoicePDF" set to the string "false". getPdfLink must not return null, or
        // equals throws.
        if (catalogProduct.getPdfLink().equals("")) {
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ViewPdfActivity.class);
                    i.putExtra("pdf_link", catalogProduct.getPdfLink());
                    i.putExtra("invoicePDF", "false");
                    context.startActivity(i);
                }
            });
        }

        // A negative quantity also hides the field when the row is bound.
        if (catalogProduct.getQuantity() >= 0) {
            holder.quantityInput.setVisibility(View.VISIBLE);
        } else {
            holder.quantityInput.setVisibility(View.INVISIBLE);
        }

        // These controls are hidden on every row whatever was chosen above, so the plus and minus
        // handlers sit on hidden buttons.
        holder.whereUseText.setVisibility(View.GONE);
        holder.plusButton.setVisibility(View.GONE);
        holder.minusButton.setVisibility(View.GONE);
        holder.viewReturnDetailsButton.setVisibility(View.GONE);

        // Bold is reapplied on every bind, including on recycled rows.
        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseSizeText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseLabel.setTypeface(Typeface.DEFAULT_BOLD);
        holder.articleQuantityText.setTypeface(Typeface.DEFAULT_BOLD);
        return rowView;
    }

    /**
     * Child views of one row, looked up once per inflated row and stored as the row's tag.
     */
    static class ReturnItemHolder {
        SimpleDraweeView productImage;
        TextView productName;
        TextView whereUseText;
        TextView volumeText;
        TextView unitText;
        TextView offerPriceText;
        TextView unitRateText;
        TextView offerRateText;
        TextView infoButton;
        TextView pdfButton;
        TextView caseSizeText;
        TextView caseLabel;
        TextView gstText;
        TextView offersText;
        TextView discountText;
        RelativeLayout prodDetailsLayout;
        RelativeLayout vehicleDetailsLayout;
        TextView vehicleMakeText;
        TextView vehicleModelText;
        TextView vehicleYearText;
        TextView oemNoText;
        TextView brandNameText;
        LinearLayout prodNameLayout;
        TextView schemePriceText;
        TextView articleQuantityText;
        TextView schemeNameText;
        TextView tagText;
        TextView priceText;
        EditText quantityInput;
        Button viewReturnDetailsButton;

        TextView plusButton, minusButton;

    }
}
