/*
 * Robolectric tests that drive MainActivity from login through the catalogue home, the brand list,
 * the product lists, the cart, favourites, checkout, notifications, search and a seller's stock
 * count. The tests check what the app leaves in its static lists (AppUtils.cartItems,
 * AppUtils.selectedItems, CategoryFragment.products), in its views, in its SQLite tables, and in
 * the requests recorded by AppRun.server(). Each test logs in through AppRun.login and reaches its
 * screen through the helpers at the end. Those helpers wait with AppRun.waitUntil until the wanted
 * fragment and its adapter hold data. categoryGrid also waits for the home's cart fetches to
 * settle, so a later tap is not overwritten by a late answer. Tests that change saved carts or
 * favourites first call AppRun.server().reset() so they start from the seeded data.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.AppUtils;
import app.fragments.BrandListFragment;
import app.fragments.CategoryFragment;
import app.fragments.FavoriteFragment;
import app.fragments.FinalOrderFragment;
import app.fragments.MyCartFragment;
import app.fragments.NotificationsFragment;
import app.fragments.ProductListFragment;
import app.fragments.ProductDetailsFragment;
import app.fragments.SearchFragment;
import app.fragments.SecondCategoryFragment;

/** Catalogue, cart, favourites, notifications and stock count, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest extends JobsTestBase {

    /**
     * Phone and PIN of the buyer most tests use; the queries below read this buyer's rows as
     * Cust_No 101.
     */
    private static final String BUYER = "9000000001", BUYER_PIN = "1111";

    /** A brand picked in an earlier test stays in this static; a new process starts without one. */
    @org.junit.Before
    public void noBrandChosen() {
        // The static outlives a test in the same JVM, so without this reset the catalogue could
        // open already narrowed to one brand and the category tile lists would differ.
        app.data.AppConstants.selectedBrandNo = null;
    }

    /**
     * Expects the home grid to show three categories plus the Shop by Brand tile, the offers strip
     * to fill, the pager row to be visible, and the city spinner to name the catalogue.
     */
    @Test
    public void catalogueHomeShowsTopCategoriesShopByBrandAndTheOffersStrip() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        CategoryFragment home = shown(main, CategoryFragment.class);
        AdapterView<?> grid = home.requireView().findViewById(R.id.gridpost);
        AppRun.waitUntil("the categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The tile order is the adapter's order, so a change in sorting breaks this list as well
        // as a missing category.
        assertEquals(List.of("Grocery", "Personal Care", "Beverages", "Shop by Brand"), tileNames(grid));
        RecyclerView offers = home.requireView().findViewById(R.id.rv_OfferAndPromotions);
        AppRun.waitUntil("the offers", () -> offers.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.LinearLayout_ViewPager).getVisibility());
        List<String> offered = new ArrayList<>();
        // The offers strip's products sit in the static CategoryFragment.products; the test reads
        // their article numbers in strip order.
        for (int i = 0; i < CategoryFragment.products.size(); i++) offered.add(CategoryFragment.products.get(i).getArticleNo());
        assertEquals(List.of("1004", "1008"), offered);
        // The spinner's selected view is a TextView, so its text is the label the buyer sees.
        assertEquals("Bengaluru's Catalogue", ((TextView) ((android.widget.Spinner) home.requireView().findViewById(R.id.etcity)).getSelectedView()).getText().toString());
        app.adapters.OffersAdapter strip = (app.adapters.OffersAdapter) offers.getAdapter();
        // A holder for position 0 is created and bound directly through the adapter, so the test
        // reads the margin text without going through the RecyclerView's layout of children.
        app.adapters.OffersAdapter.OfferViewHolder first = strip.createViewHolder(offers, 0);
        // Worked margin: (180 − 165) / 180 = 15 / 180 ≈ 0.0833, which shows with two decimals as
        // 8.33%.
        strip.bindViewHolder(first, 0); // 1004 at 165 against 180: the buyer's margin 8.33
        assertEquals("8.33%\nMargin", ((TextView) first.itemView.findViewById(R.id.txtdiscount)).getText().toString());
    }

    /**
     * Opens the brand list from its tile, expects five brands, picks one by name, and expects the
     * catalogue that follows to hold only the Grocery category.
     */
    @Test
    public void shopByBrandListsTheStoresBrandsAndABrandNarrowsTheCatalogue() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        AdapterView<?> grid = categoryGrid(main);
        // indexOf gives −1 when the tile is missing, and click then fails with "no such row"
        // instead of tapping a wrong position.
        click(grid, tileNames(grid).indexOf("Shop by Brand"));
        BrandListFragment brands = shown(main, BrandListFragment.class);
        AdapterView<?> brandGrid = brands.requireView().findViewById(R.id.gridbrand);
        AppRun.waitUntil("the brands", () -> brandGrid.getAdapter().getCount() > 0);
        assertEquals(5, brandGrid.getAdapter().getCount());
        // Stays −1 when no brand has that name, so the click below fails its position check.
        int sunGold = -1;
        for (int i = 0; i < brandGrid.getAdapter().getCount(); i++) {
            // The adapter's items are Brand models, so the brand is found by its name rather than
            // by its position.
            if ("SunGold".equals(((com.evmerio.b2b.Model.Brand) brandGrid.getAdapter().getItem(i)).getBrandName())) sunGold = i;
        }
        click(brandGrid, sunGold);
        // The brand's catalogue opens as a new screen, so the wait is only for the brand list to
        // stop being the shown fragment.
        AppRun.waitUntil("the brand's catalogue", () -> AppRun.shown(main.get()) != brands);
        AdapterView<?> brandCatalogue = categoryGrid(main);
        assertEquals(List.of("Grocery"), tileNames(brandCatalogue));
    }

    /**
     * Checks that the category's list holds only that category's products, that plus and minus
     * change the in-memory cart, and that leaving through the drawer saves the cart to the server
     * and to the local table.
     */
    @Test
    public void categoryTabsListTheCategorysProductsAndTheCartIsSavedOnLeaving() {
        // The test saves a cart, so the server's seed is restored first and the stored cart starts
        // from a known state.
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        ListView list = grocery(main);
        List<String> names = productNames(list);
        assertTrue(names.toString(), names.contains("Annapurna Basmati Rice 5kg"));
        assertFalse(names.toString(), names.contains("CleanMax Neem Soap 100g"));

        // getView with a null convertView builds a fresh row bound to that position, so its
        // buttons act on the rice's cart line.
        View row = list.getAdapter().getView(names.indexOf("Annapurna Basmati Rice 5kg"), null, list);
        row.findViewById(R.id.imgplus).performClick();
        row.findViewById(R.id.imgplus).performClick();
        // Two taps of plus from no line give 2; the minus below brings it back to 1.
        assertEquals(2, cartQuantity("1001"));
        row.findViewById(R.id.imgminus).performClick();
        assertEquals(1, cartQuantity("1001"));

        // Leaving the list is what triggers the save. The wait looks for any Save_Cart_slim
        // request whose body mentions 1001, because earlier saves may not hold it.
        drawer(main, R.id.home);
        AppRun.waitUntil("the cart with 1001 pushed",
                () -> AppRun.server().requests("Save_Cart_slim").stream().anyMatch(r -> r.toString().contains("1001")));
        // Reads the buyer's stored cart JSON from the app's own database; spaces are stripped so
        // the match does not depend on how the JSON was spaced.
        String stored = text("SELECT Cart_Data FROM User_Cart WHERE Cust_No = 101");
        assertTrue(stored, stored.replace(" ", "").contains("\"Article_No\":1001,\"quantity\":1"));
    }

    /** On a phone set to German, whose decimal mark is a comma, the product list opens with a saved cart and takes a product. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void aPhoneSetToGermanAddsToTheCart() {
        // A fresh seed, so the saved cart the list opens with is the seeded one and not one left
        // by another test.
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        ListView list = grocery(main);
        List<String> names = productNames(list);
        // Under the de-DE qualifier, numbers formatted for the locale use a decimal comma. The tap
        // must still parse prices and add one rice.
        list.getAdapter().getView(names.indexOf("Annapurna Basmati Rice 5kg"), null, list).findViewById(R.id.imgplus).performClick();
        assertEquals(1, cartQuantity("1001"));
    }

    /**
     * Toggles two hearts and expects the in-memory favourites to change, the server to receive
     * them when the screen is left, and the local table to store them.
     */
    @Test
    public void heartTogglesAFavouriteWhichIsSavedOnLeaving() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        // The seeded favourites are the rice 1001 and the coffee 1009. Toggling before they load
        // would start from an empty list and give a different result.
        AppRun.waitUntil("the saved favourites", () -> AppUtils.selectedItems.size() == 2);
        ListView list = grocery(main);
        List<String> names = productNames(list);
        View rice = list.getAdapter().getView(names.indexOf("Annapurna Basmati Rice 5kg"), null, list);
        // The rice is already a favourite, so this tap removes it.
        rice.findViewById(R.id.txtfav).performClick();
        View atta = list.getAdapter().getView(names.indexOf("Annapurna Whole Wheat Atta 5kg"), null, list);
        // The atta is not yet a favourite, so this tap adds it at the end.
        atta.findViewById(R.id.txtfav).performClick();
        List<String> favourites = new ArrayList<>();
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) favourites.add(AppUtils.selectedItems.get(i).getArticleNo());
        // Worked list: [1001, 1009] minus 1001 gives [1009], plus 1003 gives [1009, 1003].
        assertEquals(List.of("1009", "1003"), favourites);

        drawer(main, R.id.home);
        AppRun.waitUntil("the favourites pushed", () -> !AppRun.server().requests("Save_Favorite_slim").isEmpty());
        String sent = AppRun.server().requests("Save_Favorite_slim").get(0).toString();
        // The body must name both kept favourites and must no longer name the removed rice.
        assertTrue(sent, sent.contains("\"no\":1009") && sent.contains("\"no\":1003") && !sent.contains("\"no\":1001"));
        assertTrue(text("SELECT Love_Data FROM User_Love WHERE Cust_No = 101").replace(" ", "").contains("\"Article_No\":1003"));
    }

    /**
     * Types three quantities into the rice row and reads back the slab price each one gives, then
     * checks a scheme article's label and its line total.
     */
    @Test
    public void slabPriceFollowsTheQuantityAndASchemeArticleIsPricedAtItsSchemePrice() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        ListView list = grocery(main);
        List<String> names = productNames(list);
        View rice = list.getAdapter().getView(names.indexOf("Annapurna Basmati Rice 5kg"), null, list);
        // below the first slab: this buyer's own price (590); 5-9: 585; 10 and more: 570
        assertEquals(590.0, typeQuantity(rice, "3"), 0.001);
        // 7 falls in the 5 to 9 slab, so the row shows 585.
        assertEquals(585.0, typeQuantity(rice, "7"), 0.001);
        assertEquals(570.0, typeQuantity(rice, "10"), 0.001);
        // Typing replaces the quantity instead of adding to it, so after typing 3, 7 and 10 the
        // line holds 10, not 20.
        assertEquals(10, cartQuantity("1001"));

        View atta = list.getAdapter().getView(names.indexOf("Annapurna Whole Wheat Atta 5kg"), null, list);
        // Only an article with a scheme shows this label, so its visibility is checked before its
        // text.
        assertEquals(View.VISIBLE, atta.findViewById(R.id.txtschemename).getVisibility());
        assertEquals("Buy 10 get 1 free", ((TextView) atta.findViewById(R.id.txtschemename)).getText().toString());
        atta.findViewById(R.id.imgplus).performClick();
        atta.findViewById(R.id.imgplus).performClick();
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            if ("1003".equals(AppUtils.cartItems.get(i).getProductNo())) assertEquals(480.0, AppUtils.cartItems.get(i).getTotalPrice(), 0.001);
        }
        assertEquals(2, cartQuantity("1003"));
    }

    /**
     * Brings the saved cart below the store's minimum, expects a message and no move, then adds
     * one oil and expects the checkout to open with the store and total as its arguments.
     */
    @Test
    public void cartBelowTheStoresMinimumStaysAndOneMoreReachesTheCheckoutScreen() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        MyCartFragment cart = cartScreen(main);
        // The oil's row shows its unit and its GST rate as plain text taken from the row's
        // TextViews.
        assertEquals("L", ((TextView) cartRow(cart, "Sunflower").findViewById(R.id.txtunit)).getText().toString());
        assertEquals("5.0", ((TextView) cartRow(cart, "Sunflower").findViewById(R.id.txtgst)).getText().toString());
        // the saved cart holds 14 oils; down to 2: 2 x 165 + 1 x 130 = 460, below the store's minimum order of 500
        for (int n = 0; n < 20 && cartQuantity("1004") > 2; n++) cartRow(cart, "Sunflower").findViewById(R.id.imgminus).performClick();
        assertEquals(2, cartQuantity("1004"));
        cart.requireView().findViewById(R.id.btncheckout).performClick();
        // The message comes as a dialog, so the test waits for its text instead of reading a view
        // on the cart screen.
        AppRun.waitUntil("the minimum order message", () -> shownDialogText().contains("Minimum shopping amount required Rs.500"));
        // Below the minimum the checkout does not move on, so the cart is still the shown screen.
        assertTrue(AppRun.shown(main.get()) instanceof MyCartFragment);
        // The dialog is dismissed so that later reads of the latest dialog do not find this one
        // still showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // One more oil gives 3 × 165 + 130 = 625, which is at least the minimum of 500.
        cartRow(cart, "Sunflower").findViewById(R.id.imgplus).performClick();
        assertEquals(3, cartQuantity("1004"));
        cart.requireView().findViewById(R.id.btncheckout).performClick();
        FinalOrderFragment checkout = shown(main, FinalOrderFragment.class);
        // The checkout gets the store and the total as string arguments; 625 matches the sum
        // worked out above.
        assertEquals("1", checkout.requireArguments().getString("store_id"));
        assertEquals(625.0, Double.parseDouble(checkout.requireArguments().getString("total")), 0.001);
    }

    @Test
    public void cartOfLinesTypedInTheListOpensAndTheCheckoutNamesThem() {
        AppRun.server().reset();
        // Buyer 104 starts with no saved cart, so the cart holds only the lines this test types.
        ActivityController<MainActivity> main = AppRun.login("9000000011", "1212"); // buyer 104, no saved cart
        AdapterView<?> grid = categoryGrid(main);
        click(grid, tileNames(grid).indexOf("Grocery"));
        ListView list = productList(main);
        // Each of the first three rows gets a typed count. Done on the editor commits it, just as
        // pressing Done on the keyboard would.
        for (int i = 0; i < 3; i++) { // rice 1001 x3, 1002 x2 and atta 1003 x4
            TextView count = list.getAdapter().getView(i, null, list).findViewById(R.id.txtcount);
            count.setText(new String[] {"3", "2", "4"}[i]);
            count.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        }
        drawer(main, R.id.cart);
        String rs = main.get().getString(R.string.Rs);
        // Worked total: 3 × 600 + 2 × 690 + 4 × 240 = 1800 + 1380 + 960 = 4140.
        assertEquals(rs + "4140.00", cartTotal(main));
        shown(main, MyCartFragment.class).requireView().findViewById(R.id.btncheckout).performClick(); // above the store's minimum of 500
        FinalOrderFragment checkout = shown(main, FinalOrderFragment.class);
        // texts() follows every TextView with one space, so each line reads as name, count and
        // line price with a trailing space; the wider gaps are part of the app's own text.
        assertEquals("Annapurna Basmati Rice 5kg  x 3   " + rs + "1800.00 Annapurna Sona Masoori Rice 10kg  x 2   " + rs + "1380.00 "
                + "Annapurna Whole Wheat Atta 5kg  x 4   " + rs + "960.00 ", texts(checkout.requireView().findViewById(R.id.items_layout)));
    }

    /**
     * Opens store 2's saved cart, checks its total after one rice is added, then raises the soap's
     * count from the offers strip and expects the server and the cart screen to show 5.
     */
    @Test
    public void aChosenSuppliersCartOpensAndTheOffersStripChangesItsSavedQuantity() {
        AppRun.server().reset(); // buyer 102's saved cart: neem soap 1006 x4 at store 2, on the store's offers strip
        ActivityController<MainActivity> main = buyer102AtMetroWholesale();
        // Waits until the strip shows the saved 4, so the cart that gets the rice already holds
        // the soaps.
        savedSoapOnTheStrip(main);
        ListView list = grocery(main);
        list.getAdapter().getView(productNames(list).indexOf("Annapurna Basmati Rice 5kg"), null, list).findViewById(R.id.imgplus).performClick();
        drawer(main, R.id.cart); // 4 soaps at 35 and the rice at 610
        // 4 soaps at 35 plus one rice at 610 give 140 + 610 = 750.
        assertEquals(main.get().getString(R.string.Rs) + "750.00", cartTotal(main));

        drawer(main, R.id.home); // the home fetches the cart again
        // The strip's row is fetched again after the home reloads the cart; an old row could still
        // show a count from before the reload.
        savedSoapOnTheStrip(main).findViewById(R.id.imgplus).performClick();
        AppRun.waitUntil("the soap's new quantity pushed", () -> AppRun.server().requests("Save_Cart_slim").stream()
                .anyMatch(r -> r.toString().contains("{\"no\":1006,\"quantity\":5}")));
        drawer(main, R.id.cart); // the strip's line drawn as a cart row
        assertEquals("5", ((TextView) cartRow(shown(main, MyCartFragment.class), "CleanMax Neem Soap 100g").findViewById(R.id.txtcount)).getText().toString());
    }

    /**
     * Store 2 closes on the second Saturday of each month (its monthly off rule), so its checkout offers
     * the first Saturdays and not the second ones.
     */
    @Test
    public void checkoutOffersTheFirstSaturdayAndNotTheStoresSecondOne() throws Exception {
        // Store 2's cart is used, and its minimum and its delivery days differ from store 1.
        AppRun.server().reset(); // buyer 102's saved cart: neem soap 1006 x4 at store 2
        ActivityController<MainActivity> main = buyer102AtMetroWholesale();
        ListView list = grocery(main);
        TextView count = list.getAdapter().getView(productNames(list).indexOf("Annapurna Basmati Rice 5kg"), null, list).findViewById(R.id.txtcount);
        count.setText("2");
        count.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // 4 × 35 + 2 × 610 = 140 + 1220 = 1360, above the store's minimum of 1000, so the checkout
        // opens.
        drawer(main, R.id.cart); // 4 soaps at 35 and 2 rice at 610: above the store's minimum of 1000
        shown(main, MyCartFragment.class).requireView().findViewById(R.id.btncheckout).performClick();
        Spinner days = shown(main, FinalOrderFragment.class).requireView().findViewById(R.id.spinner_delivery_day);
        // Collects the offered delivery dates by parsing each spinner entry with the app's
        // day-month-year format. The "Today" entry is skipped because it cannot be parsed as a
        // date.
        List<LocalDate> offered = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            String day = days.getAdapter().getItem(i).toString();
            if (!day.equals("Today"))
                offered.add(Const.dayMonthYearFormat.parse(day).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
        LocalDate today = LocalDate.now();
        // Walks each day from tomorrow to one month ahead. Only Saturdays on days 1 to 14 are
        // checked, so later Saturdays are not part of this test.
        for (LocalDate day = today.plusDays(1); !day.isAfter(today.plusMonths(1)); day = day.plusDays(1)) {
            // A Saturday on days 1 to 7 is the month's first and must be offered; one on days 8 to
            // 14 is the second and must not be. For example, a Saturday on the 10th must be
            // missing.
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY && day.getDayOfMonth() <= 14)
                assertEquals(day.toString(), day.getDayOfMonth() <= 7, offered.contains(day));
        }
    }

    /**
     * Opens the favourites screen, expects one store group with the two seeded favourites, adds
     * one to the cart and removes the other after confirming.
     */
    @Test
    public void favouritesListShowsTheBuyersFavourites() {
        AppRun.server().reset(); // the seed's favourites of buyer 101: rice 1001 and coffee 1009 at store 1
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        categoryGrid(main);
        // The favourites screen reads the loaded favourites, so they must be in before the drawer
        // opens it.
        AppRun.waitUntil("the saved favourites", () -> AppUtils.selectedItems.size() > 0);
        drawer(main, R.id.Favorite);
        FavoriteFragment favourites = shown(main, FavoriteFragment.class);
        ExpandableListView groups = favourites.requireView().findViewById(R.id.listpost);
        AppRun.waitUntil("the favourites", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        // One group per store; the seeded favourites are all at store 1.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        // The group's child view holds an inner ListView with the store's favourite products.
        ListView items = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.gridsecond);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            shown.add(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.txtproduct)).getText().toString());
        assertEquals(List.of("Annapurna Basmati Rice 5kg", "BrewMaster Filter Coffee 200g"), shown);

        items.getAdapter().getView(0, null, items).findViewById(R.id.imgadd).performClick(); // Add: rice 1001 x1 at 590
        assertEquals(1, cartQuantity("1001"));
        items.getAdapter().getView(1, null, items).findViewById(R.id.txtfav).performClick(); // Remove the coffee, Yes
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the coffee's row gone", () -> items.getAdapter().getCount() == 1);
        // Removing from the screen also removes the coffee from the in-memory favourites.
        assertEquals(1, AppUtils.selectedItems.size());
        assertEquals("1001", AppUtils.selectedItems.get(0).getArticleNo());
        drawer(main, R.id.cart); // the saved 14 oils at 155 and a tea at 130, and the rice
        // 14 × 155 + 130 + 590 = 2170 + 130 + 590 = 2890.
        assertEquals(main.get().getString(R.string.Rs) + "2890.00", cartTotal(main));
    }

    /**
     * Opens the notifications from the drawer and expects the buyer's own and the store-wide ones,
     * but not another buyer's.
     */
    @Test
    public void notificationsListTheBuyersNotifications() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        categoryGrid(main);
        drawer(main, R.id.notif_menu);
        NotificationsFragment notifications = shown(main, NotificationsFragment.class);
        ListView list = notifications.requireView().findViewById(R.id.notifications_lv);
        AppRun.waitUntil("the notifications", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are shown numbered, as "1. …", so the leading number, the dot and the space
            // are stripped before comparing.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Notif_Title_tv)).getText().toString().replaceFirst("^\\d+\\. ", ""));
        }
        // the buyer's own and the store-wide one, not another buyer's
        assertTrue(titles.toString(), titles.containsAll(List.of("Order Accepted", "Weekend offer")));
        assertFalse(titles.toString(), titles.contains("Order Placed"));
    }

    /** A name typed into the product filter that starts with "%" but holds no comma is matched as text, not read as a price range. */
    @Test
    public void aFilterNameStartingWithPercentIsMatchedAsText() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        ListView list = grocery(main);
        List<String> shown = productNames(list);
        View page = list;
        while (page.findViewById(R.id.fab12) == null) page = (View) page.getParent();
        page.findViewById(R.id.fab12).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Selecting the name radio button makes the dialog match the entered text against product
        // names.
        dialog.findViewById(R.id.rbtnname).performClick();
        ((TextView) dialog.findViewById(R.id.etsearch)).setText("%");
        dialog.findViewById(R.id.btnsubmit).performClick();
        AppRun.waitUntil("the filter", () -> true);
        // Compares against the names read before filtering, so any row dropped or added by the
        // filter would fail.
        assertEquals(shown, productNames(list)); // no name holds "%": the list keeps its rows
    }

    /**
     * Opens the oil's details by tapping its name area in the product row, and expects the name to
     * carry over and the MRP label to show 180.
     */
    @Test
    public void productDetailsOpenFromTheProductRow() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        AdapterView<?> grid = categoryGrid(main);
        click(grid, tileNames(grid).indexOf("Grocery"));
        ListView list = productList(main);
        View row = list.getAdapter().getView(productNames(list).indexOf("SunGold Sunflower Oil 1L"), null, list);
        String name = ((TextView) row.findViewById(R.id.txtproduct)).getText().toString();
        row.findViewById(R.id.rl_prodName).performClick();
        ProductDetailsFragment details = shown(main, ProductDetailsFragment.class);
        assertEquals(name, ((TextView) details.requireView().findViewById(R.id.tv_articleName)).getText().toString());
        // its MRP (180) beside its offer price (165)
        assertEquals(main.get().getString(R.string.MRP) + " " + main.get().getString(R.string.Rs) + "180.0",
                ((TextView) details.requireView().findViewById(R.id.tv_MRPlabel)).getText().toString());
    }

    /**
     * Searches "Soap" through the activity's search intent and expects the two soap articles in
     * order.
     */
    @Test
    public void productSearchFindsTheStoresArticlesByName() {
        ActivityController<MainActivity> main = AppRun.login(BUYER, BUYER_PIN);
        categoryGrid(main);
        // The menu's search item opens the search screen; the query itself comes through the
        // intent below.
        org.robolectric.Shadows.shadowOf(main.get()).clickMenuItem(R.id.action_search);
        SearchFragment search = shown(main, SearchFragment.class);
        main.get().invalidateOptionsMenu();
        AppRun.waitUntil("the search menu", () -> true);
        // newIntent hands the activity an ACTION_SEARCH intent carrying the query, as the system's
        // search box would.
        main.newIntent(new android.content.Intent(android.content.Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "Soap"));
        ListView list = search.requireView().findViewById(R.id.listpost);
        AppRun.waitUntil("the found products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((com.evmerio.b2b.Model.Product) list.getAdapter().getItem(i)).getArticleDesc());
        assertEquals(List.of("CleanMax Neem Soap 100g", "CleanMax Sandal Soap 125g"), names);
    }

    /**
     * A seller picks the first outlet, opens the stock update catalogue, counts two of the first
     * product and submits, and the test expects the count in the request sent to the server.
     */
    @Test
    public void stockCountOfASellerReachesTheStandIn() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000005", "5555");
        app.fragments.ChangeOutletFragment2 outlets = shown(main, app.fragments.ChangeOutletFragment2.class);
        // Tapping the first outlet leads to the performance report, which must show before the
        // drawer is used.
        click(outlets.requireView().findViewById(R.id.OutletList), 0);
        shown(main, app.fragments.PerformanceReportFragment.class);
        drawer(main, R.id.stockUpdate);
        AdapterView<?> grid = categoryGrid(main);
        // The seller's stock catalogue has no Shop by Brand tile.
        assertFalse(tileNames(grid).contains("Shop by Brand"));
        click(grid, tileNames(grid).indexOf("Grocery"));
        ListView list = productList(main);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.updateStock_btn).performClick();
        // The row is built again after the update button, so the plus taps act on a row bound to
        // the changed state.
        row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.imgplus).performClick();
        row.findViewById(R.id.imgplus).performClick();
        shown(main, SecondCategoryFragment.class).requireView().findViewById(R.id.reviewStock_btn).performClick();
        app.fragments.ReviewReturnFragment2 review = shown(main, app.fragments.ReviewReturnFragment2.class);
        AdapterView<?> counted = review.requireView().findViewById(R.id.reviewReturn_List);
        // The review row shows the product's price as an MRP label with one decimal.
        assertEquals(main.get().getString(R.string.MRP) + " " + main.get().getString(R.string.Rs) + "650.0",
                ((TextView) counted.getAdapter().getView(0, null, counted).findViewById(R.id.txtprice)).getText().toString());
        review.requireView().findViewById(R.id.submit_btn).performClick();
        AppRun.waitUntil("the stock count pushed", () -> !AppRun.server().requests("customer_store_inventory").isEmpty());
        String sent = AppRun.server().requests("customer_store_inventory").get(0).toString();
        // Two plus taps give quantity 2 for article 1001 in the sent body.
        assertTrue(sent, sent.contains("{\"no\":1001,\"quantity\":2}"));
    }

    /** Buyer 104 has no cart: the product list's cart opens empty, Start shopping closes it and the icon opens it again. */
    @Test
    public void anEmptyCartOpensFromTheProductsAndAgainAfterStartShopping() {
        ActivityController<MainActivity> main = AppRun.login("9000000011", "1212");
        AdapterView<?> grid = categoryGrid(main);
        click(grid, tileNames(grid).indexOf("Grocery"));
        productList(main);
        View tabs = shown(main, SecondCategoryFragment.class).requireView();
        View icon = tabs.findViewById(R.id.icon_android), cart = tabs.findViewById(R.id.cart);
        icon.performClick();
        if (cart.getVisibility() != View.VISIBLE) icon.performClick(); // the icon starts with no glyph: a first tap closes the closed cart
        assertEquals(View.VISIBLE, cart.getVisibility());
        // With no lines, the cart panel shows its empty view.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.emptycart).getVisibility());
        tabs.findViewById(R.id.btnsubmit).performClick();
        // Start shopping hides the panel completely (GONE), not just makes it invisible.
        assertEquals(View.GONE, cart.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, cart.getVisibility());
    }

    // ---- helpers

    /** Buyer 102 logs in, picks the outlet Meena Mart and chooses the supplier Metro Wholesale (store 2). */
    static ActivityController<MainActivity> buyer102AtMetroWholesale() {
        // Store 2's supplier name; the tests above count on its cart, its offers strip and its
        // delivery days.
        return buyer102At("Metro Wholesale");
    }

    /** Buyer 102 logs in, picks the outlet Meena Mart and chooses the supplier named. */
    static ActivityController<MainActivity> buyer102At(String supplier) {
        // Buyer 102's login; the seeded cart of this buyer is at store 2.
        ActivityController<MainActivity> main = AppRun.login("9000000002", "2222");
        AccountJobsTest.tapOutlet(main, "Meena Mart");
        View suppliers = shown(main, app.fragments.ChangeSupplierFragment.class).requireView();
        // Waits until the supplier field offers two suggestions, which shows the buyer's suppliers
        // have loaded.
        AppRun.waitUntil("the suppliers", () -> AccountJobsTest.suggestions(suppliers, R.id.etcity) == 2);
        // A dialog that shows at this point would otherwise stay over the screen and be found as
        // the latest dialog.
        AccountJobsTest.dismissDialog();
        ((TextView) suppliers.findViewById(R.id.etcity)).setText(supplier);
        suppliers.findViewById(R.id.btnsubmit).performClick();
        return main;
    }

    /** The texts of the dialog shown last, "" when none shows. */
    private static String shownDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so isShowing keeps it from being read again.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** All texts shown in a view tree, one after another. */
    private static String texts(View view) {
        // A TextView ends the walk down that branch; its text is followed by one space so
        // neighbouring texts stay apart.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            // Children are visited in order, depth first, so the texts come out in layout order.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Waits until the shown fragment is of the given type. On timeout it names the fragment that
     * was shown, which tells where the navigation ended.
     */
    private static <T extends Fragment> T shown(ActivityController<MainActivity> main, Class<T> type) {
        try {
            AppRun.waitUntil(type.getSimpleName(), () -> type.isInstance(AppRun.shown(main.get())));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + AppRun.shown(main.get()));
        }
        return type.cast(AppRun.shown(main.get()));
    }

    /** From the catalogue home through the drawer's Cart, once the saved cart is loaded. */
    private static MyCartFragment cartScreen(ActivityController<MainActivity> main) {
        // The saved cart must be loaded before the cart screen opens, or the screen would build
        // from an empty list.
        categoryGrid(main);
        AppRun.waitUntil("the saved cart", () -> AppUtils.cartItems.size() > 0);
        drawer(main, R.id.cart);
        MyCartFragment cart = shown(main, MyCartFragment.class);
        ExpandableListView groups = cart.requireView().findViewById(R.id.listpost);
        // Callers read rows of group 0 only, so the cart is expected to hold a single store.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        return cart;
    }

    /** The cart screen's row (of the first store) whose texts contain text. */
    private static View cartRow(MyCartFragment cart, String text) {
        ExpandableListView groups = cart.requireView().findViewById(R.id.listpost);
        // Takes the child view of group 0, whose inner list holds the store's lines.
        ListView items = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.gridsecond);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            // Matches on any text in the row, so a part of a product name is enough; the first
            // matching row wins.
            if (texts(row).contains(text)) return row;
        }
        // No row matched, so the test fails with the text it looked for.
        throw new AssertionError("no cart row " + text);
    }

    /**
     * The offers strip's row of the store's soap on the catalogue home, once the home's fetch of the
     * cart is in (the strip's products may still hold the last visit's count) and it shows the saved 4.
     */
    private static View savedSoapOnTheStrip(ActivityController<MainActivity> main) {
        // Taken from the home at the time of the call, so it follows a reload of the home.
        RecyclerView offers = shown(main, CategoryFragment.class).requireView().findViewById(R.id.rv_OfferAndPromotions);
        cartFetchesAnswered();
        // Checks the first laid-out child of the strip, which the tests expect to be the soap; its
        // count must read 4.
        AppRun.waitUntil("the strip's count of the saved soap", () -> !AppUtils.cartItems.isEmpty() && offers.getChildCount() > 0
                && "4".equals(((TextView) offers.getChildAt(0).findViewById(R.id.txtcount)).getText().toString()));
        return offers.getChildAt(0);
    }

    /**
     * Waits until the cart list has stayed the same list for a second: the home starts two cart fetches (loadCart
     * runs twice), each 700 ms after it opens, and each answer puts in a new list, so a line added between the two
     * answers is undone in memory by the second (it read the cart before the line's save).
     */
    private static void cartFetchesAnswered() {
        // One-element arrays let the lambda keep state between checks: the list last seen, the
        // time it was first seen and the checks made since.
        Object[] list = {null};
        long[] since = {0, 0};
        AppRun.waitUntil("the home's cart fetches", () -> {
            // Compares by identity, so a new list from a fetch's answer restarts the count even if
            // it holds equal lines.
            if (AppUtils.cartItems != list[0]) { list[0] = AppUtils.cartItems; since[0] = System.currentTimeMillis(); since[1] = 0; }
            // Needs more than 20 checks and more than 1000 ms with the same list. For example, a
            // list swapped at 900 ms into the wait must stay until at least 1900 ms.
            return ++since[1] > 20 && System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** The total the cart screen shows, once its summary is filled. */
    private static String cartTotal(ActivityController<MainActivity> main) {
        TextView total = shown(main, MyCartFragment.class).requireView().findViewById(R.id.txttotal);
        // The total's text is empty until the summary is filled, so a non-empty text shows it is
        // ready.
        AppRun.waitUntil("the cart's total", () -> total.getText().length() > 0);
        return total.getText().toString();
    }

    /** The catalogue home's grid, once its categories are in. */
    static AdapterView<?> categoryGrid(ActivityController<MainActivity> main) {
        CategoryFragment home = shown(main, CategoryFragment.class);
        AdapterView<?> grid = home.requireView().findViewById(R.id.gridpost);
        // The grid's adapter is set once its categories arrive, so both the adapter and its count
        // are checked.
        AppRun.waitUntil("the categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // A tap made before the home's cart fetches settle could be undone when the second answer
        // replaces the list.
        cartFetchesAnswered();
        return grid;
    }

    static List<String> tileNames(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // The adapter's items are Category models; the names come in adapter order, so indexOf
        // gives the tile's position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((com.evmerio.b2b.Model.Category) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    static void click(AdapterView<?> list, int position) {
        assertTrue("no such row", position >= 0);
        // The click goes to a freshly built view for that row, and the position is also passed as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets the work started by the tap run before the caller goes on; the condition is true at
        // once.
        AppRun.waitUntil("the tap", () -> true);
    }

    private static void drawer(ActivityController<MainActivity> main, int item) {
        ((NavigationView) main.get().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        AppRun.waitUntil("the drawer item", () -> true);
    }

    /** The product list of the first tab of the sub-category screen, once it holds products. */
    static ListView productList(ActivityController<MainActivity> main) {
        SecondCategoryFragment tabs = shown(main, SecondCategoryFragment.class);
        ListView[] list = new ListView[1];
        AppRun.waitUntil("the products", () -> {
            // The tabs create their pages as child fragments. Each check looks for the first
            // product list whose view exists and returns true only once that list has rows.
            for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
                if (child instanceof ProductListFragment && child.getView() != null) {
                    list[0] = child.getView().findViewById(R.id.listpost);
                    return list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
                }
            }
            return false;
        });
        // Holds the list found by the last check, which passed because it had rows.
        return list[0];
    }

    /** From the catalogue home, the Grocery tile's product list. */
    private static ListView grocery(ActivityController<MainActivity> main) {
        AdapterView<?> grid = categoryGrid(main);
        // as a user waits for "Please wait": leaving before the saved cart is in would save an empty one
        AppRun.waitUntil("the saved cart", () -> AppUtils.cartItems.size() > 0);
        click(grid, tileNames(grid).indexOf("Grocery"));
        return productList(main);
    }

    private static List<String> productNames(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter's items are Product models, so names are read from the data and not from the
        // rows' views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((com.evmerio.b2b.Model.Product) list.getAdapter().getItem(i)).getArticleDesc());
        return names;
    }

    /** Types a quantity into a product row and presses Done; returns the offer price the row then shows. */
    static double typeQuantity(View row, String quantity) {
        // Only the count and the offer price are read, so the row must have these two views.
        TextView count = row.findViewById(R.id.txtcount);
        count.setText(quantity);
        // Done commits the typed count and reprices the row, so the offer price read next belongs
        // to the new quantity.
        count.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        return Double.parseDouble(((TextView) row.findViewById(R.id.txtofferprice)).getText().toString());
    }

    private static int cartQuantity(String articleNo) {
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            // Returns the first line with that article number and 0 when none has it, so a removed
            // line reads as 0.
            if (articleNo.equals(AppUtils.cartItems.get(i).getProductNo())) return AppUtils.cartItems.get(i).getQuantity();
        }
        return 0;
    }

    private static String text(String sql) {
        // Opens the app's database file read-only at its own path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("MYFAMILYMART.DB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            // The query must match a row; only the first column of the first row is returned.
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
