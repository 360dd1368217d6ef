/*
 * Shows the products a user can return as rows, each with an image, a description, vehicle fields,
 * prices, scheme and slab offers, and a quantity stepper. getView binds a recycled ViewHolder row
 * to the product at that position in `products`, the displayed list. Its click handlers change
 * that ReturnProduct in place (item count, offer price, favourite status) and report count changes
 * through the two listener interfaces. ProductFilter searches `allProducts` by text or by a
 * "%min,max" offer-price range and swaps `products` for the matches. Static AppUtils lists
 * (selectedItems, returnItems) and the listFilterMatched flag are shared with other screens.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.fragments.ReturnDetailsFragment4;
import app.fragments.WhereUseFragment;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.ReturnProduct;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * getCount and getItem are overridden to read `products`, so after filtering the rows shown come
 * from the filter's result list and not from the list handed to the superclass.
 */
public class ReturnProductAdapter extends ArrayAdapter<ReturnProduct> implements Serializable {
    Context context;
    /**
     * The list the rows are bound from. It starts as the same list object as allProducts and is
     * replaced by a new result list whenever a filter pass finds at least one match.
     */
    private List<ReturnProduct> products;
    /**
     * The unfiltered source list. Every filter pass starts from it, so a new query replaces the
     * previous result instead of narrowing it further.
     */
    private List<ReturnProduct> allProducts;
    private ProductFilter filter = new ProductFilter();
    /**
     * Its only use here is hasLoginSession, which decides whether the favourite icon is visible
     * for logins other than "FSO".
     */
    LoginPrefs favoritesAccess;
    ArrayList<String> searchTerms=new ArrayList<>();
    ArrayList<String> filterTerms=new ArrayList<>();
    StorePrefs dataStore ;
    int filterCount=0;
    /**
     * Either listener may be null; the plus and minus handlers check for null before calling.
     */
    private QuantityIncreaseListener  increaseListener;
    private QuantityDecreaseListener  decreaseListener ;
    AppUtils appCache;
    /**
     * Called after plus raises a row's count by one and after a count is entered with Done. index
     * is the row position taken from the view tag, and the second argument receives the product's
     * article description.
     */
    public interface QuantityIncreaseListener {
        public void onQuantityChanged(Integer  index,String articleNo);
    }
    /**
     * Called after every minus press, including when the count is already 0 and does not change.
     */
    public interface QuantityDecreaseListener {
        public void onQuantityChanged(Integer  index,String articleNo);
    }

    /**
     * products and allProducts begin as references to the same caller-owned list. The list is not
     * copied, so changes the caller makes to it show up in both.
     */
    public ReturnProductAdapter(Context context, List<ReturnProduct> products, QuantityIncreaseListener increaseListener,QuantityDecreaseListener  decreaseListener) {
        super(context, R.layout.custom_main_product, products);
        this.context = context;
        this.products = products;
        this.increaseListener = increaseListener ;
        this.decreaseListener = decreaseListener ;
        appCache = new AppUtils();

        this.products = products;
        favoritesAccess = new LoginPrefs(context);
        this.allProducts = products;
        this.context = context;
        dataStore = new StorePrefs(this.context);

    }

