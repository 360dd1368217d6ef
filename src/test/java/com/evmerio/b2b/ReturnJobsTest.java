/*
 * Robolectric tests of the return flows, driving MainActivity and checking the fake server's
 * returnorder_withbatch requests and Order_Hdr rows. Buyers request a return against a delivered
 * order or pick a product from the catalogue with no order to refer to, salesmen see the
 * return-related order screens, and delivery staff collect goods against a return request. The
 * static helpers chain: returnTypes opens the drawer's return screen, deliveredOrders picks the
 * first type, firstItemsReturnDetails opens one item's details, and riceToReturnWithOneBatch uses
 * products and saveBatch for the no-reference path. AppRun.shown gives the fragment on screen, and
 * each step waits on it before reading views. The salesman tests do not reset the server.
 */
package com.evmerio.b2b;

import static com.evmerio.b2b.OrderJobsTest.deliveryOrders;
import static com.evmerio.b2b.OrderJobsTest.dialog;
import static com.evmerio.b2b.OrderJobsTest.message;
import static com.evmerio.b2b.OrderJobsTest.openDetails;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Util.ExpandableListView;
import com.evmerio.s244_myfamilymart.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Return jobs: processing a return request. */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobsTest extends JobsTestBase {

    /** Drawer "Return order": the list of return types. */
    static ListView returnTypes(MainActivity activity) {
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navigation_view))
                .getMenu().performIdentifierAction(R.id.returnOrder, 0);
        // performIdentifierAction runs the menu item as a drawer tap would, and the screen is read
        // only once SelectReturnTypeFragment is shown.
        AppRun.waitUntil("the return types", () -> AppRun.shown(activity) instanceof app.fragments.SelectReturnTypeFragment);
        // The return types reuse the rolesList view id.
        return AppRun.shown(activity).requireView().findViewById(R.id.rolesList);
    }

    /** Return type "with reference": the delivered orders, once listed. */
    static ListView deliveredOrders(MainActivity activity, ListView types) {
        // Type 0 is the "with reference" path; the list is returned only when MyOrderFragment
        // shows at least one order.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        AppRun.waitUntil("the delivered orders", () -> AppRun.shown(activity) instanceof app.fragments.MyOrderFragment
                && ((ListView) AppRun.shown(activity).requireView().findViewById(R.id.listpost)).getCount() > 0);
        return AppRun.shown(activity).requireView().findViewById(R.id.listpost);
    }

    /** Buyer 101: drawer "Return order" offers the three return paths; "with reference" lists delivered orders. */
    @Test
    public void returnOrderOffersTheReturnTypesAndWithReferenceListsDeliveredOrders() {
        AppRun.server().reset(); // the seed's statuses and a fresh request log
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        ListView types = returnTypes(main.get());
        // Three return paths, with "Return Without Reference" at index 1, the index
        // riceToReturnWithOneBatch clicks.
        assertEquals(3, types.getCount());
        assertEquals("Return Without Reference", types.getAdapter().getItem(1));

        ListView orders = deliveredOrders(main.get(), types);
        // Every listed order must have the status "Delivered".
        for (int i = 0; i < orders.getCount(); i++)
            assertEquals("Delivered", OrderJobsTest.text(orders.getAdapter().getView(i, null, orders), R.id.order_status));
        // position returns -1 when the order is absent, so >= 0 means order 100004 is listed.
        org.junit.Assert.assertTrue(OrderJobsTest.position(orders, "100004") >= 0);
    }

    /**
     * Buyer 101 asks to return delivered order 100004's first item: its return details offer the
     * reasons configured in Business_Config_Master (read locally by get_Business_Config_Data), and
     * Submit sends the request with the chosen reason.
     */
    @Test
    public void buyerRequestsAReturnOfADeliveredItemWithAConfiguredReason() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        // The order's view is kept because the details screen replaces it, and Submit is pressed
        // on that view once it is back.
        View order = firstItemsReturnDetails(main.get());
        View details = AppRun.shown(main.get()).requireView();
        // Adding a batch row shows the reason spinner that the next lines read.
        details.findViewById(R.id.addBatch_btn).performClick();
        Spinner reasons = details.findViewById(R.id.return_reason_spinner);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < reasons.getCount(); i++) shown.add(String.valueOf(reasons.getItemAtPosition(i)));
        // The reasons appear in the configured order, and index 1 is "Expired".
        assertEquals(java.util.Arrays.asList("Damaged", "Expired", "Wrong item", "Short quantity"), shown);
        reasons.setSelection(1);
        // Saving the batch closes the details and returns to OrderDetailsFragment.
        saveBatch(details, "B-77");
        AppRun.waitUntil("the order again", () -> AppRun.shown(main.get()) instanceof app.fragments.OrderDetailsFragment);

        order.findViewById(R.id.btnRSubmit).performClick();
        assertEquals("Create return request?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Wait for the request to be logged before reading it, since the push runs after the
        // dialog closes.
        AppRun.waitUntil("the return's push", () -> !AppRun.server().requests("returnorder_withbatch").isEmpty());
        JsonObject sent = AppRun.server().requests("returnorder_withbatch").get(0);
        assertEquals("Request Return", sent.getAsJsonObject("order_info").get("OrderAction").getAsString());
        // The batch sits at item_detail[0].Batch_Detail[0] in the request.
        JsonObject batch = sent.getAsJsonArray("item_detail").get(0).getAsJsonObject().getAsJsonArray("Batch_Detail").get(0).getAsJsonObject();
        assertEquals("B-77", batch.get("Batch_No").getAsString());
        assertEquals("Expired", batch.get("Return_Reason_Type").getAsString());
        // Counts Order_Hdr rows that refer to 100004, are in "Return Request" and are not the
        // seeded request 100005; exactly one means this submit created one new request.
        assertEquals("a second return of 100004, requested", 1, AppRun.server().rows("Order_Hdr").stream().filter(o -> "100004".equals(
                o.get("Return_Order_No").getAsString()) && "Return Request".equals(o.get("Order_Status").getAsString()) && !"100005".equals(o.get("Order_No").getAsString())).count());
    }

    /** Buyer 101's saved return details of delivered order 100004's first item show its batch and the chosen reason. */
    @Test
    public void savedReturnDetailsShowTheBatchAndTheChosenReason() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        View order = firstItemsReturnDetails(main.get());
        View details = AppRun.shown(main.get()).requireView();
        details.findViewById(R.id.addBatch_btn).performClick();
        ((Spinner) details.findViewById(R.id.return_reason_spinner)).setSelection(1); // Expired
        saveBatch(details, "B-77");
        AppRun.waitUntil("the order again", () -> AppRun.shown(main.get()) instanceof app.fragments.OrderDetailsFragment);

        ((ExpandableListView) order.findViewById(R.id.myListView)).getChildAt(0).findViewById(R.id.viewReturnDetails_btn).performClick();
        AppRun.waitUntil("the saved details", () -> AppRun.shown(main.get()) instanceof app.fragments.ReturnDetailsFragment2);
        ListView batches = AppRun.shown(main.get()).requireView().findViewById(R.id.returnDetailsListView);
        View batch = batches.getAdapter().getView(0, null, batches);
        // The quantity 1 and batch "B-77" come from saveBatch.
        assertEquals("Batch Qty: 1", OrderJobsTest.text(batch, R.id.batchqty_tv));
        assertEquals("Batch No: B-77", OrderJobsTest.text(batch, R.id.batchno_tv));
        assertEquals("Return Reason: Expired", OrderJobsTest.text(batch, R.id.batchReturnReason_tv));
    }

    /** Buyer 101 returns a product with no order to refer to: picked in the catalogue, detailed, reviewed and sent. */
    @Test
    public void buyerReturnsAProductWithoutReference() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        // Leaves the products screen with the rice at quantity 1 and one saved batch.
        riceToReturnWithOneBatch(main.get(), "B-88");
        AppRun.shown(main.get()).requireView().findViewById(R.id.reviewReturn_btn).performClick();
        AppRun.waitUntil("the review", () -> AppRun.shown(main.get()) instanceof app.fragments.ReviewReturnFragment);
        // Submitting the review lands on MyOrderFragment.
        AppRun.shown(main.get()).requireView().findViewById(R.id.submit_btn).performClick();
        AppRun.waitUntil("my orders", () -> AppRun.shown(main.get()) instanceof app.fragments.MyOrderFragment);
        // getShownDialogs includes dialogs already covered by later ones, and the null check skips
        // dialogs with no message view before message reads it.
        org.junit.Assert.assertTrue("the return is said to be placed", org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d.findViewById(android.R.id.message) != null && message(d).startsWith("Return order is placed.")));
        AppRun.waitUntil("the return's push", () -> !AppRun.server().requests("returnorder_withbatch").isEmpty());
        JsonObject sent = AppRun.server().requests("returnorder_withbatch").get(0);
        // A return with no order to refer to is sent with ReturnType "Open".
        assertEquals("Open", sent.getAsJsonObject("order_info").get("ReturnType").getAsString());
        JsonObject item = sent.getAsJsonArray("item_detail").get(0).getAsJsonObject();
        assertEquals(1001, item.get("ArticleID").getAsInt());
        // Quantity 1 comes from the single plus tap in riceToReturnWithOneBatch.
        assertEquals(1, item.get("Order_Quantity").getAsInt());
        assertEquals("B-88", item.getAsJsonArray("Batch_Detail").get(0).getAsJsonObject().get("Batch_No").getAsString());
    }

    /** Buyer 101 empties the quantity of the rice to return in the review and presses Done: none of it is returned (SlabCartAdapter). */
    @Test
    public void aReturnQuantityEmptiedInTheReviewCountsAsNone() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        riceToReturnWithOneBatch(main.get(), "B-89");
        AppRun.shown(main.get()).requireView().findViewById(R.id.reviewReturn_btn).performClick();
        AppRun.waitUntil("the review", () -> AppRun.shown(main.get()) instanceof app.fragments.ReviewReturnFragment);
        ListView review = AppRun.shown(main.get()).requireView().findViewById(R.id.reviewReturn_List);
        // A row freshly bound to item 0, whose count field is emptied and then committed with
        // Done.
        EditText count = review.getAdapter().getView(0, null, review).findViewById(R.id.txtcount);
        count.setText("");
        count.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // An emptied count is shown as "0" after Done, not left blank.
        assertEquals("0", count.getText().toString());
    }

    /** Buyer 101's delivered order 100004 with its first item ticked and that item's return details open; gives the order's view. */
    static View firstItemsReturnDetails(MainActivity activity) {
        // Opens delivered order 100004 from the "with reference" list.
        View order = openDetails(activity, deliveredOrders(activity, returnTypes(activity)), "100004");
        ExpandableListView items = order.findViewById(R.id.myListView);
        // The item rows appear only after the order's item list is opened, so the test waits for
        // them.
        order.findViewById(R.id.tvorderlist).performClick();
        AppRun.waitUntil("the item rows", () -> items.getChildCount() > 0);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.selectReturn_cb)).setChecked(true);
        // The details button of the ticked row opens ReturnDetailsFragment3.
        items.getChildAt(0).findViewById(R.id.returnDetails_btn).performClick();
        AppRun.waitUntil("the return details", () -> AppRun.shown(activity) instanceof app.fragments.ReturnDetailsFragment3);
        return order;
    }

    /** Buyer 101 returns a product without reference: the rice (Grocery's first product, 1001) at quantity 1 with one batch saved; back on the products. */
    static void riceToReturnWithOneBatch(MainActivity activity, String batchNo) {
        ListView types = returnTypes(activity);
        // Index 1 is "Return Without Reference", which opens the catalogue.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        // Waits for CategoryFragment with at least one category so the grid click has a row.
        AppRun.waitUntil("the catalogue", () -> AppRun.shown(activity) instanceof app.fragments.CategoryFragment
                && ((android.widget.AdapterView<?>) AppRun.shown(activity).requireView().findViewById(R.id.gridpost)).getCount() > 0);
        android.widget.AdapterView<?> grid = AppRun.shown(activity).requireView().findViewById(R.id.gridpost);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // Grocery
        AppRun.waitUntil("the products", () -> products(activity) != null);
        ListView products = products(activity);
        View rice = products.getAdapter().getView(0, null, products); // Annapurna Basmati Rice 5kg (1001)
        // One plus tap raises the rice's return quantity to 1.
        rice.findViewById(R.id.imgplus).performClick();
        rice.findViewById(R.id.returnDetails_btn).performClick();
        // The product's details screen is ReturnDetailsFragment4, unlike the with-reference path.
        AppRun.waitUntil("the return details", () -> AppRun.shown(activity) instanceof app.fragments.ReturnDetailsFragment4);
        View details = AppRun.shown(activity).requireView();
        details.findViewById(R.id.addBatch_btn).performClick();
        saveBatch(details, batchNo);
        // Saving returns to SecondCategoryFragment, where the review button is then pressed.
        AppRun.waitUntil("the products again", () -> AppRun.shown(activity) instanceof app.fragments.SecondCategoryFragment);
    }

    /** Fills the return details' one batch row (quantity 1, batchNo, today picked in the date picker) and saves. */
    static void saveBatch(View details, String batchNo) {
        ((EditText) details.findViewById(R.id.batchQty)).setText("1");
        ((EditText) details.findViewById(R.id.batchNo)).setText(batchNo);
        // The date field opens a DatePickerDialog, and idling the main looper lets it show before
        // getLatestDialog reads it.
        details.findViewById(R.id.batchDate1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so the date callback runs before Save reads the row.
        shadowOf(Looper.getMainLooper()).idle();
        // The quantity, batch number and date must all be set before Save, since callers expect
        // the details screen to close afterwards.
        details.findViewById(R.id.saveReturnDetails_btn).performClick();
    }

    /** The first tab's product list of the sub-category screen, once it holds products; else null. */
    static ListView products(MainActivity activity) {
        // null while another screen is shown, which keeps waitUntil polling.
        if (!(AppRun.shown(activity) instanceof app.fragments.SecondCategoryFragment)) return null;
        // Returns the first ProductListFragment child whose list is built and has products, else
        // null.
        for (androidx.fragment.app.Fragment child : AppRun.shown(activity).getChildFragmentManager().getFragments()) {
            ListView list = child instanceof app.fragments.ProductListFragment && child.getView() != null ? child.getView().findViewById(R.id.listpost) : null;
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) return list;
        }
        return null;
    }

    /** Salesman 501 for buyer 101, orders to return filtered to "Open": open order 100001 offers no Submit. */
    @Test
    public void salesmanGetsNoSubmitOnAnOpenOrder() {
        // Logged in as the salesman acting for buyer 101; the server is not reset here.
        MainActivity activity = FieldJobsTest.salesmanWithBuyer("101");
        // The delivered-orders screen is reached only for its filter control.
        deliveredOrders(activity, returnTypes(activity));
        AppRun.shown(activity).requireView().findViewById(R.id.filter_orders_tv).performClick();
        ListView statuses = FieldJobsTest.screen(activity, app.fragments.FilterOrdersFragment.class).requireView().findViewById(R.id.order_typeList);
        AppRun.waitUntil("the status rows", () -> statuses.getChildCount() > 0);
        // Only rows already laid out as children are checked, and the row labelled "Open" is
        // clicked.
        for (int i = 0; i < statuses.getChildCount(); i++)
            if ("Open".equals(OrderJobsTest.text(statuses.getChildAt(i), R.id.radio_button))) statuses.performItemClick(statuses.getChildAt(i), i, i);
        AppRun.shown(activity).requireView().findViewById(R.id.btn_apply).performClick();
        // Waits until the filtered list contains order 100001.
        AppRun.waitUntil("the open orders", () -> AppRun.shown(activity) instanceof app.fragments.MyOrderFragment
                && OrderJobsTest.position(AppRun.shown(activity).requireView().findViewById(R.id.listpost), "100001") >= 0);
        View order = openDetails(activity, AppRun.shown(activity).requireView().findViewById(R.id.listpost), "100001");
        // Submit is hidden, not just disabled, on an open order.
        assertEquals(View.GONE, order.findViewById(R.id.btnRSubmit).getVisibility());
    }

    /** Salesman 501 for buyer 101 lowers return request 100005's count in a partial return: the row bound again keeps it. */
    @Test
    public void aPartialReturnCountSurvivesTheRowBeingBoundAgain() {
        // Also run without a reset, so it relies on request 100005 still being in the seed's
        // state.
        MainActivity activity = FieldJobsTest.salesmanWithBuyer("101");
        View order = openDetails(activity, OrderJobsTest.openOrders(activity), "100005");
        // Partial return turns on the per-item counts with plus and minus controls.
        order.findViewById(R.id.rb_partial).performClick();
        ExpandableListView items = order.findViewById(R.id.myListView);
        // A row bound to item 0 with no recycled view.
        View row = items.getAdapter().getView(0, null, items);
        row.findViewById(R.id.imgminus).performClick(); // 1 of 1 -> 0
        // Binding item 0 again into the same view must still show "0", so the lowered count is
        // kept with the item and not only in the view.
        assertEquals("0", ((EditText) items.getAdapter().getView(0, row, items).findViewById(R.id.txtcount)).getText().toString());
    }

    /** Delivery staff 502 opens return request 100005 (of delivered order 100004) and collects its goods. */
    @Test
    public void deliveryStaffCollectGoodsAgainstAReturnRequest() {
        // Reset so request 100005 and its status start from the seed.
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000004", "4444");
        ListView list = deliveryOrders(main, "100005");
        // The user swipes to the order's tab, which shows that tab's menu.
        ViewPager pager = AppRun.shown(main.get()).requireView().findViewById(R.id.pager);
        // Selects the page titled "Return Request", the tab holding 100005.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if ("Return Request".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) pager.setCurrentItem(i);
        // Rebuilds the options menu for the selected tab, and the idle runs that rebuild before
        // the order is opened.
        main.get().invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        View order = openDetails(main.get(), list, "100005");
        ExpandableListView items = order.findViewById(R.id.myListView);
        order.findViewById(R.id.tvorderlist).performClick(); // opens the items
        AppRun.waitUntil("the item rows", () -> items.getChildCount() > 0);
        View submit = order.findViewById(R.id.btnRSubmit);
        // isShown is true only if the button and all its ancestors are visible.
        org.junit.Assert.assertTrue("Submit is shown for a return request", submit.isShown());
        // Submit with no item ticked is refused with a dialog.
        submit.performClick();
        assertEquals("Please select item(s) to return.", message(dialog()));

        ((CheckBox) items.getChildAt(0).findViewById(R.id.selectReturn_cb)).setChecked(true);
        submit.performClick();
        assertEquals("Collect goods against return request?", message(dialog()));
        // Confirming sends the collection as a returnorder_withbatch request.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the return's push", () -> !AppRun.server().requests("returnorder_withbatch").isEmpty());

        JsonObject info = AppRun.server().requests("returnorder_withbatch").get(0).getAsJsonObject("order_info");
        assertEquals("Goods Collected", info.get("OrderAction").getAsString());
        assertEquals("100005", info.get("Order_No").getAsString());
        JsonObject item = AppRun.server().requests("returnorder_withbatch").get(0).getAsJsonArray("item_detail").get(0).getAsJsonObject();
        // The request carries item 1003 with batch "B-1003".
        assertEquals(1003, item.get("ArticleID").getAsInt());
        assertEquals("B-1003", item.getAsJsonArray("Batch_Detail").get(0).getAsJsonObject().get("Batch_No").getAsString());
        // findFirst().get() throws if order 100005 is missing, failing the test.
        JsonObject stored = AppRun.server().rows("Order_Hdr").stream()
                .filter(o -> o.get("Order_No").getAsString().equals("100005")).findFirst().get();
        // The stored order's status follows the action sent.
        assertEquals("Goods Collected", stored.get("Order_Status").getAsString());
    }
}
