/*
 * Robolectric tests that drive MainActivity through the navigation drawer into the field-staff,
 * sales-officer and admin screens, wait for each screen's asynchronous load with AppRun.waitUntil,
 * and then check both what the screen shows and the JSON requests that the server from
 * AppRun.server() recorded. Each test logs in with a mobile number and PIN before any drawer
 * action, and most first reset the server, so request lists start empty and exact counts hold.
 * Small static helpers locate the shown fragment, a day's buyer list or a row, and close dialogs
 * by their text. Composite helpers chain these into longer flows: picking a buyer, placing a cash
 * order and opening the sign-up form. Static app state such as the AppUtils cart, the saved
 * LoginPrefs and the latest dialog or toast carries from one step to the next inside a test.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import app.fragments.AddTransactionOrderInvoiceFragment;
import app.fragments.PaymentDetailsFragment;
import app.fragments.AddTransactionFragment;
import app.fragments.BuyerProfileFragment;
import app.fragments.SearchRetailerFragment;
import app.fragments.BeatRouteMappingFragment;
import app.fragments.FsoRetailerSignUpFragment;
import android.widget.AutoCompleteTextView;
import android.widget.AdapterView;
import android.app.SearchManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Retailer;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.data.AppUtils;
import app.data.LoginPrefs;
import app.fragments.BuyerFragment;
import app.fragments.CategoryFragment;
import app.fragments.RetailerListFragment;
import app.fragments.AboutFragment;
import app.fragments.LoginFragment;
import app.fragments.ProfileFragment;
import app.fragments.DailySalesOrdersFragment;
import app.fragments.DashboardFragment;
import app.fragments.FranchiseeTrackingFragment;
import app.fragments.OrderSummaryFragment;
import app.fragments.OrderPlacedFragment;
import app.fragments.TransactionFragment;
import app.fragments.PdfViewFragment;
import app.fragments.PerformanceReportFragment;
import app.fragments.ReportListFragment;
import app.fragments.ReportFilterFragment;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Each test builds its own MainActivity, so a screen reached in one test is not carried into
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest extends JobsTestBase {

    /**
     * performIdentifierAction runs the item's handler as if it were tapped, without opening the
     * drawer first.
     */
    static void drawer(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        // The condition is always true, so the screen the item opens is not awaited here; callers
        // follow with screen() or a wait of their own.
        AppRun.waitUntil("the drawer's screen", () -> true);
    }

    /**
     * Waits until the fragment AppRun.shown reports is of the given type, then returns it already
     * cast, so callers can reach its views and fields.
     */
    static <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        // A failed wait is rethrown with the fragment actually shown and the latest toast
        // appended, which usually tells which screen or error came up instead.
        try {
            AppRun.waitUntil(type.getSimpleName(), () -> type.isInstance(AppRun.shown(activity)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown: " + AppRun.shown(activity) + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reading the shown fragment again is safe because the wait has just seen it be of this
        // type.
        return type.cast(AppRun.shown(activity));
    }

    /**
     * Reads a TextView of the activity itself, such as the toolbar title; an id that is not a
     * TextView fails with a ClassCastException.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutAndContactShowTheVersionAndTheNumber() {
        // No reset here: both screens show only local text and resources.
        MainActivity activity = AppRun.start().get();
        drawer(activity, R.id.aboutapp);
        View about = screen(activity, AboutFragment.class).requireView();
        assertEquals("About App", text(activity, R.id.toolbar_title));
        assertEquals("02.022.0001", ((TextView) about.findViewById(R.id.VersionName_tv)).getText().toString());

        drawer(activity, R.id.AboutUs);
        // The Contact Us screen is not checked by fragment class, so the wait keys on the toolbar
        // title instead.
        AppRun.waitUntil("Contact Us", () -> "Contact Us".equals(text(activity, R.id.toolbar_title)));
        View contact = AppRun.shown(activity).requireView();
        assertEquals(activity.getString(R.string.CONTACTNO), ((TextView) contact.findViewById(R.id.ContactNumber)).getText().toString());
    }

    @Test
    public void policyPdfIsFetchedFromTheServer() {
        // The reset empties the request log, so only this screen's download can satisfy the wait
        // below.
        AppRun.server().reset();
        MainActivity activity = AppRun.start().get();
        drawer(activity, R.id.privacy_policy);
        screen(activity, PdfViewFragment.class);
        AppRun.waitUntil("the PDF download", () -> !AppRun.server().requests("Privacy_Policy.pdf").isEmpty());
        assertEquals("Privacy Policy", text(activity, R.id.toolbar_title));
    }

    /** The pager page of this report type, once its rows came. */
    static Fragment reportPage(PerformanceReportFragment report, String type) {
        // A one-slot array lets the lambda hand its find back out, as captured locals must be
        // effectively final.
        Fragment[] found = new Fragment[1];
        AppRun.waitUntil(type + " report rows", () -> {
            // Only a ReportListFragment whose ReportType argument matches, whose view exists and
            // whose list already has rows counts; the pager may hold pages of other types at the
            // same time.
            for (Fragment page : report.getChildFragmentManager().getFragments())
                if (page instanceof ReportListFragment && type.equals(page.requireArguments().getString("ReportType")) && page.getView() != null
                        && ((ListView) page.requireView().findViewById(R.id.listpost)).getCount() > 0) found[0] = page;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so any position can be read
     * even if it is not laid out on screen.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void adminReadsThePerformanceReportAndFiltersItByStore() {
        AppRun.server().reset();
        // The admin login lands straight on the performance report, with no drawer step.
        MainActivity activity = AppRun.login("9000000006", "6666").get();
        PerformanceReportFragment report = screen(activity, PerformanceReportFragment.class);
        Fragment page = reportPage(report, "Salesman");
        ListView salesmen = page.requireView().findViewById(R.id.listpost);
        // The first load, before any filter, has asked the report endpoint exactly three times.
        assertEquals(3, AppRun.server().requests("get_performance_report").size());
        // The OR keeps the flag true once any row names that store, so the check passes wherever
        // the row sits.
        boolean bothStores = false;
        for (int i = 0; i < salesmen.getCount(); i++)
            bothStores |= rowText(salesmen, i, R.id.txtstorename).equals("Metro Wholesale");
        assertTrue(bothStores);

        page.requireView().findViewById(R.id.filter_orders_tv).performClick();
        ReportFilterFragment filter = screen(activity, ReportFilterFragment.class);
        ListView sellers = filter.requireView().findViewById(R.id.sellerList);
        // Clicks the seller at position 1, the second row; getChildAt needs that row to be laid
        // out already.
        sellers.performItemClick(sellers.getChildAt(1), 1, 1);
        filter.requireView().findViewById(R.id.btn_apply).performClick();
        // Applying the filter returns to the report screen, whose page must load its rows again
        // before they are read.
        ListView filtered = reportPage(screen(activity, PerformanceReportFragment.class), "Salesman").requireView().findViewById(R.id.listpost);
        for (int i = 0; i < filtered.getCount(); i++)
            assertEquals("Metro Wholesale", rowText(filtered, i, R.id.txtstorename));
        List<JsonObject> asked = AppRun.server().requests("get_performance_report");
        // Only the last request is checked, because the earlier ones were the unfiltered first
        // load.
        assertEquals("2", asked.get(asked.size() - 1).get("Store_No").getAsString());
    }

    @Test
    public void salesOfficerLandsOnFranchiseeTrackingAndTheReportItemLeadsBackThere() {
        AppRun.server().reset();
        // The sales officer lands on franchisee tracking at login, with no drawer step.
        MainActivity activity = AppRun.login("9000000007", "7777").get();
        FranchiseeTrackingFragment tracking = screen(activity, FranchiseeTrackingFragment.class);
        assertEquals("Franchisee tracking", text(activity, R.id.toolbar_title));
        // The activity's webView field must be the very WebView inside the fragment's layout, not
        // a separate instance.
        assertSame(tracking.requireView().findViewById(R.id.webView), activity.webView);
        String form = shadowOf(activity.webView).getLastLoadedUrl();
        // The form URL joins the domain_name resource, the path and the query; the password
        // travels as AppUtils.md5 of the PIN, never as the PIN itself.
        assertEquals(activity.getString(R.string.domain_name) + "index.php/Webview/FranchiseeTrackingForm?user_no=505&mobile_no=9000000007&password="
                + AppUtils.md5("7777"), form);
        drawer(activity, R.id.report);
        // The report item builds a new tracking fragment, so the wait also demands an instance
        // other than the first one.
        AppRun.waitUntil("tracking again", () -> AppRun.shown(activity) instanceof FranchiseeTrackingFragment && AppRun.shown(activity) != tracking);
    }

    @Test
    public void theHiddenDashboardItemOpensTheDashboardForABuyer() {
        // The drawer's own dashboard case (its item is hidden for every role), here a buyer's.
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        // A buyer's login lands on the catalogue.
        screen(activity, CategoryFragment.class);
        drawer(activity, R.id.dashboard);
        screen(activity, DashboardFragment.class);
        assertFalse(((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.dashboard).isVisible());
        assertEquals(activity.getString(R.string.dashboard_title), text(activity, R.id.toolbar_title));
    }

    @Test
    public void transactionHistoryListsTheBuyersPaymentAttempts() throws Exception {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        // An earlier online payment attempt for order 100001, as the payment page posts it.
        HttpURLConnection post = (HttpURLConnection) new URL(activity.getString(R.string.payment_domain_name) + "Get_Transaction_ID").openConnection();
        // setDoOutput lets the connection send a body, which makes the request a POST.
        post.setDoOutput(true);
        post.getOutputStream().write("oid=100001&cid=101&sid=1&amt=250.00".getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and blocks for the reply; 200 means the attempt was
        // stored before the history is opened.
        assertEquals(200, post.getResponseCode());

        drawer(activity, R.id.transaction);
        View history = screen(activity, TransactionFragment.class).requireView();
        ListView rows = history.findViewById(R.id.listpost);
        AppRun.waitUntil("a transaction row", () -> rows.getCount() > 0);
        assertEquals("Order Id: 100001", rowText(rows, 0, R.id.txtorderid));
        assertEquals("Status: Unpaid", rowText(rows, 0, R.id.order_status));
        // An attempt with no offer shows an empty description, not a placeholder.
        assertEquals("", rowText(rows, 0, R.id.tvofferdesc));
        // The history is asked for by the logged-in buyer's customer number.
        assertEquals("101", AppRun.server().requests("Get_Transaction_History").get(0).get("cid").getAsString());
    }
    /** Waits for a dialog showing this message (AppUtils.showOkDialog and the like), and closes it. */
    static void expectDialog(String message) {
        // Every shown dialog is searched, not just the latest, because another dialog may have
        // been opened after the one with the message.
        AppRun.waitUntil("a dialog saying " + message, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs already dismissed, or without a standard message view, are skipped.
                TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                // The message must match exactly, unlike the substring check the checkout tests
                // use.
                if (text != null && message.equals(text.getText().toString())) {
                    // Dismissing it stops the same dialog from satisfying a later expectDialog
                    // call in the same test.
                    dialog.dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Opens the change-PIN dialog from My Profile, fills it and submits; the result is left for
     * the caller to check.
     */
    static void changePin(MainActivity activity, String oldPin, String newPin) {
        ProfileFragment profile = screen(activity, ProfileFragment.class);
        profile.requireView().findViewById(R.id.btnchange_pwd).performClick();
        // Takes the newest dialog, which is the one the button has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editconfirmpwd)).setText(oldPin);
        ((EditText) dialog.findViewById(R.id.editnewpassword)).setText(newPin);
        // The old PIN went into the field with id editconfirmpwd and the new PIN into
        // editnewpassword.
        dialog.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void salesmanChangesThePinFromMyProfileAndIsLoggedOut() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        drawer(activity, R.id.profile);
        changePin(activity, "3333", "4321");
        expectDialog("Your password updated successfully for the role Sales, please login again.");
        // Change_PWD carries the salesman's number and the new PIN already hashed with
        // AppUtils.md5.
        JsonObject change = AppRun.server().requests("Change_PWD").get(0);
        assertEquals("501", change.get("Cust_No").getAsString());
        assertEquals(AppUtils.md5("4321"), change.get("Password").getAsString());
        // A successful change logs the user out and returns to the login screen.
        AppRun.waitUntil("the login screen", () -> AppRun.shown(activity) instanceof LoginFragment);
    }

    @Test
    public void pinChangeRefusesAWrongOldPinTheSamePinAndAShortOne() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        drawer(activity, R.id.profile);
        // Each refused attempt only shows a dialog; expectDialog closes it before the next attempt
        // reopens the form.
        changePin(activity, "9999", "4321");
        expectDialog("Old password is incorrect.");
        changePin(activity, "3333", "3333");
        expectDialog("New password matches with your old password, please enter a different password.");
        changePin(activity, "3333", "12");
        // A two-digit new PIN is refused with the same prompt an empty field would get.
        expectDialog("Enter New Password");
        // None of the three attempts reached the server.
        assertTrue(AppRun.server().requests("Change_PWD").isEmpty());
    }
    static MainActivity salesmanWithBuyer104() {
        // Picks buyer 104, the one the collection and profile tests need.
        return salesmanWithBuyer("104");
    }

    /** The salesman (FSO 501) logged in on a reset stand-in, with the Monday buyer picked: the catalogue shows. */
    static MainActivity salesmanWithBuyer(String custNo) {
        // Resets the server first, so callers start with empty request logs as well.
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        // Day tab 1 is Monday.
        ListView monday = buyersOn(screen(activity, BuyerFragment.class), 1);
        tapRow(monday, rowOf(monday, custNo));
        // Waiting for the catalogue confirms the pick took effect before the caller goes on.
        screen(activity, CategoryFragment.class);
        return activity;
    }

    /** The FSO's buyer list on a day tab (0 All, 1 Mon, ... 7 Sun), once its rows came. */
    static ListView buyersOn(BuyerFragment buyers, int day) {
        ((ViewPager) buyers.requireView().findViewById(R.id.pager)).setCurrentItem(day);
        // A one-slot array carries the found list out of the lambda.
        ListView[] list = new ListView[1];
        // Pages for neighbouring tabs can be attached at the same time, so the page is told apart
        // by its day_num argument, the day as a string; day 1 needs "1".
        AppRun.waitUntil("buyers of day " + day, () -> {
            for (Fragment page : buyers.getChildFragmentManager().getFragments())
                if (page instanceof RetailerListFragment && String.valueOf(day).equals(page.requireArguments().getString("day_num"))
                        && page.getView() != null && ((ListView) page.requireView().findViewById(R.id.listpost)).getCount() > 0)
                    list[0] = page.requireView().findViewById(R.id.listpost);
            // A page counts only once its list has rows, so an empty day would end in the wait's
            // timeout.
            return list[0] != null;
        });
        return list[0];
    }

    /**
     * Returns the adapter position of the buyer with this customer number; adapter items that are
     * not a Retailer are skipped.
     */
    static int rowOf(ListView list, String custNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Retailer && custNo.equals(((Retailer) list.getAdapter().getItem(i)).getCustNo())) return i;
        // A missing buyer fails the test here rather than later with a wrong position.
        throw new AssertionError("no row for buyer " + custNo);
    }

    /**
     * Passing a freshly built row, its position and its item id runs the list's item-click
     * listener even for a row that is not on screen.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void salesmanPicksAMondayBuyerAndCallsThem() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        ListView monday = buyersOn(screen(activity, BuyerFragment.class), 1);
        // The position is discarded; the call only asserts buyer 101 is on Monday's list, as rowOf
        // throws otherwise.
        rowOf(monday, "101");
        View row = monday.getAdapter().getView(rowOf(monday, "104"), null, monday);
        // Tapping the row's mobile number starts an activity whose data is a tel: URI for that
        // number.
        row.findViewById(R.id.txtmobile).performClick();
        assertEquals("tel:9000000011", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        tapRow(monday, rowOf(monday, "104"));
        screen(activity, CategoryFragment.class);
        assertEquals("Buyer-Lakshmi General Store!", text(activity, R.id.retName));
        // Picking a buyer saves the buyer's number as the current customer in LoginPrefs.
        assertEquals("104", new LoginPrefs(activity).getCustomerId());

        // The drawer's call item dials the picked buyer with ACTION_DIAL, so the number is only
        // filled into the dialer, not called.
        drawer(activity, R.id.call_menu);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000011", dial.getDataString());
    }
    @Test
    public void salesmanReadsTheDailySalesSummary() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        drawer(activity, R.id.fsoorder);
        DailySalesOrdersFragment report = screen(activity, DailySalesOrdersFragment.class);
        // A one-slot array carries the tab's list out of the lambda.
        ExpandableListView[] days = new ExpandableListView[1];
        AppRun.waitUntil("the summary", () -> {
            for (Fragment tab : report.getChildFragmentManager().getFragments())
                if (tab instanceof OrderSummaryFragment && tab.getView() != null) {
                    ExpandableListView list = tab.requireView().findViewById(R.id.ex_lv_listpost);
                    // The adapter may still be null or empty while the summary loads, so both are
                    // checked before the list is taken.
                    if (list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0) days[0] = list;
                }
            return days[0] != null;
        });
        ExpandableListAdapter summary = days[0].getExpandableListAdapter();
        // The last seven days, today first: the salesman's orders of 2, 3 and 4 days ago.
        assertEquals(7, summary.getGroupCount());
        // Group 2 is two days ago, because the groups run from today.
        View twoDaysAgo = summary.getGroupView(2, true, null, days[0]);
        assertEquals("1", ((TextView) twoDaysAgo.findViewById(R.id.txt_order_count)).getText().toString());
        assertEquals("1090", ((TextView) twoDaysAgo.findViewById(R.id.txt_order_amount)).getText().toString());
        // The first order of that day names its supplier.
        assertEquals("Meena Shah", ((TextView) summary.getChildView(2, 0, true, null, days[0]).findViewById(R.id.txt_supplier_name)).getText().toString());
        int orders = 0;
        // Adding the children of all seven groups counts every order in the week: one on each of
        // three days.
        for (int g = 0; g < 7; g++) orders += summary.getChildrenCount(g);
        assertEquals(3, orders);
    }

    @Test
    public void salesmanCollectsAPaymentAgainstTheBuyersInvoice() {
        // The salesman is logged in and buyer 104 is picked, as this screen needs a current buyer.
        MainActivity activity = salesmanWithBuyer104();

        drawer(activity, R.id.addtransaction);
        View invoices = screen(activity, AddTransactionOrderInvoiceFragment.class).requireView();
        ListView open = invoices.findViewById(R.id.OrderInvoiceListView);
        // The adapter is null until the invoices load, so it is checked before getCount.
        AppRun.waitUntil("the buyer's invoices", () -> open.getAdapter() != null && open.getCount() > 0);
        // Buyer 104 has exactly one open invoice.
        assertEquals(1, open.getCount());
        View row = open.getAdapter().getView(0, null, open);
        ((CheckBox) row.findViewById(R.id.orderInvoice_CB)).setChecked(true);
        invoices.findViewById(R.id.orderInvoiceNext_btn).performClick();

        View details = screen(activity, PaymentDetailsFragment.class).requireView();
        ListView selected = details.findViewById(R.id.selectedOrderInvoiceListView);
        // Waits for the row to be laid out, because the amount is typed into the live child view,
        // not into a fresh one from the adapter.
        AppRun.waitUntil("the selected invoice", () -> selected.getChildCount() == 1);
        ((EditText) selected.getChildAt(0).findViewById(R.id.amount_ws_tv)).setText("500");
        details.findViewById(R.id.paymentDetailsNext_btn).performClick();

        View pay = screen(activity, AddTransactionFragment.class).requireView();
        // The 500 typed against the invoice comes back as the total to collect, with two decimals.
        assertEquals("500.00", ((TextView) pay.findViewById(R.id.edt_fixed_Amount)).getText().toString());
        // Paid 200 in cash and 300 by cheque.
        ChipGroup modes = pay.findViewById(R.id.payment_mode_chip_group);
        // Checks the Cash and Cheque chips by their labels; each checked chip adds one amount row
        // to the RecyclerView below.
        for (int i = 0; i < modes.getChildCount(); i++)
            if (List.of("Cash", "Cheque").contains(((Chip) modes.getChildAt(i)).getText().toString())) ((Chip) modes.getChildAt(i)).setChecked(true);
        RecyclerView split = pay.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the cash and cheque rows", () -> split.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View mode = split.getChildAt(i);
            // The row order is not assumed; each row is recognised by its mode label.
            boolean cheque = "Cheque".equals(((TextView) mode.findViewById(R.id.tv_paymentModeName)).getText().toString());
            ((EditText) mode.findViewById(R.id.edt_amount)).setText(cheque ? "300" : "200");
            // A cash row needs only its amount; the cheque row also takes a number, a bank and an
            // IFSC code.
            if (!cheque) continue;
            ((EditText) mode.findViewById(R.id.edt_transaction_no)).setText("1234567");
            ((EditText) mode.findViewById(R.id.actv_bankName)).setText("HDFC Bank");
            ((EditText) mode.findViewById(R.id.actv_bankIFSC)).setText("HDFC0000123");
        }
        pay.findViewById(R.id.btn_Submit).performClick();
        // Submit asks for confirmation first; nothing is sent until its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Each payment mode is sent as a separate add_store_transaction request, so the split
        // gives two.
        AppRun.waitUntil("both parts", () -> AppRun.server().requests("add_store_transaction").size() == 2);
        for (JsonObject request : AppRun.server().requests("add_store_transaction")) {
            JsonObject sent = request.getAsJsonObject("transaction_details");
            assertEquals("104", sent.get("Cust_No").getAsString());
            assertEquals("501", sent.get("FSO_No").getAsString());
            // Payment_Mode "2" marks the cheque request.
            boolean cheque = "2".equals(sent.get("Payment_Mode").getAsString());
            // The cheque sends the typed IFSC code as Branch_Name; the cash part sends "NA".
            assertEquals(cheque ? "HDFC0000123" : "NA", sent.get("Branch_Name").getAsString());
            JsonObject paid = sent.getAsJsonArray("Info").get(0).getAsJsonObject();
            assertEquals("INV-100006", paid.get("Invoice_No").getAsString());
            // Each request's Info pays its own share of the same invoice: 200 in cash, 300 by
            // cheque.
            assertEquals(cheque ? 300 : 200, paid.get("Trans_Amt").getAsInt());
        }
    }

    /** Places the cart's order, cash on delivery, from the checkout the drawer's Cart leads to. */
    static void placeCashOrder(MainActivity activity) {
        // Reuses the checkout helpers, so the cart must already hold items.
        View checkout = CheckoutJobsTest.checkout(activity);
        CheckoutJobsTest.pay(checkout, "cash");
        checkout.findViewById(R.id.btn_place_order).performClick();
        // Returns only once the order-placed screen is up.
        screen(activity, OrderPlacedFragment.class);
    }

    @Test
    public void salesmanCollectsAgainstMoreInvoicesThanTheScreenHolds() {
        AppRun.server().reset();
        // The controller is kept because the CatalogueJobsTest helpers take it rather than the
        // activity.
        ActivityController<MainActivity> run = AppRun.login("9000000003", "3333");
        MainActivity activity = run.get();
        ListView monday = buyersOn(screen(activity, BuyerFragment.class), 1);
        tapRow(monday, rowOf(monday, "101"));
        screen(activity, CategoryFragment.class);
        // Buyer 101 owes on orders 100001 and 100002; the salesman orders twice more for them: the saved cart, then a rice.
        placeCashOrder(activity);
        // Continue shopping leads back to the category grid for the second order.
        AppRun.shown(activity).requireView().findViewById(R.id.cntn_shopping_btn).performClick();
        AdapterView<?> grid = CatalogueJobsTest.categoryGrid(run);
        // The Grocery tile is found by its name's index among the tile names.
        CatalogueJobsTest.click(grid, CatalogueJobsTest.tileNames(grid).indexOf("Grocery"));
        ListView grocery = CatalogueJobsTest.productList(run);
        // A quantity of 1 on the first grocery product puts it in the cart.
        CatalogueJobsTest.typeQuantity(grocery.getAdapter().getView(0, null, grocery), "1");
        placeCashOrder(activity);

        drawer(activity, R.id.addtransaction);
        View invoices = screen(activity, AddTransactionOrderInvoiceFragment.class).requireView();
        ListView open = invoices.findViewById(R.id.OrderInvoiceListView);
        // Two open invoices plus one for each new order make four.
        AppRun.waitUntil("the buyer's four invoices", () -> open.getAdapter() != null && open.getCount() == 4);
        for (int i = 0; i < 4; i++) ((CheckBox) open.getAdapter().getView(i, null, open).findViewById(R.id.orderInvoice_CB)).setChecked(true);
        invoices.findViewById(R.id.orderInvoiceNext_btn).performClick();

        View details = screen(activity, PaymentDetailsFragment.class).requireView();
        ListView selected = details.findViewById(R.id.selectedOrderInvoiceListView);
        AppRun.waitUntil("the selected invoices", () -> selected.getCount() == 4 && selected.getChildCount() > 0);
        // Fewer than four rows are laid out, so invoices without a row on screen must still reach
        // the next step.
        assertTrue("all four fit on the screen", selected.getChildCount() < 4);
        details.findViewById(R.id.paymentDetailsNext_btn).performClick();

        AddTransactionFragment pay = screen(activity, AddTransactionFragment.class);
        // The selected order numbers come as a fragment argument, the two earlier orders first.
        List<String> orders = pay.requireArguments().getStringArrayList("selected_orderNo_AL");
        assertEquals(4, orders.size());
        assertEquals(List.of("100001", "100002"), orders.subList(0, 2));
        // 1745 + 620 + the two new orders' 2350 and 640, each as it is owed.
        assertEquals("5355.00", ((TextView) pay.requireView().findViewById(R.id.edt_fixed_Amount)).getText().toString());
    }

    @Test
    public void salesmanEditsTheSelectedBuyersProfile() {
        MainActivity activity = salesmanWithBuyer104();

        drawer(activity, R.id.buyerProfile);
        View profile = screen(activity, BuyerProfileFragment.class).requireView();
        EditText email = profile.findViewById(R.id.EmailID_edt);
        // The mobile field is filled only once the profile has loaded.
        AppRun.waitUntil("the buyer's profile", () -> ((EditText) profile.findViewById(R.id.Mobile_Number_edt)).getText().length() > 0);
        assertEquals("Lakshmi Devi", ((EditText) profile.findViewById(R.id.Name_edt)).getText().toString());
        assertEquals("lakshmi@buyers.example", email.getText().toString());
        // The edit icon makes the fields editable.
        profile.findViewById(R.id.edit_iv).performClick();
        // Next with nothing changed only shows a dialog and sends no request.
        profile.findViewById(R.id.Next_btn).performClick();
        expectDialog("Nothing to update.");
        email.setText("lakshmi.store@example.com");
        profile.findViewById(R.id.Next_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The change is sent only after the confirmation's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppRun.waitUntil("the profile update", () -> !AppRun.server().requests("update_profile").isEmpty());
        JsonObject sent = AppRun.server().requests("update_profile").get(0);
        // User_No is the buyer whose profile changed; Changed_By is the salesman who changed it.
        assertEquals("104", sent.get("User_No").getAsString());
        assertEquals("501", sent.get("Changed_By").getAsString());
        assertEquals("lakshmi.store@example.com", sent.get("Email_ID").getAsString());
        // Fields that were not edited are sent with their loaded values.
        assertEquals("Lakshmi General Store", sent.get("Outlet_Name").getAsString());
        // One request in total: the unchanged Next sent nothing.
        assertEquals(1, AppRun.server().requests("update_profile").size());
    }

    @Test
    public void salesmanFindsARetailerByMobileAndMapsThemToABeatRoute() {
        // Search and map.
        AppRun.server().reset();
        ActivityController<MainActivity> run = AppRun.login("9000000003", "3333");
        MainActivity activity = run.get();
        // Waits for the salesman's landing screen before the drawer is used.
        screen(activity, BuyerFragment.class);
        drawer(activity, R.id.retailersignup);
        View search = screen(activity, SearchRetailerFragment.class).requireView();
        // newIntent delivers ACTION_SEARCH with the query to the running activity, the way the
        // system search would.
        run.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "9000000011"));
        ListView found = search.findViewById(R.id.listpost);
        // The screen may already have searched once on opening, so the wait looks for a request
        // carrying this mobile rather than for any request.
        AppRun.waitUntil("the search by mobile", () -> AppRun.server().requests("search_retailer").stream()
                .anyMatch(asked -> "9000000011".equals(asked.get("mobile").getAsString())));
        AppRun.waitUntil("the found retailer", () -> found.getVisibility() == View.VISIBLE && found.getCount() == 1);
        assertEquals("Lakshmi General Store", rowText(found, 0, R.id.txtname));
        assertEquals("9000000011", rowText(found, 0, R.id.txtmobile));
        // Searches made by the salesman are sent with login_type FSO.
        assertEquals("FSO", AppRun.server().requests("search_retailer").get(0).get("login_type").getAsString());

        // The found buyer is mapped to a supplier's beat route.
        found.getAdapter().getView(0, null, found).findViewById(R.id.Submit_map).performClick();
        View mapping = screen(activity, BeatRouteMappingFragment.class).requireView();
        ExpandableListView routes = mapping.findViewById(R.id.rBr_lv);
        AppRun.waitUntil("the beat routes", () -> routes.getExpandableListAdapter() != null && routes.getExpandableListAdapter().getGroupCount() > 0);
        // Submitting before any route is picked only shows a dialog.
        mapping.findViewById(R.id.btn_sbmt).performClick();
        expectDialog("Nothing is selected.");
        routes.expandGroup(0);
        // With group 0 expanded, flat position 1 is its first child, right after the group header
        // at position 0, so this picks the first route of the first supplier.
        routes.performItemClick(routes.getExpandableListAdapter().getChildView(0, 0, false, null, routes), 1, 0);
        mapping.findViewById(R.id.btn_sbmt).performClick();
        // The salesman works offline: the mapping is stored and pushed as fso_offline_signup.
        AppRun.waitUntil("the mapping", () -> !AppRun.server().requests("fso_offline_signup").isEmpty());
        // The mapping goes out inside cust_details of an fso_offline_signup request.
        JsonObject mapped = AppRun.server().requests("fso_offline_signup").get(0).getAsJsonObject("cust_details");
        assertEquals("104", mapped.get("custno").getAsString());
        assertEquals("501", mapped.get("fsono").getAsString());
        JsonObject route = mapped.getAsJsonArray("mapping").get(0).getAsJsonObject();
        assertEquals("2", route.get("supplier").getAsString());
        assertEquals("21", route.get("beatroute").getAsString());
        // The stand-in takes the mapping (sent without a mobile) at the first push.
        AppRun.waitUntil("the route membership", () -> AppRun.server().rows("BBC_Org_Group_Users").stream()
                .anyMatch(member -> member.get("User_No").getAsInt() == 104 && member.get("Org_Group_ID").getAsInt() == 21));
        // The mapping is pushed exactly once.
        assertEquals(1, AppRun.server().requests("fso_offline_signup").size());
        screen(activity, BuyerFragment.class);
        // After the push the app returns to the buyer list and reports success in a toast.
        assertEquals("Retailer Added/Mapped Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRetailerSearchTheServerCannotAnswerLeavesNoSpinnerBehind() {
        AppRun.server().reset();
        ActivityController<MainActivity> run = AppRun.login("9000000003", "3333");
        MainActivity activity = run.get();
        screen(activity, BuyerFragment.class);
        drawer(activity, R.id.retailersignup);
        View search = screen(activity, SearchRetailerFragment.class).requireView();
        // Opening the screen starts a search of its own; waiting for it keeps that first search
        // from meeting the stopped server.
        AppRun.waitUntil("the first search", () -> !AppRun.server().requests("search_retailer").isEmpty());
        // The stand-in stops: the next search gets no answer.
        AppRun.server().stop();
        // The server is stopped and the static field cleared, so the next search has nowhere to
        // connect.
        AppRun.server = null;
        run.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "9000000011"));
        // A failed search shows the NoConnectionError text as a toast.
        AppRun.waitUntil("the failed search", () -> activity.getString(R.string.NoConnectionError).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the spinner is hidden and the list is shown again.
        assertEquals(View.GONE, search.findViewById(R.id.progrssbarload).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.listpost).getVisibility());
    }

    @Test
    public void aRetailerSearchThatFailsAfterTheSalesmanWentBackLeavesNoSpinnerBehind() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        screen(activity, BuyerFragment.class);
        drawer(activity, R.id.retailersignup);
        screen(activity, SearchRetailerFragment.class);
        AppRun.waitUntil("the first search", () -> !AppRun.server().requests("search_retailer").isEmpty());
        AppRun.server().stop();
        AppRun.server = null;
        // setQuery with submit true starts the search through the fragment's static searchView
        // field.
        SearchRetailerFragment.searchView.setQuery("9000000011", true);
        activity.getSupportActionBar().collapseActionView(); // back first closes the search, which goes back
        // Runs the pending back navigation now, so the screen has already gone when the failed
        // search returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The shared progress dialog from DialogManager must be hidden even though the screen that
        // opened it is gone.
        AppRun.waitUntil("the failed search's spinner gone", () -> !app.progress.DialogManager.getDialog(activity).isShowing());
        screen(activity, BuyerFragment.class);
    }

    @Test
    public void salesmanSignsUpANewRetailerOnABeatRoute() {
        // The New button: a retailer not yet registered, signed up offline (fso_offline_signup).
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        // The New button opens an empty sign-up form for a retailer who is not registered yet.
        View form = newRetailerForm(activity);
        AutoCompleteTextView city = form.findViewById(R.id.etcity), area = form.findViewById(R.id.etlocality);
        ((EditText) form.findViewById(R.id.Name_edt)).setText("Sagar Provisions");
        EditText mobile = form.findViewById(R.id.Mobile_Number_edt);
        mobile.setText("9000000011");
        ((EditText) form.findViewById(R.id.Password_edt)).setText("5151");
        city.setText("Bengaluru");
        // Choosing a city loads its areas; three come for the first city.
        AppRun.waitUntil("the areas", () -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        area.setText("Koramangala");
        form.findViewById(R.id.Next_btn).performClick();
        // A mobile number already registered is refused before mapping, with a dialog that names
        // the number.
        expectDialog("Retailer with Mobile#9000000011 already exists. Proceed to Map a new Supplier/Add a new Buyer. Press Cancel if you have entered incorrect Mobile#");
        mobile.setText("9000000051");
        form.findViewById(R.id.Next_btn).performClick();

        View mapping = screen(activity, BeatRouteMappingFragment.class).requireView();
        ExpandableListView routes = mapping.findViewById(R.id.rBr_lv);
        AppRun.waitUntil("the beat routes", () -> routes.getExpandableListAdapter() != null && routes.getExpandableListAdapter().getGroupCount() > 0);
        // Picks the first route of the first supplier, the same click as in the mapping test.
        routes.performItemClick(routes.getExpandableListAdapter().getChildView(0, 0, false, null, routes), 1, 0);
        mapping.findViewById(R.id.btn_sbmt).performClick();
        // The mapping's submit returns to the buyer list.
        screen(activity, BuyerFragment.class);
        // The new retailer reaches the server's Cust_Master, matched by the new mobile number.
        AppRun.waitUntil("the new retailer at the stand-in", () -> AppRun.server().rows("Cust_Master").stream()
                .anyMatch(buyer -> "9000000051".equals(buyer.get("Mobile_No").getAsString())));
        JsonObject sent = AppRun.server().requests("fso_offline_signup").get(0).getAsJsonObject("cust_details");
        // A retailer not yet registered is sent with customer number 0.
        assertEquals(0, sent.get("custno").getAsInt());
        assertEquals("Sagar Provisions", sent.get("outlet_name").getAsString());
        // The typed password is sent hashed with AppUtils.md5.
        assertEquals(AppUtils.md5("5151"), sent.get("password").getAsString());
        // City and locality are sent as the ids of the picked entries, not as the typed names.
        assertEquals(101, sent.get("city").getAsInt());
        assertEquals(1002, sent.get("locality").getAsInt());
        assertEquals("1", sent.getAsJsonArray("mapping").get(0).getAsJsonObject().get("supplier").getAsString());
    }

    /** The salesman's sign-up form for a new retailer (drawer, search, New), once its cities are in. */
    static View newRetailerForm(MainActivity activity) {
        // Starts from the buyer list, so the drawer is used only after the salesman's landing
        // screen is up.
        screen(activity, BuyerFragment.class);
        drawer(activity, R.id.retailersignup);
        // The New button on the search screen opens the sign-up form.
        screen(activity, SearchRetailerFragment.class).requireView().findViewById(R.id.btn_new).performClick();
        View form = screen(activity, FsoRetailerSignUpFragment.class).requireView();
        AutoCompleteTextView city = form.findViewById(R.id.etcity);
        // The city list loads asynchronously; the form is returned only once it has entries.
        AppRun.waitUntil("the cities", () -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        return form;
    }

    @Test
    public void anotherCityDropsTheLocalityPickedForTheFirst() {
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        View form = newRetailerForm(activity);
        // The city and the area both use autocomplete fields, and the area list follows the chosen
        // city.
        AutoCompleteTextView city = form.findViewById(R.id.etcity), area = form.findViewById(R.id.etlocality);
        city.setText("Bengaluru");
        AppRun.waitUntil("the areas", () -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        area.setText("Koramangala");
        // A second city replaces the area list, which has a single area for that city.
        city.setText("Mysuru");
        AppRun.waitUntil("Mysuru's areas", () -> area.getAdapter().getCount() == 1);
        // The area typed for the first city is cleared instead of staying against the new city.
        assertEquals("", area.getText().toString());
    }
}