    /**
     * Builds a ProductListing snapshot of object, together with store-wide values from
     * AppConstants. It then drops any AppUtils.selectedItems entry with the same article number,
     * and when status is true it appends the snapshot. A false status therefore only removes the
     * entry.
     */
    public void updateFavourite(ReturnProduct object, boolean status) {
        ProductListing ast = new ProductListing();
        ast.setStoreIdParam(AppConstants.storeIdParam);
        ast.setStoreNameParam(AppConstants.storeNameParam);

        ast.setMinOrderAmount(AppConstants.minOrderAmount);
        ast.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
        ast.setDeliveryFee(AppConstants.deliveryFee);


        ast.setArticleNo(object.getArticleNo());
        ast.setArticleDesc(object.getArticleDesc());
        ast.setDietaryCode(object.getDietaryCode());
        ast.setVehicleMake(object.getVehicleMake());
        ast.setVehicleModel(object.getVehicleModel());
        ast.setVehicleYear(object.getVehicleYear());
        ast.setVehicleOemno(object.getVehicleOemno());
        ast.setBrandName(object.getBrandName());
        ast.setSplitStoreNo(object.getSplitStoreNo());
        ast.setProdImgs(object.getProdImgs());
        ast.setCarModels(object.getCarModels());
        ast.setFavstatus(object.getFavstatus());
        ast.setUnit(object.getUnit());
        ast.setValume(object.getValume());
        ast.setImageUrl(object.getImageUrl());
        ast.setUnitPrice(object.getUnitPrice());
        ast.setOfferPrice(object.getOfferPrice());

        ast.setSchemeId(object.getSchemeId());
        ast.setSchemePrice(object.getSchemePrice());
        ast.setSchemeName(object.getSchemeName());
        ast.setCustType(object.getCustType());
        ast.setCustMargin(object.getCustMargin());

        // The total uses the copied count and the offer price when the scheme id is 0. For
        // example, count 3 and offer "12.5" give 37.5. Any other scheme id uses the scheme price
        // instead.
        ast.setItemCount(object.getItemCount());
        // The scheme id must parse as an integer. A NumberFormatException would propagate out to
        // the favourite click handler.
        if(Integer.parseInt(ast.getSchemeId())==0) {
            ast.setTotalPrice(ast.getItemCount() * Double.parseDouble(ast.getOfferPrice()));
        }
        else {
            ast.setTotalPrice(ast.getItemCount() * Double.parseDouble(ast.getSchemePrice()));
        }


        ast.setDiscount(object.getDiscount());
        ast.setOutOfStock(object.getOutOfStock());
        ast.setUnitRate(object.getUnitRate());
        ast.setOfferRate(object.getOfferRate());
        ast.setTechnicalInfo(object.getTechnicalInfo());
        ast.setProductPdf(object.getProductPdf());
        ast.setCaseSize(object.getCaseSize());
        ast.setGst(object.getGst());

        ast.setProdSlabs(object.getProdSlabs());
        ast.setHasSlabs(object.getHasSlabs());

        // The slab step runs after ast has been filled in, so it changes only object's offer
        // price. ast keeps the price copied above, and its total was already computed from that
        // price.
        if(object.getHasSlabs().contains("Y")) {
            int s2Len = object.getProdSlabs().size();
            // These start values mean the first slab with the lowest min qty supplies minOffer and
            // the first slab with the highest max qty supplies maxOffer. With an empty slab list
            // they stay 99999 and "0.0", so any count up to 99999 gets offer "0.0".
            int minValue=99999;
            int maxValue=0;
            String minOffer="0.0";
            String maxOffer="0.0";

            for(int k=0;k<s2Len;k++)
            {
                Slab slab=object.getProdSlabs().get(k);
                if(Integer.parseInt(slab.getMinQty())<minValue)
                {
                    minValue=Integer.parseInt(slab.getMinQty());
                    minOffer=slab.getSKOfferPrice();
                }
            }
            for(int k=0;k<s2Len;k++)
            {
                Slab slab=object.getProdSlabs().get(k);
                if(Integer.parseInt(slab.getMaxQty())>maxValue)
                {
                    maxValue=Integer.parseInt(slab.getMaxQty());
                    maxOffer=slab.getSKOfferPrice();
                }
            }


            // Take slabs 1-9 at 100, 10-49 at 95 and 50-99 at 90. That gives minValue 1 with offer
            // 100 and maxValue 99 with offer 90. A count of 0 or 1 takes 100 here, 20 goes to the
            // loop below and gets 95, and 99 or more takes 90.
            if(object.getItemCount()<=minValue)
            {
                object.setOfferPrice(minOffer);

            }
            else if(object.getItemCount()<maxValue)
            {
                // The first slab whose inclusive min..max range holds the count wins, and break
                // stops the search. A count that falls in a gap between slabs matches none and
                // keeps its previous offer price.
                for(int k=0;k<s2Len;k++)
                {
                    Slab slab=object.getProdSlabs().get(k);
                    if((object.getItemCount()>=Integer.parseInt(slab.getMinQty()))&&(object.getItemCount()<=Integer.parseInt(slab.getMaxQty())))
                    {
                        object.setOfferPrice(slab.getSKOfferPrice());
                        String offerVal=slab.getSKOfferPrice();
                        break;
                    }
                }

            }
            else
            {
                // Counts equal to or above the largest max qty get that slab's offer price.
                object.setOfferPrice(maxOffer);
            }


        }

        // Entries for this article are removed before the optional add, so switching a favourite
        // on again replaces the earlier snapshot instead of adding a second one next to it.
        for(int i=0;i<AppUtils.selectedItems.size();i++){
            if(object.getArticleNo().equals(AppUtils.selectedItems.get(i).getArticleNo())){
                AppUtils.selectedItems.remove(i);
            }
        }

        if(status){
            AppUtils.selectedItems.add(ast);
        }
        String favListMsg = "epage.FavList in MultiProductAdapter's addtofav():" + AppUtils.selectedItems.toString();
    }

    /**
     * Filter for the displayed list. performFiltering computes the matches off the UI thread and
     * publishResults installs them on the UI thread.
     */
    private class ProductFilter extends Filter {

