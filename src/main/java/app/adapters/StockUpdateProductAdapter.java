/*
 * Renders each product as a stock-update row. In each row the user can set a count with plus,
 * minus or typed entry, mark the product out of stock, or reset it, and the rows can be filtered
 * by text or by an offer price range. Every handler edits the StockUpdateProduct for its row in
 * place (quantity, stockUpdated, outOfStock, slabPrice) and then reports the row position and
 * product name to a listener, so the caller reads results from the same objects it passed in. For
 * products with quantity slabs, the slab whose range holds the quantity sets slabPrice, both when
 * a row is bound and when a count is typed. The favourite action mirrors a product into the shared
 * static AppUtils.selectedItems list, matched by product id and the current store in AppConstants.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import app.fragments.WhereUseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StockUpdateProduct;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter subclass whose getCount, getItem and getView read its own products list rather than
 * the storage handed to the superclass, so what is shown is whatever products currently points to.
 */
public class StockUpdateProductAdapter extends ArrayAdapter<StockUpdateProduct> implements Serializable {
    /**
     * The list currently displayed. It starts as the constructor's list object and is replaced by
     * a new list each time a filter pass matches at least one item.
     */
    private List<StockUpdateProduct> products;
    /**
     * Despite the name, this keeps the full list given to the constructor and is never reassigned,
     * so every filter pass searches all products rather than the previous result.
     */
    private List<StockUpdateProduct> filteredProducts;
    StorePrefs sessionStore;
    LoginPrefs permissionHelper;
    /**
     * Called after plus, typed entry, the out-of-stock checkbox, update stock and reset. Only the
     * plus handler checks it for null before calling.
     */
    private OnStockChangeListener stockListener;
    /**
     * Called only by the minus button, after the count has been lowered or left at zero.
     */
    private OnCountChangeListener countListener;
    /**
     * One filter instance, shared by every getFilter call.
     */
    private StockUpdateProductAdapter.ProductFilter productFilter = new StockUpdateProductAdapter.ProductFilter();
    AppUtils cartManager;
    Context context;


    /**
     * Receives the row position stored in the clicked view's tag and the product name, after that
     * product's quantity or stock flags changed.
     */
    public interface OnStockChangeListener {
        void onStockChanged(Integer position, String productName);
    }

    /**
     * Same arguments as OnStockChangeListener, but raised only when the count is lowered.
     */
    public interface OnCountChangeListener {
        void onCountChanged(Integer position, String productName);
    }


