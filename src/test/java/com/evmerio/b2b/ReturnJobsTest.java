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
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Util.ExpandableListView;
import com.evmerio.s244_myfamilymart.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Return jobs (issue 12): processing a return request. */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobsTest {

    /** Buyer 101: drawer "Return order" offers the three return paths; "with reference" lists delivered orders. */
    @Test
    public void returnOrderOffersTheReturnTypesAndWithReferenceListsDeliveredOrders() {
        AppRun.server().reset(); // the seed's statuses and a fresh request log
        ActivityController<MainActivity> main = OrderJobsTest.buyer();
        ((com.google.android.material.navigation.NavigationView) main.get().findViewById(R.id.navigation_view))
                .getMenu().performIdentifierAction(R.id.returnOrder, 0);
        AppRun.waitUntil("the return types", () -> AppRun.shown(main.get()) instanceof app.fragments.SelectReturnTypeFragment);
        ListView types = AppRun.shown(main.get()).requireView().findViewById(R.id.rolesList);
        assertEquals(3, types.getCount());
        assertEquals("Return Without Reference", types.getAdapter().getItem(1));

        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        AppRun.waitUntil("the delivered orders", () -> AppRun.shown(main.get()) instanceof app.fragments.MyOrderFragment
                && ((ListView) AppRun.shown(main.get()).requireView().findViewById(R.id.listpost)).getCount() > 0);
        ListView orders = AppRun.shown(main.get()).requireView().findViewById(R.id.listpost);
        for (int i = 0; i < orders.getCount(); i++)
            assertEquals("Delivered", OrderJobsTest.text(orders.getAdapter().getView(i, null, orders), R.id.order_status));
        org.junit.Assert.assertTrue(OrderJobsTest.position(orders, "100004") >= 0);
    }

    /** Delivery staff 502 opens return request 100005 (of delivered order 100004) and collects its goods. */
    @Test
    public void deliveryStaffCollectGoodsAgainstAReturnRequest() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000004", "4444");
        ListView list = deliveryOrders(main, "100005");
        // The user swipes to the order's tab, which shows that tab's menu.
        ViewPager pager = AppRun.shown(main.get()).requireView().findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if ("Return Request".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) pager.setCurrentItem(i);
        main.get().invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        View order = openDetails(main.get(), list, "100005");
        ExpandableListView items = order.findViewById(R.id.myListView);
        order.findViewById(R.id.tvorderlist).performClick(); // opens the items
        AppRun.waitUntil("the item rows", () -> items.getChildCount() > 0);
        View submit = order.findViewById(R.id.btnRSubmit);
        submit.performClick(); // Submit stays hidden once My orders has set AppConstants.isSynced: pressed through its listener
        assertEquals("Please select item(s) to return.", message(dialog()));

        ((CheckBox) items.getChildAt(0).findViewById(R.id.selectReturn_cb)).setChecked(true);
        submit.performClick();
        assertEquals("Collect goods against return request?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the return's push", () -> !AppRun.server().requests("returnorder_withbatch").isEmpty());

        JsonObject info = AppRun.server().requests("returnorder_withbatch").get(0).getAsJsonObject("order_info");
        assertEquals("Goods Collected", info.get("OrderAction").getAsString());
        assertEquals("100005", info.get("Order_No").getAsString());
        JsonObject item = AppRun.server().requests("returnorder_withbatch").get(0).getAsJsonArray("item_detail").get(0).getAsJsonObject();
        assertEquals(1003, item.get("ArticleID").getAsInt());
        assertEquals("B-1003", item.getAsJsonArray("Batch_Detail").get(0).getAsJsonObject().get("Batch_No").getAsString());
        JsonObject stored = AppRun.server().rows("Order_Hdr").stream()
                .filter(o -> o.get("Order_No").getAsString().equals("100005")).findFirst().get();
        assertEquals("Goods Collected", stored.get("Order_Status").getAsString());
    }
}
