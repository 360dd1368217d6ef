package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.billdesk.sdk.PaymentOptions;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.PaymentResponseFirstTryActivity;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.adapters.OnlinePaymentAdapter;
import app.data.AppUtils;
import app.fragments.FinalOrderFragment;
import app.fragments.MyCartFragment;
import app.fragments.OrderPlacedFragment;
import app.fragments.RetryPaymentFragment;

/** Checkout, placing the order, the payment result and the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends JobsTestBase {

    /** Buyer 101 logs in, opens the cart from the drawer and checks out; returns the checkout screen. */
    static View checkout(MainActivity activity) {
        AppRun.waitUntil("the saved cart to load after login", () -> !AppUtils.cartItems.isEmpty());
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.cart, 0);
        AppRun.waitUntil("the cart", () -> AppRun.shown(activity) instanceof MyCartFragment
                && AppRun.shown(activity).requireView().findViewById(R.id.btncheckout).isShown());
        AppRun.shown(activity).requireView().findViewById(R.id.btncheckout).performClick();
        AppRun.waitUntil("the checkout's payment modes", () -> AppRun.shown(activity) instanceof FinalOrderFragment
                && ((RadioGroup) AppRun.shown(activity).requireView().findViewById(R.id.payment_group)).getChildCount() > 0);
        return AppRun.shown(activity).requireView();
    }

    /** Picks the payment mode whose label contains name. */
    static void pay(View checkout, String name) {
        RadioGroup modes = checkout.findViewById(R.id.payment_group);
        for (int i = 0; i < modes.getChildCount(); i++) {
            RadioButton mode = (RadioButton) modes.getChildAt(i);
            if (mode.getText().toString().toLowerCase().contains(name)) {
                mode.performClick();
                return;
            }
        }
        throw new AssertionError("no payment mode " + name);
    }

    @Test
    public void cashOrderIsPlacedAndConfirmed() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        View checkout = checkout(main.get());
        pay(checkout, "cash");
        checkout.findViewById(R.id.btn_place_order).performClick();
        AppRun.waitUntil("the confirmation", () -> AppRun.shown(main.get()) instanceof OrderPlacedFragment);
        String shown = ((TextView) AppRun.shown(main.get()).requireView().findViewById(R.id.orderID_tv)).getText().toString();
        assertTrue(shown, shown.contains("FreshWay Distributors"));
        // The local order is queued and pushed: the stand-in gets the cart's two lines, paid cash on delivery.
        AppRun.waitUntil("the order's push", () -> !AppRun.server().requests("Order_Placed").isEmpty());
        JsonObject order = AppRun.server().requests("Order_Placed").get(0).getAsJsonArray("Order_Details").get(0).getAsJsonObject();
        assertEquals("cash_on_delivery", order.get("payment_type").getAsString());
        assertEquals(2, order.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("items").size());
        assertTrue("store 1's items leave the cart", AppUtils.cartItems.isEmpty());
    }

    @Test
    public void billDeskPaymentPlacesTheOrderAndEachPaymentResultLeadsOn() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        View checkout = checkout(main.get());
        pay(checkout, "billdesk");
        // The online row places the order and asks the payment host for a transaction.
        RecyclerView options = checkout.findViewById(R.id.online_payment_options);
        RecyclerView.ViewHolder row = options.getAdapter().createViewHolder(options, 0);
        options.getAdapter().bindViewHolder(row, 0);
        ((OnlinePaymentAdapter.OptionViewHolder) row).titleView.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRun.waitUntil("the payment screen", () -> app.peekNextStartedActivity() != null);
        Intent payment = app.getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), payment.getComponent().getClassName());
        assertEquals(1, AppRun.server().paymentAttempts().size());

        // The payment stand-in answers unpaid (code 0): the order is placed, its Ok asks for the payment again.
        PaymentOptions gateway = Robolectric.buildActivity(PaymentOptions.class, payment).setup().get();
        Intent result = shadowOf(gateway).getNextStartedActivity();
        assertEquals(PaymentResponseFirstTryActivity.class.getName(), result.getComponent().getClassName());
        Intent retry = afterResult(result, null, false, "at FreshWay Distributors is created");
        assertEquals("retry", retry.getStringExtra("retryfragment"));
        assertEquals("50.0", retry.getStringExtra("BalanceFoodAmount")); // no food-card amount, plus the delivery charge
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, retry).setup();
        AppRun.waitUntil("retry payment", () -> AppRun.shown(again.get()) instanceof RetryPaymentFragment);

        // The other answers a payment screen gives (set here by the test; the stand-in pays nothing).
        assertEquals("retry", afterResult(result, "2|Pending", false, "is created").getStringExtra("retryfragment"));
        Intent partial = afterResult(result, "1|Paid", true, "is created"); // a food card paying less than the order
        assertEquals("Partial Paid", partial.getStringExtra("Payment_Status"));
        assertEquals("retry", afterResult(result, "cancelled", false, null).getStringExtra("retryfragment"));
        assertEquals("OrderConfirmation", afterResult(result, "1|Paid", false, null).getStringExtra("retryfragment"));
    }

    /** Sodexo asks the meal card's balance first: the stand-in's card holds none, so Sodexo is turned off before any order. */
    @Test
    public void sodexoWithAnEmptyMealCardIsTurnedOffAndTheBuyerTold() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        View checkout = checkout(main.get());
        int cartLines = AppUtils.cartItems.size();
        pay(checkout, "sodexo");
        RadioGroup modes = checkout.findViewById(R.id.payment_group);
        AppRun.waitUntil("the meal card's balance", () -> !modes.findViewById(modes.getCheckedRadioButtonId()).isEnabled());
        String said = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(said, said.startsWith("Sodexo Card Balance : ₹0.00"));
        assertEquals(View.GONE, checkout.findViewById(R.id.online_payment_options).getVisibility());
        assertTrue("no order is placed", AppRun.server().requests("Order_Placed").isEmpty());
        assertEquals(cartLines, AppUtils.cartItems.size());
    }

    /**
     * The payment result screen for status (null: as the payment screen gave it), paid by food
     * card or not; presses Ok on the dialog that says dialogSays, if any. Returns the screen it
     * starts next.
     */
    static Intent afterResult(Intent result, String status, boolean foodCard, String dialogSays) {
        Intent intent = new Intent(result).putExtra("sodexopayment", foodCard);
        if (status != null) intent.putExtra("status", status);
        PaymentResponseFirstTryActivity screen = Robolectric.buildActivity(PaymentResponseFirstTryActivity.class, intent).setup().get();
        if (dialogSays != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            String said = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            assertTrue(said, said.contains(dialogSays));
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
