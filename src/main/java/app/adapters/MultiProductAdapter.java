/*
 * Binds each Product to a catalogue row showing its image, vehicle fields, prices, scheme, slab
 * offers, discount, stock state, favourite state and quantity controls, and sends row taps to a
 * details screen, a where-used screen or a PDF viewer. Quantity changes update the Product in
 * place and are reported by row position, increases through OnQuantityChangeListener and decreases
 * through OnCartChangeListener, including changes made on the details screen through
 * detailListener. Slab pricing picks an offer price from the product's quantity slabs and writes
 * it back into the Product. The favourite toggle snapshots the product into a ProductListing held
 * in the shared AppUtils.selectedItems list. ProductFilter narrows the shown list by text or by an
 * offer-price range, always scanning the full list.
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import app.fragments.LoginFragment;
import app.fragments.ProductDetailsFragment;
import app.fragments.WhereUseFragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiProductAdapter extends ArrayAdapter<Product> implements Serializable {

    /**
     * List read by getCount, getItem and getView. It starts as the constructor's list, and
     * ProductFilter.publishResults replaces it with a new filtered list whenever a filter run has
     * matches.
     */
    private List<Product> products;
    private OnQuantityChangeListener quantityListener;
    private OnCartChangeListener cartListener;
    /**
     * Unfiltered source that ProductFilter always scans, so each new query filters the full list
     * rather than the previous result.
     */
    private List<Product> allProducts;
    /**
     * A single filter instance, returned by every getFilter call.
     */
    private ProductFilter filter = new ProductFilter();
    Context context;
    LoginPrefs loginManager;
    /**
     * slabs, moreImages, imageUrls and slabDetails are rebuilt on each openDetail call for the
     * product being opened.
     */
    private  ArrayList<Slab> slabs;
    private ArrayList<MoreImages> moreImages;
    AppUtils appUtils;
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> slabDetails = new ArrayList<>();
    StorePrefs sessionStore;

    /**
     * objects is also passed to the ArrayAdapter superclass, but counting and item lookup are
     * overridden to read products, so the filtered list drives the rows. products and allProducts
     * start as the same list reference.
     */
    public  MultiProductAdapter(Context context, List<Product> objects, OnQuantityChangeListener quantityListener,OnCartChangeListener cartListener)
    {
        super(context, R.layout.custom_main_product, objects);
        this.context=context;
        this.products=objects;
        this.quantityListener=quantityListener;
        this.cartListener=cartListener;
        appUtils = new AppUtils();
        products = objects;
        loginManager = new LoginPrefs(context);
        allProducts = objects;
        this.context = context;
        this.sessionStore = new StorePrefs(context);
    }

    /**
     * Opens ProductDetailsFragment for one row. The slab and image lists are also published
     * through the static AppConstants.slabs and AppConstants.moreImages. The call goes through a
     * cast to MainActivity, so context must be one. Passing detailListener with the row position
     * lets the fragment report quantity and favourite changes back to this row.
     */
    private void openDetail(final Product currentProd, final int position) {
        imageUrls = new ArrayList<>();
        slabDetails = new ArrayList<>();

        slabs = new ArrayList<>();
        slabs = currentProd.getProdSlabs();
        AppConstants.slabs = currentProd.getProdSlabs();

        moreImages = new ArrayList<>();
        moreImages = currentProd.getProdImgs();
        AppConstants.moreImages = currentProd.getProdImgs();

        // Slabs are flattened into five strings each, in the order min qty, max qty, offer price,
        // offer from and offer to. A reader of arrayOfSlabs must step through it in groups of
        // five; two slabs give ten entries.
        for (int i = 0; i < currentProd.getProdSlabs().size(); i++) {
            slabDetails.add(currentProd.getProdSlabs().get(i).getMinQty());
            slabDetails.add(currentProd.getProdSlabs().get(i).getMaxQty());
            slabDetails.add(currentProd.getProdSlabs().get(i).getSKOfferPrice());
            slabDetails.add(currentProd.getProdSlabs().get(i).getOfferFrom());
            slabDetails.add(currentProd.getProdSlabs().get(i).getOfferTo());
        }

        // Images are collected only when the product has an image list; otherwise arrayOfImages is
        // sent empty.
        if (currentProd.getProdImgs() != null) {
            for (int j = 0; j < currentProd.getProdImgs().size(); j++) {
                imageUrls.add(currentProd.getProdImgs().get(j).getLargeImageUrl());
            }
        }

        // caller tells the details screen which adapter opened it, and item carries the whole
        // Product alongside the separate string fields.
        Bundle bn = new Bundle();
        bn.putString("caller", "MultiProductAdapter");
        bn.putString("articleNo", currentProd.getArticleNo());
        bn.putString("articleDesc", currentProd.getArticleDesc());
        bn.putString("make", currentProd.getVehicleMake());
        bn.putString("model", currentProd.getVehicleModel());
        bn.putString("year", currentProd.getVehicleYear());
        bn.putString("oemno", currentProd.getVehicleOemno());
        bn.putString("brandname", currentProd.getBrandName());
        bn.putString("volume", currentProd.getValume());
        bn.putString("unit", currentProd.getUnit());
        bn.putString("price", currentProd.getUnitPrice());
        bn.putString("offer", currentProd.getOfferPrice());
        bn.putString("scheme_id", currentProd.getSchemeId());
        bn.putString("scheme_price", currentProd.getSchemePrice());
        bn.putString("scheme_name", currentProd.getSchemeName());
        bn.putString("singleImg", currentProd.getImageUrl());
        bn.putInt("prod_count", currentProd.getItemCount());
        bn.putString("tech_spec", currentProd.getTechnicalInfo());
        bn.putString("prod_pdf", currentProd.getProductPdf());
        bn.putString("unit_rate", currentProd.getUnitRate());
        bn.putString("offer_rate", currentProd.getOfferRate());
        bn.putString("case_size", currentProd.getCaseSize());
        bn.putString("gst", currentProd.getGst());
        bn.putString("discount", currentProd.getDiscount());
        bn.putString("fav_status", currentProd.getFavstatus());
        bn.putString("out_of_stock", currentProd.getOutOfStock());
        bn.putString("has_slabs_flag", currentProd.getHasSlabs());
        bn.putString("split_store_no", currentProd.getSplitStoreNo());
        bn.putStringArrayList("arrayOfSlabs", slabDetails);
        bn.putStringArrayList("arrayOfImages", imageUrls);
        bn.putSerializable("item", currentProd);
        ((MainActivity) context).addFragmentWithTag(new ProductDetailsFragment(detailListener, position), bn, "MultiProductAdapter");
    }

    /**
     * Lowers the count by one but never below zero, shows it in the row's quantity box, and
     * reports the row position, read from the button tag set in getView, to cartListener. At zero
     * the count stays 0, but the listener is still called. Without a login session it shows the
     * cart login error and swaps a LoginFragment into R.id.frame, added to the back stack so Back
     * returns to the list.
     */
    private void decrementQuantity(View v, Product prod, EditText et) {
        if (loginManager.hasLoginSession()) {
            if (prod.getItemCount() > 0)
            {
                prod.setItemCount(prod.getItemCount() - 1);
            }

            et.setText(String.valueOf(prod.getItemCount()));
            if (cartListener != null)
            {
                cartListener.onCartChanged((Integer)v.getTag(), prod.getArticleDesc());
            }
        } else {
            AppUtils.showOkDialog("Error",context.getString(R.string.CartLoginError),context);
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.replace(R.id.frame, loginFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Works like decrementQuantity: adds one whenever the count is zero or more, and reports to
     * quantityListener instead of cartListener. A count below zero is left unchanged but is still
     * shown and reported. The logged-out path is the same login redirect.
     */
    private void incrementQuantity(View v, Product prod, EditText et) {
        if (loginManager.hasLoginSession()) {
            if (prod.getItemCount() >= 0) {
                prod.setItemCount(prod.getItemCount() + 1);
            }

            et.setText(String.valueOf(prod.getItemCount()));

            if (quantityListener != null) {
                quantityListener.onQuantityChanged((Integer)v.getTag(), prod.getArticleDesc());
            }

        } else {
            AppUtils.showOkDialog("Error",context.getString(R.string.CartLoginError),context);
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.replace(R.id.frame, loginFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public int getCount() {
        // Counts products, the current filtered list, not the list held by the ArrayAdapter
        // superclass.
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the filter changes the list.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row accepts taps.
        return true;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds the row's child views. They are found once when a row is inflated and stored as the
     * row's tag, so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView whereUseText, caseText;
        TextView makeText;
        TextView modelText;
        TextView yearText;
        TextView oemNoText, brandText, caseSizeText;
        EditText quantityEdit;
        TextView offerPriceText;
        TextView marketPriceText;
        TextView nameText;
        TextView volumeText;
        TextView unitText;
        SimpleDraweeView productImage;
        TextView gstText;
        TextView discountText;
        TextView plusButton;
        TextView minusButton;
        TextView infoText;
        TextView offersText;
        TextView pdfText;
        TextView tagText;
        TextView unitRateText;
        TextView offerRateText;
        LinearLayout addCartLayout;
        LinearLayout nameLayout;
        ImageView dialogCloseButton;
        ImageView favButton;
        RelativeLayout vehicleDetailsLayout, prodDetailsLayout;
        TextView outOfStockText;
        TextView schemeNameText;
        TextView schemePriceText;
    }

    /**
     * Binds one row. Each call inflates a new slab dialog layout and AlertDialog builder, whether
     * or not the product has slabs; the dialog itself is created only when it does. Every visible
     * property and listener is set on each call, because a recycled row still holds the previous
     * product's state.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {

        @SuppressLint("ViewHolder") final View rowView;
        final MultiProductAdapter.ViewHolder holderGrid;
        // One-element array, so the click listener below can reach the dialog that is assigned to
        // it later in this method.
        final AlertDialog[] myDialog = new AlertDialog[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View slabsLayout = inflater.inflate(R.layout.custom_slab_layout, null);
        ListView mainListView = (ListView) slabsLayout.findViewById(R.id.mainListView);

        builder.setView(slabsLayout);

        // A null convertView means a new row: it is inflated, every view is looked up once, and
        // defaults that do not depend on the product are set. Otherwise the holder is read back
        // from the recycled row's tag.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.custom_main_product, null);
            holderGrid = new MultiProductAdapter.ViewHolder();

            holderGrid.productImage = (SimpleDraweeView)rowView.findViewById(R.id.imgproduct);
            holderGrid.nameText = (TextView) rowView.findViewById(R.id.txtproduct);
            holderGrid.caseText = (TextView) rowView.findViewById(R.id.txtcase);
            holderGrid.volumeText = (TextView) rowView.findViewById(R.id.txtvolume);
            holderGrid.unitText = (TextView) rowView.findViewById(R.id.txtunit);
            holderGrid.offerPriceText = (TextView) rowView.findViewById(R.id.txtofferprice);
            holderGrid.plusButton = (TextView) rowView.findViewById(R.id.imgplus);
            holderGrid.minusButton = (TextView) rowView.findViewById(R.id.imgminus);
            holderGrid.quantityEdit = (EditText) rowView.findViewById(R.id.txtcount);
            holderGrid.discountText = (TextView) rowView.findViewById(R.id.txtdiscount);
            holderGrid.whereUseText = (TextView) rowView.findViewById(R.id.txtWhereUse);
            holderGrid.gstText = (TextView) rowView.findViewById(R.id.txtgst);
            holderGrid.favButton = (ImageView)rowView.findViewById(R.id.txtfav);
            holderGrid.offersText = (TextView) rowView.findViewById(R.id.txtOffers);
            holderGrid.outOfStockText = (TextView)rowView.findViewById(R.id.txtout);
            holderGrid.addCartLayout = (LinearLayout)rowView.findViewById(R.id.addcart);
            holderGrid.infoText = (TextView) rowView.findViewById(R.id.txtinfo);
            holderGrid.pdfText = (TextView) rowView.findViewById(R.id.txtpdf);
            // The info and PDF labels use the font loaded from fonts/fontawesome.ttf in assets. It
            // is loaded again for each newly inflated row.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holderGrid.infoText.setTypeface(tf);
            holderGrid.pdfText.setTypeface(tf);
            holderGrid.dialogCloseButton = (ImageView) rowView.findViewById(R.id.btn_cancle_dialog_slabs);
            holderGrid.unitRateText = (TextView) rowView.findViewById(R.id.txtunitrate);
            holderGrid.offerRateText = (TextView) rowView.findViewById(R.id.txtofferrate);
            holderGrid.caseSizeText = (TextView) rowView.findViewById(R.id.txtcasesize);
            holderGrid.nameLayout = (LinearLayout) rowView.findViewById(R.id.rl_prodName);
            holderGrid.prodDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.Prod_Details_RL);
            holderGrid.vehicleDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.Vehicle_Details_RL);
            holderGrid.makeText = (TextView)rowView.findViewById(R.id.Vehicle_Make_tv);
            holderGrid.modelText = (TextView)rowView.findViewById(R.id.Vehicle_Model_tv);
            holderGrid.yearText = (TextView)rowView.findViewById(R.id.Vehicle_Year_tv);
            holderGrid.oemNoText = (TextView)rowView.findViewById(R.id.Vehicle_OEMNO_tv);
            holderGrid.brandText = (TextView)rowView.findViewById(R.id.Vehicle_Brand_Name);
            holderGrid.marketPriceText = (TextView)rowView.findViewById(R.id.txtprice);
            holderGrid.schemePriceText = (TextView)rowView.findViewById(R.id.txtschemeprice);
            holderGrid.schemeNameText = (TextView)rowView.findViewById(R.id.txtschemename);
            holderGrid.schemeNameText.setSelected(true);
            holderGrid.tagText = (TextView)rowView.findViewById(R.id.txttag);

            holderGrid.oemNoText.setVisibility(View.GONE);
            holderGrid.brandText.setVisibility(View.VISIBLE);
            holderGrid.whereUseText.setVisibility(View.GONE);

            rowView.setTag(holderGrid);
        }
        else
        {
            rowView = convertView;
            holderGrid = (MultiProductAdapter.ViewHolder) convertView.getTag();
        }

        // The product is looked up in products, the filtered list, at the position this row is
        // being bound for.
        final Product product = products.get(position);

        // The where-used link is shown only when the product has car models, so getCarModels must
        // return a list, possibly empty.
        if (product.getCarModels().isEmpty())
        {
            holderGrid.whereUseText.setVisibility(View.GONE);
        }
        else
        {
            holderGrid.whereUseText.setVisibility(View.VISIBLE);
        }

        // Position tags are refreshed on every bind. The click handlers read them to report the
        // row, so a recycled row reports its new position.
        holderGrid.plusButton.setTag(position);
        holderGrid.minusButton.setTag(position);
        holderGrid.quantityEdit.setTag(position);
        holderGrid.favButton.setTag(position);

        // The image URL is the domain, then the product image path, then the product's file name.
        // FULL_FETCH as the lowest permitted level lets Fresco fetch from the network when the
        // image is not cached. Passing the old controller lets a recycled view reuse it.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + product.getImageUrl()))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holderGrid.productImage.getController())
                .setImageRequest(imageRequest)
                .build();


        holderGrid.productImage.setController(controller);
        holderGrid.nameText.setText(product.getArticleDesc());
        holderGrid.makeText.setText(product.getVehicleMake());
        holderGrid.modelText.setText(product.getVehicleModel());
        holderGrid.yearText.setText(product.getVehicleYear());
        holderGrid.oemNoText.setText(context.getString(R.string.PartNumber) + " " + product.getVehicleOemno());
        holderGrid.brandText.setText(product.getBrandName());
        holderGrid.volumeText.setText(product.getValume());
        holderGrid.unitText.setText(product.getUnit());
        holderGrid.gstText.setText(product.getGst());
        holderGrid.offerPriceText.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + product.getOfferPrice());
        // The label reads market price when the first entry of AppConstants.marketPriceBrands
        // contains this brand name, otherwise MRP. At least one entry must exist.
        holderGrid.marketPriceText.setText((AppConstants.marketPriceBrands.get(0).contains(product.getBrandName()) ? context.getString(R.string.market_price) : context.getString(R.string.MRP)) +" " + context.getString(R.string.Rs) + product.getUnitPrice());
        holderGrid.unitRateText.setText(context.getString(R.string.Rs) + product.getUnitRate());
        holderGrid.offerRateText.setText(context.getString(R.string.Rs) + product.getOfferRate());
        // The quantity box shows the count stored on the product, so counts changed by the
        // buttons, the Done key or the details screen survive rebinding.
        holderGrid.quantityEdit.setText(String.valueOf(product.getItemCount()));
        holderGrid.caseSizeText.setText(product.getCaseSize());

        // The scheme price must parse as a number even when the product has no scheme. The pattern
        // "#.00" always shows two decimals and drops a zero integer part, so 12.5 shows as 12.50
        // and 0.5 as .50.
        Double scheme = Double.parseDouble(product.getSchemePrice());
        DecimalFormat df = new DecimalFormat("#.00");
        holderGrid.schemePriceText.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + df.format(scheme));
        holderGrid.schemeNameText.setText(product.getSchemeName());
        // Clears every paint flag, including a strike-through left by the previous product shown
        // in this row.
        holderGrid.offerPriceText.setPaintFlags(0);
        holderGrid.offerPriceText.invalidate();

        // Scheme id 0 means no scheme, so the name, price and tag are hidden. Otherwise, when the
        // scheme price string equals the offer price string, the name is shown and the scheme
        // price is made INVISIBLE, keeping its space. When they differ, the offer price is struck
        // through and the scheme price is shown. The strings are compared directly, so "90" and
        // "90.00" count as different.
        if(Integer.parseInt(product.getSchemeId()) == 0)
        {
            holderGrid.schemeNameText.setVisibility(View.GONE);
            holderGrid.schemePriceText.setVisibility(View.GONE);
            holderGrid.tagText.setVisibility(View.GONE);
            holderGrid.offerPriceText.setPaintFlags(0);
            holderGrid.offerPriceText.invalidate();
        }
        else
        {
            if(product.getSchemePrice().equals(product.getOfferPrice()))
            {
                // Setting the flags to their current value leaves them unchanged, so the offer
                // price stays without a strike-through.
                holderGrid.offerPriceText.setPaintFlags(holderGrid.offerPriceText.getPaintFlags());
                holderGrid.schemeNameText.setVisibility(View.VISIBLE);
                holderGrid.schemePriceText.setVisibility(View.INVISIBLE);
            }
            else
            {
                holderGrid.offerPriceText.setPaintFlags(holderGrid.offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holderGrid.schemeNameText.setVisibility(View.VISIBLE);
                holderGrid.schemePriceText.setVisibility(View.VISIBLE);
            }

            holderGrid.tagText.setVisibility(View.VISIBLE);
        }

        // Any hasSlabs value containing Y shows the offers link and builds its dialog.
        if(product.getHasSlabs().contains("Y"))
        {
            holderGrid.offersText.setVisibility(View.VISIBLE);

            ArrayList<String> stringListUnique = new ArrayList<>();

            stringListUnique.add(String.format("%10s", "Qty") + String.format("%20s","Offer Price"));

            int largestStringLength = 0;
            for(int d= 0 ; d< product.getProdSlabs().size();d++)
            {
                Slab slab = product.getProdSlabs().get(d);

                String slabRange = slab.getMinQty() + " - " + slab.getMaxQty();

                if(slabRange.length() > largestStringLength)
                {
                    largestStringLength = slabRange.length();
                }
            }
            String newText = String.valueOf(largestStringLength);
            // The slabs are copied into a new list for SlabAdapter, which fills the dialog's
            // ListView.
            ArrayList<Slab> models = new ArrayList<Slab>();

            for(int i=0; i< product.getProdSlabs().size();i++)
            {
                models.add(product.getProdSlabs().get(i));
            }
            mainListView.setAdapter(new SlabAdapter(context,models));

            // The dialog exists only for products with slabs. offersText is hidden otherwise, so
            // its click handler is reachable only when the dialog was built.
            myDialog[0] = builder.create();

            if (product.getHasSlabs().contains("Y")) {
                // pick the offer price of the slab that matches the current quantity
                int minQty = 99999;
                int maxQty = 00000;
                String price = "0.0";
                String offerPrice = "0.0";

                // minQty ends as the smallest slab minimum and price as that slab's offer price.
                // Ties keep the first slab because the test is strict. The second loop does the
                // same for the largest maximum and offerPrice.
                for (int i = 0; i < product.getProdSlabs().size(); i++) {
                    Slab slab = product.getProdSlabs().get(i);

                    if (Integer.parseInt(slab.getMinQty()) < minQty) {
                        minQty = Integer.parseInt(slab.getMinQty());
                        price = slab.getSKOfferPrice();
                    }
                }

                for (int i = 0; i < product.getProdSlabs().size(); i++) {
                    Slab slab = product.getProdSlabs().get(i);

                    if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                        maxQty = Integer.parseInt(slab.getMaxQty());
                        offerPrice = slab.getSKOfferPrice();
                    }
                }


                // With slabs 1-9 at 100, 10-49 at 90 and 50-99 at 80: a count of 0 is at or below
                // 1 and gets 100; 25 lies in 10-49 and gets 90; 99 or 120 is not below 99 and gets
                // 80. A count between minQty and maxQty that falls in a gap between slabs leaves
                // the offer price unchanged.
                if (product.getItemCount() <= minQty) {
                    product.setOfferPrice(price);
                } else if (product.getItemCount() < maxQty) {
                    for (int i = 0; i < product.getProdSlabs().size(); i++) {
                        Slab slab = product.getProdSlabs().get(i);

                        if (product.getItemCount() >= Integer.parseInt(slab.getMinQty()) && product.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                            product.setOfferPrice(slab.getSKOfferPrice());
                            price = slab.getSKOfferPrice();
                            break;
                        }
                    }
                } else {
                    product.setOfferPrice(offerPrice);
                }
                // The label is rebuilt because it was first set from the offer price held before
                // the slab choice. The chosen price stays stored on the Product for later binds.
                holderGrid.offerPriceText.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + product.getOfferPrice());
            }
        }
        else {
            holderGrid.offersText.setVisibility(View.GONE);
        }

        // Shows the slab dialog. The close button lives in the dialog layout, so its handler is
        // attached each time the dialog is shown.
        holderGrid.offersText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog[0].show();
                final ImageView btn_cancle_dialog = (ImageView) slabsLayout.findViewById(R.id.btn_cancle_dialog_slabs);

                btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog[0].dismiss();

                    }
                });

            }

        });

        // A non-empty customer type shows the customer margin; a margin of 15 becomes 15% over
        // Margin on a second line. Otherwise the discount is shown as a percentage Off.
        if(product.getCustType() != "" && !product.getCustType().isEmpty() && !product.getCustType().equals("")) {
            holderGrid.discountText.setText(product.getCustMargin() + "%\nMargin");
        }
        else
        {
            holderGrid.discountText.setText(product.getDiscount() + "%\nOff");
        }

        // With a customer type the badge is always visible. Otherwise it is visible only when the
        // discount parses to more than zero: 12.5 is shown, 0 is hidden, and text that fails to
        // parse throws into the catch, which hides it. INVISIBLE keeps the badge's space in the
        // row.
        try {
            if(!product.getCustType().equals(""))
            {
                holderGrid.discountText.setVisibility(View.VISIBLE);
            }
            else {
                double val = Double.valueOf(product.getDiscount());

                if (val > 0.0 && !product.getDiscount().contains("null") && !product.getDiscount().contains("NaN")) {
                    holderGrid.discountText.setVisibility(View.VISIBLE);
                } else {
                    holderGrid.discountText.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            holderGrid.discountText.setVisibility(View.INVISIBLE);
        }

        String outOfStock = product.getOutOfStock();
        // An out-of-stock value of "1" replaces the add-to-cart controls with the out-of-stock
        // label. Any other value shows the controls.
        if(product.getOutOfStock().equals("1"))
        {
            holderGrid.outOfStockText.setVisibility(View.VISIBLE);
            holderGrid.addCartLayout.setVisibility(View.GONE);
        }
        else
        {
            holderGrid.outOfStockText.setVisibility(View.GONE);
            holderGrid.addCartLayout.setVisibility(View.VISIBLE);
        }

        final MultiProductAdapter.ViewHolder finalHolderGrid = holderGrid;

        // product is captured at bind time, so each handler acts on the product this row was last
        // bound to.
        holderGrid.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementQuantity(v, product, finalHolderGrid.quantityEdit);
            }
        });

        holderGrid.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementQuantity(v, product, finalHolderGrid.quantityEdit);
            }
        });

        // The info icon, the product image and the name area all open the same details screen for
        // this row.
        holderGrid.infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(product, position);
            }
        });


        // An empty PDF link hides the PDF icon. Only a non-empty link gets a handler, which opens
        // ViewPdfActivity with the link and invoicePDF set to "false".
        if(product.getProductPdf().equals(""))
        {
            holderGrid.pdfText.setVisibility(View.INVISIBLE);
        }
        else
        {
            holderGrid.pdfText.setVisibility(View.VISIBLE);
            holderGrid.pdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pdfIntent = new Intent(context, ViewPdfActivity.class);
                    pdfIntent.putExtra("pdf_link", product.getProductPdf());
                    pdfIntent.putExtra("invoicePDF", "false");
                    context.startActivity(pdfIntent);
                }
            });
        }

        // FSO logins never see the favourite button. Other logins see it only while a login
        // session exists.
        if (AppConstants.loginType.equals("FSO")) {
            holderGrid.favButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            if(loginManager.hasLoginSession()) {
                holderGrid.favButton.setVisibility(View.VISIBLE);
            }
            else {
                holderGrid.favButton.setVisibility(View.INVISIBLE);
            }
        }

        holderGrid.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status string is checked for containing "0", not for equality. The product's
                // status is flipped before updateFavourite copies it.
                if (product.getFavstatus().contains("0")) {
                    final Product item = getItem((int) v.getTag());
                    product.setFavstatus("1");
                    updateFavourite(item, true);
                } else {
                    final Product item = getItem((int) v.getTag());
                    product.setFavstatus("0");
                    updateFavourite(item, false);
                }

                // Rebinding the rows makes the icon follow the new favourite status.
                notifyDataSetChanged();
            }
        });

        // A status containing 1 shows the favorite drawable; any other status shows the heart
        // drawable.
        if (product.getFavstatus().contains("1"))
        {
            holderGrid.favButton.setImageResource(R.drawable.favorite);
        }
        else
        {
            holderGrid.favButton.setImageResource(R.drawable.heart);
        }

        // When a box showing exactly 0 gains focus, it is emptied so that typing replaces the zero
        // instead of adding to it.
        holderGrid.quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    final int id = v.getId();
                    EditText et = (EditText) v;
                    if (et.getText().toString().equals("0")) {
                        et.setText("");
                    }
                }
            }
        });

        // Opens WhereUseFragment with the whole product. The link is visible only for products
        // with car models.
        holderGrid.whereUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("caller", "MultiProductAdapter");
                args.putSerializable("item", product);

                ((MainActivity) context).showFragmentWithArgs(new WhereUseFragment(),args);
            }
        });

        holderGrid.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(product,position);
            }
        });

        holderGrid.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(product,position);
            }
        });

        // Only the Done action is handled. With a login session and non-empty text, the value is
        // parsed with Integer.parseInt, so it must be an integer. It is stored as the count and
        // shown again, slab pricing is rerun and quantityListener is told. Returning true consumes
        // Done; every other path returns false, so the editor's default handling still runs.
        holderGrid.quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (loginManager.hasLoginSession()) {
                        if(!holderGrid.quantityEdit.getText().toString().equals("")) {
                            product.setItemCount(Integer.parseInt(v.getText().toString()));
                            holderGrid.quantityEdit.setText(String.valueOf(product.getItemCount()));

                            InputMethodManager imm = (InputMethodManager) v.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);

                            // The keyboard is hidden and focus cleared only while the box still
                            // holds focus.
                            if (v.hasFocus()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                v.clearFocus();
                            }
                                if (product.getHasSlabs().contains("Y")) {
                                    int minQty = 99999;
                                    int maxQty = 00000;
                                    String price = "0.0";
                                    String offerPrice = "0.0";

                                    for (int i = 0; i < product.getProdSlabs().size(); i++) {
                                        Slab slab = product.getProdSlabs().get(i);

                                        if (Integer.parseInt(slab.getMinQty()) < minQty) {
                                            minQty = Integer.parseInt(slab.getMinQty());
                                            price = slab.getSKOfferPrice();
                                        }
                                    }

                                    for (int i = 0; i < product.getProdSlabs().size(); i++) {
                                        Slab slab = product.getProdSlabs().get(i);

                                        if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                                            maxQty = Integer.parseInt(slab.getMaxQty());
                                            offerPrice = slab.getSKOfferPrice();
                                        }
                                    }


                                    // Same slab choice as in getView, except that here the offer
                                    // label is set to the bare price without the Offer and
                                    // currency prefix. The full label comes back the next time the
                                    // row is bound.
                                    if (product.getItemCount() <= minQty) {
                                        finalHolderGrid.offerPriceText.setText(price);
                                        product.setOfferPrice(price);
                                    } else if (product.getItemCount() < maxQty) {
                                        for (int i = 0; i < product.getProdSlabs().size(); i++) {
                                            Slab slab = product.getProdSlabs().get(i);

                                            if (product.getItemCount() >= Integer.parseInt(slab.getMinQty()) && product.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                                                finalHolderGrid.offerPriceText.setText(slab.getSKOfferPrice());
                                                product.setOfferPrice(slab.getSKOfferPrice());
                                                offerPrice = slab.getSKOfferPrice();
                                                break;
                                            }
                                        }
                                    } else {
                                        finalHolderGrid.offerPriceText.setText(offerPrice);
                                        product.setOfferPrice(offerPrice);
                                    }
                                }

                            // The row position comes from the quantity box's tag, refreshed on
                            // each bind.
                            quantityListener.onQuantityChanged((Integer) v.getTag(), product.getArticleDesc());

                            return true;
                        } else {
                            // Empty text leaves the count unchanged and shows an error instead.
                            AppUtils.showOkDialog("Error", "Product quantity cannot be empty.", context);
                        }
                    } else {
                        AppUtils.showOkDialog("Error", context.getString(R.string.CartLoginError), context);
                        LoginFragment loginFragment = new LoginFragment();
                        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        ft.replace(R.id.frame, loginFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }

                return false;
            }

        });

        // Bold typefaces are applied again on every bind.
        holderGrid.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        holderGrid.outOfStockText.setTypeface(Typeface.DEFAULT_BOLD);
        holderGrid.caseSizeText.setTypeface(Typeface.DEFAULT_BOLD);
        holderGrid.caseText.setTypeface(Typeface.DEFAULT_BOLD);
        holderGrid.volumeText.setTypeface(Typeface.DEFAULT_BOLD);
        holderGrid.unitText.setTypeface(Typeface.DEFAULT_BOLD);

        return rowView;
    }

    /**
     * Builds a ProductListing snapshot of the product, with the current store's id, name, order
     * limits and delivery fee taken from AppConstants, then replaces its entry in
     * AppUtils.selectedItems. With add false the old entry is only removed, so removing a
     * favourite drops the product from that list.
     */
    public void updateFavourite(Product product, boolean add) {
        ProductListing prod = new ProductListing();
        prod.setStoreIdParam(AppConstants.storeIdParam);
        prod.setStoreNameParam(AppConstants.storeNameParam);
        prod.setMinOrderAmount(AppConstants.minOrderAmount);
        prod.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
        prod.setDeliveryFee(AppConstants.deliveryFee);
        prod.setArticleNo(product.getArticleNo());
        prod.setArticleDesc(product.getArticleDesc());
        prod.setDietaryCode(product.getDietaryCode());
        prod.setVehicleMake(product.getVehicleMake());
        prod.setVehicleModel(product.getVehicleModel());
        prod.setVehicleYear(product.getVehicleYear());
        prod.setVehicleOemno(product.getVehicleOemno());
        prod.setBrandName(product.getBrandName());
        prod.setSplitStoreNo(product.getSplitStoreNo());

        prod.setProdImgs(product.getProdImgs());
        prod.setCarModels(product.getCarModels());

        prod.setFavstatus(product.getFavstatus());
        prod.setUnit(product.getUnit());
        prod.setVolume(product.getValume());
        prod.setImageUrl(product.getImageUrl());
        prod.setUnitPrice(product.getUnitPrice());

        prod.setOfferPrice(product.getOfferPrice());
        prod.setSchemeId(product.getSchemeId());
        prod.setSchemePrice(product.getSchemePrice());
        prod.setSchemeName(product.getSchemeName());
        prod.setCustType(product.getCustType());
        prod.setCustMargin(product.getCustMargin());

        // The total uses the count when the unit rate is 0, and the case size otherwise. Unit rate
        // and case size are read from the product: prod gets them only below.
        prod.setItemCount(product.getItemCount());

        // With a unit price of 50 and a unit rate of 0, a count of 3 gives 150. With a non-zero
        // unit rate and a case size of 12, the total is 600. The unit rate, unit price and case
        // size must all parse as numbers.
        prod.setTotalPrice((Double.parseDouble(product.getUnitRate()) == 0) ?
                (Double.parseDouble(prod.getUnitPrice()) * prod.getItemCount()) :
                (Double.parseDouble(prod.getUnitPrice()) * Double.parseDouble(product.getCaseSize())));
        prod.setDiscount(product.getDiscount());
        prod.setOutOfStock(product.getOutOfStock());
        prod.setUnitRate(product.getUnitRate());
        prod.setOfferRate(product.getOfferRate());

        prod.setTechnicalInfo(product.getTechnicalInfo());
        prod.setProductPdf(product.getProductPdf());
        prod.setCaseSize(product.getCaseSize());
        prod.setGst(product.getGst());

        prod.setProdSlabs(product.getProdSlabs());

        prod.setHasSlabs(product.getHasSlabs());
        // Slab repricing runs after prod has copied the offer price, so it changes only the
        // product and not the snapshot stored below. The slab choice is the same as in getView.
        if (product.getHasSlabs().contains("Y")) {
            int minQty = 99999;
            int maxQty = 00000;
            String price = "0.0";
            String offerPrice = "0.0";

            for (int i = 0; i < product.getProdSlabs().size(); i++) {
                Slab slab = product.getProdSlabs().get(i);

                if (Integer.parseInt(slab.getMinQty()) < minQty) {
                    minQty = Integer.parseInt(slab.getMinQty());
                    price = slab.getSKOfferPrice();
                }
            }

            for (int i = 0; i < product.getProdSlabs().size(); i++) {
                Slab slab = product.getProdSlabs().get(i);

                if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                    maxQty = Integer.parseInt(slab.getMaxQty());
                    offerPrice = slab.getSKOfferPrice();
                }
            }

            if (product.getItemCount() <= minQty) {
                product.setOfferPrice(price);
            } else if (product.getItemCount() < maxQty) {
                for (int i = 0; i < product.getProdSlabs().size(); i++) {
                    Slab slab = product.getProdSlabs().get(i);

                    if (product.getItemCount() >= Integer.parseInt(slab.getMinQty()) && product.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                        product.setOfferPrice(slab.getSKOfferPrice());
                        offerPrice = slab.getSKOfferPrice();
                        break;
                    }
                }
            } else {
                product.setOfferPrice(offerPrice);
            }
        }

        // Only entries matching both the article number and the current store id are removed
        // before the optional add. Favouriting a product in one store does not touch its entries
        // for other stores.
        for(int i = 0; i < AppUtils.selectedItems.size();i ++) {
            if ((product.getArticleNo().equals(AppUtils.selectedItems.get(i).getArticleNo()))
                    && (AppUtils.selectedItems.get(i).getStoreIdParam().equals(AppConstants.storeIdParam))){
                AppUtils.selectedItems.remove(i);
            }
        }

        if (add) {
            AppUtils.selectedItems.add(prod);
        }
    }


    /**
     * Receives changes made on the details screen. index is the row position passed in openDetail
     * and is looked up in products, the list currently shown. Increases go to quantityListener and
     * decreases to cartListener, as with the row buttons, and notifyDataSetChanged redraws the row
     * with the new count or favourite status.
     */
    ProductDetailsFragment.CartChangeListener detailListener = new ProductDetailsFragment.CartChangeListener() {
        @Override
        public void onQuantityIncreased(int newCount, int index) {
            products.get(index).setItemCount(newCount);
            String name = products.get(index).getArticleDesc();

            quantityListener.onQuantityChanged(index, name);
            notifyDataSetChanged();

        }

        @Override
        public void onQuantityDecreased(int newCount, int index) {
            products.get(index).setItemCount(newCount);
            String name = products.get(index).getArticleDesc();

            cartListener.onCartChanged(index, name);
            notifyDataSetChanged();
        }

        @Override
        public void onFavouriteToggled(String favstatus, int index) {
            products.get(index).setFavstatus(favstatus);

            notifyDataSetChanged();
        }
    };

    /**
     * Told of increases from the plus button, the Done key and the details screen, with the row
     * position and the article description.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(Integer index, String name);
    }

    /**
     * Told of decreases from the minus button and the details screen, with the row position and
     * the article description.
     */
    public interface OnCartChangeListener {
        void onCartChanged(Integer index, String name);
    }

    /**
     * Called with the row position and a name of the item after its quantity goes up.
     */
    public interface OnAddListener {
        void onAdd(Integer position, String name);
    }

    /**
     * Called with the row position and a name of the item after its quantity goes down.
     */
    public interface OnQuantityDecreaseListener {
        void onQuantityDecrease(Integer position, String name);
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * publishResults replaces products.
     */
    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // AppUtils.filterMatched is reset to 0 on each run and set to 1 once any product
            // matches a non-empty query. An empty query keeps every product but leaves it at 0.
            AppUtils.filterMatched = 0;
            // The query is lowercased and trimmed, so "  Swift " and "swift" filter the same.
            String query = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();
            List<Product> source = allProducts;
            int count = source.size();
            ArrayList<Product> filtered = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                if (query.length() > 0) {
                    if (query.startsWith("%") && query.contains(",")) {
                        // "%from,to" keeps products whose offer price lies in the range; a "%"
                        // query without a comma is matched as plain text below.
                        String range = query.substring(1);
                        // For the query "%10,50", range is "10,50", from is "10" and to is "50",
                        // so offers from 10 to 50 inclusive pass. If the offer or either bound
                        // fails to parse, all three become 0.0, and 0.0 lies within 0.0 to 0.0, so
                        // that product is kept.
                        String from = range.substring(0, range.indexOf(","));
                        String to = range.substring(range.indexOf(",") + 1);
                        Double offer;
                        Double min;
                        Double max;
                        try {
                            offer = Double.valueOf(source.get(i).getOfferPrice());
                            min = Double.valueOf(from);
                            max = Double.valueOf(to);
                        } catch (Exception e) {
                            offer = 0.0;
                            min = 0.0;
                            max = 0.0;
                        }

                        if (offer >= min && offer <= max) {
                            AppUtils.filterMatched = 1;
                            filtered.add(source.get(i));
                        }
                    } else if (query.contains(source.get(i).getArticleDesc().toLowerCase())
                            || source.get(i).getArticleDesc().toLowerCase().contains(query)
                            || (!source.get(i).getVehicleMake().isEmpty() && query.contains(source.get(i).getVehicleMake().toLowerCase()))
                            || source.get(i).getVehicleMake().toLowerCase().contains(query)
                            || (!source.get(i).getVehicleModel().isEmpty() && query.contains(source.get(i).getVehicleModel().toLowerCase()))
                            || source.get(i).getVehicleModel().toLowerCase().contains(query)
                            || (!source.get(i).getVehicleYear().isEmpty() && query.contains(source.get(i).getVehicleYear().toLowerCase()))
                            || source.get(i).getVehicleYear().toLowerCase().contains(query)
                            || (!source.get(i).getVehicleOemno().isEmpty() && query.contains(source.get(i).getVehicleOemno().toLowerCase()))
                            || source.get(i).getVehicleOemno().toLowerCase().contains(query)) {
                        // The text match runs both ways, query in field and field in query.
                        // An empty make, model, year or part number is skipped in the field-in-query
                        // test, because any string contains "".
                        AppUtils.filterMatched = 1;
                        // For example, the query "swift 2015" keeps a product whose model is
                        // Swift, because the query contains the model.
                        filtered.add(source.get(i));
                    }
                } else {
                    filtered.add(source.get(i));
                }
            }

            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing matches, products is not replaced and the adapter is only invalidated,
            // so the previous rows stay in the list. filterMatched is then 0.
            if (results.count > 0) {
                products = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
