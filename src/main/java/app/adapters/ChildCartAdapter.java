/*
 * Shows the cart's items as rows in a list. Each row can change its quantity, open more details
 * about the product or be removed from the cart. The constructor drops zero-quantity items and
 * keeps a reference to the caller's list. getView binds each StoreItem to a recycled row whose
 * views are cached in a ViewHolder. It picks a slab offer price from the quantity, and it attaches
 * click, focus and editor handlers that change the item in place. Quantity changes reach the host
 * through ItemChangeListener (increases) and QuantityChangeListener (decreases and typed values).
 * openProductDetails passes productCallback to a new ProductDetailsFragment, so changes made on
 * that screen are written back into the same list entries. The adapter also writes to shared
 * static state: AppConstants.slabs, AppConstants.moreImages and AppUtils.cartItems.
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
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.fragments.MyCartFragment;
import app.fragments.ProductDetailsFragment;
import app.fragments.WhereUseFragment;
import app.data.ApiService;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.Customer;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildCartAdapter extends BaseAdapter implements Serializable {

    /**
     * Source of the store values sent to the details screen: first name, last name, city, region
     * and postal code go out under the keys storeid, storename, storeminamt, storefreeamt and
     * storedelcharge.
     */
    Customer store;
    private Context context;
    /**
     * The same list object the constructor received, after zero-quantity entries were removed from
     * it. Quantities and summary prices are changed on these StoreItem objects directly, so the
     * caller's list sees every change.
     */
    private List<StoreItem> items;
    /**
     * Reassigned by openProductDetails to the slab list of the item that was opened last.
     */
    private ArrayList<Slab> slabs;
    private ArrayList<MoreImages> moreImages;
    ApiService appHelper = AppController.getInstance().getApiService();

    /**
     * Rebuilt by each openProductDetails call from the large image URLs of the opened item. Sent
     * as arrayOfImages.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Rebuilt by each openProductDetails call. Holds five strings per slab, in this order: min
     * quantity, max quantity, offer price, offer-from, offer-to. For example, two slabs give ten
     * entries. Sent as arrayOfSlabs.
     */
    ArrayList<String> slabValues = new ArrayList<>();

    private ItemChangeListener itemListener;
    private QuantityChangeListener quantityListener;
    /**
     * Handed to every ProductDetailsFragment together with a row position. Its methods write back
     * into items.get(position) and redraw the list. The increase path calls itemListener and the
     * decrease path calls quantityListener without a null check, so those listeners must be set
     * whenever the details screen can change quantities.
     */
    ProductDetailsFragment.CartChangeListener productCallback =
            new ProductDetailsFragment.CartChangeListener() {
        @Override
        public void onQuantityIncreased(int quantity, int position) {
            items.get(position).setQuantity(quantity);
            String label = items.get(position).getLabel();
            itemListener.onItemChanged(position, label);
            notifyDataSetChanged();
        }

        @Override
        public void onFavouriteToggled(final String zone, final int position) {
            items.get(position).setZone(zone);
            notifyDataSetChanged();
        }

        @Override
        public void onQuantityDecreased(int quantity, int position) {
            items.get(position).setQuantity(quantity);
            String label = items.get(position).getLabel();
            quantityListener.onQuantityChanged(position, label);
            notifyDataSetChanged();
        }
    };
    AppUtils cartManager;

    /**
     * Called after a quantity increase, from the plus button or from the details screen. It
     * receives the row position and the product label.
     */
    public interface ItemChangeListener {
        void onItemChanged(Integer position, String label);
    }

    /**
     * Called after a quantity decrease, after a typed quantity is confirmed, and after a decrease
     * on the details screen. It receives the row position and the product label.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(Integer position, String label);
    }

    /**
     * The caller's list is changed by this constructor and then kept without copying it. List
     * positions used by the listeners refer to this filtered list.
     */
    public ChildCartAdapter(Context context, Customer store, List<StoreItem> list, ItemChangeListener listener, QuantityChangeListener quantityListener) {
        this.context = context;
        itemListener = listener;
        this.quantityListener = quantityListener;
        cartManager = new AppUtils();

        // Drop items whose quantity is zero
        for (int i = 0; i < list.size(); i++) {
            int qty = list.get(i).getQuantity();
            if (qty == 0) {
                list.remove(i);
                // Stepping back one index makes the loop check the element that the removal
                // shifted into slot i. For example, quantities [2,0,0,5] become [2,5]. Without the
                // step back, the second 0 would be skipped.
                i--;
            }
        }

        // Aliases the caller's list. Adding to or removing from it outside the adapter needs a
        // later notifyDataSetChanged.
        items = list;
        this.store=store;
    }

    /**
     * Packs the item and the store into a Bundle and publishes the item's slabs and images in
     * AppConstants static fields. It then adds a ProductDetailsFragment through MainActivity, so
     * the context must be a MainActivity or the cast throws.
     */
    private void openProductDetails(StoreItem selectedItem, int position) {
        imageUrls = new ArrayList<>();
        slabValues = new ArrayList<>();
        slabs = new ArrayList<>();
        slabs = selectedItem.getSlabs();
        // A shared static that holds whichever item was opened last. Any code that reads it sees
        // only that item's slabs.
        AppConstants.slabs = selectedItem.getSlabs();
        moreImages = new ArrayList<>();
        moreImages = selectedItem.getMoreImages();
        AppConstants.moreImages = selectedItem.getMoreImages();
        // getSlabs() must be non-null here, because only getMoreImages() is null-checked (below).
        for (int i = 0; i < selectedItem.getSlabs().size(); i++) {
            slabValues.add(selectedItem.getSlabs().get(i).getMinQty());
            slabValues.add(selectedItem.getSlabs().get(i).getMaxQty());
            slabValues.add(selectedItem.getSlabs().get(i).getSKOfferPrice());
            slabValues.add(selectedItem.getSlabs().get(i).getOfferFrom());
            slabValues.add(selectedItem.getSlabs().get(i).getOfferTo());
        }
        if(selectedItem.getMoreImages()!=null) {
            for (int i = 0; i < selectedItem.getMoreImages().size(); i++) {
                imageUrls.add(selectedItem.getMoreImages().get(i).getLargeImageUrl());
                selectedItem.getMoreImages().get(i).getLargeImageUrl();
            }
        }
        // The bundle key, not the getter name, tells what each value is. For example, getUnit goes
        // out as make, getGrade as singleImg (the same field getView uses as the image file name),
        // getShipping as prod_pdf and getNote as tech_spec.
        Bundle bundle = new Bundle();
        bundle.putString("caller","ChildCartAdapter");
        bundle.putString("storeid", store.getFirstName());
        bundle.putString("storename", store.getLastName());
        bundle.putString("storeminamt", store.getCity());
        bundle.putString("storefreeamt", store.getRegion());
        bundle.putString("storedelcharge", store.getPostalCode());

        bundle.putString("articleNo", selectedItem.getTitle());
        bundle.putString("articleDesc", selectedItem.getLabel());

        bundle.putString("make", selectedItem.getUnit());
        bundle.putString("model", selectedItem.getSubtitle());
        bundle.putString("year", selectedItem.getImageUrl());
        bundle.putString("oemno", selectedItem.getDescription());
        bundle.putString("brandname", selectedItem.getCode());
        bundle.putString("volume", selectedItem.getType());
        bundle.putString("unit", selectedItem.getOrigin());
        bundle.putString("price", selectedItem.getFinish());
        bundle.putString("offer", selectedItem.getSummary());
        bundle.putString("scheme_id", selectedItem.getWeight());
        bundle.putString("scheme_price", selectedItem.getColor());
        bundle.putString("scheme_name", selectedItem.getSize());
        bundle.putString("singleImg", selectedItem.getGrade());
        // prod_count is the only int value. Every other scalar entry is a String.
        bundle.putInt("prod_count", selectedItem.getQuantity());
        bundle.putString("tech_spec", selectedItem.getNote());
        bundle.putString("prod_pdf", selectedItem.getShipping());
        bundle.putString("unit_rate", selectedItem.getVendor());
        bundle.putString("offer_rate", selectedItem.getWarranty());
        bundle.putString("case_size", selectedItem.getExtra());
        bundle.putString("gst", selectedItem.getCategory());
        bundle.putString("discount", selectedItem.getReference());
        bundle.putString("fav_status",selectedItem.getZone());
        bundle.putString("out_of_stock",selectedItem.getRemark());
        bundle.putString("has_slabs_flag", selectedItem.getMaterial());
        bundle.putString("split_store_no", selectedItem.getStatus());
        bundle.putStringArrayList("arrayOfSlabs",slabValues);
        bundle.putStringArrayList("arrayOfImages",imageUrls);
        // The whole item is also sent as a Serializable, next to the flattened fields.
        bundle.putSerializable("item", selectedItem);

        // The position tells productCallback which entry in items to update.
        ProductDetailsFragment productFragment = new ProductDetailsFragment(productCallback,position);
        ((MainActivity)context).addFragment(productFragment,bundle);
    }

    /**
     * Lowers the quantity by one while it is positive, then refreshes the count text. For slab
     * items it takes the price of the first slab whose range holds the new quantity. It then shows
     * summary × quantity and reports the change to quantityListener. For example, summary "12.5"
     * and quantity 3 → 2 shows Rs + "25.00".
     */
    private void decrementQuantity(View row, final StoreItem selectedItem, final ViewHolder viewHolder) {
        DecimalFormat decimalformat;
        decimalformat = new DecimalFormat("#.00");
        // At zero the quantity stays 0 and the count field is hidden. The total below is still
        // recomputed.
        if (selectedItem.getQuantity() > 0) {
            selectedItem.setQuantity(selectedItem.getQuantity() - 1);
            viewHolder.countInput.setVisibility(View.VISIBLE);
            viewHolder.countInput.setText(String.valueOf(selectedItem.getQuantity()));
            // If no slab range holds the quantity, the summary keeps its earlier value. When
            // several ranges overlap, the first one in list order wins.
            if (selectedItem.getMaterial().contains("Y")) {
                for (int i1 = 0, len = selectedItem.getSlabs().size(); i1 < len; i1++) {
                    Slab slab = selectedItem.getSlabs().get(i1);
                    // Slab min and max are numeric strings. A value that is not an integer makes
                    // parseInt throw.
                    if (selectedItem.getQuantity() >= Integer.parseInt(slab.getMinQty())
                            && selectedItem.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                        selectedItem.setSummary(slab.getSKOfferPrice());
                        String slab1 = slab.getSKOfferPrice();
                        break;
                    }
                }
            }

        } else {
            selectedItem.setQuantity(0);
            viewHolder.countInput.setVisibility(View.INVISIBLE);
        }
        // The summary must parse as a double.
        Double offer_price = Double.valueOf(selectedItem.getSummary());
        // The pattern "#.00" rounds to two decimals, and the result is parsed back and formatted
        // again for display. It has no required integer digit, so a zero total shows as ".00".
        String price = decimalformat.format(offer_price * selectedItem.getQuantity());
        Double total_price = Double.parseDouble(price);
        viewHolder.offerPrice.setText(context.getString(R.string.Rs) + decimalformat.format(total_price));
        if (quantityListener != null) {
            // row is the clicked minus button. Its tag is the row position set in getView.
            quantityListener.onQuantityChanged((Integer) row.getTag(), selectedItem.getLabel());
        }
    }

    /**
     * Mirror of decrementQuantity. Since quantities here are never negative, the first branch
     * always runs: it adds one, re-picks the slab price, shows the new total and reports to
     * itemListener.
     */
    private void incrementQuantity(View row, StoreItem selectedItem, final ViewHolder viewHolder) {
        DecimalFormat decimalformat;
        decimalformat = new DecimalFormat("#.00");
        if (selectedItem.getQuantity() >= 0) {
                selectedItem.setQuantity((selectedItem.getQuantity() + 1));
            viewHolder.countInput.setVisibility(View.VISIBLE);
            if (selectedItem.getMaterial().contains("Y")) {
                for (int i1 = 0, len = selectedItem.getSlabs().size(); i1 < len; i1++) {
                    Slab slab = selectedItem.getSlabs().get(i1);
                if (selectedItem.getQuantity() >= Integer.parseInt(slab.getMinQty())
                        && selectedItem.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                    selectedItem.setSummary(slab.getSKOfferPrice());
                    String slab1 = slab.getSKOfferPrice();
                    break;
                }
            }
        }
        } else {
            viewHolder.countInput.setVisibility(View.INVISIBLE);
        }
        // Written after the branch, so the field shows the new quantity before the total is
        // updated.
        viewHolder.countInput.setText(String.valueOf(selectedItem.getQuantity()));
        Double offer_price = Double.valueOf(selectedItem.getSummary());
        String price = decimalformat.format(offer_price * selectedItem.getQuantity());
        Double total_price = Double.parseDouble(price);
        viewHolder.offerPrice.setText(context.getString(R.string.Rs) + decimalformat.format(total_price));
        if (itemListener != null) {
            itemListener.onItemChanged((Integer) row.getTag(), selectedItem.getLabel());
        }
    }

    /**
     * The number of items left after the constructor removed zero quantities.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder viewHolder;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.custom_slab_layout, null);
        ListView mainListView = (ListView) dialogView.findViewById(R.id.mainListView);
        builder1.setView(dialogView);
         // A one-element array lets the offers click handler read a dialog that is created further
         // down in this method.
         final AlertDialog[]  dialog1 = new AlertDialog[1];

        if (row == null) {
            row = inflater.inflate(R.layout.custom_product_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (SimpleDraweeView) row.findViewById(R.id.imgproduct);
            viewHolder.deleteButton = (TextView) row.findViewById(R.id.deleteArt_tv);
            viewHolder.productName = (TextView) row.findViewById(R.id.txtproduct);
            viewHolder.whereUse = (TextView) row.findViewById(R.id.txtWhereUse);
            viewHolder.volume = (TextView) row.findViewById(R.id.txtvolume);
            viewHolder.unit = (TextView) row.findViewById(R.id.txtunit);
            viewHolder.offerPrice = (TextView) row.findViewById(R.id.txtofferprice);
            viewHolder.plusButton = (TextView) row.findViewById(R.id.imgplus);
            viewHolder.minusButton = (TextView) row.findViewById(R.id.imgminus);
            viewHolder.countInput = (EditText) row.findViewById(R.id.txtcount);
            // With TYPE_NULL no keyboard opens when the field is only shown. The touch handler
            // switches it to numeric input, and returning false lets the normal touch handling
            // (focus and cursor) go on.
            viewHolder.countInput.setInputType(InputType.TYPE_NULL);
            viewHolder.productNameLayout = (LinearLayout) row.findViewById(R.id.rl_prodName);
            viewHolder.countInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    viewHolder.countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return false;
                }
            });
            viewHolder.unitRate = (TextView) row.findViewById(R.id.txtunitrate);
            viewHolder.offerRate = (TextView) row.findViewById(R.id.txtofferrate);
            viewHolder.infoButton = (TextView) row.findViewById(R.id.txtinfo);
            viewHolder.pdfButton = (TextView) row.findViewById(R.id.txtpdf);

            // The font is loaded for each newly inflated row and applied to the info and PDF
            // buttons, so their text is drawn with it.
            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            viewHolder.infoButton.setTypeface(iconFont);
            viewHolder.pdfButton.setTypeface(iconFont);

            viewHolder.caseSize = (TextView) row.findViewById(R.id.txtcasesize);
            viewHolder.gst = (TextView) row.findViewById(R.id.txtgst);
            viewHolder.offers = (TextView) row.findViewById(R.id.txtOffers);
            viewHolder.discount = (TextView) row.findViewById(R.id.txtdiscount);
            viewHolder.productDetailsLayout = (RelativeLayout) row.findViewById(R.id.Prod_Details_RL);
            viewHolder.vehicleDetailsLayout = (RelativeLayout) row.findViewById(R.id.Vehicle_Details_RL);
            viewHolder.vehicleMake = (TextView) row.findViewById(R.id.Vehicle_Make_tv);
            viewHolder.vehicleModel = (TextView) row.findViewById(R.id.Vehicle_Model_tv);
            viewHolder.vehicleYear = (TextView) row.findViewById(R.id.Vehicle_Year_tv);
            viewHolder.oemNumber = (TextView) row.findViewById(R.id.Vehicle_OEMNO_tv);
            viewHolder.brandName = (TextView) row.findViewById(R.id.Vehicle_Brand_Name);
            viewHolder.price = (TextView) row.findViewById(R.id.txtprice);
            // These visibilities are set once per inflated row. whereUse is set again for every
            // item further down.
            viewHolder.discount.setVisibility(View.GONE);
            viewHolder.schemePrice = (TextView) row.findViewById(R.id.txtschemeprice);
            viewHolder.schemeName = (TextView) row.findViewById(R.id.txtschemename);
            viewHolder.schemeName.setSelected(true);
            viewHolder.tag = (TextView) row.findViewById(R.id.txttag);
            viewHolder.oemNumber.setVisibility(View.GONE);
            viewHolder.brandName.setVisibility(View.VISIBLE);
            viewHolder.whereUse.setVisibility(View.GONE);
            // The row's tag holds the ViewHolder. The plus, minus and count views get the row
            // position as their tags instead.
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        final StoreItem selectedItem = (StoreItem) items.get(position);

        // After confirmation, removes the entries of the shared AppUtils.cartItems whose title
        // equals this item's title and sets the quantity to 0. It then shows a new MyCartFragment
        // and does not update this adapter directly.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to remove " + selectedItem.getLabel() + " " +
                         selectedItem.getType() +
                         selectedItem.getOrigin() + " from your cart?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                        dialog.dismiss();
                        for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                            if (AppUtils.cartItems.get(j).getTitle().equals(selectedItem.getTitle())) {
                                AppUtils.cartItems.remove(j);
                                selectedItem.setQuantity(0);
                            }
                        }
                        ((MainActivity) context).showFragment(new MyCartFragment());
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // getVariants() must be non-null. When it is non-empty, the where-used link appears.
        if (selectedItem.getVariants().isEmpty()) {
            viewHolder.whereUse.setVisibility(View.GONE);
        } else {
            viewHolder.whereUse.setVisibility(View.VISIBLE);
        }

        // These tags are how incrementQuantity, decrementQuantity and the Done handler know which
        // row changed.
        viewHolder.plusButton.setTag(Integer.valueOf(position));
        viewHolder.minusButton.setTag(Integer.valueOf(position));
        viewHolder.countInput.setTag(Integer.valueOf(position));
        // The image URL is made of the domain resource, the image path resource and the item's
        // grade field.
        Uri uri = Uri.parse(context.getString(R.string.domain_name)+context.getString(R.string.Product_Image_Url) + selectedItem.getGrade());
        viewHolder.image.setImageURI(uri);

        viewHolder.productName.setText(selectedItem.getLabel());
        viewHolder.vehicleMake.setText(selectedItem.getUnit());
        viewHolder.vehicleModel.setText(selectedItem.getSubtitle());
        viewHolder.vehicleYear.setText(selectedItem.getImageUrl());
        viewHolder.oemNumber.setText(context.getString(R.string.PartNumber)+" "+selectedItem.getDescription());
        viewHolder.brandName.setText(selectedItem.getCode());
        viewHolder.volume.setText(selectedItem.getType());
        viewHolder.unit.setText(selectedItem.getOrigin());
        viewHolder.caseSize.setText(selectedItem.getExtra());
        viewHolder.offerPrice.setText(context.getString(R.string.Offer)+" "+context.getString(R.string.Rs)+selectedItem.getSummary());
        // The color field holds the scheme price (it is sent as scheme_price) and must parse as a
        // double.
        Double schemePrice= Double.parseDouble(selectedItem.getColor());
        DecimalFormat decimalformat = new DecimalFormat("#.00");
        viewHolder.schemePrice.setText(context.getString(R.string.Scheme)+" "+context.getString(R.string.Rs)+decimalformat.format(schemePrice));
        viewHolder.schemeName.setText(selectedItem.getSize());
        // Clears any strike-through that a recycled row may still carry before the scheme rules
        // below are applied.
        viewHolder.offerPrice.setPaintFlags(viewHolder.offerPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // The weight field is the scheme id (it is sent as scheme_id) and must parse as an int. 0
        // means no scheme, so all scheme views are hidden.
        if(Integer.parseInt(selectedItem.getWeight())==0) {
            viewHolder.schemeName.setVisibility(View.GONE);
            viewHolder.schemePrice.setVisibility(View.GONE);
            viewHolder.tag.setVisibility(View.GONE);
            viewHolder.offerPrice.setPaintFlags(viewHolder.offerPrice.getPaintFlags());
        }
        else{
          // This is a plain string comparison, so "10.0" and "10" count as different. When they
          // match, the offer price is not struck through and the scheme price is made invisible
          // but still takes up its space.
          if(selectedItem.getColor().equals(selectedItem.getSummary())){
              viewHolder.offerPrice.setPaintFlags(viewHolder.offerPrice.getPaintFlags());
              viewHolder.schemeName.setVisibility(View.VISIBLE);
              viewHolder.schemePrice.setVisibility(View.INVISIBLE);
          }else{
              viewHolder.offerPrice.setPaintFlags(viewHolder.offerPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
              viewHolder.schemeName.setVisibility(View.VISIBLE);
              viewHolder.schemePrice.setVisibility(View.VISIBLE);
          }
          viewHolder.tag.setVisibility(View.VISIBLE);
        }
        // Requires marketPriceBrands to have at least one entry. A product code found in the first
        // entry is labelled with the market price, otherwise with the MRP.
        viewHolder.price.setText(AppConstants.marketPriceBrands.get(0).contains(selectedItem.getCode())?context.getString(R.string.market_price)+" "+context.getString(R.string.Rs)+selectedItem.getFinish():context.getString(R.string.MRP)+" "+context.getString(R.string.Rs)+selectedItem.getFinish());
        viewHolder.gst.setText(selectedItem.getCategory());
        viewHolder.unitRate.setText(context.getString(R.string.Rs)+selectedItem.getVendor());
        viewHolder.offerRate.setText(context.getString(R.string.Rs) +selectedItem.getWarranty());
        // Shows the current quantity. For items with zero quantity, the field is hidden at the end
        // of this method.
        viewHolder.countInput.setText(String.valueOf(selectedItem.getQuantity()));

        // Only slab items show the offers link. The slabs are copied into a new list that backs
        // the SlabAdapter inside the dialog.
        if (selectedItem.getMaterial().contains("Y")) {
            viewHolder.offers.setVisibility(View.VISIBLE);
            ArrayList<Slab> slabList = new ArrayList<>();

            for (int i = 0, len = selectedItem.getSlabs().size(); i < len; i++) {
                Slab stateObj = selectedItem.getSlabs().get(i);
                    slabList.add(stateObj);
            }

            SlabAdapter dataAdapter = new SlabAdapter(context, slabList);

            mainListView.setAdapter(dataAdapter);

            // The dialog exists only for slab items. The offers link, the only view that opens it,
            // is GONE for the rest.
            dialog1[0] = builder1.create();

            // Pick the slab price that matches the current quantity
            if (selectedItem.getMaterial().contains("Y")) {
                // Finds the smallest minimum with its price and the largest maximum with its
                // price. A quantity at or below the smallest minimum gets the lowest tier. A
                // quantity below the largest maximum gets the first slab whose range holds it.
                // Anything else gets the top tier. Example with 1–9 @10, 10–49 @9, 50–99 @8:
                // quantity 0 → 10, 20 → 9, 120 → 8. A quantity in a gap between ranges keeps its
                // summary. With no slabs at all, the summary becomes "0.0".
                int len = selectedItem.getSlabs().size();
                int minQuantity = 99999;
                String maxSlabPrice = "0.0";
                String minSlabPrice = "0.0";
                for (int i1 = 0; i1 < len; i1++) {
                    Slab slab = selectedItem.getSlabs().get(i1);
                    // The strict less-than keeps the first slab in list order when two slabs share
                    // the same minimum. The same holds for maximums in the next loop.
                    if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                        minQuantity = Integer.parseInt(slab.getMinQty());
                        minSlabPrice = slab.getSKOfferPrice();
                    }
                }
                int maxQuantity = 0;
                for (int i1 = 0; i1 < len; i1++) {
                    Slab slab = selectedItem.getSlabs().get(i1);
                    if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                        maxQuantity = Integer.parseInt(slab.getMaxQty());
                        maxSlabPrice = slab.getSKOfferPrice();
                    }
                }

                if (selectedItem.getQuantity() <= minQuantity) {
                    selectedItem.setSummary(minSlabPrice);
                } else if (selectedItem.getQuantity() < maxQuantity) {
                    for (int j1 = 0; j1 < len; j1++) {
                        Slab slab = selectedItem.getSlabs().get(j1);
                        if (selectedItem.getQuantity() >= Integer.parseInt(slab.getMinQty())
                                && selectedItem.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                            selectedItem.setSummary(slab.getSKOfferPrice());
                            String slab3 = slab.getSKOfferPrice();
                            break;
                        }
                    }
                } else {
                    selectedItem.setSummary(maxSlabPrice);
                }
            }
        } else {
            viewHolder.offers.setVisibility(View.GONE);
        }

        // Opens WhereUseFragment with the whole item as its argument, through
        // MainActivity.showFragmentWithArgs.
        viewHolder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("caller","ChildCartAdapter");
                    bundle.putSerializable("item", selectedItem);
                    WhereUseFragment whereUseFragment=new WhereUseFragment();
                    ((MainActivity) context).showFragmentWithArgs(whereUseFragment,bundle);

            }
        });



        // Tapping the image or the name area (next handler) opens the details screen for this
        // row's item and position.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openProductDetails(selectedItem, position);
            }

        });


        viewHolder.productNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openProductDetails(selectedItem, position);
            }

        });


        // dialog1[0] is only set for slab items. This handler is reachable only through the offers
        // link, which is visible only for those items.
        viewHolder.offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1[0].show();
            }
        });


      // On focus a displayed "0" is cleared, so what the user types replaces it instead of adding
      // to it.
      viewHolder.countInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().equals("0")) {
                        editText.setText("");
                    }
                }
            }
        });
        // Only the Done action is handled. Other actions return false so the default behaviour
        // still applies.
        viewHolder.countInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        String str = "here";
                        str = str + v.getText().toString();

                        // An empty entry shows an error dialog and keeps the previous quantity.
                        // The text set next then restores that value in the field.
                        if(v.getText().toString()!=null && !v.getText().toString().equalsIgnoreCase("")) {
                            selectedItem.setQuantity(Integer.parseInt(v.getText().toString()));
                        }
                        else{
                            AppUtils.showOkDialog("Error", "Product quantity cannot be empty.", context);
                        }

                        viewHolder.countInput.setText(String.valueOf(selectedItem.getQuantity()));

                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden and focus released only when the field still has
                        // focus.
                        if (v.hasFocus()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            v.clearFocus();
                        }
                        // Pick the slab price that matches the entered quantity
                        if (selectedItem.getMaterial().contains("Y")) {
                            // Uses the same tier rules as in getView, applied to the typed
                            // quantity. For example, typing 0 selects the lowest-tier price.
                            int len = selectedItem.getSlabs().size();
                            int minQuantity = 99999;
                            String maxSlabPrice = "0.0";
                            String minSlabPrice = "0.0";
                            for (int i1 = 0; i1 < len; i1++) {
                                Slab slab = selectedItem.getSlabs().get(i1);
                                if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                                    minQuantity = Integer.parseInt(slab.getMinQty());
                                    minSlabPrice = slab.getSKOfferPrice();
                                }
                            }
                            int maxQuantity = 0;
                            for (int i1 = 0; i1 < len; i1++) {
                                Slab slab = selectedItem.getSlabs().get(i1);
                                if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                                    maxQuantity = Integer.parseInt(slab.getMaxQty());
                                    maxSlabPrice = slab.getSKOfferPrice();
                                }
                            }

                            if (selectedItem.getQuantity() <= minQuantity) {
                                selectedItem.setSummary(minSlabPrice);
                            } else if (selectedItem.getQuantity() < maxQuantity) {
                                for (int j1 = 0; j1 < len; j1++) {
                                    Slab slab = selectedItem.getSlabs().get(j1);
                                    if (selectedItem.getQuantity() >= Integer.parseInt(slab.getMinQty())
                                            && selectedItem.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                        selectedItem.setSummary(slab.getSKOfferPrice());
                                        String slab3 = slab.getSKOfferPrice();
                                        break;
                                    }
                                }
                            } else {
                                selectedItem.setSummary(maxSlabPrice);
                            }
                        }
                        // Reported through quantityListener whether the typed value went up or
                        // down, with no null check, so that listener must be set. v's tag is the
                        // row position.
                        quantityListener.onQuantityChanged((Integer) v.getTag(), selectedItem.getLabel());
                        return true;
                    }
                    return false;
                }
            });

        viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementQuantity(v,selectedItem, viewHolder);
            }
        });

        viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementQuantity(v,selectedItem, viewHolder);
            }
        });

            // Opens a dialog that shows the item's note (sent as tech_spec elsewhere), with an
            // image button that dismisses it.
            viewHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.alertdialog, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    TextView tv_dialog_information = (TextView) dialogView.findViewById(R.id.tv_dialog_information);
                    ImageView btn_cancle_dialog_information = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_information);

                    btn_cancle_dialog_information.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    tv_dialog_information.setText(selectedItem.getNote());

                }
            });

        // An empty shipping field hides the PDF button. INVISIBLE views get no clicks, so a
        // listener left over from a recycled row cannot fire.
        if(selectedItem.getShipping().equals("")) {
            viewHolder.pdfButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.pdfButton.setVisibility(View.VISIBLE);
            viewHolder.pdfButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The shipping field holds the PDF link. invoicePDF is passed as the string
                    // "false", not as a boolean.
                    Intent intent = new Intent(context, ViewPdfActivity.class);
                    intent.putExtra("pdf_link", selectedItem.getShipping());
                    intent.putExtra("invoicePDF", "false");
                    context.startActivity(intent);
                }
            });
        }

            // The count is shown only for positive quantities. This overrides the visibility set
            // by the handlers once the row is redrawn.
            if (selectedItem.getQuantity() > 0) {
                viewHolder.countInput.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countInput.setVisibility(View.INVISIBLE);
            }

        return row;
    }

    /**
     * The row position serves as the id, so ids change whenever items are removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Every row is enabled.
     */
    public boolean isEnabled(int arg0) {
        return true;
    }


    /**
     * Caches the row's view lookups so recycled rows skip findViewById. It is stored as the row's
     * tag.
     */
    static class ViewHolder {
        TextView brandName;
        RelativeLayout productDetailsLayout;
        RelativeLayout vehicleDetailsLayout;
        LinearLayout productNameLayout;
        SimpleDraweeView image;
        TextView deleteButton;
        TextView caseSize;
        TextView price;
        TextView unitRate;
        TextView offerRate;
        TextView gst;
        TextView offers;
        TextView tag;
        TextView schemePrice;
        TextView schemeName;
        TextView whereUse;
        TextView discount;
        TextView productName;
        TextView volume;
        TextView unit;
        TextView offerPrice;
        TextView plusButton;
        TextView minusButton;
        EditText countInput;
        TextView infoButton;
        TextView pdfButton;
        TextView vehicleMake;
        TextView vehicleModel;
        TextView vehicleYear;
        TextView oemNumber;
    }
}