        /**
         * Reads only allProducts and returns a new list. The shared products field is not touched
         * here; it is assigned in publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Android runs this method on a worker thread. listFilterMatched is reset here and set to 1
            // on any match, so after a non-empty query it is 1 only if something matched. After an
            // empty query it stays 0 even though all products are returned.
            AppUtils.listFilterMatched=0;
            // The query is lower-cased and trimmed once. A query of only spaces becomes empty and
            // returns every product.
            String lower = charSequence.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();
            ArrayList<ReturnProduct> result = new ArrayList<ReturnProduct>();
            // This local shadows the products field, so every lookup in the loop reads from the
            // full list.
            List<ReturnProduct> products = allProducts;
            int count = products.size();

            for (int i = 0; i < count; i++) {

                if (lower.length() > 0) {
                    // "%min,max" filters by offer price range
                    if (lower.startsWith("%")) {

                        // The query must have a comma after the "%". For "%10,50", range is
                        // "10,50", minval "10" and maxval "50". The bounds are parsed again for
                        // every product.
                        String range = lower.substring(1);
                        String minval = range.substring(0, range.indexOf(","));
                        String maxval = range.substring(range.indexOf(",") + 1);

                        String msg = range + "," + minval + "," + maxval;

                        Double value, min, max;
                        // If the offer price or either bound fails to parse, all three become 0.0.
                        // Since 0.0 lies within [0.0, 0.0], the product is then added.
                        try {
                            value = Double.valueOf(allProducts.get(i).getOfferPrice());
                            min = Double.valueOf(minval);
                            max = Double.valueOf(maxval);
                        } catch (Exception e) {
                            min = 0.0;
                            max = 0.0;
                            value = 0.0;
                        }

                        msg = min + "," + max;

                        // Both bounds are inclusive, so "%10,50" keeps offer prices of exactly 10
                        // and 50.
                        if (value >= min && value <= max) {
                            AppUtils.listFilterMatched = 1;
                            result.add(products.get(i));
                        }

                    } else if ((!products.get(i).getArticleDesc().isEmpty() && lower.toLowerCase().contains(products.get(i).getArticleDesc().toLowerCase())) || products.get(i).getArticleDesc().toLowerCase().contains(lower.toLowerCase()) ||
                            (!products.get(i).getVehicleMake().isEmpty() && lower.toLowerCase().contains(products.get(i).getVehicleMake().toLowerCase())) || products.get(i).getVehicleMake().toLowerCase().contains(lower.toLowerCase()) ||
                            (!products.get(i).getVehicleModel().isEmpty() && lower.toLowerCase().contains(products.get(i).getVehicleModel().toLowerCase())) || products.get(i).getVehicleModel().toLowerCase().contains(lower.toLowerCase()) ||
                            (!products.get(i).getVehicleYear().isEmpty() && lower.toLowerCase().contains(products.get(i).getVehicleYear().toLowerCase())) || products.get(i).getVehicleYear().toLowerCase().contains(lower.toLowerCase()) ||
                            (!products.get(i).getVehicleOemno().isEmpty() && lower.toLowerCase().contains(products.get(i).getVehicleOemno().toLowerCase())) || products.get(i).getVehicleOemno().toLowerCase().contains(lower.toLowerCase())) {
                        // Reached when, for any of description, make, model, year or OEM number,
                        // the field contains the query or a non-empty field appears inside the
                        // query. For example, the query "swift 2015 brake" matches a product whose
                        // model is "swift".
                        AppUtils.listFilterMatched = 1;
                        result.add(products.get(i));
                    }
                } else {
                    // An empty query keeps every product in its original order.
                    result.add(products.get(i));
                }
            }
            results.values = result;
            results.count = result.size();
            return results;
        }

        /**
         * Only a non-empty result replaces products. With zero matches, products keeps whatever
         * was shown before and only notifyDataSetInvalidated is sent.
         */
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (filterResults.count > 0) {
                products = (ArrayList<ReturnProduct>) filterResults.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public int getCount() {
        // Follows the last non-empty filter result, or the constructor list before any filter has
        // run.
        return products.size();
    }

    @Override
    public ReturnProduct getItem(int i) {
        // The position indexes the filtered list, so the same position can refer to a different
        // product after a filter pass.
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across filtering.
        return i;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Binds one row. It reuses or inflates the row view and its holder, fills the text from the
     * product, sets visibility for scheme, slab, discount, stock and PDF views, and installs fresh
     * click handlers that capture this position's product. A slab dialog view is inflated on every
     * call, even for products without slabs.
     */
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // This dialog view belongs to this bind alone. Its ListView is given a SlabAdapter and the
        // dialog is created only in the slab branch below.
        final View dialogView = inflater.inflate(R.layout.custom_slab_layout, null);
        ListView listview = (ListView)dialogView. findViewById(R.id.mainListView);
        builder.setView(dialogView);
        // created only when the product has slabs
        final AlertDialog[] slabDialog = new AlertDialog[1];

        // convertView is a row the ListView is recycling. When it is non-null, the holder stored
        // in its tag is reused instead of repeating the findViewById lookups.
        View v = convertView;

        final ViewHolder holderCopy;
        if (v == null) {

            v = LayoutInflater.from(getContext()).inflate(R.layout.custom_main_returnproduct, null);

            holderCopy = new ReturnProductAdapter.ViewHolder();

            holderCopy.productImage = v.findViewById(R.id.imgproduct);
            holderCopy.productNameText = v.findViewById(R.id.txtproduct);
            holderCopy.batchDetailsParentLayout = v.findViewById(R.id.parent_ll_batch_details);
            holderCopy.returnDetailsLayout = v.findViewById(R.id.returnDetails_btn_ll);
            holderCopy.batchButtonsLayout = v.findViewById(R.id.button_ll_batch_details);
            holderCopy.batchDetailsChildLayout = v.findViewById(R.id.child1_ll_batch_details);
            holderCopy.batchQtyEdit = v.findViewById(R.id.batchQty);
            holderCopy.batchNoEdit = v.findViewById(R.id.batchNo);
            holderCopy.batchDateEdit = v.findViewById(R.id.batchDate);
            holderCopy.addBatchButton = v.findViewById(R.id.addBatch_btn);
            holderCopy.returnDetailsButton = v.findViewById(R.id.returnDetails_btn);
            holderCopy.deleteBatchButton = v.findViewById(R.id.deleteBatch_btn);
            holderCopy.returnReasonSpinner = v.findViewById(R.id.return_reason_spinner);
            holderCopy.caseText = v.findViewById(R.id.txtcase);
            holderCopy.volumeText = v.findViewById(R.id.txtvolume);
            holderCopy.unitText = v.findViewById(R.id.txtunit);
            holderCopy.offerPriceText = v.findViewById(R.id.txtofferprice);

            holderCopy.plusButton = v.findViewById(R.id.imgplus);
            holderCopy.minusButton = v.findViewById(R.id.imgminus);
            holderCopy.countEdit = v.findViewById(R.id.txtcount);


            holderCopy.discountText = v.findViewById(R.id.txtdiscount);
            holderCopy.whereUseText = v.findViewById(R.id.txtWhereUse);
            holderCopy.gstText = v.findViewById(R.id.txtgst);
            holderCopy.favouriteIcon = v.findViewById(R.id.txtfav);
            holderCopy.offersText = v.findViewById(R.id.txtOffers);
            holderCopy.outOfStockText = v.findViewById(R.id.txtout);

            holderCopy.addCartLayout = v.findViewById(R.id.addcart);

            holderCopy.infoText = v.findViewById(R.id.txtinfo);
            holderCopy.pdfText = v.findViewById(R.id.txtpdf);
            // The font is loaded from assets each time a new row is inflated and applied to the
            // info and PDF texts.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holderCopy.infoText.setTypeface(font);
            holderCopy.pdfText.setTypeface(font);

            // Looked up in the row layout. The close handler further down looks up the same id in
            // dialogView instead.
            holderCopy.cancelSlabsButton =  v.findViewById(R.id.btn_cancle_dialog_slabs);

            holderCopy.unitRateText = v.findViewById(R.id.txtunitrate);
            holderCopy.offerRateText = v.findViewById(R.id.txtofferrate);
            holderCopy.caseSizeText = v.findViewById(R.id.txtcasesize);
            holderCopy.productNameLayout = v.findViewById(R.id.rl_prodName);
            holderCopy.productDetailsLayout = v.findViewById(R.id.Prod_Details_RL);
            holderCopy.vehicleDetailsLayout = v.findViewById(R.id.Vehicle_Details_RL);
            holderCopy.vehicleMakeText = v.findViewById(R.id.Vehicle_Make_tv);
            holderCopy.vehicleModelText = v.findViewById(R.id.Vehicle_Model_tv);
            holderCopy.vehicleYearText = v.findViewById(R.id.Vehicle_Year_tv);
            holderCopy.vehicleOemNoText = v.findViewById(R.id.Vehicle_OEMNO_tv);
            holderCopy.brandNameText = v.findViewById(R.id.Vehicle_Brand_Name);

            holderCopy.priceText = v.findViewById(R.id.txtprice);
            holderCopy.schemePriceText =  v.findViewById(R.id.txtschemeprice);
            holderCopy.schemeNameText =  v.findViewById(R.id.txtschemename);
            // A TextView only runs a marquee while selected, so this lets a long scheme name
            // scroll if the layout uses marquee ellipsizing.
            holderCopy.schemeNameText.setSelected(true);
            holderCopy.tagText =  v.findViewById(R.id.txttag);
            holderCopy.vehicleOemNoText.setVisibility(View.GONE);
            holderCopy.brandNameText.setVisibility(View.VISIBLE);
            holderCopy.whereUseText.setVisibility(View.GONE);


            v.setTag(holderCopy);
        } else {
            holderCopy = (ReturnProductAdapter.ViewHolder) v.getTag();
        }

        // Every handler below captures this product as final. Re-installing them on each bind
        // keeps a recycled row from acting on the product it showed before.
        final ReturnProduct product = products.get(position);

        // The return-details section is shown only for a count above 0. The plus, minus and Done
        // handlers keep this rule when the count changes.
        if(product.getItemCount()>0) {
            holderCopy.returnDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            holderCopy.returnDetailsLayout.setVisibility(View.GONE);
        }

		holderCopy.returnDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Only the message uses this flag. The branching below depends on the active flag
                // of the matching ProductDetails entry.
                Boolean previousDetailsAvailable = product.getReturnDetailsAvailable();
                String detailsMsg = "item.getReturnDetailsAvailable on Return Details button pressed: " + previousDetailsAvailable.toString();

                // The button acts only when AppUtils.returnItems holds an entry whose model equals
                // this article number. With no such entry, the click does nothing; if several
                // entries match, each one acts.
                for (int j = 0; j < AppUtils.returnItems.size(); j++) {
                    ProductDetails productDetails = AppUtils.returnItems.get(j);
                    if (product.getArticleNo().equals(productDetails.getModel())) {
                        Boolean returnProductBoolean = productDetails.getActive();
                        if(returnProductBoolean) { // details already saved -> ask before they are lost
                            // A separate builder on context, shadowing the slab dialog builder
                            // captured by this method.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert!");
                            builder.setMessage("Previously saved return details of " + product.getArticleDesc() + " " + product.getValume() + product.getUnit() + " will be lost, are you sure to continue?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    // ReturnDetailsFragment4 receives the same product instance
                                    // under the key "item".
                                    bundle.putSerializable("item", product);
                                    ((MainActivity) context).showFragmentWithArgs(new ReturnDetailsFragment4(), bundle);
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dlg = builder.create();
                            dlg.show();

                        } else { // nothing saved yet -> just open return details
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", product);
                            ((MainActivity) context).showFragmentWithArgs(new ReturnDetailsFragment4(), bundle);

                        }
                    }
                }
			}
		});

