/*
 * Receives a pipe-separated "status" extra from the launching intent and sends the user back to
 * MainActivity with order details read from a SessionStore. A code of "0" or "2" shows a
 * non-cancellable dialog, and its Ok button forwards the order bundle with retryfragment "retry".
 * Any other code computes the balance left after the token amount and the delivery charge. It then
 * either shows a partial-paid dialog (sodexo payments with a nonzero balance) or removes this
 * store's items from the shared cart and forwards with "OrderConfirmation". A status with no
 * second part goes straight to the retry screen, and the balanceAmount field carries the computed
 * balance from onCreate to the partial-paid click handler.
 */
package com.evmerio.b2b.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.AppUtils;

import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.s244_myfamilymart.R;

import locale.LocaleHelper;

import java.math.BigDecimal;
import java.util.Iterator;

/**
* This class is responsible to receive payment response.
*/
public class PaymentResponseFirstTryActivity extends AppCompatActivity {
	TextView statusText;
	/**
	 * Holds the text after the first pipe of the status; the dialog click handlers read it back
	 * through PaymentResponseFirstTryActivity.this.message because their own message parameter
	 * shadows the field.
	 */
	String message = "";

	/**
	 * Each activity instance builds its own SessionStore, and every order value shown or forwarded
	 * below is read through its getters.
	 */
	SessionStore order = new SessionStore();

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is passed through LocaleHelper.applyLocale before attaching, so
		// resource lookups in this activity go through the returned context.
		super.attachBaseContext(LocaleHelper.applyLocale(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_response);

		statusText = (TextView) findViewById(R.id.status_text);
		// The "status" extra is required: getStringExtra returns null when it is absent, and the
		// split below would then throw NullPointerException.
		String status = getIntent().getStringExtra("status");
		boolean isSodexo = getIntent().getBooleanExtra("sodexopayment", false);
		boolean paymentRetry = getIntent().getBooleanExtra("paymentRetry", false);

		// The pipe is escaped because split takes a regex. For example, "1|Payment failed" gives
		// code "1" and message "Payment failed". Trailing empty parts are dropped, so "0" or "0|"
		// yields one element and takes the retry branch at the bottom.
		String statuses[] = status.split("\\|");
		if (statuses != null && statuses.length > 1) {
			final String code = statuses[0];
			message = statuses[1];
			// Codes "0" and "2" differ only in which dialog method runs; both dialogs build the
			// same bundle on Ok.
			if (code.equals("0")) {
				showOrderPlacedDialog("Order Placed", "Your Order " + order.getUserName() + " at " + order.getUserRole() + " is created. Order Amount is Rs " + order.getUserCity() + ". Thanks for Shopping - " + order.getUserRole(), PaymentResponseFirstTryActivity.this);

			} else if (code.equals("2")) {
				showOrderPlacedRetryDialog("Order Placed", "Your Order " + order.getUserName() + " at " + order.getUserRole() + " is created. Order Amount is Rs " + order.getUserCity() + ". Thanks for Shopping - " + order.getUserRole(), PaymentResponseFirstTryActivity.this);
			} else {
				// Both strings must parse as numbers, or NumberFormatException escapes onCreate.
				// Example: token "100", user code "40" and user city "500" give a balance of 500 -
				// 100 - 40 = 360.0. BigDecimal.valueOf subtracts the decimal forms of the doubles,
				// so 500.1 - 100.1 comes out as 400.0 without binary rounding residue.
				double StoreAmount = Double.parseDouble(SessionStore.getToken());
				double DeliveryAmount = Double.parseDouble(order.getUserCode());
				String netpayable = String.valueOf(StoreAmount + DeliveryAmount);
				String orderamt = order.getUserCity();
				balanceAmount = BigDecimal.valueOf(Double.parseDouble(orderamt)).subtract(BigDecimal.valueOf(StoreAmount)).subtract(BigDecimal.valueOf(DeliveryAmount)).doubleValue();
				String storename = order.getUserRole();
				String temp = orderamt + netpayable + storename;

				// Only a sodexo payment whose balance is not exactly zero gets the partial-paid
				// dialog; all other cases go directly to order confirmation.
				if (isSodexo && (balanceAmount != 0)) {

					showPartialPaidDialog("Order Placed", "Your Order " + order.getUserName() + " at " + order.getUserRole() + " is created. Order Amount is Rs " + order.getUserCity() + ". Thanks for Shopping - " + order.getUserRole(), PaymentResponseFirstTryActivity.this);
				}
				else {
					// Removing through the iterator lets entries leave AppUtils.cartItems during
					// the loop without a ConcurrentModificationException; an item matches when its
					// store number equals order.getUserPhone(), ignoring case.
					for (Iterator<ProductListing> iterator = AppUtils.cartItems.iterator(); iterator.hasNext(); ) {
						ProductListing value = iterator.next();
						if (value.getStoreNo().equalsIgnoreCase(order.getUserPhone())) {
							iterator.remove();
						}
					}
					final Bundle args = new Bundle();
					args.putString("retryfragment", "OrderConfirmation");
					args.putString("message", message);
					Intent intent = new Intent(PaymentResponseFirstTryActivity.this, MainActivity.class);
					intent.putExtras(args);
					PaymentResponseFirstTryActivity.this.startActivity(intent);
					// finish follows startActivity so this screen does not remain under
					// MainActivity.
					finish();
					AppUtils.showOrderPlacedAlert = "No";
				}
			}
		} else {
			// With no second status part, no dialog is shown. Here Payment_Type comes from
			// AppUtils.session, while the dialog handlers read it from order.getUserLocale().
			final Bundle args = new Bundle();
			args.putString("OrderNo", order.getUserName());
			args.putString("OrderDate", order.getUserEmail());
			args.putString("DeliveryCharges", order.getUserCode());
			args.putString("NetPayable", order.getUserCity());
			args.putString("Store_No", order.getUserPhone());
			args.putString("DeliveryDate", order.getUserAvatar());
			args.putString("Payment_Type", AppUtils.session.getUserLocale());
			args.putString("OrderAmount", order.getUserRegion());
			args.putString("store_name", order.getUserRole());
			args.putString("retryfragment", "retry");

			Intent intent = new Intent(PaymentResponseFirstTryActivity.this, MainActivity.class);
			intent.putExtras(args);
			PaymentResponseFirstTryActivity.this.startActivity(intent);
			finish();
		}
	}

