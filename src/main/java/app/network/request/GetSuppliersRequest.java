/*
 * Fetches the current customer's suppliers and caches a single-supplier result in global state.
 * getSuppliers builds a body from LoginPrefs and AppConstants.loginType and sends it through
 * ApiService. On success, parseSuppliers runs before the raw response reaches the caller, so
 * AppConstants and AppUtils.suppliers are already refreshed when the callback fires. Parse
 * failures other than the JSONExceptions it swallows reach the caller through onError.
 */
package app.network.request;

import android.content.Context;
import android.os.Bundle;

import com.evmerio.b2b.Model.CarDetails;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.ApiService;
import app.data.AppUtils;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSuppliersRequest extends BaseRequest
{
	/**
	 * Reads status and data.supplier_count. Only a count of exactly "1" copies the first result
	 * into AppConstants and AppUtils.suppliers. A null response shows a dialog, and JSONException
	 * is printed and swallowed.
	 */
	public void parseSuppliers(Context context, JSONObject responseObject) {
		try {
			if (responseObject != null) {
				// getString throws JSONException when status is absent; the outer catch swallows
				// it, so nothing is updated and no dialog appears.
				String status = responseObject.getString("status");
				if (status.equals("true")) {
					Bundle retailerDetails = new Bundle();
					retailerDetails.putString("retailer_no", prefs.getCustomerId());
					responseObject.toString();
					responseObject.getJSONObject("data").getString("supplier_count");
					String supplier_count = responseObject.getJSONObject("data").getString
							("supplier_count");
					// The count is trimmed before parseInt, matching the trimmed checks below.
					// A non-numeric count throws NumberFormatException, which is not a
					// JSONException, so it escapes to the caller.
					AppConstants.supplierCount = Integer.parseInt(supplier_count.trim());
					// Any count other than 1 updates only supplierCount; the cached store fields
					// and AppUtils.suppliers keep their earlier values.
					if (supplier_count.trim().equals("0")) {

					} else {
						if (supplier_count.trim().equals("1")) {
							// Throws JSONException when result is missing or empty, which the
							// outer catch swallows.
							JSONObject data = responseObject.getJSONObject("data").getJSONArray(
									"result").getJSONObject(0);
							// Required keys use getString, so a missing one aborts here with some
							// AppConstants fields already overwritten and AppUtils.suppliers not
							// yet cleared.
							AppConstants.storeIdParam =
									data
											.getString("store_no");
							AppConstants.storeNameParam = data.getString
									("store_name");
							AppConstants.minOrderAmount =
									data
											.getString("min_order_amt");
							AppConstants.minOrderAmountWithoutCharge =
									data
											.getString("min_order_amt_without_chrg");
							AppConstants.deliveryFee = data.getString
									("delivery_charge");
							AppConstants.discountAmount = data
									.getString
											("ratings");
							AppConstants.placeholderImage =
									data
											.getString("image_url");
							AppConstants.address2 = data
									.getString("delivery_limit");
							AppConstants.cartCoupon = data
									.getString("latitude");
							AppConstants.address1 = data
									.getString("longitude");
							AppConstants.promotionalMessage = data.getString
									("promotional_message");
							// The split and edit keys use optString, so a missing key stores an
							// empty string instead of aborting.
							AppConstants.yesNoFlag = data
									.optString("Split_Order");
							AppConstants.splitRule = data.optString
									("Split_Rule");
							AppConstants.orderEdit = data
									.optString("Order_Edit");
							AppConstants.orderEditMaxPercent = data.optString
									("Order_Edit_Max_Percent");
							AppConstants.offerEdit = data
									.optString("Offer_Edit");
							AppConstants.offerEditMaxPercent = data
									.optString("Offer_Edit_Max_Percent");
							AppConstants.sellerType = data
									.optString("Seller_Type");

							// Clearing only after every key was read leaves the list holding
							// exactly this one supplier.
							AppUtils.suppliers.clear();
							// Each setter reads back an AppConstants field assigned above, so the
							// key-to-field pairing must stay in step. For example, latitude is
							// stored in cartCoupon and then passed to setLatitude.
							CarDetails supplier = new CarDetails();
							supplier.setStoreNo(AppConstants.storeIdParam);
							supplier.setStoreName(AppConstants.storeNameParam);
							supplier.setMinOrderAmt(AppConstants.minOrderAmount);
							supplier.setMinOrderAmtWithoutCharge(AppConstants.minOrderAmountWithoutCharge);
							supplier.setRatings(AppConstants.discountAmount);
							supplier.setImageUrl(AppConstants.placeholderImage);
							supplier.setDeliveryLimit(AppConstants.address2);
							supplier.setDeliveryCharge(AppConstants.deliveryFee);
							supplier.setLatitude(AppConstants.cartCoupon);
							supplier.setLongitude(AppConstants.address1);
							supplier.setPromotionalMessage(AppConstants.promotionalMessage);
							supplier.setSplitOrder(AppConstants.yesNoFlag);
							supplier.setSplitRule(AppConstants.splitRule);
							supplier.setOrderEdit(AppConstants.orderEdit);
							supplier.setOrderEditMaxPercent(AppConstants.orderEditMaxPercent);
							supplier.setOfferEdit(AppConstants.offerEdit);
							supplier.setOfferEditMaxPercent(AppConstants.offerEditMaxPercent);
							supplier.setSellerType(AppConstants.sellerType);
							AppUtils.suppliers.add(supplier);
						} else {
						}
					}
				}
			} else {
				// The null response still reaches the caller's onSuccess after this dialog,
				// because parseSuppliers returns normally.
				AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getSuppliers(Context context, final ResponseCallback responseCallback){
		// Without a customer id nothing is sent and responseCallback is never called.
		if (prefs.getCustomerId() == null) {
			AppUtils.showToast("problem in user id of prefhelper :Check_Request_Status", context);
			return;
		}
		String url = context.getString(R.string.domain_name) + context
				.getString(R.string.get_retailer_suppliers);
		JSONObject inputObj = new JSONObject();
		try {
			// User_No and LoginType are always sent. FSO_No is the stored FSO id only when
			// loginType is exactly "FSO", and 0 otherwise.
			inputObj.put("User_No", prefs.getCustomerId());
			inputObj.put("LoginType", AppConstants.loginType);
			if (AppConstants.loginType.equals("FSO"))
				inputObj.put("FSO_No", prefs.getFsoId());
			else
				inputObj.put("FSO_No", 0);
		} catch (JSONException e) {
			// A failed put is only printed; the request still goes out with whatever keys were
			// added.
			e.printStackTrace();
		}
		ResponseListener suppliersListener = new ResponseListener() {
			@Override
			public void onSuccess(String requestCode, JSONObject response) {
				try {
					// A non-numeric supplier_count (NumberFormatException) or an exception from
					// the caller's own onSuccess becomes a VolleyError for onError.
					parseSuppliers(context, response);
					responseCallback.onSuccess(requestCode, response, null);
				} catch (Exception e) {
					responseCallback.onError(requestCode, new VolleyError(e.getMessage()));
				}
			}

			@Override
			public void onError(String requestCode, VolleyError error) {
				responseCallback.onError(requestCode, error);
			}
		};
		new StringBuilder().append("get_suppliers input obj in LoginFragment: ").append(inputObj.toString());
		// Results come back only through suppliersListener.
		new ApiService(suppliersListener, context).executeApi("POSTCALL", url,
				inputObj);
	}
}
