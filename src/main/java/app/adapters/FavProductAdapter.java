/*
 * Shows a user's favourite products as list rows with image, prices, scheme, discount and vehicle
 * details, and lets the user add an item to the cart, read its technical info, open its PDF or
 * remove it from favourites. getView binds each row through a cached view holder and stores the
 * row position in view tags, so click handlers can find the product again. Favourite changes go
 * through updateCart, which edits the shared AppUtils.selectedItems list. A removal also takes the
 * product out of the shown list and then calls the removal listener. ProductFilter rebuilds the
 * shown list from originalProducts, which starts as the same list object given to the constructor.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import app.fragments.WhereUseFragment;
import app.data.ApiService;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FavProductAdapter extends ArrayAdapter<Product> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows currently shown; getCount, getItem and getView read this field, and publishResults
     * replaces it with the filter's new list.
     */
    private List<Product> products;
    /**
     * Full list the filter searches; it is the same object as products until the first filter
     * result with rows is published, so removals before then shrink both at once.
     */
    private List<Product> originalProducts;
    private ProductFilter filter = new ProductFilter();
    ApiService appApi = AppController.getInstance().getApiService();
    AppUtils cartHelper;
    LoginPrefs preferenceHelper;
    private OnAddToCartListener addToCartListener;
    private ProductListener productListener;
    StorePrefs sessionStore;
    /**
     * Compared with each selected item's group name in updateCart, so only the entry this source
     * made for an article is replaced or dropped.
     */
    private String source;

