/*
 * Robolectric tests that drive MainActivity through a buyer's order screens and a delivery staff
 * member's order tabs against the local server that AppRun wraps, checking what the views show and
 * what requests the server records. Static helpers open the drawer's order list, find an order's
 * row by scanning the adapter's OrderSummary items, tap into its details and read dialog messages.
 * Each helper waits for the screen the step before it opens, so tests chain them in that order.
 * Tests that send changes first call AppRun.server().reset(), so seeded statuses hold and the
 * recorded request lists start empty. Dialogs are read from ShadowDialog's latest dialog, so each
 * one is read before the next click can replace it.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.OrderSummary;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import app.data.AppUtils;
import app.fragments.FeedbackFragment;
import app.fragments.MyCartFragment;
import app.fragments.MyOrderFragment;
import app.fragments.OrderDetailsFragment;
import app.fragments.OrderFragment;
import app.fragments.RetryPaymentFragment;

/** Jobs on a buyer's orders: list and details, invoice PDF, payment retry. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends JobsTestBase {

    /** Buyer 101 (Ravi Stores): orders Open 100001, Accepted 100002, Delivered 100004, Return Request 100005, Cancelled 100008. */
    static ActivityController<MainActivity> buyer() {
        // Each test logs in afresh and gets its own controller from AppRun.login, so no screen
        // state carries over between tests.
        return AppRun.login("9000000001", "1111");
    }

    /** Drawer "My orders": waits until the order list holds rows. */
    static ListView openOrders(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.order, 0);
        // Requires both the fragment type and a count above zero, so a list that is shown but
        // still empty keeps the wait going.
        AppRun.waitUntil("the order list", () -> AppRun.shown(activity) instanceof MyOrderFragment
                && ((ListView) AppRun.shown(activity).requireView().findViewById(R.id.listpost)).getCount() > 0);
        // Looks the list up again from the fragment now shown rather than carrying it out of the
        // lambda.
        return AppRun.shown(activity).requireView().findViewById(R.id.listpost);
    }

    /**
     * Linear scan that casts each adapter item to OrderSummary and compares order numbers with
     * equals. It returns the first match's index, or -1 when the order is absent, as asserted for
     * 100012.
     */
    static int position(ListView list, String orderNo) {
        for (int i = 0; i < list.getCount(); i++)
            if (((OrderSummary) list.getAdapter().getItem(i)).getOrderNo().equals(orderNo)) return i;
        return -1;
    }

    /** The list row of an order, as the list's adapter draws it. */
    static View row(ListView list, String orderNo) {
        int position = position(list, orderNo);
        // Fails with the order number in the message rather than passing -1 on to getView.
        assertTrue("order " + orderNo + " listed", position >= 0);
        // Draws a fresh row with no recycled view, so the row is not attached to the list. Clicks
        // on its buttons still run the listeners the adapter set on it.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps an order in the list; returns the details screen's order view once it is filled. */
    static View openDetails(MainActivity activity, ListView list, String orderNo) {
        int position = position(list, orderNo);
        // row is evaluated first, so a missing order fails its assertion before the click. The
        // position doubles as the item id passed to the click listener.
        list.performItemClick(row(list, orderNo), position, position);
        // Waits until the details list has at least one child view; child 0 is then the group view
        // holding the order's fields.
        AppRun.waitUntil("the order details", () -> AppRun.shown(activity) instanceof OrderDetailsFragment
                && ((ExpandableListView) AppRun.shown(activity).requireView().findViewById(R.id.listpost)).getChildCount() > 0);
        return ((ExpandableListView) AppRun.shown(activity).requireView().findViewById(R.id.listpost)).getChildAt(0);
    }

    /**
     * id must name a TextView under root; a missing view throws NullPointerException and another
     * view type throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Robolectric records dialogs as they are shown. The instanceof check fails the test when
        // none was shown (null) or when the latest is not an AppCompat AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    static String message(Dialog dialog) {
        // A dialog without a message view gives null here and a NullPointerException, which is why
        // the filters in nextMessage and the reorder test check for the view first.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void myOrdersListsRecentOrdersAndDetailsShowOne() {
        ActivityController<MainActivity> main = buyer();
        ListView list = openOrders(main.get());
        // "Last 30 Days": 100012 (60 days old) is left out.
        assertEquals(5, list.getCount());
        assertEquals(-1, position(list, "100012"));
        View open = row(list, "100001");
        assertEquals("Open", text(open, R.id.order_status));
        assertEquals("FreshWay Distributors", text(open, R.id.txtstorename));

        View order = openDetails(main.get(), list, "100001");
        assertEquals("100001", text(order, R.id.tvorder_no));
        assertEquals("Open", text(order, R.id.tvstatus));
        assertEquals(View.VISIBLE, order.findViewById(R.id.btnordercancel).getVisibility());
        // Compares with the seeded Order_Hdr row's Pref_Del_Date as the server holds it, so the
        // test fixes no date format. findFirst().get() throws if the seed lacks the order.
        assertEquals(AppRun.server().rows("Order_Hdr").stream().filter(o -> "100001".equals(o.get("Order_No").getAsString()))
                .findFirst().get().get("Pref_Del_Date").getAsString(), text(order, R.id.tvdeliverydate));
        ListView items = order.findViewById(R.id.myListView); // its first line: rice 1001, 2 at 600
        String rs = main.get().getString(R.string.Rs);
        // The line reads quantity times price in brackets. Quantity 2 and price 600 give "(2*" +
        // symbol + "600)", with the symbol taken from resources so the check does not depend on
        // it.
        assertEquals("(2*" + rs + "600)", text(items.getAdapter().getView(0, null, items), R.id.txtoffersum));
        assertEquals("", text(order, R.id.tvinvoiceno)); // no invoice yet
        assertEquals("9000000001", text(order, R.id.tvmobile));
        // The address parts are joined by line breaks, with a space left before the first one.
        assertEquals("#14, 2nd Cross \nHAL 2nd Stage\nPrestige Lakeside", text(order, R.id.tvflat));
        assertEquals("Bengaluru", text(order, R.id.tvstore_city));
    }

    @Test
    public void invoicePdfOpensTheInvoiceOfADeliveredOrder() {
        ActivityController<MainActivity> main = buyer();
        ListView list = openOrders(main.get());
        // The invoice block is hidden for the open order and shown for the delivered one.
        assertEquals(View.GONE, row(list, "100001").findViewById(R.id.show_invoice_ll).getVisibility());
        View delivered = row(list, "100004");
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.show_invoice_ll).getVisibility());
        delivered.findViewById(R.id.txtpdf).performClick();
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // by hand from that same intent below.
        Intent pdf = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/images/assets/invoices/INV-100004.pdf", pdf.getStringExtra("pdf_link"));
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, pdf).setup().get();
        // The viewer's header shows the invoice-number label, compared against the string resource
        // rather than fixed text.
        assertEquals(viewer.getString(R.string.lbl_invoice_no), ((TextView) viewer.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void retryPaymentAsksForAModeAndChangesTheOrdersMode() {
        // Resets so the Update_Payment request list starts empty and index 0 below is this test's
        // request.
        AppRun.server().reset();
        ActivityController<MainActivity> main = buyer();
        ListView list = openOrders(main.get());
        assertEquals(View.GONE, row(list, "100004").findViewById(R.id.btn_retry).getVisibility());
        row(list, "100001").findViewById(R.id.btn_retry).performClick();
        AppRun.waitUntil("retry payment", () -> AppRun.shown(main.get()) instanceof RetryPaymentFragment);
        View retry = AppRun.shown(main.get()).requireView();
        // Strips every non-digit, so label text around the order number does not matter.
        assertEquals("100001", text(retry, R.id.txt_orderno).replaceAll("\\D", ""));
        // Confirming before any mode is picked raises the warning. Its neutral button dismisses it
        // before the modes are used.
        retry.findViewById(R.id.btn_conform).performClick();
        assertEquals("Please Select Payment Option", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ViewGroup modes = retry.findViewById(R.id.payment_layout);
        // The mode rows are added to payment_layout after loading, so the click below waits for at
        // least one row.
        AppRun.waitUntil("the payment modes", () -> modes.getChildCount() > 0);
        // Modes two to a row: Cash on delivery, Credit | Billdesk, Sodexo. The order pays cash on delivery: change it to credit.
        ((ViewGroup) modes.getChildAt(0)).getChildAt(1).performClick();
        // Picking credit fills the details line with the mode's terms.
        assertEquals("Credit (30 days)", text(retry, R.id.payment_details));
        retry.findViewById(R.id.btn_conform).performClick();
        // Uses nextMessage rather than dialog(), since a dialog without a message may show first
        // and be the latest when the click returns.
        assertEquals("Payment Mode for Order100001 has been updated to Credit successfully.", nextMessage("the change's result"));
        JsonObject sent = AppRun.server().requests("Update_Payment").get(0);
        assertEquals("100001", sent.get("order_no").getAsString());
        // The request carries the mode in lower case, while the message shows "Credit".
        assertEquals("credit", sent.get("payment_type").getAsString());
    }

    @Test
    public void anOrderFoundBySearchOpensItsDetails() {
        ActivityController<MainActivity> main = buyer();
        ListView list = openOrders(main.get());
        // Opening the search action creates the toolbar's SearchView; setQuery with submit true
        // then filters the list.
        shadowOf(main.get()).clickMenuItem(R.id.action_search);
        // The supplier's name finds all five orders, in the list's order.
        ((androidx.appcompat.widget.SearchView) ((androidx.appcompat.widget.Toolbar) main.get().findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.menu_search).getActionView()).setQuery("FreshWay", true);
        // The list passed in is the same ListView that was filtered. Positions are looked up again
        // after filtering, so 100002's index is read from the filtered adapter.
        assertEquals("100002", text(openDetails(main.get(), list, "100002"), R.id.tvorder_no));
    }

    /** The message of the next dialog that shows one (the loading dialog has none). */
    static String nextMessage(String what) {
        // A one-element array lets the lambda store the text, since locals captured by a lambda
        // must be effectively final.
        String[] said = {null};
        AppRun.waitUntil(what, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Null, hidden and message-less dialogs give no text, so polling goes on. The wait
            // ends at the first poll that finds a showing dialog with a message.
            TextView text = latest == null || !latest.isShowing() ? null : latest.findViewById(android.R.id.message);
            if (text != null) said[0] = text.getText().toString();
            return said[0] != null;
        });
        return said[0];
    }

    @Test
    public void cancelAnOpenOrder() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = buyer();
        View order = openDetails(main.get(), openOrders(main.get()), "100001");
        order.findViewById(R.id.btnordercancel).performClick();
        assertEquals("Are you sure want cancel this Order ?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper by the confirmation before the result is polled
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        String said = nextMessage("the cancel result");
        assertTrue(said, said.contains("100001") && said.contains("cancelled successfully"));
        // Polls rather than reading at once, so the check does not depend on when the request is
        // recorded relative to the message.
        AppRun.waitUntil("the cancel's push", () -> !AppRun.server().requests("cancel_order").isEmpty());
        JsonObject sent = AppRun.server().requests("cancel_order").get(0);
        assertEquals("100001", sent.get("Order_No").getAsString());
        // The request names the logged-in buyer, 101, as its user.
        assertEquals("101", sent.get("User_No").getAsString());
    }

    @Test
    public void reorderPutsTheOrdersItemsInTheCart() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = buyer();
        // The saved cart must already be in AppUtils.cartItems, or the merged list checked below
        // would hold only the order's lines.
        AppRun.waitUntil("the saved cart to load after login", () -> !AppUtils.cartItems.isEmpty());
        View order = openDetails(main.get(), openOrders(main.get()), "100004");
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_reorder).getVisibility());
        order.findViewById(R.id.btn_reorder).performClick();
        String said = nextMessage("the reorder result");
        assertEquals("Items from this Order are added to cart. Please proceed to checkout", said);
        AppRun.waitUntil("the cart", () -> AppRun.shown(main.get()) instanceof MyCartFragment);
        // Exactly one recreate_order request: the click sends the reorder once.
        assertEquals(1, AppRun.server().requests("recreate_order").size());
        // The saved cart (1004 x14, 1008 x1) keeps its lines; order 100004's 1001 x1 and 1003 x2 join them.
        String cart = "";
        // Appends "number xquantity, " for each cart line in list order, so the expected text ends
        // with a trailing separator.
        for (ProductListing item : AppUtils.cartItems) cart += item.getProductNo() + " x" + item.getQuantity() + ", ";
        assertEquals("1004 x14, 1008 x1, 1001 x1, 1003 x2, ", cart);
    }

    /** Buyer 102's saved cart holds a soap of store 2: reordering a store 1 order says so once and opens one cart. */
    @Test
    public void reorderIntoACartWithAnotherStoresItemSaysSoOnce() {
        AppRun.server().reset(); // buyer 102's saved cart: neem soap 1006 x4 at store 2
        ActivityController<MainActivity> main = CatalogueJobsTest.buyer102At("FreshWay Distributors");
        AppRun.waitUntil("the saved cart to load after login", () -> !AppUtils.cartItems.isEmpty());
        View order = openDetails(main.get(), openOrders(main.get()), "100003");
        // Back-stack size before the reorder. Exactly one more entry afterwards shows the cart
        // screen was pushed once.
        int screens = main.get().getSupportFragmentManager().getBackStackEntryCount();
        order.findViewById(R.id.btn_reorder).performClick();
        assertEquals("Items from this Order are added to cart. Please proceed to checkout", nextMessage("the reorder result"));
        AppRun.waitUntil("the cart", () -> AppRun.shown(main.get()) instanceof MyCartFragment);
        // Counts only showing dialogs that have a message starting with the reorder text; exactly
        // one must remain.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && message(d).startsWith("Items from this Order")).count());
        assertEquals(screens + 1, main.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void feedbackOnAnOpenOrderIsSent() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = buyer();
        row(openOrders(main.get()), "100001").findViewById(R.id.feedback_icon).performClick();
        AppRun.waitUntil("the feedback screen", () -> AppRun.shown(main.get()) instanceof FeedbackFragment);
        View feedback = AppRun.shown(main.get()).requireView();
        assertEquals("100001", text(feedback, R.id.ettitle));
        assertEquals("Order", ((Spinner) feedback.findViewById(R.id.sp_category)).getSelectedItem().toString());
        ((EditText) feedback.findViewById(R.id.etdescription)).setText("Please deliver before noon");
        feedback.findViewById(R.id.btnfeedback).performClick();
        nextMessage("the feedback result");
        AppRun.waitUntil("the feedback's push", () -> !AppRun.server().requests("add_feedback").isEmpty());
        JsonObject sent = AppRun.server().requests("add_feedback").get(0);
        assertEquals("100001", sent.get("Title").getAsString());
        assertEquals("Order", sent.get("Type").getAsString());
        assertEquals("Please deliver before noon", sent.get("Message").getAsString());
    }

    /** Order 100004 went by courier as consignment CN100004: its hidden tracking button shows the consignment's progress. */
    @Test
    public void trackingADeliveredOrdersConsignment() {
        ActivityController<MainActivity> main = buyer();
        View order = openDetails(main.get(), openOrders(main.get()), "100004");
        // The vendor line reads a label and the vendor's number.
        assertEquals("Vendor Name: 1", text(order, R.id.tvVendor_Name)); // the consignment's vendor (its number: the details read no name)
        order.findViewById(R.id.orderTracking_btn).performClick(); // its row stays hidden: pressed through its listener
        AppRun.waitUntil("the tracking values", () -> AppRun.shown(main.get()) instanceof app.fragments.OrderTrackingFragment
                && ((ListView) AppRun.shown(main.get()).requireView().findViewById(R.id.trackingList)).getCount() > 0);
        View tracking = AppRun.shown(main.get()).requireView();
        // The piece count and vehicle number come from the tracking response.
        assertEquals("2", text(tracking, R.id.noOfPiecesValue_tv));
        assertEquals("KA-01-AB-1234", text(tracking, R.id.vehiclnoValue_tv));
        // The tracking request carries the order's consignment number.
        assertEquals("CN100004", AppRun.server().requests("track").get(0).get("ConNo").getAsString());
    }

    /** Back on the tracking screen from another screen: each step of the consignment is listed once. */
    @Test
    public void trackingShownAgainListsEachStepOnce() {
        ActivityController<MainActivity> main = buyer();
        View order = openDetails(main.get(), openOrders(main.get()), "100004");
        order.findViewById(R.id.orderTracking_btn).performClick();
        // trackingSteps returns 0 until the tracking screen is shown with rows, so it serves as
        // the wait's condition.
        AppRun.waitUntil("the tracking steps", () -> trackingSteps(main.get()) > 0);
        // Keeps this fragment instance so the wait below can require the same one to come back
        // after Back.
        Fragment tracking = AppRun.shown(main.get());
        int steps = trackingSteps(main.get());
        ((NavigationView) main.get().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.feedback, 0);
        AppRun.waitUntil("the feedback screen", () -> AppRun.shown(main.get()) instanceof FeedbackFragment);
        // Back pops the feedback screen and returns to the kept tracking fragment.
        main.get().onBackPressed();
        AppRun.waitUntil("the tracking steps again", () -> AppRun.shown(main.get()) == tracking && trackingSteps(main.get()) > 0);
        // An equal count shows that coming back rebuilt the rows without appending the steps a
        // second time.
        assertEquals(steps, trackingSteps(main.get()));
    }

    /** The rows the tracking screen lists, 0 while it is not shown or has no list yet. */
    static int trackingSteps(MainActivity activity) {
        Fragment shown = AppRun.shown(activity);
        // getView is null before the fragment's view is created and after it is destroyed; both
        // count as 0.
        if (!(shown instanceof app.fragments.OrderTrackingFragment) || shown.getView() == null) return 0;
        ListView steps = shown.requireView().findViewById(R.id.trackingList);
        // The adapter is null until the tracking data is set, which also counts as 0.
        return steps.getAdapter() == null ? 0 : steps.getCount();
    }

    /** General feedback from the drawer: title, description and type are each required, in that order. */
    @Test
    public void generalFeedbackNeedsTitleDescriptionAndType() {
        ActivityController<MainActivity> main = buyer();
        ((NavigationView) main.get().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.feedback, 0);
        AppRun.waitUntil("the feedback screen", () -> AppRun.shown(main.get()) instanceof FeedbackFragment);
        View feedback = AppRun.shown(main.get()).requireView();
        View submit = feedback.findViewById(R.id.btnfeedback);
        submit.performClick();
        // The title is checked first, with description and type still empty.
        assertEquals("Title cannot be empty", message(dialog()));
        ((EditText) feedback.findViewById(R.id.ettitle)).setText("Delivery timing");
        submit.performClick();
        // Once the title is filled, the description check is next.
        assertEquals("Description cannot be empty", message(dialog()));
        ((EditText) feedback.findViewById(R.id.etdescription)).setText("Mornings suit us");
        submit.performClick();
        // With title and description filled, only the feedback type is left unset.
        assertEquals("Please select type of feedback", message(dialog()));
    }

    /** Delivery staff 502's order processing screen: the tab list that holds orderNo, once loaded. */
    static ListView deliveryOrders(ActivityController<MainActivity> main, String orderNo) {
        // Waits for the order processing screen and a tab holding the order, since each tab's list
        // fills on its own.
        AppRun.waitUntil("the tab with " + orderNo, () -> AppRun.shown(main.get()) instanceof OrderFragment && tabWith(main, orderNo) != null);
        return tabWith(main, orderNo);
    }

    static ListView tabWith(ActivityController<MainActivity> main, String orderNo) {
        // Searches the child fragments of the shown screen; only MyOrderFragment tabs with a view
        // are checked, and the first tab holding the order is returned, else null.
        for (Fragment tab : AppRun.shown(main.get()).getChildFragmentManager().getFragments()) {
            ListView list = tab instanceof MyOrderFragment && tab.getView() != null ? tab.getView().findViewById(R.id.listpost) : null;
            if (list != null && position(list, orderNo) >= 0) return list;
        }
        return null;
    }

    @Test
    public void deliveryStaffSeeTheirOrdersByStatus() {
        AppRun.server().reset(); // the seed's statuses (another test delivers 100003)
        ActivityController<MainActivity> main = AppRun.login("9000000004", "4444");
        ListView ready = deliveryOrders(main, "100003");
        ViewPager pager = AppRun.shown(main.get()).requireView().findViewById(R.id.pager);
        // The pager holds four status tabs, the first titled Ready To Deliver.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Ready To Deliver", pager.getAdapter().getPageTitle(0).toString());
        View row = row(ready, "100003");
        assertEquals("Ready To Deliver", text(row, R.id.order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delivered).getVisibility());
    }

    @Test
    public void deliveryStaffMarkAnOrderDelivered() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000004", "4444");
        row(deliveryOrders(main, "100003"), "100003").findViewById(R.id.btn_delivered).performClick();
        // The first dialog is a yes/no confirmation; its positive button leads to the amount
        // dialog.
        assertEquals("Are you sure?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the amount dialog is shown before dialog() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The collection amount comes filled with the order's amount.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.waitUntil("the delivery's push", () -> !AppRun.server().requests("Cust_Order_Deliver").isEmpty());
        JsonObject sent = AppRun.server().requests("Cust_Order_Deliver").get(0);
        assertEquals("100003", sent.get("Order_No").getAsString());
        // Login type and user number identify the logged-in delivery staff member, 502.
        assertEquals("DO", sent.get("Login_Type").getAsString());
        assertEquals("502", sent.get("User_No").getAsString());
    }

    @Test
    public void deliveryStaffWhoTypeOnlyADotAsTheAmountAreTold() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000004", "4444");
        row(deliveryOrders(main, "100003"), "100003").findViewById(R.id.btn_delivered).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog amount = dialog();
        // Finds the amount field by searching the dialog's window for the first EditText.
        editText(amount.getWindow().getDecorView()).setText(".");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A lone dot fails the amount check, and no delivery request is sent.
        assertEquals("Entered Amount . is not a valid amount", message(dialog()));
        assertTrue(AppRun.server().requests("Cust_Order_Deliver").isEmpty());
    }

    /**
     * Depth-first, pre-order search that returns the first EditText in child order, or null if
     * there is none. A view that is not a ViewGroup fails the loop condition at once.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
