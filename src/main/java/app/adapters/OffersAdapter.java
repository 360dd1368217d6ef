/*
 * Shows a carousel of product offers in a RecyclerView. Each row binds one product from a shared
 * list, picked by wrapping the row position around the list, and shows its prices, scheme,
 * discount and stock state along with plus, minus and favorite controls. Plus and minus change the
 * product's count, swap its AppUtils.cartItems listing for the current store for a rebuilt one
 * with slab-based pricing, and ask MainActivity to save the cart through the stored CartCallback.
 * The favorite control goes through updateCartItem, which rebuilds the product's entry in
 * AppUtils.selectedItems. AppConstants.storeIdParam must be set before any row binds or is
 * clicked, because every cart and favorite match uses it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CartCallback;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.fragments.LoginFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The Activity given to the constructor must be a MainActivity, because the click handlers cast it
 * to reach saveCartWithCallback and the support fragment manager.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    /**
     * Static, so the constructor of each new adapter overwrites the value that all instances see.
     */
    public static int offerPosition;
    /**
     * Handed to MainActivity.saveCartWithCallback after every accepted plus or minus click. Being
     * static, it is the callback of the adapter built most recently.
     */
    static CartCallback cartCallback;
    /**
     * Static and assigned by reference in the constructor, so all adapters share the list built
     * last. Rows change its Product objects in place: count, favorite and offer price.
     */
    public static ArrayList<Product> products = new ArrayList<>();
    /**
     * Created in onCreateViewHolder, which RecyclerView always runs before it binds a holder, so
     * it is set before onBindViewHolder and the click handlers read it.
     */
    LoginPrefs sessionManager;
    Activity activity;

    /**
     * Called after a plus click only when not null. It receives the clicked button's tag cast to
     * Integer along with the product name.
     */
    private MultiProductAdapter.OnAddListener addToCartListener = null;
    /**
     * Called after a minus click only when not null, with the same tag-and-name arguments as the
     * add listener.
     */
    private MultiProductAdapter.OnQuantityDecreaseListener removeFromCartListener = null;
    boolean plusClicked = false;
    boolean favoriteClicked = false;

    /**
     * Keeps references only. The list, position and callback go into the static fields through
     * this.
     */
    public OffersAdapter(Activity activity, ArrayList<Product> products, int offerPosition, CartCallback callback) {
        this.products = products;
        this.activity = activity;
        this.offerPosition = offerPosition;
        this.cartCallback = callback;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is only used for layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_offer_product, parent, false);
        // Each inflated row replaces this field with a new LoginPrefs built on the same activity.
        sessionManager = new LoginPrefs(activity);
        return new OfferViewHolder(v);
    }

    /**
     * Builds a listing for the product, refreshes its slab based offer price and
     * adds it to or removes it from the selected items of the current store.
     */
    public void updateCartItem(Product product, boolean isFav) {
        // The listing takes the product's offer price and total before the slab block below runs.
        // A new slab price therefore changes only the product, and only listings built later carry
        // it.
        ProductListing cartItem = new ProductListing();
        cartItem.setStoreId(AppConstants.storeIdParam);
        cartItem.setStoreName(AppConstants.storeNameParam);
        cartItem.setMinOrderAmount(AppConstants.minOrderAmount);
        cartItem.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
        cartItem.setDeliveryFee(AppConstants.deliveryFee);
        cartItem.setProductId(product.getProductId());
        cartItem.setProductName(product.getProductName());
        cartItem.setCategoryId(product.getCategoryId());
        cartItem.setVehicleMake(product.getVehicleMake());
        cartItem.setVehicleModel(product.getVehicleModel());
        cartItem.setVehicleYear(product.getVehicleYear());
        cartItem.setOemNumber(product.getOemNumber());
        cartItem.setBrandName(product.getBrandName());
        cartItem.setWeight(product.getWeight());
        cartItem.setStock(product.getStock());
        cartItem.setDescription(product.getDescription());
        cartItem.setFavorite(product.getFavorite());
        cartItem.setUnit(product.getUnit());
        cartItem.setVolume(product.getVolume());
        cartItem.setImage(product.getImage());
        cartItem.setMrp(product.getMrp());
        cartItem.setOfferPrice(product.getOfferPrice());
        cartItem.setSchemeFlag(product.getSchemeFlag());
        cartItem.setSchemeName(product.getSchemeName());
        cartItem.setSchemePrice(product.getSchemePrice());
        cartItem.setMarginType(product.getMarginType());
        cartItem.setMargin(product.getMargin());
        cartItem.setCount(product.getCount());
        cartItem.setVariant(product.getVariant());
        cartItem.setPackSize(product.getPackSize());
        cartItem.setTaxRate(product.getTaxRate());
        cartItem.setSku(product.getSku());
        cartItem.setCaseSize(product.getCaseSize());
        cartItem.setHsnCode(product.getHsnCode());
        // The scheme flag must parse as an integer, or parseInt throws. With flag 0 the total uses
        // the offer price, so a count of 3 at "12.5" gives 37.5. Any other flag uses the scheme
        // price.
        if (Integer.parseInt(cartItem.getSchemeFlag()) == 0) {
            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getOfferPrice()))));
        } else {
            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getSchemePrice()))));
        }

        cartItem.setDiscount(product.getDiscount());
        cartItem.setOutOfStock(product.getOutOfStock());
        cartItem.setSlabs(product.getSlabs());
        cartItem.setSlabEnabled(product.getSlabEnabled());
        // contains is used, so any value holding a capital Y turns slab pricing on.
        if (product.getSlabEnabled().contains("Y")) {
            // With an empty slab list the bounds stay at their start values, minQty 99999 at "0.0"
            // and maxQty 0. A count of 2 then falls into the first branch and sets the offer price
            // to "0.0".
            int size = product.getSlabs().size();
            int minQty = 99999;
            String minPrice = "0.0";
            String maxPrice = "0.0";
            int maxQty = 0;
            // minQty ends as the lowest minimum quantity among the slabs, and
            // minPrice as that slab's price. Starting at 99999 means a slab only counts when its
            // minimum is below that.
            for (int j = 0; j < size; j++) {
                Slab slab = product.getSlabs().get(j);
                if (Integer.parseInt(slab.getMinQuantity()) < minQty) {
                    minQty = Integer.parseInt(slab.getMinQuantity());
                    minPrice = slab.getPrice();
                }
            }
            // maxQty ends as the highest maximum quantity, and maxPrice as
            // that slab's price. Slabs 1-9 at 10, 10-49 at 9 and 50-99 at 8 give minQty 1 at 10
            // and maxQty 99 at 8.
            for (int i = 0; i < size; i++) {
                Slab slab = product.getSlabs().get(i);
                if (Integer.parseInt(slab.getMaxQuantity()) > maxQty) {
                    maxQty = Integer.parseInt(slab.getMaxQuantity());
                    maxPrice = slab.getPrice();
                }
            }
            // Use the slab that covers the current count, else the lowest or highest slab
            if (product.getCount() <= minQty) {
                product.setOfferPrice(minPrice);
            } else if (product.getCount() < maxQty) {
                // For the example slabs, a count of 20 is above 1 and below 99, so this loop finds
                // 10-49 and sets 9. If the count falls in a gap between slabs, such as 15 with
                // slabs 1-9 and 20-49, nothing matches and the offer price is left as it was.
                for (int i = 0; i < size; i++) {
                    Slab slab = product.getSlabs().get(i);
                    if (product.getCount() >= Integer.parseInt(slab.getMinQuantity()) && product.getCount() <= Integer.parseInt(slab.getMaxQuantity())) {
                        product.setOfferPrice(slab.getPrice());
                        slab.getPrice();
                        break;
                    }
                }
            } else {
                // Reached when the count is at least maxQty. Because of the strict less-than
                // above, 99 and 150 both land here and get 8.
                product.setOfferPrice(maxPrice);

            }

        }
        // Listings for this product in the current store are removed first. A call with true then
        // appends a fresh listing, and a call with false only removes.
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            if (product.getProductId().equals(AppUtils.selectedItems.get(i).getProductId()) && AppUtils.selectedItems.get(i).getStoreId().equals(AppConstants.storeIdParam)) {
                AppUtils.selectedItems.remove(i);
            }
        }
        if (isFav) {
            AppUtils.selectedItems.add(cartItem);
        }
    }

    /**
     * The row text is built by concatenation inside setText, which is what this lint warning
     * flags.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final OfferViewHolder holder, final int position) {
        // On an empty list the row is left as the layout or an earlier binding left it. This check
        // also keeps the modulo below from dividing by zero.
        if (products.size() > 0) {
            new StringBuilder().append("onBindViewHolder: ").append(position % products.size());
            // getItemCount reports Integer.MAX_VALUE, so positions wrap around the list. Position
            // 7 with 3 products shows index 1.
            final Product product = products.get((position % (products.size())));
            // The title shows a one-based index. Position 7 with 3 products reads "(2/3)".
            holder.offersTitle.setText("Offers and Promotions (" + ((position % (products.size())) + 1) + "" + "/" + products.size() + ")");
            holder.productName.setText("123");
            if (product != null) {
                // The OEM number is always hidden and the brand always shown, even though both
                // texts are still filled in below.
                holder.oemNumber.setVisibility(View.GONE);
                holder.brandName.setVisibility(View.VISIBLE);
                new StringBuilder().append(product.getProductName()).append(position);


                // The count is reloaded from the saved cart on every bind, so it survives view
                // recycling and cart changes made elsewhere. With no matching listing, the product
                // keeps the count it already had.
                for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                    ProductListing cartListing = AppUtils.cartItems.get(i);
                    if (product.getProductId().equals(cartListing.getProductId()) && AppConstants.storeIdParam.equals(cartListing.getStoreId())) {
                        // The count is the stored cart listing's quantity. Only the first matching
                        // listing for the current store is used.
                        product.setCount(cartListing.getQuantity());
                        break;
                    }
                }
                // A match in selectedItems marks the product as favorite. Nothing here sets it
                // back to "0", so only the favorite click clears it.
                for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
                    ProductListing listing = AppUtils.selectedItems.get(i);
                    if (product.getProductId().equals(listing.getProductId()) && AppConstants.storeIdParam.equals(listing.getStoreId())) {
                        product.setFavorite("1");
                        break;
                    }
                }

                // The domain string, the image path string and the product's image name are joined
                // as they are, with no separator added.
                Uri imageUri = Uri.parse(activity.getString(R.string.domain_name) + activity.getString(R.string.Product_Image_Url) + product.getImage());
                // SimpleDraweeView loads and shows the image from this URI itself, so no loading
                // code is needed here.
                holder.image.setImageURI(imageUri);
                holder.productName.setText(product.getProductName());
                holder.caseSize.setText(product.getCaseSize());
                holder.vehicleMake.setText(product.getVehicleMake());
                holder.vehicleModel.setText(product.getVehicleModel());
                holder.vehicleYear.setText(product.getVehicleYear());
                holder.oemNumber.setText(product.getOemNumber());
                holder.brandName.setText(product.getBrandName());
                // marketPriceBrands must hold at least one entry. Brands listed in its first entry
                // get the market price label instead of MRP.
                holder.price.setText((AppConstants.marketPriceBrands.get(0).contains(product.getBrandName())
                        ? activity.getString(R.string.market_price) : activity.getString(R.string.MRP))
                        + " " +
                        activity.getString(R.string.Rs) + product.getMrp());
                holder.volume.setText(product.getVolume());
                holder.unit.setText(product.getUnit());
                // The offer price is shown as raw text, while the scheme price below goes through
                // DecimalFormat.
                holder.offerPrice.setText(activity.getString(R.string.Offer) + " " + activity.getString(R.string.Rs) + " " + product.getOfferPrice());
                // The scheme price must be numeric text. parseDouble throws on anything else, and
                // nothing here catches it.
                Double schemePrice = Double.parseDouble(product.getSchemePrice());
                // "#.00" always gives two decimals with no forced leading zero. 12.5 shows as
                // "12.50" and 0.5 as ".50".
                DecimalFormat df = new DecimalFormat("#.00");
                holder.schemePrice.setText(activity.getString(R.string.Scheme) + " " + activity.getString(R.string.Rs) + df.format(schemePrice));
                holder.schemeName.setText(product.getSchemeName());
                // Clearing all paint flags drops any strike-through left by the product this
                // recycled row showed before. invalidate redraws with the new flags.
                holder.offerPrice.setPaintFlags(0);
                holder.offerPrice.invalidate();
                // There are three display cases. Flag 0 hides every scheme view. If the scheme
                // price equals the offer price, the scheme name and tag show, and INVISIBLE keeps
                // the hidden scheme price's space. Otherwise the offer price is struck through and
                // the scheme price is shown. The two prices are compared as strings, so "10.0" and
                // "10" take the strike-through path.
                if (Integer.parseInt(product.getSchemeFlag()) == 0) {
                    holder.schemeName.setVisibility(View.GONE);
                    holder.schemePrice.setVisibility(View.GONE);
                    holder.tag.setVisibility(View.GONE);
                    holder.offerPrice.setPaintFlags(0);
                    holder.offerPrice.invalidate();
                } else {
                    if (product.getSchemePrice().equals(product.getOfferPrice())) {
                        holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
                        holder.schemeName.setVisibility(View.VISIBLE);
                        holder.schemePrice.setVisibility(View.INVISIBLE);
                        holder.tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.schemeName.setVisibility(View.VISIBLE);
                        holder.schemePrice.setVisibility(View.VISIBLE);
                        holder.tag.setVisibility(View.VISIBLE);
                    }
                }
                // Shows the count after the cart sync above, so it matches the saved quantity.
                holder.countText.setText(String.valueOf(product.getCount()));

                // An empty margin type shows the discount, so "15" renders as "15%" over "Off".
                // Any other margin type shows the margin percent labelled "Margin".
                if ((product.getMarginType() == "") || product.getMarginType().isEmpty() || (product.getMarginType().equals(""))) {
                    holder.discount.setText(product.getDiscount() + "%\nOff");
                } else {
                    holder.discount.setText(product.getMargin() + "%\nMargin");
                }
                // The discount badge and the MRP label show only when the discount parses to more
                // than zero. "0" hides both and "12.5" shows both. "null" fails to parse and is
                // hidden by the catch. "NaN" parses, but NaN <= 0 is false, so the contains("NaN")
                // check is what hides it.
                try {
                    Double discount = Double.parseDouble(product.getDiscount());
                    if (discount <= 0 || product.getDiscount().contains("null") || product.getDiscount().contains("NaN")) {
                        holder.discount.setVisibility(View.INVISIBLE);
                        holder.price.setVisibility(View.INVISIBLE);
                    } else {
                        holder.discount.setVisibility(View.VISIBLE);
                        holder.price.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    holder.discount.setVisibility(View.INVISIBLE);
                    holder.price.setVisibility(View.INVISIBLE);
                }
                // Only the exact value "1" shows the out-of-stock label. Any other value removes
                // it with GONE.
                if (product.getOutOfStock().equals("1")) {
                    holder.outOfStock.setVisibility(View.VISIBLE);
                } else {
                    holder.outOfStock.setVisibility(View.GONE);
                }
                // Each bind sets a new listener that replaces the old one. It captures this
                // binding's product, so a recycled row always acts on the product it shows now.
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plusClicked = true;
                        // A click goes ahead when the session status is not ONLINE, or is ONLINE
                        // with a network available. The else-if below is the exact opposite, so
                        // every click takes one of the two branches.
                        if (!sessionManager.getConnectionStatus().equalsIgnoreCase("ONLINE")
                                || (sessionManager.getConnectionStatus().equalsIgnoreCase("ONLINE")
                                && ConnectivityHelper.isNetworkAvailable(activity))) {
                            // Without a login session, no cart change is made and the handler goes
                            // to the login screen instead.
                            if (sessionManager.hasLoginSession()) {

                                // The count is raised in place on the shared Product, so other
                                // rows and adapters that hold it see the new value.
                                if (product.getCount() >= 0) {
                                    int count = product.getCount() + 1;
                                    product.setCount(count);

                                    // Cart listings for this product and store are removed before
                                    // the rebuilt listing is appended.
                                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                                        ProductListing cartListing = AppUtils.cartItems.get(i);
                                        if (product.getProductId().equals(cartListing.getProductId()) && AppConstants.storeIdParam.equals(cartListing.getStoreId())) {

                                            AppUtils.cartItems.remove(i);
                                        }
                                    }
                                    // This is always true here, because the count was just raised
                                    // from zero or more.
                                    if (product.getCount() > 0) {
                                        // This listing copies more fields than updateCartItem
                                        // does, such as split store, extra images, where-used,
                                        // rates, tech spec, PDF and GST.
                                        ProductListing cartItem = new ProductListing();
                                        cartItem.setProductId(product.getProductId());
                                        cartItem.setProductName(product.getProductName());
                                        cartItem.setCategoryId(product.getCategoryId());
                                        cartItem.setVehicleMake(product.getVehicleMake());
                                        cartItem.setVehicleModel(product.getVehicleModel());
                                        cartItem.setVehicleYear(product.getVehicleYear());
                                        cartItem.setOemNumber(product.getOemNumber());
                                        cartItem.setBrandName(product.getBrandName());
                                        cartItem.setWeight(product.getWeight());
                                        cartItem.setFavorite(product.getFavorite());
                                        cartItem.setImage(product.getImage());
                                        cartItem.setUnit(product.getUnit());
                                        cartItem.setVolume(product.getVolume());
                                        cartItem.setMrp(product.getMrp());
                                        cartItem.setOfferPrice(product.getOfferPrice());
                                        cartItem.setSchemeFlag(product.getSchemeFlag());
                                        cartItem.setSchemePrice(product.getSchemePrice());
                                        cartItem.setSchemeName(product.getSchemeName());
                                        cartItem.setMarginType(product.getMarginType());
                                        cartItem.setMargin(product.getMargin());
                                        cartItem.setCount(product.getCount());
                                        cartItem.setOutOfStock(product.getOutOfStock());
                                        cartItem.setVariant(product.getVariant());
                                        cartItem.setPackSize(product.getPackSize());
                                        cartItem.setTaxRate(product.getTaxRate());
                                        cartItem.setSku(product.getSku());
                                        cartItem.setCaseSize(product.getCaseSize());
                                        cartItem.setHsnCode(product.getHsnCode());
                                        cartItem.setSplitStoreNo(product.getSplitStoreNo());
                                        cartItem.setMoreImages(product.getMoreImages());
                                        cartItem.setWhereUse(product.getWhereUse());
                                        cartItem.setUnitRate(product.getUnitRate());
                                        cartItem.setOfferRate(product.getOfferRate());
                                        cartItem.setTechSpec(product.getTechSpec());
                                        cartItem.setProductPdf(product.getProductPdf());
                                        cartItem.setGst(product.getGst());
                                        cartItem.setStoreId(AppConstants.storeIdParam);
                                        cartItem.setStoreName(AppConstants.storeNameParam);
                                        // This first total uses the price from before the slab
                                        // step. For scheme flag 0 it is worked out again below
                                        // with the updated offer price.
                                        if (Integer.parseInt(cartItem.getSchemeFlag()) == 0) {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getOfferPrice()))));
                                        } else {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getSchemePrice()))));
                                        }
                                        cartItem.setMinOrderAmount(AppConstants.minOrderAmount);
                                        cartItem.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                                        cartItem.setDeliveryFee(AppConstants.deliveryFee);
                                        cartItem.setStock(product.getStock());
                                        cartItem.setDescription(product.getDescription());

                                        cartItem.setSlabs(product.getSlabs());
                                        cartItem.setSlabEnabled(product.getSlabEnabled());
                                        // As in updateCartItem, the slab price goes to the
                                        // product; it is then copied to this listing and its
                                        // total before the listing is added.
                                        if (product.getSlabEnabled().contains("Y")) {
                                            int size = product.getSlabs().size();
                                            // largeSlab ends as the lowest minimum quantity with
                                            // its price in price. smallSlab ends as the highest
                                            // maximum quantity with its price in largePrice.
                                            int largeSlab = 99999;
                                            int smallSlab = 0;
                                            String price = "0.0";
                                            String largePrice = "0.0";
                                            for (int j = 0; j < size; j++) {
                                                Slab slab = product.getSlabs().get(j);
                                                if (Integer.parseInt(slab.getMinQuantity()) < largeSlab) {
                                                    largeSlab = Integer.parseInt(slab.getMinQuantity());
                                                    price = slab.getPrice();
                                                }
                                            }
                                            for (int i = 0; i < size; i++) {

                                                Slab slab = product.getSlabs().get(i);
                                                if (Integer.parseInt(slab.getMaxQuantity()) > smallSlab) {
                                                    smallSlab = Integer.parseInt(slab.getMaxQuantity());
                                                    largePrice = slab.getPrice();
                                                }
                                            }
                                            // With the example slabs, going from 9 to 10 gives a
                                            // count of 10. That is above 1 and below 99, so the
                                            // loop picks 10-49 and sets 9.
                                            if (product.getCount() <= largeSlab) {
                                                product.setOfferPrice(price);
                                            } else if (product.getCount() < smallSlab) {
                                                for (int i = 0; i < size; i++) {
                                                    Slab slab = product.getSlabs().get(i);
                                                    if (product.getCount() >= Integer.parseInt(slab.getMinQuantity()) && product.getCount() <= Integer.parseInt(slab.getMaxQuantity())) {

                                                        product.setOfferPrice(slab.getPrice());
                                                        slab.getPrice();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                product.setOfferPrice(largePrice);
                                            }
                                        } else {
                                            cartItem.setOfferPrice(product.getOfferPrice());
                                        }
                                        // Copies the offer price, which the slab step may have
                                        // just changed, into the listing.
                                        cartItem.setOfferPrice(product.getOfferPrice());
                                        // Only scheme flag 0 totals are worked out again. A count
                                        // of 10 at the new price 9 gives 90. Listings with a
                                        // scheme flag keep the scheme-price total set above.
                                        if (Integer.parseInt(cartItem.getSchemeFlag()) == 0) {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getOfferPrice()))));
                                        }
                                        // The rebuilt listing goes to the end of cartItems, so the
                                        // product's place in the cart moves with each change.
                                        AppUtils.cartItems.add(cartItem);
                                    }

                                }
                                ((MainActivity) activity).saveCartWithCallback(cartCallback);

                                // Redraws the count at once, without waiting for a rebind.
                                holder.countText.setText(String.valueOf(product.getCount()));


                                // The tag of the clicked button, not the row position, is what the
                                // listener receives.
                                if (addToCartListener != null) {
                                    addToCartListener.onAdd((Integer) v.getTag(), product.getProductName());
                                }
                            } else {
                                // The error dialog is shown, then LoginFragment replaces the
                                // content of R.id.frame. The transaction is added to the back
                                // stack, so Back returns to the offers.
                                AppUtils.showOkDialog("Error", activity.getString(R.string.CartLoginError), activity);
                                LoginFragment loginFragment = new LoginFragment();
                                FragmentTransaction fragmentTransaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                fragmentTransaction.replace(R.id.frame, loginFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        } else if (sessionManager.getConnectionStatus()
                                .equalsIgnoreCase("ONLINE") && !ConnectivityHelper.isNetworkAvailable(activity)) {
                            // Only the case of an ONLINE session without a network gets here. The
                            // cart is left unchanged.
                            AppUtils.showToast(
                                    "No internet connection. Please connect to internet and try again.", activity);
                        }

                    }
                });

                // Works the same way as the plus handler, with a decrement. It also sets
                // plusClicked.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        plusClicked = true;
                        if (!sessionManager.getConnectionStatus().equalsIgnoreCase("ONLINE")
                                || (sessionManager.getConnectionStatus().equalsIgnoreCase("ONLINE")
                                && ConnectivityHelper.isNetworkAvailable(activity))) {
                            if (sessionManager.hasLoginSession()) {

                                // The count never goes below zero. At zero this block is skipped,
                                // but the cart is still saved and the count redrawn.
                                if (product.getCount() > 0) {
                                    int count1 = product.getCount() - 1;
                                    product.setCount(count1);


                                    // Cart listings for this product and store are removed first,
                                    // as in the plus handler.
                                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                                        ProductListing cartListing = AppUtils.cartItems.get(i);
                                        if (product.getProductId().equals(cartListing.getProductId()) && AppConstants.storeIdParam.equals(cartListing.getStoreId())) {

                                            AppUtils.cartItems.remove(i);
                                        }
                                    }
                                    // When the count falls from 1 to 0, the listing stays removed,
                                    // so the product leaves the cart.
                                    if (product.getCount() > 0) {
                                        ProductListing cartItem = new ProductListing();
                                        cartItem.setProductId(product.getProductId());
                                        cartItem.setProductName(product.getProductName());
                                        cartItem.setCategoryId(product.getCategoryId());
                                        cartItem.setVehicleMake(product.getVehicleMake());
                                        cartItem.setVehicleModel(product.getVehicleModel());
                                        cartItem.setVehicleYear(product.getVehicleYear());
                                        cartItem.setOemNumber(product.getOemNumber());
                                        cartItem.setBrandName(product.getBrandName());
                                        cartItem.setWeight(product.getWeight());
                                        cartItem.setFavorite(product.getFavorite());
                                        cartItem.setImage(product.getImage());
                                        cartItem.setUnit(product.getUnit());
                                        cartItem.setVolume(product.getVolume());
                                        cartItem.setMrp(product.getMrp());
                                        cartItem.setOfferPrice(product.getOfferPrice());
                                        cartItem.setSchemeFlag(product.getSchemeFlag());
                                        cartItem.setSchemePrice(product.getSchemePrice());
                                        cartItem.setSchemeName(product.getSchemeName());
                                        cartItem.setMarginType(product.getMarginType());
                                        cartItem.setMargin(product.getMargin());
                                        cartItem.setOutOfStock(product.getOutOfStock());
                                        cartItem.setCount(product.getCount());
                                        cartItem.setVariant(product.getVariant());
                                        cartItem.setPackSize(product.getPackSize());
                                        cartItem.setTaxRate(product.getTaxRate());
                                        cartItem.setSku(product.getSku());
                                        cartItem.setCaseSize(product.getCaseSize());
                                        cartItem.setHsnCode(product.getHsnCode());
                                        cartItem.setSplitStoreNo(product.getSplitStoreNo());
                                        cartItem.setMoreImages(product.getMoreImages());
                                        cartItem.setWhereUse(product.getWhereUse());
                                        cartItem.setUnitRate(product.getUnitRate());
                                        cartItem.setOfferRate(product.getOfferRate());
                                        cartItem.setTechSpec(product.getTechSpec());
                                        cartItem.setProductPdf(product.getProductPdf());
                                        cartItem.setGst(product.getGst());
                                        cartItem.setStoreId(AppConstants.storeIdParam);
                                        cartItem.setStoreName(AppConstants.storeNameParam);
                                        if (Integer.parseInt(cartItem.getSchemeFlag()) == 0) {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getOfferPrice()))));
                                        } else {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getSchemePrice()))));
                                        }
                                        cartItem.setMinOrderAmount(AppConstants.minOrderAmount);
                                        cartItem.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                                        cartItem.setDeliveryFee(AppConstants.deliveryFee);
                                        cartItem.setStock(product.getStock());
                                        cartItem.setDescription(product.getDescription());

                                        cartItem.setSlabs(product.getSlabs());
                                        cartItem.setSlabEnabled(product.getSlabEnabled());
                                        // With the example slabs, going from 10 to 9 gives a count
                                        // of 9. That is above 1 and below 99, so it matches 1-9
                                        // and the price goes back to 10.
                                        if (product.getSlabEnabled().contains("Y")) {
                                            int size = product.getSlabs().size();
                                            int largeSlab = 99999;
                                            int smallSlab = 0;
                                            String price = "0.0";
                                            String largePrice = "0.0";
                                            for (int j = 0; j < size; j++) {
                                                Slab slab = product.getSlabs().get(j);
                                                if (Integer.parseInt(slab.getMinQuantity()) < largeSlab) {
                                                    largeSlab = Integer.parseInt(slab.getMinQuantity());
                                                    price = slab.getPrice();
                                                }
                                            }
                                            for (int i = 0; i < size; i++) {

                                                Slab slab = product.getSlabs().get(i);
                                                if (Integer.parseInt(slab.getMaxQuantity()) > smallSlab) {
                                                    smallSlab = Integer.parseInt(slab.getMaxQuantity());
                                                    largePrice = slab.getPrice();
                                                }
                                            }
                                            if (product.getCount() <= largeSlab) {
                                                product.setOfferPrice(price);
                                            } else if (product.getCount() < smallSlab) {
                                                for (int i = 0; i < size; i++) {
                                                    Slab slab = product.getSlabs().get(i);
                                                    if (product.getCount() >= Integer.parseInt(slab.getMinQuantity()) && product.getCount() <= Integer.parseInt(slab.getMaxQuantity())) {

                                                        product.setOfferPrice(slab.getPrice());
                                                        slab.getPrice();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                product.setOfferPrice(largePrice);
                                            }
                                        } else {
                                            cartItem.setOfferPrice(product.getOfferPrice());
                                        }
                                        // The listing takes the offer price the slab step may have
                                        // changed.
                                        cartItem.setOfferPrice(product.getOfferPrice());
                                        // For scheme flag 0 the total uses the new price. A count
                                        // of 9 at 10 gives 90.
                                        if (Integer.parseInt(cartItem.getSchemeFlag()) == 0) {
                                            cartItem.setTotalAmount(Double.valueOf((product.getCount()) * (Double.parseDouble(product.getOfferPrice()))));
                                        }
                                        // Appended at the end of cartItems, as in the plus
                                        // handler.
                                        AppUtils.cartItems.add(cartItem);
                                    }

                                }
                                ((MainActivity) activity).saveCartWithCallback(cartCallback);


                                // Redraws the count at once, whether or not it changed.
                                holder.countText.setText(String.valueOf(product.getCount()));
                                // Receives the clicked button's tag and the product name, as the
                                // add listener does.
                                if (removeFromCartListener != null) {
                                    removeFromCartListener.onQuantityDecrease((Integer) v.getTag(), product.getProductName());
                                }
                            } else {
                                // The same login redirect as the plus handler, with no cart
                                // change.
                                AppUtils.showOkDialog("Error", activity.getString(R.string.CartLoginError), activity);
                                LoginFragment loginFragment = new LoginFragment();
                                FragmentTransaction fragmentTransaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                fragmentTransaction.replace(R.id.frame, loginFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        } else if (sessionManager.getConnectionStatus()
                                .equalsIgnoreCase("ONLINE") && !ConnectivityHelper.isNetworkAvailable(activity)) {
                            // An ONLINE session without a network ends here and the count is left
                            // as it was.
                            AppUtils.showToast(
                                    "No internet connection. Please connect to internet and try again.", activity);
                        }
                    }
                });
                // Any favorite value containing "0" counts as not favorite, so the click adds the
                // product. Any other value removes it.
                holder.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        favoriteClicked = true;
                        if (product.getFavorite().contains("0")) {

                            // The listing is built before the flag changes, so it records the
                            // favorite value from before the click.
                            updateCartItem(product, true);
                            product.setFavorite("1");
                            holder.favIcon.setImageResource(R.drawable.favorite);
                        } else {
                            updateCartItem(product, false);
                            product.setFavorite("0");
                            holder.favIcon.setImageResource(R.drawable.heart);
                        }
                    }
                });

                // The icon is set on every bind, so a recycled row does not keep the previous
                // product's heart.
                if (product.getFavorite().contains("1")) {
                    holder.favIcon.setImageResource(R.drawable.favorite);
                } else {
                    holder.favIcon.setImageResource(R.drawable.heart);
                }
                // The favorite icon shows only for a logged-in session with login type "Self".
                // INVISIBLE keeps its layout space.
                if (sessionManager.hasLoginSession() && AppConstants.loginType.equals("Self")) {
                    holder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A non-null list reports Integer.MAX_VALUE rows, so the carousel scrolls with no real end
        // and binding wraps positions. A null list reports none. An empty list still reports
        // Integer.MAX_VALUE, and those rows bind nothing.
        return products == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class default, so all rows share a single view type and a single
        // layout.
        return super.getItemViewType(position);
    }

    /**
     * Finds every child view once per inflated row, so binding only sets values.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        TextView offersTitle, caseSize, vehicleYear, vehicleMake, vehicleModel, oemNumber, productName, volume, unit, brandName, casePriceLabel, price, offerPrice, countText, discount;
        SimpleDraweeView image;
        TextView plusButton;
        TextView minusButton, outOfStock;
        ImageView favIcon;
        TextView schemePrice, schemeName, tag;

        public OfferViewHolder(View itemView) {
            super(itemView);
            offersTitle = itemView.findViewById(R.id.txtoffers_tv);
            image = itemView.findViewById(R.id.imgproduct);
            productName = itemView.findViewById(R.id.txtproduct);
            caseSize = itemView.findViewById(R.id.txtcasesize);
            price = itemView.findViewById(R.id.txtprice);
            casePriceLabel = itemView.findViewById(R.id.txtcasepricelabeled);
            vehicleMake = itemView.findViewById(R.id.Vehicle_Make_tv);
            vehicleModel = itemView.findViewById(R.id.Vehicle_Model_tv);
            vehicleYear = itemView.findViewById(R.id.Vehicle_Year_tv);
            oemNumber = itemView.findViewById(R.id.Vehicle_OEMNO_tv);
            brandName = itemView.findViewById(R.id.Vehicle_Brand_Name);
            volume = itemView.findViewById(R.id.txtvolume);
            unit = itemView.findViewById(R.id.txtunit);
            offerPrice = itemView.findViewById(R.id.txtofferprice);
            plusButton = itemView.findViewById(R.id.imgplus);
            minusButton = itemView.findViewById(R.id.imgminus);
            countText = itemView.findViewById(R.id.txtcount);
            discount = itemView.findViewById(R.id.txtdiscount);
            favIcon = itemView.findViewById(R.id.txtfav);
            // Makes the favorite icon clickable, so its click listener receives taps.
            favIcon.setClickable(true);
            outOfStock = itemView.findViewById(R.id.txtout);
            schemePrice = itemView.findViewById(R.id.txtschemeprice);
            schemeName = itemView.findViewById(R.id.txtschemename);
            // TextView marquee scrolling runs only while the view is selected, so this lets long
            // scheme names scroll if the layout uses marquee ellipsizing.
            schemeName.setSelected(true);
            tag = itemView.findViewById(R.id.txttag);
        }
    }
}