	/**
	 * The Ok handler sets both NetPayable and BalanceAmount from getUserCity, and sets
	 * BalanceFoodAmount to token plus user code (for example "100" and "40" give "140.0"). c is
	 * cast to Activity, so callers must pass one, and nothing is shown while it is finishing.
	 */
	public void showOrderPlacedDialog(String title, String message, Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final Bundle args = new Bundle();
				args.putString("OrderNo", order.getUserName());
				args.putString("OrderDate", order.getUserEmail());
				args.putString("DeliveryCharges", order.getUserCode());
				args.putString("NetPayable", order.getUserCity());
				args.putString("Store_No", order.getUserPhone());
				args.putString("DeliveryDate", order.getUserAvatar());
				args.putString("Payment_Type", order.getUserLocale());
				args.putString("OrderAmount", order.getUserRegion());
				args.putString("store_name", order.getUserRole());
				args.putString("BalanceAmount", order.getUserCity());
				args.putString("BalanceFoodAmount", String.valueOf(Double.parseDouble(SessionStore.getToken()) + Double.parseDouble(order.getUserCode())));
				args.putString("retryfragment", "retry");
				Intent intent = new Intent(PaymentResponseFirstTryActivity.this, MainActivity.class);
				intent.putExtras(args);
				PaymentResponseFirstTryActivity.this.startActivity(intent);
				finish();
				statusText.setText(PaymentResponseFirstTryActivity.this.message);
				finish();
				AppUtils.showOrderPlacedAlert = "No";

			}
		});
		Dialog dialog = builder.create();
		if (!((Activity) c).isFinishing()) {
			//show dialog
			if (!dialog.isShowing()) {
				builder.show();
			}
		}
	}

	/**
	 * Ok writes balanceAmount back into the session via setUserCity, and adds Payment_Status
	 * "Partial Paid". With the example above, NetPayable is "500" and BalanceAmount is "360.0".
	 */
	private void showPartialPaidDialog(String title, String message, Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final Bundle args = new Bundle();
				args.putString("OrderNo", order.getUserName());
				args.putString("OrderDate", order.getUserEmail());
				args.putString("DeliveryCharges", order.getUserCode());
				args.putString("Store_No", order.getUserPhone());
				args.putString("DeliveryDate", order.getUserAvatar());
				args.putString("Payment_Type", order.getUserLocale());
				args.putString("OrderAmount", order.getUserRegion());
				args.putString("store_name", order.getUserRole());
				// The old city value must be read before setUserCity overwrites it, otherwise
				// NetPayable would carry the balance instead.
				String netPayable = order.getUserCity();
				order.setUserCity(balanceAmount + "");
				args.putString("BalanceAmount", balanceAmount + "");
				args.putString("NetPayable", netPayable + "");
				args.putString("retryfragment", "retry");
				args.putString("Payment_Status", "Partial Paid");
				Intent intent = new Intent(PaymentResponseFirstTryActivity.this, MainActivity.class);
				intent.putExtras(args);
				startActivity(intent);
				finish();
				statusText.setText(PaymentResponseFirstTryActivity.this.message);
				finish();
				AppUtils.showOrderPlacedAlert = "No";

			}
		});
		Dialog dialog = builder.create();
		if (!((Activity) c).isFinishing()) {
			if (!dialog.isShowing()) {
				builder.show();
			}
		}
	}

	/**
	 * Back presses are swallowed, so this screen is left only through the MainActivity launches
	 * above.
	 */
	@Override
	public void onBackPressed() {
		//do nothing.
	}

	/**
	 * Same bundle and behaviour as showOrderPlacedDialog; onCreate uses this one for status code
	 * "2".
	 */
	public void showOrderPlacedRetryDialog(String title, String message, Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final Bundle args = new Bundle();
				args.putString("OrderNo", order.getUserName());
				args.putString("OrderDate", order.getUserEmail());
				args.putString("DeliveryCharges", order.getUserCode());
				args.putString("NetPayable", order.getUserCity());
				args.putString("Store_No", order.getUserPhone());
				args.putString("DeliveryDate", order.getUserAvatar());
				args.putString("Payment_Type", order.getUserLocale());
				args.putString("OrderAmount", order.getUserRegion());
				args.putString("store_name", order.getUserRole());
				args.putString("BalanceAmount", order.getUserCity());
				args.putString("BalanceFoodAmount", String.valueOf(Double.parseDouble(SessionStore.getToken()) + Double.parseDouble(order.getUserCode())));
				args.putString("retryfragment", "retry");
				Intent intent = new Intent(PaymentResponseFirstTryActivity.this, MainActivity.class);
				intent.putExtras(args);
				PaymentResponseFirstTryActivity.this.startActivity(intent);
				finish();
				statusText.setText(PaymentResponseFirstTryActivity.this.message);
				finish();
				AppUtils.showOrderPlacedAlert = "No";

			}
		});
		Dialog dialog = builder.create();
		if (!((Activity) c).isFinishing()) {
			//show dialog
			if (!dialog.isShowing()) {
				builder.show();
			}
		}
	}

	/**
	 * Assigned only in onCreate's fallback branch and read by the partial-paid click handler; it
	 * stays 0 on the other paths.
	 */
	double balanceAmount =0;
}