    /**
     * products and filteredProducts both point to the caller's list object, so edits made through
     * rows are visible to the caller until a filter pass replaces products.
     */
    public StockUpdateProductAdapter(Context context, List<StockUpdateProduct> objects, OnStockChangeListener listener, OnCountChangeListener countListener) {
        super(context, R.layout.custom_main_product, objects);
        this.context = context;
        this.products = objects;
        this.stockListener = listener;
        this.countListener = countListener;
        cartManager = new AppUtils();
        products = objects;
        permissionHelper = new LoginPrefs(context);
        this.filteredProducts = objects;
        this.context = context;
        sessionStore = new StorePrefs(context);
    }

/**
 * Copies the product into a new ProductListing, tagged with the store, order limits and delivery
 * fee currently held in AppConstants. It removes entries for the same product and store from
 * AppUtils.selectedItems, then adds the new listing only when isFav is true, so false just
 * removes. The slab price chosen here is written to prod, not to plist.
 */
public  void updateFavourite(StockUpdateProduct prod, boolean isFav)
{
    ProductListing plist = new ProductListing();
    plist.setStoreId(AppConstants.storeIdParam);
    plist.setStoreName(AppConstants.storeNameParam);
    plist.setMinOrderAmount(AppConstants.minOrderAmount);
    plist.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
    plist.setDeliveryFee(AppConstants.deliveryFee);
    plist.setProductId(prod.getProductId());
    plist.setProductName(prod.getProductName());
    plist.setVehicleMake(prod.getVehicleMake());
    plist.setVehicleModel(prod.getVehicleModel());
    plist.setVehicleYear(prod.getVehicleYear());
    plist.setOemNo(prod.getOemNo());
    plist.setBrandName(prod.getBrandName());
    plist.setVehicleInfo(prod.getVehicleInfo());
    plist.setOfferLabel(prod.getOfferLabel());
    plist.setWhereUse(prod.getWhereUse());
    plist.setFavourite(prod.getFavourite());
    plist.setUnit(prod.getUnit());
    plist.setVolume(prod.getVolume());
    plist.setImage(prod.getImage());
    plist.setMrp(prod.getMrp());
    plist.setOfferPrice(prod.getOfferPrice());
    plist.setSchemeId(prod.getSchemeId());
    plist.setSchemePrice(prod.getSchemePrice());
    plist.setSchemeName(prod.getSchemeName());
    plist.setMargin(prod.getMargin());
    plist.setMarginPercent(prod.getMarginPercent());
    plist.setQuantity(prod.getQuantity());
    // Total uses the scheme price when a scheme applies, otherwise the offer price
    plist.setTotalAmount(Integer.parseInt(plist.getSchemeId()) == 0 ? (plist.getQuantity() * Double.parseDouble(plist.getOfferPrice())) : (plist.getQuantity() * Double.parseDouble(plist.getSchemePrice())));
    plist.setDiscount(prod.getDiscount());
    plist.setOfferCode(prod.getOfferCode());
    plist.setUnitRate(prod.getUnitRate());
    plist.setOfferRate(prod.getOfferRate());
    plist.setSubCategory(prod.getSubCategory());
    plist.setPdf(prod.getPdf());
    plist.setCaseSize(prod.getCaseSize());
    plist.setGst(prod.getGst());
    plist.setOfferSplit(prod.getOfferSplit());
    plist.setOfferQty(prod.getOfferQty());

    // "Y" in offerQty marks a product with quantity slabs. Slab start and end values must parse as
    // integers, and a slab is chosen as follows.
    if(prod.getOfferQty().contains("Y"))
    {
        int splitCount = prod.getOfferSplit().size();
        String minVal="0.0";
        // The lowest start value wins, so with slabs 1-5 at "100", 6-10 at "90" and 11-20 at "80",
        // min is 1 and minVal "100". With no slabs, min stays 99999 and minVal "0.0", so any
        // quantity up to 99999 gets slab price "0.0".
        ;int min = 99999;
        for (int i = 0; i < splitCount; i++) {

            Slab slab = prod.getOfferSplit().get(i);
            if(Integer.parseInt(slab.getStartValue()) < min)
            {
                min = Integer.parseInt(slab.getStartValue());
                minVal = slab.getOfferPrice();
            }
        }

        // The highest end value wins. In the example above, max is 20 and maxVal "80". With no
        // slabs, max stays 0.
        String maxVal="0.0";;int max = 0;
        for (int i = 0; i < splitCount; i++) {

            Slab slab = prod.getOfferSplit().get(i);
            if(Integer.parseInt(slab.getEndValue()) > max)
            {
                max = Integer.parseInt(slab.getEndValue());
                maxVal = slab.getOfferPrice();
            }
        }
        // Quantity 0 or 1 gives "100" and quantity 7 matches 6-10 and gives "90". Quantities of 20
        // and above take the last branch and give "80". A quantity that falls in a gap between
        // slabs matches none and leaves slabPrice unchanged.
        if(prod.getQuantity() <=min)
        {

            prod.setSlabPrice(minVal);
        }
        else if(prod.getQuantity() < max) {
            for (int i = 0; i < splitCount; i++) {

                Slab slab = prod.getOfferSplit().get(i);
                // Both ends are inclusive, and the first slab in list order that holds the
                // quantity wins.
                if ((prod.getQuantity() >= Integer.parseInt(slab.getStartValue())) && (prod.getQuantity() <= Integer.parseInt(slab.getEndValue()))) {
                    prod.setSlabPrice(slab.getOfferPrice());
                    slab.getOfferPrice();
                    break;
                }

            }
        }
        else
        {

            prod.setSlabPrice(maxVal);
        }
    }
    // Matches need both the product id and the store currently set in AppConstants.storeIdParam,
    // so entries from other stores are left alone.
    for(int i = 0 ; i < AppUtils.selectedItems.size(); i++)
    {
        if(prod.getProductId().equals(AppUtils.selectedItems.get(i).getProductId())&&AppUtils.selectedItems.get(i).getStoreId().equals(AppConstants.storeIdParam))
        {
            AppUtils.selectedItems.remove(i);
        }
    }
    // Adding after the removal keeps the listing current with the latest quantity, prices and
    // total.
    if(isFav)
    {
        AppUtils.selectedItems.add(plist);
    }


}
    /**
     * Reads the displayed, possibly filtered list, so positions refer to filtered rows.
     */
    @Override
    public StockUpdateProduct getItem(int position) {
        return products.get(position);
    }


    @Override
    public int getCount() {
        // Size of the displayed list. A search with no matches does not change it, because
        // publishResults keeps the previous list in that case.
        return products.size();
    }
    ArrayList<String> sourceNames = new ArrayList<>();
    ArrayList<String> sourceLabels = new ArrayList<String>();
    /**
     * Returns the same ProductFilter every time, so results always go through its publishResults.
     */
    @Override
    public android.widget.Filter getFilter() {
        return productFilter;
    }