        // The visibility set here is overwritten by the GONE near the end of getView.
        if(product.getCarModels().isEmpty())
        {
            holderCopy.whereUseText.setVisibility(View.GONE);
        }
        else
        {
            holderCopy.whereUseText.setVisibility(View.VISIBLE);
        }

        // Tags are reset on each bind, so handlers read the row's current position at click time
        // rather than the position from when the view was first inflated.
        holderCopy.plusButton.setTag(position);
        holderCopy.minusButton.setTag(position);
        holderCopy.countEdit.setTag(position);
        holderCopy.favouriteIcon.setTag(position);

        // The image address is the two string resources plus the product's image path, joined with
        // no separator added.
        String str = context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url);
        Uri uri = Uri.parse(str + product.getImageUrl());
        holderCopy.productImage.setImageURI(uri);
        holderCopy.productNameText.setText(product.getArticleDesc());
        holderCopy.vehicleMakeText.setText(product.getVehicleMake());
        holderCopy.vehicleModelText.setText(product.getVehicleModel());
        holderCopy.vehicleYearText.setText(product.getVehicleYear());
        holderCopy.vehicleOemNoText.setText(context.getString(R.string.PartNumber)+" "+ product.getVehicleOemno());
        holderCopy.brandNameText.setText(product.getBrandName());
        holderCopy.volumeText.setText(product.getValume());
        holderCopy.unitText.setText(product.getUnit());