public interface ProductListener {
}
    /**
     * Called after the add button raises the product's item count, with the clicked row's position
     * and the article description.
     */
    public interface OnAddToCartListener {
        void onAddToCart(Integer pos,String name);
    }

    private OnFavoriteRemovedListener removeListener;
    /**
     * Called after a favourite has been removed from the lists and the adapter has been refreshed.
     */
    public interface OnFavoriteRemovedListener {
        void onRemoved();
    }
    /**
     * The same list object is stored as both products and originalProducts; ArrayAdapter also gets
     * it, but the overrides below read the products field instead.
     */
    public FavProductAdapter(Context context, String source,List<Product> products, OnAddToCartListener addToCartListener, ProductListener productListener ,OnFavoriteRemovedListener removeListener) {
        super(context, R.layout.custom_main_product, products);
        this.context = context;
        this.products = products;
        this.addToCartListener = addToCartListener;
        this.productListener = productListener;
        cartHelper = new AppUtils();
        this.products = products;
        preferenceHelper = new LoginPrefs(context);
        originalProducts = products;
        sessionStore = new StorePrefs(context);
        this.removeListener = removeListener;
        this.source=source;
    }
    /**
     * Counts the products field, so after filtering the row count follows the filter result rather
     * than ArrayAdapter's own list.
     */
    @Override
    public int getCount() {
        return products.size();
    }
    @Override
    public Filter getFilter() {
        return filter;
    }
    @Override
    public Product getItem(int position) {
        return products.get(position);
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    static class ProductViewHolder {
        SimpleDraweeView productImage;
        TextView nameText;
        View divider;
        TextView priceText;
        RelativeLayout prodDetailsLayout;
        LinearLayout addCartLayout;
        TextView unitText,whereUseText;
        TextView addButton;
        TextView discountText;
        ImageView favIcon;
        TextView infoButton, pdfButton;
        TextView outText;
        TextView offerPriceText;
        TextView volumeText;
        TextView schemeNameText,schemePriceText,caseSizeText;
        TextView offersText;
        TextView tagText;
        RelativeLayout vehicleDetailsLayout;
        TextView Vehicle_Make_tv, Vehicle_Model_tv, Vehicle_Year_tv, Vehicle_OEMNO_tv, Vehicle_Brand_Name;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first row, and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ProductViewHolder holder;
        if (convertView == null) {
            // Inflates custom_fav_product, not the custom_main_product given to the super
            // constructor; with no parent, the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.custom_fav_product, null);
            holder = new ProductViewHolder();
            holder.productImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.imgproduct);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.whereUseText = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.volumeText = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.unitText = (TextView) convertView.findViewById(R.id.txtunit);
            holder.offerPriceText = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.addButton = (TextView) convertView.findViewById(R.id.imgadd);
            holder.discountText = (TextView) convertView.findViewById(R.id.txtdiscount);
            holder.divider = convertView.findViewById(R.id.divbottom);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.txtfav);
            holder.outText = (TextView) convertView.findViewById(R.id.txtout);
            holder.addCartLayout = (LinearLayout) convertView.findViewById(R.id.addcart);
            holder.infoButton = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.pdfButton = (TextView) convertView.findViewById(R.id.txtpdf);
            // The icon font is loaded from assets only when a new row is built, not on every bind;
            // the info and PDF buttons draw their icons with it.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/fontawesome.ttf");
            holder.infoButton.setTypeface(font);
            holder.pdfButton.setTypeface(font);
            holder.offersText = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.offersText.setVisibility(View.GONE);
            holder.prodDetailsLayout =  (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            holder.vehicleDetailsLayout =  (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.Vehicle_Make_tv = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.Vehicle_Model_tv = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.Vehicle_Year_tv = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.Vehicle_OEMNO_tv = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.Vehicle_Brand_Name = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);
            holder.priceText = (TextView) convertView.findViewById(R.id.txtprice);
            holder.caseSizeText = (TextView) convertView.findViewById(R.id.txtcasesize);
            holder.schemePriceText = (TextView) convertView.findViewById(R.id.txtschemeprice);
            holder.schemeNameText = (TextView) convertView.findViewById(R.id.txtschemename);
            holder.schemeNameText.setSelected(true);
            holder.tagText = (TextView) convertView.findViewById(R.id.txttag);
            // These defaults apply only to newly built rows; whereUseText is set again on every
            // bind below.
            holder.Vehicle_OEMNO_tv.setVisibility(View.GONE);
            holder.Vehicle_Brand_Name.setVisibility(View.VISIBLE);
            holder.whereUseText.setVisibility(View.GONE);
            convertView.setTag(holder);
        }
         else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        int pos = position;
        final Product product = products.get(position);
        // Set on every bind because a recycled row keeps the visibility of the product it showed
        // before.
        if(product.getCarModels().isEmpty())
            holder.whereUseText.setVisibility(View.GONE);
        else
            holder.whereUseText.setVisibility(View.VISIBLE);
        // The row position is stored in these tags; the add and favourite handlers read it back to
        // index products.
        holder.addButton.setTag(pos);
        holder.favIcon.setTag(pos);
        holder.tagText.setTag(pos);
        // The image address is the domain string, then the product image path string, then the
        // product's image url, joined with no separator.
        final Uri productImageUri = Uri.parse(getContext().getString(R.string.domain_name)+getContext().getString(R.string.Product_Image_Url) +product.getImageUrl());
        holder.productImage.setImageURI(productImageUri);
        holder.nameText.setText(product.getArticleDesc());
        holder.Vehicle_Make_tv.setText(product.getVehicleMake());
        holder.Vehicle_Model_tv.setText(product.getVehicleModel());
        holder.Vehicle_Year_tv.setText(product.getVehicleYear());
        holder.Vehicle_OEMNO_tv.setText(getContext().getString(R.string.PartNumber) + " " + product.getVehicleOemno());
        holder.Vehicle_Brand_Name.setText(product.getBrandName());
        holder.caseSizeText.setText(product.getCaseSize());
        holder.volumeText.setText(product.getValume());
        holder.unitText.setText(product.getUnit());
        holder.offerPriceText.setText(getContext().getString(R.string.Offer) + " " + getContext().getString(R.string.Rs)
                + product.getOfferPrice());
        holder.priceText.setText(getContext().getString(R.string.MRP) + " " + getContext().getString(R.string.Rs)
                + product.getUnitPrice());
        // An empty customer type shows the discount as an "Off" badge, otherwise the customer
        // margin as a "Margin" badge; for example, discount "10" gives "10%" over "Off".
        if (product.getCustType().equals("") || product.getCustType().isEmpty() || product.getCustType().equals(""))
            holder.discountText.setText(product.getDiscount() +"%\nOff");
        else
            holder.discountText.setText(product.getCustMargin() +"%\nMargin");
        // The badge hides when the discount is 0 or less, even when it shows a margin;
        // Double.valueOf throws on a discount that is not numeric.
        if (Double.valueOf(product.getDiscount()) <= 0) {
            holder.discountText.setVisibility(View.INVISIBLE);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
        }
        holder.whereUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("caller", "FavProductAdapter");
                args.putSerializable("item", product);
                final WhereUseFragment nextFrag = new WhereUseFragment();
                ((MainActivity) context).showFragmentWithArgs(nextFrag, args);
            }
        });
        // The scheme price must parse as a number even when the product has no scheme; "#.00"
        // always prints two decimals, so 12.5 shows as "12.50" and 0.5 as ".50".
        Double schemePriceDouble = Double.parseDouble(product
                .getSchemePrice());
        DecimalFormat format = new DecimalFormat("#.00");
        holder.schemePriceText.setText(getContext().getString(R.string.Scheme) + " "
                + getContext().getString(R.string.Rs)
                + format.format(schemePriceDouble));
        holder.schemeNameText.setText(product.getSchemeName());
        // Clears any strike-through a recycled row kept from its previous product before the
        // scheme check decides again.
        holder.offerPriceText.setPaintFlags(0);
        holder.offerPriceText.invalidate();
        // Scheme id 0 means no scheme, so the scheme name, scheme price and tag are hidden; a
        // non-numeric id makes parseInt throw.
        if(Integer.parseInt(product.getSchemeId()) == 0) {
            holder.schemeNameText.setVisibility(View.GONE);
            holder.schemePriceText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
            holder.offerPriceText.setPaintFlags(0);
            holder.offerPriceText.invalidate();
        }else {
            // This compares the price strings, so "100" and "100.00" count as different and the
            // offer price is struck through.
            if(product.getSchemePrice().equals(product.getOfferPrice())) {
                // Keeps the flags cleared above, so the offer price is not struck through when it
                // equals the scheme price.
                holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags());
                holder.schemeNameText.setVisibility(View.VISIBLE);
                holder.schemePriceText.setVisibility(View.INVISIBLE);
            } else {
                holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.schemeNameText.setVisibility(View.VISIBLE);
                holder.schemePriceText.setVisibility(View.VISIBLE);
            }
            holder.tagText.setVisibility(View.VISIBLE);
        }
        holder.unitText.setText(product.getUnit());
        // A final copy is needed because the anonymous click listener below captures it.
        final ProductViewHolder finalHolder = holder;
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slideout = AnimationUtils.loadAnimation ( context , R.anim.slide_out_right );
                finalHolder.addButton.setAnimation(slideout);
                // Each tap adds one to the count, so three taps on a count of 0 give 3; a negative
                // count is left as it is.
                if (product.getItemCount() >= 0){
                    product.setItemCount(product.getItemCount() + 1);
                }
                if (FavProductAdapter.this.addToCartListener != null) {
                    // The position comes from the clicked view's tag, set during this row's last
                    // bind.
                    Integer tag = (Integer)v.getTag();
                    FavProductAdapter.this.addToCartListener.onAddToCart(tag, product.getArticleDesc());
                }
                AppUtils.showToast("Product has been added in to cart", context);
            }
        });
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its text is filled; the cancel icon in the custom
                // layout is what closes it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater_dialog = LayoutInflater.from(getContext());
                View dialogView = inflater_dialog.inflate(R.layout.alertdialog, null);
                alertDialog.setView(dialogView);
                final AlertDialog ad = alertDialog.create();
                ad.show();
                TextView tv_dialog_information = (TextView) dialogView.findViewById(R.id.tv_dialog_information);
                ImageView btn_cancle_dialog_information = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_information);
                btn_cancle_dialog_information.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });
                tv_dialog_information.setText(product.getTechnicalInfo());
            }
        });
        // The PDF listener is attached only when a link exists; with an empty link the button is
        // invisible and cannot be tapped.
        if (product.getProductPdf().equals("")) {
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the PDF viewer with the product's link and the flag "false" under the
                    // invoicePDF key.
                    Intent is = new Intent(context, ViewPdfActivity.class);
                    is.putExtra("pdf_link", product.getProductPdf());
                    is.putExtra("invoicePDF", "false");
                    context.startActivity(is);
                }
            });
        }
        // The favourite icon is shown only while a login session exists.
        if (preferenceHelper.hasLoginSession()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.INVISIBLE);
        }
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains, not equals, is used here, so any status holding a "0" is treated as
                // not yet a favourite; marking it saves the product's entry through updateCart
                // with isfav true.
                if (product.getFavstatus().contains("0")) {
                    product.setFavstatus("1");
                    FavProductAdapter.this.updateCart(FavProductAdapter.this.getItem((Integer)v.getTag()), true);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Remove Favorite Product");
                    dialog.setCancelable(false);
                    dialog.setMessage("Are you sure to remove this Product from favorites list?");
                    // The order matters: updateCart reads the product at the tagged position
                    // before the same position is removed from products.
                    dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                                product.setFavstatus("0");
                                FavProductAdapter.this.updateCart(FavProductAdapter.this.getItem((Integer) v.getTag()), false);
                                // The int cast picks List.remove(int index) rather than
                                // remove(Object), so the product at the tagged position is
                                // removed.
                                products.remove((int) (Integer) v.getTag());
                                // When both fields hold the same list, the removal above already
                                // covers both; after filtering they differ, so the product is also
                                // removed from the full list.
                                if (originalProducts != products) originalProducts.remove(product);
                                FavProductAdapter.this.notifyDataSetChanged();
                                dialog.dismiss();
                            if (removeListener != null) removeListener.onRemoved();
                        }
                    });
                    dialog.setNegativeButton( "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                        Dialog alert = dialog.create();
                        // The dialog is shown only while the activity is not finishing, and the
                        // context must be an Activity for this cast.
                        if (!((Activity) context).isFinishing()
                                && !alert.isShowing())
                            dialog.show();
                }
            }
        });
        // The heart icon follows the status, so a status holding a "1" shows the favourite
        // drawable.
        if (product.getFavstatus().contains("1")) {
            holder.favIcon.setImageResource(R.drawable.favorite);
        } else {
            holder.favIcon.setImageResource(R.drawable.heart);
        }
        // Out-of-stock "1" hides the add button and shows the out-of-stock label; any other value
        // does the reverse.
        if(product.getOutOfStock().equals("1")){
            holder.outText.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        }else {
            holder.outText.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }
        holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.outText.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }
    // Drops this product's entry for the current source from the selected items and re-adds it when isfav is set
    public void updateCart(Product prod,boolean isfav){
        // Copies the product's fields into a new ProductListing, along with the store id, store
        // name, order limits and delivery fee from AppConstants.
        ProductListing prodl = new ProductListing();
        prodl.setStoreIdParam(AppConstants.storeIdParam);
        prodl.setStoreNameParam(AppConstants.storeNameParam);
        prodl.setMinOrderAmount(AppConstants.minOrderAmount);
        // The listing's maximum order amount is filled from
        // AppConstants.minOrderAmountWithoutCharge.
        prodl.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
        prodl.setDeliveryFee(AppConstants.deliveryFee);
        prodl.setArticleNo(prod.getArticleNo());
        prodl.setArticleDesc(prod.getArticleDesc());
        prodl.setDietaryCode(prod.getDietaryCode());
        prodl.setVehicleMake(prod.getVehicleMake());
        prodl.setVehicleModel(prod.getVehicleModel());
        prodl.setVehicleYear(prod.getVehicleYear());
        prodl.setVehicleOemno(prod.getVehicleOemno());
        prodl.setBrandName(prod.getBrandName());
        prodl.setSplitStoreNo(prod.getSplitStoreNo());
        prodl.setProdImgs(prod.getProdImgs());
        prodl.setCarModels(prod.getCarModels());
        prodl.setFavstatus(prod.getFavstatus());
        prodl.setUnit(prod.getUnit());
        prodl.setValume(prod.getValume());
        prodl.setImageUrl(prod.getImageUrl());
        prodl.setUnitPrice(prod.getUnitPrice());
        prodl.setOfferPrice(prod.getOfferPrice());
        prodl.setSchemeId(prod.getSchemeId());
        prodl.setSchemePrice(prod.getSchemePrice());
        prodl.setSchemeName(prod.getSchemeName());
        prodl.setCustType(prod.getCustType());
        prodl.setCustMargin(prod.getCustMargin());
        prodl.setItemCount(prod.getItemCount());
        // Total is the item count times the offer price when there is no scheme, otherwise times
        // the scheme price; for example, 3 items at offer "40.5" give 121.5.
        Double calcPrice ;
        if(Integer.parseInt(prodl.getSchemeId())==0){
            calcPrice =  prod.getItemCount() * Double.parseDouble( prod.getOfferPrice());
        }
        else {
            calcPrice =  prod.getItemCount() * Double.parseDouble( prod.getSchemePrice());
        }
        prodl.setTotalPrice(calcPrice);
        prodl.setDiscount(prod.getDiscount());
        prodl.setUnitRate(prod.getUnitRate());
        prodl.setOfferRate(prod.getOfferRate());
        prodl.setTechnicalInfo(prod.getTechnicalInfo());
        prodl.setProductPdf(prod.getProductPdf());
        prodl.setCaseSize(prod.getCaseSize());
        prodl.setGst(prod.getGst());
        prodl.setOutOfStock(prod.getOutOfStock());
        // An entry must match both the article number and this adapter's source, so entries for
        // the same article from another source stay.
        for(int i = 0; i< AppUtils.selectedItems.size();i++){
            if(prod.getArticleNo().equals(AppUtils.selectedItems.get(i).getArticleNo()) && AppUtils.selectedItems.get(i).getGroupName().equals(source))
            AppUtils.selectedItems.remove(i);
        }
        // When isfav is false the listing is not added, so the call only removes the matching
        // entry.
        if(isfav){
            AppUtils.selectedItems.add(prodl);
        }
    }
    /**
     * Filters originalProducts by name or, for queries starting with "%", by offer price.
     * AppUtils.listFilterMatched is reset to 0 and set to 1 once any item matches.
     */
    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            AppUtils.listFilterMatched = 0;
            String query = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();
            // Always searches the full list, so each new query starts from every product rather
            // than from the previous result.
            final List<Product> list = originalProducts;
            int count = list.size();
            final ArrayList<Product> nlist = new ArrayList<Product>();
            Product filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (query.length() > 0) {
                    // a query of the form "%from,to" filters by offer price range
                    if (query.startsWith("%")) {
                        Double budgetFrom = 0.0, budgetTo = 0.0, price = 0.0;
                        // A query such as "%100,500" gives from "100" and to "500", so a product
                        // with offer price 250 matches; a query with no comma makes indexOf return
                        // -1 and substring throw.
                        String budgetRange = query.substring(1);
                        String firstBudget = budgetRange.substring(0,
                                budgetRange.indexOf(","));
                        String secondBudget = budgetRange.substring(budgetRange
                                .indexOf(",") + 1);
                        try {
                            price = Double.valueOf(filterableString.getOfferPrice());
                            budgetFrom = Double.valueOf(firstBudget);
                            budgetTo = Double.valueOf(secondBudget);
                        } catch (Exception e) {
                            // If any of the three values fails to parse, all become 0, so 0 >= 0
                            // and 0 <= 0 hold and the product is added.
                            price = 0.0;
                            budgetFrom = 0.0;
                            budgetTo = 0.0;
                        }
                        if (price >= budgetFrom && price <= budgetTo) {
                            AppUtils.listFilterMatched = 1;
                            nlist.add(filterableString);
                        }
                    } else {
                        // Matches in either direction: query "brake" matches the product "Brake
                        // Pad", and so does the query "brake pad set", because it contains the
                        // whole name.
                        if (query
                                .toLowerCase()
                                .contains(
                                        filterableString.getArticleDesc()
                                                .toLowerCase())
                                || filterableString.getArticleDesc().toLowerCase()
                                .contains(query.toLowerCase())) {
                            AppUtils.listFilterMatched = 1;
                            nlist.add(filterableString);
                        }
                    }
                } else {
                    // An empty query keeps every product.
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // With no matches, products keeps its previous rows and the list is only invalidated;
            // with matches, products becomes the new list and no longer aliases originalProducts.
            if (results.count > 0) {
                products = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