    /**
     * Binds one row. A holder caches the row's views, control tags are refreshed to this position,
     * and fresh click listeners are attached that capture this position's product. Handlers either
     * edit views directly or call notifyDataSetChanged to rebind.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new dialog builder and slab dialog view are made on every bind, including for recycled
        // rows. The dialog itself is created only for products that have slabs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());


        LayoutInflater inflater = LayoutInflater.from(getContext());

        View dialogView  = inflater.inflate(R.layout.custom_slab_layout, null);
        final ListView mainList = (ListView) dialogView.findViewById(R.id.mainListView);
        builder.setView(dialogView);

        ViewHolder holder = null;
        // A one-element array lets the anonymous click listener read the dialog that is assigned
        // later in this method.
        final AlertDialog[] alertDialog = new AlertDialog[1];
        // Views are looked up and fonts set only when a row is first inflated. Recycled rows reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_main_stockupdateproduct, null);

            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);

            holder.name = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.updateStockButton = (Button) convertView.findViewById(R.id.updateStock_btn);
            holder.outOfStockCheckBox = (CheckBox) convertView.findViewById(R.id.outOfStock_CB);
            holder.resetButton = (Button) convertView.findViewById(R.id.reset_btn);
            holder.caseText = (TextView) convertView.findViewById(R.id.txtcase);
            holder.volume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.offerPrice = (TextView) convertView.findViewById(R.id.txtofferprice);

            holder.plusButton = (TextView) convertView.findViewById(R.id.imgplus);
            holder.minusButton = (TextView) convertView.findViewById(R.id.imgminus);
            holder.countInput = (EditText) convertView.findViewById(R.id.txtcount);
            holder.discount = (TextView) convertView.findViewById(R.id.txtdiscount);
            holder.whereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.gst = (TextView) convertView.findViewById(R.id.txtgst);
            holder.favouriteIcon = (ImageView) convertView.findViewById(R.id.txtfav);
            holder.offersText = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.outOfStockText = (TextView) convertView.findViewById(R.id.txtout);
            holder.addCartLayout = (LinearLayout) convertView.findViewById(R.id.addcart);
            holder.info = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.pdfButton = (TextView) convertView.findViewById(R.id.txtpdf);
            // The icon font is loaded from assets once per newly inflated row and applied to the
            // info and PDF labels.
            Typeface fontAwesome = Typeface.createFromAsset(this.context.getAssets(), "fonts/fontawesome.ttf");
            holder.info.setTypeface(fontAwesome);
            holder.pdfButton.setTypeface(fontAwesome);
            holder.cancelDialogButton = (ImageView) convertView.findViewById(R.id.btn_cancle_dialog_slabs);
            holder.unitRate = (TextView) convertView.findViewById(R.id.txtunitrate);
            holder.offerRate = (TextView) convertView.findViewById(R.id.txtofferrate);
            holder.caseSize = (TextView) convertView.findViewById(R.id.txtcasesize);
            holder.productNameLayout = (LinearLayout) convertView.findViewById(R.id.rl_prodName);
            holder.productDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            holder.vehicleDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);


            holder.vehicleMake   = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel  = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear   = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.vehicleOemNo  = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.vehicleBrand  = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);

            holder.price = (TextView) convertView.findViewById(R.id.txtprice);
            holder.schemePrice = (TextView) convertView.findViewById(R.id.txtschemeprice);
            holder.schemeName = (TextView) convertView.findViewById(R.id.txtschemename);
            holder.schemeName.setSelected(true);
            holder.tagText = (TextView) convertView.findViewById(R.id.txttag);
            // These start hidden on a new row. whereUse is toggled below, and both whereUse and
            // the favourite icon are hidden again at the end of every bind.
            holder.vehicleBrand.setVisibility(View.GONE);
            holder.vehicleOemNo.setVisibility(View.GONE);
            holder.whereUse.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AlertDialog[] final_alertDialog = alertDialog;

        // Indexes the displayed list, which after filtering differs from the constructor's list.
        final StockUpdateProduct product = products.get(position);
        if (product.getWhereUse().isEmpty()) {
            holder.whereUse.setVisibility(View.GONE);
        } else {
            holder.whereUse.setVisibility(View.VISIBLE);
        }
        // Recycled views can carry another row's position, so every control's tag is reset here.
        // Handlers read it back to report the position and, for favourites, to look the product
        // up.
        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.countInput.setTag(position);
        holder.favouriteIcon.setTag(position);
        holder.updateStockButton.setTag(position);
        holder.outOfStockCheckBox.setTag(position);
        holder.resetButton.setTag(position);


        // The image address is the domain string, then the product image path string, then the
        // product's image value, joined with no separator.
        final Uri imageUri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + product.getImage());
        holder.image.setImageURI(imageUri);
        final ViewHolder finalHolder = holder;


        holder.name.setText(product.getProductName());

        holder.vehicleMake.setText(product.getVehicleMake());
        holder.vehicleModel.setText(product.getVehicleModel());
        holder.vehicleYear.setText(product.getVehicleYear());
        holder.vehicleOemNo.setText(context.getString(R.string.PartNumber) + " " +product.getOemNo());
        holder.vehicleBrand.setText(product.getBrandName());

        holder.volume.setText(product.getVolume());
        holder.unit.setText(product.getUnit());
        holder.gst.setText(product.getGst());

        holder.offerPrice.setText( context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + product.getOfferPrice());
        // When the brand appears in the first entry of marketPriceBrands, the label reads market
        // price instead of MRP. That list must hold at least one entry.
        holder.price.setText( (AppConstants.marketPriceBrands.get(0).contains(product.getBrandName()) ? context.getString(R.string.market_price) : context.getString(R.string.MRP)) + " " + context.getString(R.string.Rs) + product.getMrp());

        holder.unitRate.setText(context.getString(R.string.Rs) + product.getUnitRate());
        holder.offerRate.setText(context.getString(R.string.Rs) + product.getOfferRate());
        // Placing the cursor after the text makes further typing append to the shown count.
        holder.countInput.setText(String.valueOf(product.getQuantity()));
        holder.countInput.setSelection(holder.countInput.getText().length());
        holder.caseSize.setText(product.getCaseSize());

        // "#.00" keeps exactly two decimals and drops a zero integer part: 45 gives "45.00" and
        // 0.5 gives ".50". schemePrice must parse as a double.
        DecimalFormat df = new DecimalFormat("#.00");
        Double schemePrice = Double.parseDouble(product.getSchemePrice());
        holder.schemePrice.setText(   context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + df.format(schemePrice));
        holder.schemeName.setText(  product.getSchemeName());
        // A recycled view may still carry the strike-through from a scheme row, so paint flags are
        // cleared to 0 here. This clears every paint flag, not only the strike-through.
        holder.offerPrice.setPaintFlags(0);
        holder.offerPrice.invalidate();
        // Scheme id 0 means no scheme: scheme details are hidden. Any other id shows them and
        // strikes through the offer price.
        if (Integer.parseInt(product.getSchemeId()) == 0) {
            holder.schemeName.setVisibility(View.GONE);
            holder.schemePrice.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
            holder.offerPrice.setPaintFlags(0);
            holder.offerPrice.invalidate();
        } else {
            holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.schemeName.setVisibility(View.VISIBLE);
            holder.schemePrice.setVisibility(View.VISIBLE);
            holder.tagText.setVisibility(View.VISIBLE);
        }

        // Rows with slabs show an offers label that opens a dialog listing every slab through
        // SlabAdapter.
        if(product.getOfferQty().contains("Y"))
        {
            holder.offersText.setVisibility(View.VISIBLE);


            List<String> offerString = new ArrayList<>();
            offerString.add(String.format("%10s", "Qty") + String.format("%20s", "Offer Price"));
            int splitCount = product.getOfferSplit().size();
            int maxLength = 0;

            for (int i = 0; i < splitCount; i++) {

                Slab slab = product.getOfferSplit().get(i);
                String slabRange = slab.getStartValue() + " - " + slab.getEndValue();
                if (slabRange.length() > maxLength) {
                    maxLength = slabRange.length();
                }


            }
            // Holds the slabs in list order for the dialog's adapter.
            final ArrayList<Slab> splitList = new ArrayList<>();

            for (int i = 0; i < splitCount; i++) {

                splitList.add(product.getOfferSplit().get(i));

            }

            final SlabAdapter adapter = new SlabAdapter(context, splitList);

            mainList.setAdapter(adapter);
            // Only rows with slabs get a dialog. For other rows the array slot stays null, but
            // their offers label is hidden so its click cannot fire.
            alertDialog[0] = builder.create();

            // Recomputes slabPrice with the same min, max and range rule as updateFavourite, so it
            // follows the quantity each time the row is bound. The result is stored on the product
            // and not shown here.
            if (product.getOfferQty().contains("Y")) // If slab exists
            {

                int splitCount1 = product.getOfferSplit().size();
                String minVal = "0.0";
                int min = 99999;
                for (int i = 0; i < splitCount1; i++) {

                    Slab slab = product.getOfferSplit().get(i);
                    if (Integer.parseInt(slab.getStartValue()) < min) {
                        min = Integer.parseInt(slab.getStartValue());
                        minVal = slab.getOfferPrice();
                    }
                }

                String maxVal = "0.0";
                int max = 0;
                for (int i = 0; i < splitCount1; i++) {

                    Slab slab = product.getOfferSplit().get(i);
                    if (Integer.parseInt(slab.getEndValue()) > max) {
                        max = Integer.parseInt(slab.getEndValue());
                        maxVal = slab.getOfferPrice();
                    }
                }
                if (product.getQuantity() <= min) {
                    product.setSlabPrice(minVal);
                } else if (product.getQuantity() < max) {
                    for (int i = 0; i < splitCount1; i++) {

                        Slab slab = product.getOfferSplit().get(i);
                        if ((product.getQuantity() >= Integer.parseInt(slab.getStartValue())) && (product.getQuantity() <= Integer.parseInt(slab.getEndValue()))) {
                            product.setSlabPrice(slab.getOfferPrice());
                            slab.getOfferPrice();
                            break;
                        }

                    }
                } else {
                    product.setSlabPrice(maxVal);
                }
            }


        }
        else
        {
            holder.offersText.setVisibility(View.GONE);
        }




        // Each click shows the dialog and attaches a fresh dismiss handler to the cancel button
        // inside the dialog view.
        holder.offersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view)
            {
                final_alertDialog[0].show();
                ImageView cancelBtn = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_slabs);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v)
                    {
                        final_alertDialog[0].dismiss();


                    }
                });
            }

        });


        // A non-empty margin shows its percent, for example marginPercent "8" gives "8%" then
        // "Margin" on a second line. Otherwise the discount is shown with "Off".
        if(product.getMargin() != "" && !product.getMargin().isEmpty() && !product.getMargin().equals("")) // If margin exists
        {
            holder.discount.setText(product.getMarginPercent() + "%\nMargin");
        }
        else{ // IF discount exists
            holder.discount.setText(product.getDiscount() + "%\nOff");
        }
        // Hide the discount label when there is neither a margin nor a positive discount
        try {
            // A discount of "NaN" parses to NaN, and NaN <= 0.0 is false, so the explicit "NaN"
            // test is what hides it. A non-numeric discount such as "null" throws from
            // Double.valueOf and ends in the catch.
            if(!product.getMargin().equals(""))
            {
                holder.discount.setVisibility(View.VISIBLE);
            }
            else if(!(Double.valueOf(product.getDiscount()) <= 0.0) && !product.getDiscount().contains("null") && !product.getDiscount().contains("NaN"))
            {
                holder.discount.setVisibility(View.VISIBLE);
            }
            else{
                holder.discount.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception ex)
        {
            holder.discount.setVisibility(View.INVISIBLE);
        }


        // Adds one to any quantity that is not negative, so the count is at least 1 afterwards and
        // the product is marked updated and in stock. The count field is updated directly, with no
        // rebind.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product.getQuantity() >= 0) {
                    int quantity = product.getQuantity();
                    quantity += 1;
                    product.setQuantity(quantity);

                }
                if (product.getQuantity() > 0) {
                    product.setStockUpdated(true);
                    product.setOutOfStock(false);
                } else {
                    // Reached only when the quantity is still zero or less. The product then
                    // counts as updated only if it is marked out of stock.
                    if(product.isOutOfStock()){
                        product.setStockUpdated(true);
                    }else {
                        product.setStockUpdated(false);
                    }
                }
                finalHolder.countInput.setText(String.valueOf(product.getQuantity()));
                finalHolder.countInput.setSelection(finalHolder.countInput.getText().length());

                if (stockListener != null) {
                    stockListener.onStockChanged((Integer) v.getTag(), product.getProductName());
                }
            }

        });

        // Lowers the quantity only while it is above 0, so it floors at 0. For example, 1 becomes
        // 0, and with outOfStock false the product goes back to not updated.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product.getQuantity() > 0) {
                    int quantity = product.getQuantity();
                    quantity -= 1;
                    product.setQuantity(quantity);

                }
                if (product.getQuantity() > 0) {
                    product.setStockUpdated(true);
                    product.setOutOfStock(false);
                } else {
                    if(product.isOutOfStock()){
                        product.setStockUpdated(true);
                    }else {
                        product.setStockUpdated(false);
                    }
                }

                finalHolder.countInput.setText(String.valueOf(product.getQuantity()));
                finalHolder.countInput.setSelection(finalHolder.countInput.getText().length());
                if (countListener != null)
                    countListener.onCountChanged((Integer) v.getTag(), product.getProductName());
            }
        });
        // An empty pdf value hides the button. Invisible views take no clicks, so a listener left
        // from a recycled row cannot fire.
        if (product.getPdf().equals("")) {
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the PDF viewer with the product's pdf value under "pdf_link" and
                    // "invoicePDF" set to "false".
                    Intent newIntent = new Intent(context, ViewPdfActivity.class);
                    newIntent.putExtra("pdf_link", product.getPdf());
                    newIntent.putExtra("invoicePDF", "false");
                    context.startActivity(newIntent);
                }
            });
        }

        // FSO logins never see the favourite icon, and other logins see it only with a saved login
        // session. The hide at the end of this method overrides both.
        if (AppConstants.loginType.equals("FSO")) {
            holder.favouriteIcon.setVisibility(View.INVISIBLE);
        } else {
            if (permissionHelper.hasLoginSession()) {
                holder.favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favouriteIcon.setVisibility(View.INVISIBLE);
            }
        }
        // A favourite value containing "0" is added to the selected items and set to "1". Any
        // other value is removed and set to "0". The rebind then redraws the heart icon.
        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (product.getFavourite().contains("0")) {
                    updateFavourite(getItem((Integer) v.getTag()), true);
                    product.setFavourite("1");
                } else {

                    updateFavourite(getItem((Integer) v.getTag()), false);
                    product.setFavourite("0");

                }
                notifyDataSetChanged();
            }
        });

        // On focus a count of "0" is cleared, so typed digits replace it instead of following it.
        holder.countInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    int id = v.getId();
                    EditText countEdit = (EditText) v;
                    if (countEdit.getText().toString().equals("0")) {
                        countEdit.setText("");
                    }
                }
            }
        });


        // Passes this product as the serializable "item" to WhereUseFragment. The cast requires
        // the adapter's context to be MainActivity.
        holder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("caller", "MultiProductAdapter");
                bundle.putSerializable("item", product);
                ((MainActivity)context).showFragmentWithArgs(new WhereUseFragment(),bundle);
            }
        });

        // Handles the keyboard Done action. A non-empty entry is parsed as the new quantity,
        // updates the stock flags as plus and minus do, and recomputes the slab price. A
        // non-numeric entry throws from parseInt.
        holder.countInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if(!finalHolder.countInput.getText().toString().equals("")) {
                        String message = "here" + v.getText().toString();
                        product.setQuantity(Integer.parseInt(v.getText().toString()));
                        if (product.getQuantity() > 0) {
                            product.setStockUpdated(true);
                            product.setOutOfStock(false);
                        } else {
                            if(product.isOutOfStock()){
                                product.setStockUpdated(true);
                            }else {
                                product.setStockUpdated(false);
                            }

                        }
                        finalHolder.countInput.setText(String.valueOf(product.getQuantity()));
                        finalHolder.countInput.setSelection(finalHolder.countInput.getText().length());
                        // The keyboard is hidden and focus cleared only if the field still has
                        // focus.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (v.hasFocus()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            v.clearFocus();
                        }
                        // Unlike the bind-time version, this also writes the bare slab price into
                        // the offer price label, replacing its "Offer" text until the row is bound
                        // again.
                        if (product.getOfferQty().contains("Y")) // If slab exists
                        {

                            int splitCount = product.getOfferSplit().size();
                            String minVal = "0.0";
                            ;
                            int min = 99999;
                            for (int i = 0; i < splitCount; i++) {

                                Slab slab = product.getOfferSplit().get(i);
                                if (Integer.parseInt(slab.getStartValue()) < min) {
                                    min = Integer.parseInt(slab.getStartValue());
                                    minVal = slab.getOfferPrice();
                                }
                            }

                            String maxVal = "0.0";

                            int max = 0;
                            for (int i = 0; i < splitCount; i++) {

                                Slab slab = product.getOfferSplit().get(i);
                                if (Integer.parseInt(slab.getEndValue()) > max) {
                                    max = Integer.parseInt(slab.getEndValue());
                                    maxVal = slab.getOfferPrice();
                                }
                            }
                            if (product.getQuantity() <= min) {
                                finalHolder.offerPrice.setText(minVal);
                                product.setSlabPrice(minVal);
                            } else if (product.getQuantity() < max) {
                                for (int i = 0; i < splitCount; i++) {

                                    Slab slab = product.getOfferSplit().get(i);
                                    if ((product.getQuantity() >= Integer.parseInt(slab.getStartValue())) && (product.getQuantity() <= Integer.parseInt(slab.getEndValue()))) {
                                        finalHolder.offerPrice.setText(slab.getOfferPrice());
                                        product.setSlabPrice(slab.getOfferPrice());
                                        slab.getOfferPrice();
                                        break;
                                    }

                                }
                            } else {
                                finalHolder.offerPrice.setText(maxVal);
                                product.setSlabPrice(maxVal);
                            }
                        }
                        stockListener.onStockChanged((Integer) v.getTag(), product.getProductName());
                        // Returning true consumes Done, so the system's default Done handling does
                        // not run for a valid entry.
                        return true;
                    }
                    else
                    {
                        // An empty entry resets the quantity to 0 and clears stockUpdated without
                        // notifying any listener, then falls through to return false.
                        product.setQuantity(0);
                        finalHolder.countInput.setText(String.valueOf(product.getQuantity()));
                        finalHolder.countInput.setSelection(finalHolder.countInput.getText().length());
                        product.setStockUpdated(false);
                    }

                }

                return false;

            }

        });

        // Only a favourite value containing "1" shows the filled icon. Every other value shows the
        // outline heart.
        if (product.getFavourite().contains("1")) {
            holder.favouriteIcon.setImageResource(R.drawable.favorite);
        } else {
            holder.favouriteIcon.setImageResource(R.drawable.heart);
        }

        holder.outOfStockCheckBox.setChecked(product.isOutOfStock());

        // An updated, out-of-stock product hides its count controls and reset button. In every
        // other case they are shown, and a product not marked updated also shows an unchecked box
        // even if outOfStock is set.
        if (product.isStockUpdated()) {
            if (product.isOutOfStock()) {
                holder.minusButton.setVisibility(View.INVISIBLE);
                holder.countInput.setVisibility(View.INVISIBLE);
                holder.plusButton.setVisibility(View.INVISIBLE);
                holder.resetButton.setVisibility(View.INVISIBLE);
            } else {
                holder.minusButton.setVisibility(View.VISIBLE);
                holder.countInput.setVisibility(View.VISIBLE);
                holder.plusButton.setVisibility(View.VISIBLE);
                holder.resetButton.setVisibility(View.VISIBLE);
            }

        } else {
            holder.outOfStockCheckBox.setChecked(false);
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.countInput.setVisibility(View.VISIBLE);
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.resetButton.setVisibility(View.VISIBLE);

        }
        // Checking marks the product updated and out of stock with quantity 0. Unchecking clears
        // both flags but leaves the quantity as it was. There is no rebind here, so control
        // visibility changes only when the row is bound again.
        holder.outOfStockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.outOfStockCheckBox.isChecked()) {
                    product.setStockUpdated(true);
                    product.setOutOfStock(true);
                    product.setQuantity(0);
                } else {
                    product.setStockUpdated(false);
                    product.setOutOfStock(false);

                }
                stockListener.onStockChanged((Integer) view.getTag(), product.getProductName());

            }
        });
        // Starts an update from zero: the quantity is set to 0 and marked updated, then the row
        // rebinds. getView never sets the add-cart layout or this button's visibility, so these
        // changes stay with this row view, including when it is recycled for another position.
        holder.updateStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.addCartLayout.setVisibility(View.VISIBLE);
                finalHolder.resetButton.setVisibility(View.VISIBLE);
                finalHolder.updateStockButton.setVisibility(View.GONE);
                product.setStockUpdated(true);
                AppUtils.hideKeyboard(view,context);
                product.setQuantity(0);
                notifyDataSetChanged();
                stockListener.onStockChanged((Integer) view.getTag(), product.getProductName());
            }
        });

        // Sets the count to 0 and marks the product not updated. outOfStock is left as is, and the
        // rebind then shows an unchecked box because stockUpdated is false.
        holder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.countInput.setText("0");
                finalHolder.countInput.setSelection(finalHolder.countInput.getText().length());
                finalHolder.addCartLayout.setVisibility(View.VISIBLE);
                finalHolder.updateStockButton.setVisibility(View.GONE);
                AppUtils.hideKeyboard(view,context);
                product.setQuantity(0);
                product.setStockUpdated(false);
                notifyDataSetChanged();
                stockListener.onStockChanged((Integer) view.getTag(), product.getProductName());
            }
        });

        // Runs after every earlier visibility choice, so the favourite icon and where-use label
        // end hidden on every row.
        holder.favouriteIcon.setVisibility(View.GONE);
        holder.whereUse.setVisibility(View.GONE);

        holder.name.setTypeface(Typeface.DEFAULT_BOLD);
        holder.outOfStockText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseSize.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.volume.setTypeface(Typeface.DEFAULT_BOLD);
        holder.unit.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }
    /**
     * Filter whose performFiltering runs on a worker thread and whose publishResults runs on the
     * main thread, as android.widget.Filter arranges. It also sets the static
     * AppUtils.listFilterMatched flag.
     */
    private class ProductFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Cleared before each pass so the flag reflects only this query.
            AppUtils.listFilterMatched = 0;
            // The query is lowercased and trimmed, so a blank query keeps every item. listFilterMatched
            // ends at 1 when any item matched and 0 otherwise.
            String query = constraint.toString().toLowerCase().trim();
            FilterResults newResults = new FilterResults();
            // Always the full constructor list, never the previous result.
            List<StockUpdateProduct> inputList = filteredProducts;
            int size = inputList.size();
            ArrayList<StockUpdateProduct> filteredList = new ArrayList<StockUpdateProduct>();
            for (int i = 0; i < size; i++) {
                if (query.length() > 0) {

                    // "%min,max" filters by offer price range
                    if (query.startsWith("%")) {

                        // Example: "%10,50" gives minval "10" and maxval "50", so an offer price
                        // of 25 is kept. A query with no comma makes indexOf return -1, and
                        // substring then throws.
                        String range = query.substring(1);
                        String minval = range.substring(0, range.indexOf(","));
                        String maxval = range.substring(range.indexOf(",") + 1);

                        Double val = 0.0;
                        Double min = 0.0;
                        Double max = 0.0;
                        // Any parse failure sets value, min and max all to 0.0, which passes the
                        // inclusive test below. So an unparsable range such as "%a,b" keeps every
                        // item, and an unparsable offer price is kept by any range that includes
                        // 0.
                        try {
                            val = Double.valueOf(inputList.get(i).getOfferPrice());
                            min =  Double.valueOf(minval);
                            max =  Double.valueOf(maxval);

                        }catch (Exception ex){
                            val = 0.0;
                            min = 0.0;
                            max = 0.0;
                        }


                        // Both bounds are inclusive.
                        if(val >= min && val <= max){
                            AppUtils.listFilterMatched = 1;
                            filteredList.add(inputList.get(i));
                        }
                    } else{
                        // Matching works in both directions: the query may contain the field or
                        // the field the query, so "honda city" matches make "honda". An empty
                        // field is skipped in the field-in-query test, since every query contains
                        // the empty string.
                        if ((!inputList.get(i).getProductName().isEmpty() && query.toLowerCase().contains(inputList.get(i).getProductName().toLowerCase()))||
                                inputList.get(i).getProductName().toLowerCase().contains(query.toLowerCase())|| (!inputList.get(i).getVehicleMake().isEmpty() && query.toLowerCase().contains( inputList.get(i).getVehicleMake().toLowerCase() ))||
                                inputList.get(i).getVehicleMake().toLowerCase().contains( query.toLowerCase() )|| (!inputList.get(i).getVehicleModel().isEmpty() && query.toLowerCase().contains( inputList.get(i).getVehicleModel().toLowerCase() ))||
                                inputList.get(i).getVehicleModel().toLowerCase().contains( query.toLowerCase() )|| (!inputList.get(i).getVehicleYear().isEmpty() && query.toLowerCase().contains( inputList.get(i).getVehicleYear().toLowerCase() ))||
                                inputList.get(i).getVehicleYear().toLowerCase().contains( query.toLowerCase() )|| (!inputList.get(i).getOemNo().isEmpty() && query.toLowerCase().contains( inputList.get(i).getOemNo().toLowerCase() ))||
                                inputList.get(i).getOemNo().toLowerCase().contains( query.toLowerCase() )) {
                            AppUtils.listFilterMatched = 1;
                            filteredList.add(inputList.get(i));
                        }
                    }
                } else {

                    filteredList.add(inputList.get(i));

                }
            }