        holderCopy.gstText.setText(product.getGst());

        holderCopy.offerPriceText.setText(context.getString(R.string.Offer)+" "+context.getString(R.string.Rs) + product.getOfferPrice());
        // The label reads market price when the first entry of AppConstants.marketPriceBrands
        // contains the brand name, and MRP otherwise.
        holderCopy.priceText.setText((AppConstants.marketPriceBrands.get(0).contains(product.getBrandName()) ? context.getString(R.string.market_price) : context.getString(R.string.MRP) )+" "+context.getString(R.string.Rs) + product.getUnitPrice());
        holderCopy.unitRateText.setText(context.getString(R.string.Rs)+product.getUnitRate());
        holderCopy.offerRateText.setText(context.getString(R.string.Rs)+product.getOfferRate());

        holderCopy.countEdit.setText(String.valueOf(product.getItemCount()));
        holderCopy.caseSizeText.setText(product.getCaseSize());
        // The scheme price must parse as a double. "#.00" always prints two decimals, so 45
        // becomes "45.00" and 0.5 becomes ".50".
        Double value = Double.parseDouble(product.getSchemePrice());
        DecimalFormat myFormatter = new DecimalFormat ("#.00") ;
        String output = myFormatter.format (value);
        holderCopy.schemePriceText.setText(context.getString(R.string.Scheme)+" "+context.getString(R.string.Rs)+output);
        holderCopy.schemeNameText.setText(product.getSchemeName());
        // Clearing the paint flags removes a strike-through left by the product this recycled row
        // showed before. It also clears any other paint flags.
        holderCopy.offerPriceText.setPaintFlags(0);
        holderCopy.offerPriceText.invalidate();
        // A scheme id of 0 hides the scheme name, scheme price and tag, leaving the offer price
        // unstruck.
        if(Integer.parseInt(product.getSchemeId())==0) {
            holderCopy.schemeNameText.setVisibility(View.GONE);
            holderCopy.schemePriceText.setVisibility(View.GONE);
            holderCopy.tagText.setVisibility(View.GONE);
            holderCopy.offerPriceText.setPaintFlags(0);
            holderCopy.offerPriceText.invalidate();
        }
        else
        {
            // This is a string comparison, so "50" and "50.0" count as different prices and take
            // the strike-through branch.
            if(product.getSchemePrice().equals(product.getOfferPrice())) {
                holderCopy.offerPriceText.setPaintFlags(holderCopy.offerPriceText.getPaintFlags());
                holderCopy.schemeNameText.setVisibility(View.VISIBLE);
                holderCopy.schemePriceText.setVisibility(View.INVISIBLE);
                holderCopy.tagText.setVisibility(View.VISIBLE);
            }
            else
            {
                // When the scheme price differs, the offer price is struck through and the scheme
                // price is shown next to it.
                holderCopy.offerPriceText.setPaintFlags(holderCopy.offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holderCopy.schemeNameText.setVisibility(View.VISIBLE);
                holderCopy.schemePriceText.setVisibility(View.VISIBLE);
                holderCopy.tagText.setVisibility(View.VISIBLE);
            }
        }


        // Products whose slab flag contains "Y" get the offers link and a dialog listing their
        // slabs.
        if(product.getHasSlabs().contains("Y"))
        {
            holderCopy.offersText.setVisibility(View.VISIBLE);

            // Code for slab:start //
            List<String> slabRows=new ArrayList<String>();
            slabRows.add(String.format("%10s", "Qty")+String.format("%20s", "Offer Price"));

            int slabCount = product.getProdSlabs().size();
            int longestRange=0;
            for(int j=0;j<slabCount;j++)
            {
                Slab slab=product.getProdSlabs().get(j);
                String data= slab.getMinQty()+" - "+slab.getMaxQty();
                if(data.length()>longestRange)
                    longestRange=data.length();
            }
            String.valueOf(longestRange);


            // The slabs are copied into a new list, which is what SlabAdapter receives.
            ArrayList<Slab> slabs=new  ArrayList<Slab>();
            for(int i=0;i<slabCount;i++)
            {
                slabs.add(product.getProdSlabs().get(i));

            }

            SlabAdapter slabAdapter=new SlabAdapter(context, slabs) ;
            listview.setAdapter(slabAdapter);
            // Only this branch assigns the dialog. The offers link that shows it is visible only
            // for slab products.
            slabDialog[0] = builder.create();

            // Code for slab:End ////
            if(product.getHasSlabs().contains("Y"))
            {
                // This uses the same band selection as updateFavourite. It rewrites the product's
                // offer price during binding, but offerPriceText was already filled from the
                // previous price, so the new price shows on the next bind.
                int s2Len = product.getProdSlabs().size();
                int minValue=99999;
                int maxValue=0;
                String minOffer="0.0";
                String maxOffer="0.0";

                for(int k=0;k<s2Len;k++)
                {
                    Slab slab=product.getProdSlabs().get(k);
                    if(Integer.parseInt(slab.getMinQty())<minValue)
                    {
                        minValue=Integer.parseInt(slab.getMinQty());
                        minOffer=slab.getSKOfferPrice();
                    }
                }
                for(int k=0;k<s2Len;k++)
                {
                    Slab slab=product.getProdSlabs().get(k);
                    if(Integer.parseInt(slab.getMaxQty())>maxValue)
                    {
                        maxValue=Integer.parseInt(slab.getMaxQty());
                        maxOffer=slab.getSKOfferPrice();
                    }
                }


                if(product.getItemCount()<=minValue)
                {
                    product.setOfferPrice(minOffer);

                }
                else if(product.getItemCount()<maxValue)
                {
                    for(int k=0;k<s2Len;k++)
                    {
                        Slab slab=product.getProdSlabs().get(k);
                        if((product.getItemCount()>=Integer.parseInt(slab.getMinQty()))&&(product.getItemCount()<=Integer.parseInt(slab.getMaxQty())))
                        {
                            product.setOfferPrice(slab.getSKOfferPrice());
                            String offerVal=slab.getSKOfferPrice();
                            break;
                        }
                    }

                }
                else
                {
                    product.setOfferPrice(maxOffer);
                }


            }

        }
        else
        {
            holderCopy.offersText.setVisibility(View.GONE);

        }


        // The handler is set on every row, but it can only be clicked where the offers link is
        // visible, which are the rows that created slabDialog. It attaches the close listener each
        // time the dialog opens.
        holderCopy.offersText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                slabDialog[0].show();

                final ImageView btn_cancle = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_slabs);
                btn_cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        slabDialog[0].dismiss();
                    }
                });

            }
        });

        // A discount of "15" shows as "15%" and "OFF" on two lines.
        holderCopy.discountText.setText(product.getDiscount() + "%\nOFF");

        try {
            // The discount is hidden at zero or below. "NaN" parses to NaN, which fails the <= 0
            // test, so the "NaN" check is what hides it. Text that does not parse lands in the
            // catch block and is also hidden.
            if (Double.valueOf(product.getDiscount()) <= 0 || product.getDiscount().contains("null") || product.getDiscount().contains("NaN")) {
                holderCopy.discountText.setVisibility(View.INVISIBLE);
            } else {
                holderCopy.discountText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            holderCopy.discountText.setVisibility(View.INVISIBLE);
        }


        product.getOutOfStock();
        // Only the exact string "1" marks the product out of stock, which shows the label and
        // hides the add-cart layout.
        if(product.getOutOfStock().equals("1")){
            holderCopy.outOfStockText.setVisibility(View.VISIBLE);
            holderCopy.addCartLayout.setVisibility(View.GONE);
        }
        else{
            holderCopy.outOfStockText.setVisibility(View.GONE);
            holderCopy.addCartLayout.setVisibility(View.VISIBLE);
        }

        holderCopy.plusButton.setOnClickListener(new View.OnClickListener() { // add qty button pressed
            @Override
            public void onClick(View v) {
                // The tag holds the position set at the latest bind.
                int inx  = (Integer) v.getTag();

                // The count goes up only from zero or above. Clearing returnDetailsAvailable
                // records that the quantity changed after any saved details.
                if(product.getItemCount() >= 0) {
                    product.setItemCount(product.getItemCount() + 1);
                    product.setReturnDetailsAvailable(false);
                }
                holderCopy.countEdit.setText(String.valueOf(product.getItemCount()));


                // The listener receives the row position and the article description.
                if(increaseListener != null) {
                    increaseListener.onQuantityChanged(inx,product.getArticleDesc());
                }
                if(product.getItemCount()>0) {
                    holderCopy.returnDetailsLayout.setVisibility(View.VISIBLE);
                }
           }
        });

        holderCopy.minusButton.setOnClickListener(new View.OnClickListener() { // minus qty button pressed
            @Override
            public void onClick(View view) {
                int inx  = (Integer) view.getTag();

                // The count never drops below 0. At 0 the count stays the same, but the listener
                // is still notified.
                if(product.getItemCount() > 0) {
                    product.setItemCount(product.getItemCount() - 1);
                    product.setReturnDetailsAvailable(false);
                }
                holderCopy.countEdit.setText(String.valueOf(product.getItemCount()));
                if(decreaseListener != null) {
                    decreaseListener.onQuantityChanged(inx,product.getArticleDesc());
                }
                // The return-details section hides once the count reaches 0.
                if(product.getItemCount()<1) {
                    holderCopy.returnDetailsLayout.setVisibility(View.GONE);
                }
            }
        });

        // The PDF link is hidden for an empty string. The "pdf_link" extra carries the product
        // PDF address.
        if (product.getProductPdf().equals("")){
            // INVISIBLE keeps the link's space in the row so the layout does not shift between
            // products.
            holderCopy.pdfText.setVisibility(View.INVISIBLE);
        }else{
            holderCopy.pdfText.setVisibility(View.VISIBLE);
            holderCopy.pdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewPdfActivity.class);
                    intent.putExtra("pdf_link", product.getProductPdf());
                    intent.putExtra("invoicePDF", "false");
                    context.startActivity(intent);
                }
            });

        }

        // The icon is hidden for the "FSO" login type and otherwise shown only with a login
        // session. Both choices are overridden by the GONE near the end of getView.
        if(AppConstants.loginType.equals("FSO"))
        {
            holderCopy.favouriteIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (favoritesAccess.hasLoginSession()) {
                holderCopy.favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                holderCopy.favouriteIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Favstatus flips between "0" and "1" using contains. The snapshot is built from getItem
        // at the tagged position, and notifyDataSetChanged rebinds the rows so the icon image
        // matches the new status.
        holderCopy.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.getFavstatus().contains("0")) {
                    product.setFavstatus("1");
                    updateFavourite(getItem((Integer) view.getTag()), true);
                    String favListMsg = "epage.FavList in MultiProductAdapter's If Block:" + AppUtils.selectedItems.toString();
                } else {
                    product.setFavstatus("0");
                    updateFavourite(getItem((Integer) view.getTag()), false);
                    String favListMsg = "epage.FavList in MultiProductAdapter's Else Block:" + AppUtils.selectedItems.toString();
                }
                notifyDataSetChanged();
            }
        });

        // When the count field gains focus and holds "0", it is cleared so typing replaces the
        // zero. Losing focus does not restore it.
        holderCopy.countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                int id = view.getId();
                if (focus) {
                    EditText et = (EditText) view;
                    if (et.getText().toString().equals("0")){
                        et.setText("");
                    }
                }
            }
        });

        holderCopy.whereUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("caller", "MultiProductAdapter");
                bundle.putSerializable("item",  product);
                MainActivity activity = (MainActivity) context;
                activity.showFragmentWithArgs(new WhereUseFragment(), bundle);

            }
        });

        // Only the Done action is handled. Other actions return false so the default handling
        // still runs, while a successful Done returns true to consume it.
        holderCopy.countEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean check = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Empty text goes to the error dialog in the else branch. Any other text
                        // is parsed as an integer and becomes the new count.
                        if (!holderCopy.countEdit.getText().toString().equals("")) {
                            product.setItemCount(Integer.parseInt(v.getText().toString()));
                            holderCopy.countEdit.setText(String.valueOf(product.getItemCount()));

                        // Like plus and minus, entering a count marks any saved return details as
                        // out of date.
                        product.setReturnDetailsAvailable(false);


                            // The keyboard is hidden and focus cleared only if this field still
                            // holds focus.
                            InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (v.hasFocus()) {
                                mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                v.clearFocus();
                            }
                            if(product.getItemCount()>0) {
                                    holderCopy.returnDetailsLayout.setVisibility(View.VISIBLE);
                                }

                            if(product.getItemCount()<1) {
                                holderCopy.returnDetailsLayout.setVisibility(View.GONE);
                            }

                            // This is the same band selection as at bind time. Here it also writes
                            // the chosen price into offerPriceText as the bare value, without the
                            // offer and currency prefix used when binding.
                            if(product.getHasSlabs().contains("Y"))
                            {
                                int s2Len = product.getProdSlabs().size();
                                int minValue=99999;
                                int maxValue=0;
                                String minOffer="0.0";
                                String maxOffer="0.0";

                                for(int k=0;k<s2Len;k++)
                                {
                                    Slab slab=product.getProdSlabs().get(k);
                                    if(Integer.parseInt(slab.getMinQty())<minValue)
                                    {
                                        minValue=Integer.parseInt(slab.getMinQty());
                                        minOffer=slab.getSKOfferPrice();
                                    }
                                }
                                for(int k=0;k<s2Len;k++)
                                {
                                    Slab slab=product.getProdSlabs().get(k);
                                    if(Integer.parseInt(slab.getMaxQty())>maxValue)
                                    {
                                        maxValue=Integer.parseInt(slab.getMaxQty());
                                        maxOffer=slab.getSKOfferPrice();
                                    }
                                }


                                if(product.getItemCount()<=minValue)
                                {
                                    holderCopy.offerPriceText.setText(minOffer);
                                    product.setOfferPrice(minOffer);

                                }
                                else if(product.getItemCount()<maxValue)
                                {
                                    for(int k=0;k<s2Len;k++)
                                    {
                                        Slab slab=product.getProdSlabs().get(k);
                                        if((product.getItemCount()>=Integer.parseInt(slab.getMinQty()))&&(product.getItemCount()<=Integer.parseInt(slab.getMaxQty())))
                                        {
                                            holderCopy.offerPriceText.setText(slab.getSKOfferPrice());
                                            product.setOfferPrice(slab.getSKOfferPrice());
                                            String offerVal=slab.getSKOfferPrice();
                                            break;
                                        }
                                    }

                                }
                                else
                                {
                                    holderCopy.offerPriceText.setText(maxOffer);
                                    product.setOfferPrice(maxOffer);
                                }


                            }

                            // The increase listener is notified for any entered count, whether
                            // higher or lower than before, using the position from the field's
                            // tag.
                            increaseListener.onQuantityChanged((Integer) v.getTag(),product.getArticleDesc());
                            check = true;
                                }
                                else {
                                    // The dialog reports the empty quantity and the action returns
                                    // false, leaving the count unchanged.
                                    AppUtils.showOkDialog("Error", "Product quantity cannot be empty.", context);
                                    check = false;
                                }
                    }
                        return check;
              }
        });

        // The image follows favstatus containing "1", even though the icon is hidden just below.
        if (product.getFavstatus().contains("1")) {
            holderCopy.favouriteIcon.setImageResource(R.drawable.favorite);
        } else {
            holderCopy.favouriteIcon.setImageResource(R.drawable.heart);
        }

        // favourite icon and where-use link are not shown in this list
        holderCopy.favouriteIcon.setVisibility(View.GONE);

        holderCopy.whereUseText.setVisibility(View.GONE);

        // Making Item details as Bold:
        holderCopy.productNameText.setTypeface(Typeface.DEFAULT_BOLD);

        // The case size and case label are made bold on every bind, matching the product name.
        holderCopy.caseSizeText.setTypeface((Typeface.DEFAULT_BOLD));

        holderCopy.caseText.setTypeface(Typeface.DEFAULT_BOLD);


        return v;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated and stored in its tag
     * so later binds skip findViewById.
     */
    static class ViewHolder {
        SimpleDraweeView productImage;
        TextView productNameText;
        TextView volumeText;
        TextView unitText;
        TextView offerPriceText;
        TextView unitRateText;
        TextView offerRateText;
        TextView caseSizeText;
        TextView gstText;
        TextView plusButton;
        TextView minusButton;
        TextView outOfStockText;
        TextView caseText;
        ImageView favouriteIcon;
        ImageView cancelSlabsButton;
        TextView schemePriceText;
        TextView schemeNameText;
        TextView tagText;
        RelativeLayout productDetailsLayout;
        RelativeLayout vehicleDetailsLayout;
        LinearLayout addCartLayout;
        LinearLayout batchDetailsChildLayout;
        TextView discountText;
        TextView infoText;
        TextView pdfText;
        EditText countEdit;
        TextView whereUseText;
        TextView offersText;
        LinearLayout productNameLayout;
        LinearLayout batchButtonsLayout;
        LinearLayout returnDetailsLayout;
        LinearLayout batchDetailsParentLayout;
        TextView priceText;
        TextView vehicleMakeText, vehicleModelText, vehicleYearText, vehicleOemNoText, brandNameText;
        EditText batchDateEdit, batchNoEdit, batchQtyEdit;
        Spinner returnReasonSpinner;
        Button addBatchButton;
        Button returnDetailsButton, deleteBatchButton;

    }
}
