package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.AppUtils;
import app.fragments.FinalOrderFragment;
import app.fragments.MyCartFragment;
import app.fragments.OrderPlacedFragment;

/** Checkout, placing the order, the payment result and the confirmation (jobs 40-42). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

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
        System.out.println("CONFIRM " + shown + " / " + AppRun.server().requests("Order_Placed"));
    }
}