            newResults.values = filteredList;
            newResults.count = filteredList.size();

            return newResults;
        }

        /**
         * A pass with matches replaces the displayed list and redraws. A pass with none only
         * invalidates, leaving products as the last shown list, so callers check
         * AppUtils.listFilterMatched to tell the cases apart.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.count > 0) {
                products = (ArrayList) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }



    /**
     * The id is the position in the displayed list, so ids shift whenever a filter pass changes
     * that list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every row stays clickable, including out-of-stock ones.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    // View lookup cache
    static class ViewHolder {
        ImageView cancelDialogButton;
        SimpleDraweeView image;
        TextView name;
        TextView volume;
        TextView unit;
        TextView offerPrice, price;
        TextView plusButton;
        TextView minusButton;
        TextView schemePrice;
        TextView schemeName;
        TextView tagText;
        /**
         * Shows the quantity. Its tag holds the row position, and handlers write the count back
         * into it directly.
         */
        EditText countInput;
        TextView discount;
        TextView whereUse;
        TextView gst;
        ImageView favouriteIcon;
        TextView offersText;
        TextView outOfStockText;
        TextView caseText;
        TextView caseSize;
        LinearLayout addCartLayout;
        TextView info;
        TextView pdfButton;
        TextView unitRate;
        TextView offerRate;
        /**
         * Shows outOfStock only while the product is marked updated. Otherwise it is forced
         * unchecked on each bind.
         */
        CheckBox outOfStockCheckBox;
        Button resetButton;
        LinearLayout productNameLayout;

        RelativeLayout productDetailsLayout, vehicleDetailsLayout;
        TextView  vehicleMake, vehicleModel, vehicleYear, vehicleOemNo, vehicleBrand;
        /**
         * Hidden by the update-stock and reset handlers. Binding never makes it visible again.
         */
        Button updateStockButton;
    }

}
