/*
 * Drives a list of products in a return cart, one row per product with a positive quantity. Each
 * row shows the product's image, name, vehicle and price fields, plus controls that change the
 * quantity through plus and minus buttons or typed input. When the product's barcode text contains
 * "Y", a tiered slab table sets the unit price from the quantity: the chosen price is written back
 * into the product with setHeight, and the row total is quantity times that price. Row buttons
 * open a return details screen, an information dialog or a PDF viewer. Every listener captures the
 * bound product, so changes go straight into the list's objects.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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

import app.fragments.ReturnDetailsFragment;
import app.fragments.WhereUseFragment;
import app.data.AppUtils;
import com.android.volley.RequestQueue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlabCartAdapter extends BaseAdapter implements Serializable {


    RequestQueue requestQueue;
    private Context context;
    private List<ProductDetails> cartItems;
    AppUtils helper;

    ArrayList<String> selectedIds = new ArrayList<>();
    ArrayList<String> selectedValues = new ArrayList<>();

    /**
     * The list passed in is changed in place and then kept. Items with quantity 0 are removed
     * before the adapter uses it.
     */
    public SlabCartAdapter(Context context, final List<ProductDetails> cartItems) {
        requestQueue = AppController.getInstance().getRequestQueue();
        this.context = context;
        helper = new AppUtils();
        // to remove the items with 0 quantity
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getQuantity() == 0) {
                cartItems.remove(i);
                // After a removal the next item shifts into index i, so i is stepped back to check
                // it again. Quantities [0, 0, 5] become [5]: index 0 is removed twice, then 5
                // stays.
                i--;
            }
        }
        this.cartItems = cartItems;

    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the row position as the id, so ids do not stay fixed when items before a row are
        // removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself enabled, so the list treats each one as selectable.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final RowHolder rowHolder;
        // A slab dialog builder and its list view are made on every getView call, even for
        // recycled rows. The dialog is only created later, in the "Y" branch.
        final AlertDialog.Builder builders = new AlertDialog.Builder(context);
        final LayoutInflater inflater_dialog = LayoutInflater.from(context);
        final View dialogView = inflater_dialog.inflate(R.layout.custom_slab_layout, null);
        final ListView mainListView;
        mainListView = (ListView) dialogView.findViewById(R.id.mainListView);
        builders.setView(dialogView);
        // A one-element array lets the dialog be assigned after the anonymous click listener has
        // captured the variable, since captured locals must be effectively final.
        final AlertDialog[] alert = new AlertDialog[1];

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.review_return_adapter_item, null);
            rowHolder = new RowHolder();

            rowHolder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);
            rowHolder.productName = (TextView) convertView.findViewById(R.id.txtproduct);
            rowHolder.viewReturnDetails = (Button) convertView.findViewById(R.id.viewReturnDetails_btn);
            rowHolder.whereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            rowHolder.volume = (TextView) convertView.findViewById(R.id.txtvolume);
            rowHolder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            rowHolder.offerPrice = (TextView) convertView.findViewById(R.id.txtofferprice);
            rowHolder.plus = (TextView) convertView.findViewById(R.id.imgplus);
            rowHolder.minus = (TextView) convertView.findViewById(R.id.imgminus);
            rowHolder.count = (EditText) convertView.findViewById(R.id.txtcount);
            // Starting with no input type keeps the soft keyboard from opening when the field gets
            // focus in other ways.
            rowHolder.count.setInputType(InputType.TYPE_NULL);
            rowHolder.prodNameLayout = (LinearLayout) convertView.findViewById(R.id.rl_prodName);
            final RowHolder finalHolder = rowHolder;
            rowHolder.count.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The first touch switches the field to numeric input. Returning false lets
                    // the EditText still handle the touch, so it takes focus and places the
                    // cursor.
                    finalHolder.count.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return false;
                }
            });

            rowHolder.unitRate = (TextView) convertView.findViewById(R.id.txtunitrate);
            rowHolder.offerRate = (TextView) convertView.findViewById(R.id.txtofferrate);
            rowHolder.info = (TextView) convertView.findViewById(R.id.txtinfo);
            rowHolder.pdf = (TextView) convertView.findViewById(R.id.txtpdf);
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            rowHolder.info.setTypeface(font);
            rowHolder.pdf.setTypeface(font);
            rowHolder.caseSize = (TextView) convertView.findViewById(R.id.txtcasesize);
            rowHolder.caseLabel = (TextView) convertView.findViewById(R.id.txtcase);
            rowHolder.gst = (TextView) convertView.findViewById(R.id.txtgst);
            rowHolder.offers = (TextView) convertView.findViewById(R.id.txtOffers);
            rowHolder.discount = (TextView) convertView.findViewById(R.id.txtdiscount);
            rowHolder.prodDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            rowHolder.vehicleDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            rowHolder.vehicleMake = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            rowHolder.vehicleModel = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            rowHolder.vehicleYear = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            rowHolder.vehicleOemNo = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            rowHolder.vehicleBrandName = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);


            rowHolder.price = (TextView) convertView.findViewById(R.id.txtprice);
            rowHolder.discount.setVisibility(View.GONE);

            rowHolder.schemePrice = (TextView) convertView.findViewById(R.id.txtschemeprice);
            rowHolder.articleQuantity = (TextView) convertView.findViewById(R.id.article_quantity);
            rowHolder.schemeName = (TextView) convertView.findViewById(R.id.txtschemename);
            rowHolder.schemeName.setSelected(true);

            rowHolder.tag = (TextView) convertView.findViewById(R.id.txttag);

            rowHolder.vehicleOemNo.setVisibility(View.GONE);
            rowHolder.vehicleBrandName.setVisibility(View.VISIBLE);
            rowHolder.whereUse.setVisibility(View.GONE);


            // The holder is stored on the row view so that a recycled row reuses its looked-up
            // views in the else branch.
            convertView.setTag(rowHolder);

        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        final ProductDetails product = cartItems.get(position);

        if (product.getVariants().isEmpty())
            rowHolder.whereUse.setVisibility(View.GONE);
        else
            rowHolder.whereUse.setVisibility(View.VISIBLE);


        // Tags the controls with the current row position. The listeners below read the captured
        // product instead of these tags.
        rowHolder.plus.setTag(position);
        rowHolder.minus.setTag(position);

        rowHolder.count.setTag(position);
        // The image URI joins two string resources with the product's getLength value. Fresco's
        // SimpleDraweeView loads it asynchronously.
        Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + product.getLength());
        rowHolder.productImage.setImageURI(uri);
        rowHolder.productName.setText(product.getColor());
        rowHolder.articleQuantity.setText("Return Quantity = " + product.getQuantity());


        rowHolder.vehicleMake.setText(product.getPrice());
        rowHolder.vehicleModel.setText(product.getUnit());
        rowHolder.vehicleYear.setText(product.getImageUrl());
        rowHolder.vehicleOemNo.setText(context.getString(R.string.PartNumber) + " " + product.getStockStatus());
        rowHolder.vehicleBrandName.setText(product.getSku());


        rowHolder.volume.setText(product.getSize());
        rowHolder.unit.setText(product.getMaterial());
        rowHolder.caseSize.setText(product.getCategory());

        rowHolder.offerPrice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + product.getHeight());


        // Throws NumberFormatException if getHsn is not numeric. The pattern "#.00" always gives
        // two decimals but an optional integer digit, so 12.5 becomes "12.50" and 0.5 becomes
        // ".50". This formatter uses the default locale.
        Double schem_price = Double.parseDouble(product.getHsn());
        DecimalFormat df = new DecimalFormat("#.00");

        rowHolder.schemePrice.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + df.format(schem_price));
        rowHolder.schemeName.setText(product.getTax());
        // Rows are recycled, so any strike-through left by an earlier product is cleared before
        // the branches below decide whether to set it.
        rowHolder.offerPrice.setPaintFlags(rowHolder.offerPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // There are three display cases. If getMrp parses to 0, the scheme name, scheme price and
        // tag are hidden. If getHsn equals getHeight as text, the scheme price is INVISIBLE, which
        // keeps its space. Otherwise the offer price is struck through and all three are shown.
        // getMrp must be an integer string or parseInt throws.
        if (Integer.parseInt(product.getMrp()) == 0) {
            rowHolder.schemeName.setVisibility(View.GONE);
            rowHolder.schemePrice.setVisibility(View.GONE);
            rowHolder.tag.setVisibility(View.GONE);
            rowHolder.offerPrice.setPaintFlags(rowHolder.offerPrice.getPaintFlags());
        } else if (product.getHsn().equals(product.getHeight())) {
            rowHolder.offerPrice.setPaintFlags(rowHolder.offerPrice.getPaintFlags());
            rowHolder.schemeName.setVisibility(View.VISIBLE);
            rowHolder.schemePrice.setVisibility(View.INVISIBLE);
            rowHolder.tag.setVisibility(View.VISIBLE);
        } else {
            rowHolder.offerPrice.setPaintFlags(rowHolder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            rowHolder.schemeName.setVisibility(View.VISIBLE);
            rowHolder.schemePrice.setVisibility(View.VISIBLE);
            rowHolder.tag.setVisibility(View.VISIBLE);
        }
        rowHolder.price.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + product.getWidth());
        rowHolder.gst.setText(product.getSubCategory());
        rowHolder.unitRate.setText(context.getString(R.string.Rs) + product.getProductName());
        rowHolder.offerRate.setText(context.getString(R.string.Rs) + product.getBrand());

        rowHolder.count.setText(String.valueOf(product.getQuantity()));

        // Only products whose barcode text contains "Y" get the offers link and the slab price
        // logic. Other products hide the link.
        if (product.getBarcode().contains("Y")) {


            rowHolder.offers.setVisibility(View.VISIBLE);
            ArrayList<Slab> slabList = new ArrayList<>();

            // Copies the product's slabs into a new list for the dialog's SlabAdapter.
            for (int slabPosition = 0; slabPosition < product.getSlabs().size(); slabPosition++) {
                slabList.add(product.getSlabs().get(slabPosition));
            }
            SlabAdapter slabAdapter = new SlabAdapter(context, slabList);
            mainListView.setAdapter(slabAdapter);
            // The dialog is created only here, so alert[0] stays null for rows outside this
            // branch.
            alert[0] = builders.create();

            if (product.getBarcode().contains("Y")) {
                // pick the slab price that matches the current quantity
                Slab slab;
                // Starts from sentinels and finds the slab with the smallest minimum and the slab
                // with the largest maximum, with their prices. Because the comparisons are strict,
                // the first slab wins a tie. For slabs 1-10 at "50" and 11-20 at "45", min is 1 at
                // "50" and max is 20 at "45". With no slabs, min stays 99999 and the price "0.0"
                // is chosen. Any non-numeric slab quantity throws NumberFormatException.
                int minQuantity = 99999, maxQuantity = 0;
                String minPrice = "0.0", maxPrice = "0.0";
                for (int i = 0; i < product.getSlabs().size(); i++) {
                    slab = product.getSlabs().get(i);
                    if (Integer.parseInt(slab.getMinQuantity()) < minQuantity) {
                        minQuantity = Integer.parseInt(slab.getMinQuantity());
                        minPrice = slab.getPrice();
                    }
                }

                for (int i = 0; i < product.getSlabs().size(); i++) {
                    slab = product.getSlabs().get(i);
                    if (Integer.parseInt(slab.getMaxQuantity()) > maxQuantity) {
                        maxQuantity = Integer.parseInt(slab.getMaxQuantity());
                        maxPrice = slab.getPrice();
                    }
                }

                // At or below the smallest minimum, the lowest tier's price is used. Between the
                // two bounds, the first slab whose inclusive range holds the quantity is used. At
                // or above the largest maximum, the top tier's price is used. With the slabs
                // above, quantity 15 gives "45", 0 gives "50" and 25 gives "45".
                if (product.getQuantity() <= minQuantity) {
                    // setHeight changes the product itself. The offer price text set earlier in
                    // this call was built from the value before this step.
                    product.setHeight(minPrice);
                } else if (product.getQuantity() < maxQuantity) {
                    for (int j = 0; j < product.getSlabs().size(); j++) {
                        slab = product.getSlabs().get(j);
                        if (product.getQuantity() >= Integer.parseInt(slab.getMinQuantity()) && product.getQuantity() <= Integer.parseInt(slab.getMaxQuantity())) {
                            product.setHeight(slab.getPrice());
                            break;
                        }
                    }
                } else {
                    product.setHeight(maxPrice);
                }

            }


        } else {
            rowHolder.offers.setVisibility(View.GONE);
        }

        // Listeners are attached again on every bind, so a recycled row always acts on the product
        // now at its position.
        rowHolder.viewReturnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable("item", product);

                ReturnDetailsFragment returnDetailsFragment = new ReturnDetailsFragment();

                // The context must be a MainActivity, or this cast throws ClassCastException when
                // clicked.
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.showFragmentWithArgs(returnDetailsFragment, args);
            }
        });


        rowHolder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("caller", "ChildCartAdapter");
                args.putSerializable("item", product);

                WhereUseFragment whereuse_Fragment = new WhereUseFragment();

                MainActivity mainActivity = (MainActivity) context;
                mainActivity.showFragmentWithArgs(whereuse_Fragment, args);
            }
        });
        rowHolder.offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alert[0] is set only in the "Y" branch, which is also the only case where the
                // offers link is visible.
                alert[0].show();

            }
        });

        rowHolder.count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When the field gains focus, a quantity of "0" is cleared so the user can type a
                // new number without deleting first.
                if (hasFocus) {
                    EditText edit = (EditText) v;
                    String quantity = edit.getText().toString();
                    if (quantity.equals("0")) {
                        edit.setText("");
                    }

                }
            }
        });

        final RowHolder holderCopy = rowHolder;
        rowHolder.count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the IME Done action is handled. It stores the typed quantity, redraws the
                // field with it, closes the keyboard and then reprices through the slab rules.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Slab slab;
                    new StringBuilder().append("here").append((v.getText().toString()));
                    // Empty text, including the field left by the focus clear above, counts as 0.
                    // Throws NumberFormatException on non-numeric text.
                    product.setQuantity(v.getText().toString().isEmpty() ? 0 : Integer.parseInt(v.getText().toString()));
                    holderCopy.count.setText(String.valueOf(product.getQuantity()));
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden and focus cleared only if the field still has focus,
                    // so the focus listener runs again only on the next focus.
                    if (v.hasFocus()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();

                    }

                    // Uses the same min and max slab rules as the bind path above, now with the
                    // newly typed quantity.
                    if (product.getBarcode().contains("Y")) {

                        int minQuantity = 99999, maxQuantity = 0, i, j;
                        String minPrice = "0.0", maxPrice = "0.0";
                        for (i = 0; i < product.getSlabs().size(); i++) {
                            slab = product.getSlabs().get(i);
                            if (Integer.parseInt(slab.getMinQuantity()) < minQuantity) {
                                minQuantity = Integer.parseInt(slab.getMinQuantity());
                                minPrice = slab.getPrice();
                            }
                        }

                        for (i = 0; i < product.getSlabs().size(); i++) {
                            slab = product.getSlabs().get(i);
                            if (Integer.parseInt(slab.getMaxQuantity()) > maxQuantity) {
                                maxQuantity = Integer.parseInt(slab.getMaxQuantity());
                                maxPrice = slab.getPrice();
                            }
                        }

                        if (product.getQuantity() <= minQuantity) {
                            product.setHeight(minPrice);

                        } else if (product.getQuantity() < maxQuantity) {
                            for (j = 0; j < product.getSlabs().size(); j++) {
                                slab = product.getSlabs().get(j);
                                if (product.getQuantity() >= Integer.parseInt(slab.getMinQuantity()) && product.getQuantity() <= Integer.parseInt(slab.getMaxQuantity())) {
                                    product.setHeight(slab.getPrice());
                                    break;
                                }
                            }
                        } else {
                            product.setHeight(maxPrice);
                        }


                    }
                    // Returning true marks the Done action as handled. Other actions return false
                    // and keep their default behaviour.
                    return true;
                }
                return false;
            }
        });


        rowHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Locale.US keeps '.' as the decimal separator. Double.parseDouble below accepts
                // only '.', so in a comma-decimal locale the default formatter's output would make
                // it throw.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                Slab slab;

                // Only a negative quantity skips the increment. In that case the count field is
                // hidden.
                if (product.getQuantity() >= 0) {

                    product.setQuantity(product.getQuantity() + 1);

                    holderCopy.count.setVisibility(View.VISIBLE);

                    if (product.getBarcode().contains("Y")) {

                        // Unlike the bind path, this looks only for a slab whose inclusive range
                        // holds the new quantity. If the quantity goes past every slab, no slab
                        // matches and the price stays unchanged.
                        for (int j = 0; j < product.getSlabs().size(); j++) {
                            slab = product.getSlabs().get(j);
                            if (product.getQuantity() >= Integer.parseInt(slab.getMinQuantity()) && product.getQuantity() <= Integer.parseInt(slab.getMaxQuantity())) {
                                product.setHeight(slab.getPrice());
                                break;
                            }
                        }

                    }


                } else {
                    holderCopy.count.setVisibility(View.INVISIBLE);
                }
                holderCopy.count.setText(String.valueOf(product.getQuantity()));
                // The total is rounded to two decimals by formatting and parsing it back, then
                // formatted again for display. For quantity 3 and height "45.5", 136.5 gives
                // "136.50". Height must parse as a double.
                Double total_price = Double.parseDouble(df.format(product.getQuantity()*Double.valueOf(product.getHeight())));
                holderCopy.offerPrice.setText(context.getString(R.string.Rs) + df.format(total_price));

            }
        });

        rowHolder.minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                Slab slab;

                // Only a positive quantity is decremented and repriced. At 0 or below, the
                // quantity is set to 0 and the count field hidden, so it never goes negative.
                if (product.getQuantity() > 0) {

                    product.setQuantity(product.getQuantity() - 1);
                    holderCopy.count.setVisibility(View.VISIBLE);

                    holderCopy.count.setText(String.valueOf(product.getQuantity()));

                    if (product.getBarcode().contains("Y")) {

                        for (int j = 0; j < product.getSlabs().size(); j++) {
                            slab = product.getSlabs().get(j);
                            if (product.getQuantity() >= Integer.parseInt(slab.getMinQuantity()) && product.getQuantity() <= Integer.parseInt(slab.getMaxQuantity())) {
                                product.setHeight(slab.getPrice());
                                break;
                            }
                        }

                    }


                } else {
                    product.setQuantity(0);
                    holderCopy.count.setVisibility(View.INVISIBLE);
                }
                // With quantity 0 the total is 0.0, which "#.00" shows as ".00" after the currency
                // string.
                Double offerTotal = Double.parseDouble(df.format(product.getQuantity()*Double.valueOf(product.getHeight())));
                holderCopy.offerPrice.setText(context.getString(R.string.Rs) + df.format(offerTotal));
            }
        });
        rowHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new information dialog showing getDepth. Its close image
                // dismisses that dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final LayoutInflater inflater_dialog = LayoutInflater.from(context);
                final View dialogView = inflater_dialog.inflate(R.layout.alertdialog, null);
                builder.setView(dialogView);
                final AlertDialog alert = builder.create();
                alert.show();

                TextView textView = (TextView) dialogView.findViewById(R.id.tv_dialog_information);
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_information);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();

                    }
                });
                textView.setText(product.getDepth());

            }
        });
        // The PDF link is shown only when getVolume is not empty. Its click opens ViewPdfActivity
        // with getColor as "pdf_link" and "invoicePDF" set to "false".
        if (product.getVolume().equals("")) {

            rowHolder.pdf.setVisibility(View.INVISIBLE);
        } else {
            rowHolder.pdf.setVisibility(View.VISIBLE);
            rowHolder.pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(context, ViewPdfActivity.class);
                    in.putExtra("pdf_link", product.getColor());
                    in.putExtra("invoicePDF", "false");
                    context.startActivity(in);
                }
            });
        }
        // The count field is visible only for a positive quantity.
        if (product.getQuantity() > 0) {
            rowHolder.count.setVisibility(View.VISIBLE);
        } else
            rowHolder.count.setVisibility(View.INVISIBLE);

        // Runs after the variants check above, so the where-use link is hidden on every row
        // whatever the variants are.
        rowHolder.whereUse.setVisibility(View.GONE);

        // Bold typefaces are set on every bind, not just on inflation. That is harmless, since all
        // rows use the same styling.
        rowHolder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        rowHolder.caseSize.setTypeface(Typeface.DEFAULT_BOLD);
        rowHolder.caseLabel.setTypeface(Typeface.DEFAULT_BOLD);
        rowHolder.articleQuantity.setTypeface(Typeface.DEFAULT_BOLD);


        return convertView;
    }




    /**
     * Holds the row's views, looked up once when a row is inflated and kept in the view's tag so
     * recycled rows skip the findViewById calls.
     */
    static class RowHolder {
        SimpleDraweeView productImage;
        TextView productName;
        TextView volume; //product volume
        TextView unit;
        TextView offerPrice; //product offer price
        TextView offerRate; //product Offerprice
        TextView count; //product quntity
        TextView unitRate;
        TextView plus; //plus
        TextView minus; //minus quantity
        TextView info; //information
        TextView pdf; //pdf
        TextView caseLabel; //case
        TextView caseSize; //case size
        TextView gst;
        TextView whereUse; //where use
        TextView offers; //product Offers
        TextView discount; //product Discount
        TextView schemePrice; //product Scheme Price
        TextView articleQuantity; //return quantity
        TextView schemeName; //scheme name
        TextView tag; //shown tag
        TextView price; //MRP
        TextView vehicleMake; //Vehicle Make
        TextView vehicleModel; //Vehicle Model
        TextView vehicleYear; //Vehicle Year
        TextView vehicleOemNo; //Part Number
        TextView vehicleBrandName; //Brand Name
        RelativeLayout prodDetailsLayout; //Product Details Relative Layout
        RelativeLayout vehicleDetailsLayout; //Vehicle Details Relative Layout
        LinearLayout prodNameLayout; //Product Name MainLayout
        Button viewReturnDetails; // View Return Details Button


    }

}
