package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ApiService;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductGroup;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.b2b.Util.ExpandableListView;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

/**
 * Expandable cart list: each group is a ProductGroup, and each child row hosts a nested
 * ExpandableListView bound to all products of that group.
 */
public class CartExpandableAdapter2
		extends
		AnimatedExpandableListView.AnimatedBaseAdapter
{
	private Context context;
	private ArrayList<ProductGroup> groups;
	private ArrayList<Product> childItems = new ArrayList<Product>();

	ArrayList<Product> childList =  new ArrayList<Product>();
	FavProductAdapter childAdapter;
	ApiService cartSession = AppController.getInstance().getApiService();
	private CartEmptyListener emptyListener;

	public interface CartEmptyListener {
		void onCartEmpty();
	}

	public CartExpandableAdapter2(Context context,
								  ArrayList<ProductGroup> groups,
								  CartEmptyListener listener) {
		this.context = context;
		this.groups = groups;
		this.emptyListener = listener;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Also overwrites the childItems field with this group's product list.
		childItems = groups.get(groupPosition).getProducts();
		return childItems.get(childPosition);
	}

	private ViewGroup inflateChildView(View reusableView, ViewGroup parent) {
		// Reuses convertView only when it is a ViewGroup; otherwise inflates custom_cart_child
		// without attaching it to parent.
		return reusableView instanceof ViewGroup ?
				(ViewGroup) reusableView :
				(ViewGroup) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.custom_cart_child, null);
	}
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	public int getGroupCount() {
		return groups.size();
	}
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public View getGroupView(final int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		final ProductGroup group = (ProductGroup) this.getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_cart_group, null);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.txtname);
		TextView tvprice = (TextView) convertView.findViewById(R.id.txtrs);
		tvName.setText(group.getDescription());
		tvprice.setText(context.getString(R.string.Rs)+group.getPrice());

		// The price is filled in but hidden; INVISIBLE keeps its space in the row layout.
		tvprice.setVisibility(View.INVISIBLE);

		return convertView;
	}
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		ExpandableListView expList=null;
		// Every bind builds a new FavProductAdapter and stores it in childAdapter, so the field
		// holds the adapter of the most recently bound child row.
		childList =  new ArrayList<Product>();
		childList = groups.get(groupPosition).getProducts();
		final ArrayList<Product> rowList = childList;
		final FavProductAdapter[] rowAdapter = new FavProductAdapter[1];

		String name= String.valueOf(childPosition);
		ViewGroup parentView = inflateChildView(convertView, parent);
		expList = (ExpandableListView) parentView.findViewById(R.id.gridsecond);


		expList.setAdapter((childAdapter = rowAdapter[0] = new FavProductAdapter(context,groups.get(groupPosition).getName(),childList, new FavProductAdapter.OnAddToCartListener() {
			@Override
			public void onAddToCart(final Integer position, String itemid) {
				Product product = rowAdapter[0].getItem(position);

				// Cart entries are matched on article number plus group name; a matching entry is
				// dropped before the current quantity is added again.
				for (int i = 0; i < AppUtils.cartItems.size(); i++) {
					final ProductListing productListing = AppUtils.cartItems.get(i);
					if(product.getArticleNo().equals(productListing.getArticleNo())
					&&groups.get(groupPosition).getName().equals(productListing.getGroupName())){
						AppUtils.cartItems.remove(i);

					}
				}


				// A count of zero or less leaves the product out, so setting the quantity to zero
				// takes it out of the cart.
				if (product.getItemCount() > 0) {

					ProductListing productListing = new ProductListing();
					productListing.setArticleNo(product.getArticleNo());
					productListing.setArticleDesc(product.getArticleDesc());
					productListing.setDietaryCode(product.getDietaryCode());
					productListing.setVehicleMake(product.getVehicleMake());
					productListing.setVehicleModel(product.getVehicleModel());
					productListing.setVehicleYear(product.getVehicleYear());
					productListing.setVehicleOemno(product.getVehicleOemno());
					productListing.setBrandName(product.getBrandName());
					productListing.setSplitStoreNo(product.getSplitStoreNo());
					productListing.setProdImgs(product.getProdImgs());
					productListing.setCarModels(product.getCarModels());
					productListing.setFavstatus(product.getFavstatus());
					productListing.setImageUrl(product.getImageUrl());
					productListing.setUnit(product.getUnit());
					productListing.setValume(product.getValume());
					productListing.setUnitPrice(product.getUnitPrice());
					productListing.setOfferPrice(product.getOfferPrice());
					productListing.setSchemeId(product.getSchemeId());
					productListing.setSchemePrice(product.getSchemePrice());
					productListing.setSchemeName(product.getSchemeName());
					productListing.setCustType(product.getCustType());
					productListing.setCustMargin(product.getCustMargin());
					productListing.setOutOfStock(product.getOutOfStock());
					productListing.setItemCount(product.getItemCount());
					productListing.setGroupName(groups.get(groupPosition).getName());
					productListing.setGroupDescription(groups.get(groupPosition).getDescription());
					productListing.setMinOrderAmount(AppConstants.minOrderAmount);
					productListing.setDeliveryFee(AppConstants.deliveryFee);
					productListing.setTotalAmount(Integer.parseInt(productListing.getSchemeId()) == 0 ? Double.parseDouble(productListing.getOfferPrice()) * productListing.getItemCount() : Double.parseDouble(productListing.getSchemePrice()) * productListing.getItemCount());
					productListing.setBrand(groups.get(groupPosition).getBrand());
					productListing.setCategory(groups.get(groupPosition).getCategory());
					productListing.setSku(groups.get(groupPosition).getSku());
					productListing.setUnitRate(product.getUnitRate());
					productListing.setOfferRate(product.getOfferRate());
					productListing.setTechnicalInfo(product.getTechnicalInfo());
					productListing.setProductPdf(product.getProductPdf());
					productListing.setCaseSize(product.getCaseSize());
					productListing.setGst(product.getGst());
					productListing.setProdSlabs(product.getProdSlabs());
					productListing.setHasSlabs(product.getHasSlabs());

					// ✅ Apply slab logic
					if (product.getHasSlabs().contains("Y")) {
						ArrayList<Slab> alSlabs = product.getProdSlabs();
						String minPrice = "0.0", maxPrice = "0.0";
						// 99999 is a sentinel above any expected minimum quantity; if no slab
						// starts lower, minPrice stays "0.0".
						int minQty = 99999, maxQty = 0;

						for (int j = 0, n = alSlabs.size(); j < n; j++) {
							Slab slab = alSlabs.get(j);
							// A non-numeric MinQty or MaxQty throws NumberFormatException out of
							// this handler.
							int startqty = Integer.parseInt(slab.getMinQty());
							if (startqty < minQty) {
								minQty = startqty;
								minPrice = slab.getSKOfferPrice();
							}
						}

						for (int j = 0, n = alSlabs.size(); j < n; j++) {
							Slab slab = alSlabs.get(j);
							int endqty = Integer.parseInt(slab.getMaxQty());
							if (endqty > maxQty) {
								maxQty = endqty;
								maxPrice = slab.getSKOfferPrice();
							}
						}

						// Check quantity range
						if (product.getItemCount() <= minQty) {
							product.setOfferPrice(minPrice);
						} else if (product.getItemCount() >= maxQty) {
							product.setOfferPrice(maxPrice);
						} else {
							// A count in a gap between slabs matches no slab and keeps its current
							// offer price.
							for (int j = 0, n = alSlabs.size(); j < n; j++) {
								Slab slab = alSlabs.get(j);
								int s_min = Integer.parseInt(slab.getMinQty());
								int s_max = Integer.parseInt(slab.getMaxQty());
								if (product.getItemCount() >= s_min && product.getItemCount() <= s_max) {
									product.setOfferPrice(slab.getSKOfferPrice());
									break;
								}
							}
						}
					}

					productListing.setOfferPrice(product.getOfferPrice());
					productListing.setTotalAmount(Integer.parseInt(productListing.getSchemeId()) == 0 ? Double.parseDouble(productListing.getOfferPrice()) * productListing.getItemCount() : Double.parseDouble(productListing.getSchemePrice()) * productListing.getItemCount());
					AppUtils.cartItems.add(productListing);
				}

				rowAdapter[0].notifyDataSetChanged(); // Refresh UI if needed

			}
		}, new FavProductAdapter.ProductListener() {
		},new FavProductAdapter.OnFavoriteRemovedListener() {
			@Override
			public void onRemoved() {
				// Fires whenever this group's list is empty, removing the group and calling
				// onCartEmpty even if other groups remain.
				if (rowList.size() <= 0) {
					groups.remove(groupPosition);
					notifyDataSetChanged();
					if (emptyListener != null) {
						emptyListener.onCartEmpty();
					}
				}

			}
		})));

		return parentView;
	}
	@Override
	public int getRealChildrenCount(int groupPosition) {
		// One child per group, since the nested list inside it shows every product of the group.
		return 1;
	}
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	/**
	 * Every child row reports the same type.
	 */
	public int getChildType(int groupPosition) {
		return 1;
	}
}
