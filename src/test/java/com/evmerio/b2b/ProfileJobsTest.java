/*
 * Robolectric tests that log in with AppRun.login, drive MainActivity through the drawer, the
 * checkout and the About screen, then check the shown views and the fake server's logged requests
 * and table rows. The screens covered are the address list and form, the buyer ledger, the
 * profile, the licences and the checkout's address picker. Every test starts from a reset
 * AppRun.server(), either directly or through ledgerOf101. Screens fill after a click returns, so
 * each step waits with AppRun.waitUntil before reading a list or a text. The static helpers
 * (addresses, locationOn, type, ledgerOf101) are shared steps that must run after login.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import app.fragments.AboutFragment;
import app.fragments.AddNewAddressFragment;
import app.fragments.LedgerFragment;
import app.fragments.LicenseFragment;
import app.fragments.OrderPaymentFragment;
import app.fragments.ProfileFragment;
import app.fragments.AddressFragment;
import app.fragments.FinalOrderFragment;
import app.fragments.PickAddressFragment;
import com.evmerio.b2b.Model.ProductDetail;

/** The ledger, profile and addresses, as buyers and salesmen reach them from the start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobsTestBase {

    /**
     * Opens the drawer's address item and returns the AddressFragment list only once it has at
     * least one row, so callers can assert counts without racing the load.
     */
    static ListView addresses(MainActivity activity) {
        FieldJobsTest.drawer(activity, R.id.address);
        ListView list = FieldJobsTest.screen(activity, AddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("the addresses", () -> list.getCount() > 0);
        return list;
    }

    @Test
    public void buyerMakesTheOtherAddressTheDefault() {
        // Reset so the Default_Flag values start from the seed rather than from an earlier test's
        // change.
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        ListView list = addresses(activity);
        // Two seeded addresses for this buyer, and row 1 is the one being made the default.
        assertEquals(2, list.getCount());
        assertEquals("#7, 5th Block 80 Feet Road", FieldJobsTest.rowText(list, 1, R.id.txtaddress));
        // getView with a null convertView builds a fresh row bound to item 1, and clicking its
        // check image goes through the adapter's own click handling.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imcheck).performClick();
        FieldJobsTest.expectDialog("Default Address set successfully!!!");
        // Wait for the set_address_default request before reading rows, otherwise the table could
        // still hold the old flags.
        AppRun.waitUntil("the push", () -> !AppRun.server().requests("set_address_default").isEmpty());
        // For user 101 exactly one row, address 12, must end up "A", and every other row of that
        // user must be "I".
        for (JsonObject row : AppRun.server().rows("BBC_Addresses"))
            if (row.get("User_No").getAsInt() == 101) assertEquals(row.get("Address_ID").getAsInt() == 12 ? "A" : "I", row.get("Default_Flag").getAsString());
    }
    /** A device (with no geocoder) whose location is on and known, as LocationHelper reads it when an address is saved. */
    static void locationOn(MainActivity activity) {
        // With Geocoder.isPresent() false no address lookup from coordinates can happen, so only
        // the raw fix is available.
        ShadowGeocoder.setIsPresent(false);
        // The permission is granted and the GPS provider enabled before the location is simulated;
        // without them a location request would see no provider.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.64);
        // Stamped with the current time so the fix carries a present-day time.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText, and
     * NullPointerException if the form has no such id.
     */
    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void buyerEditsAnAddressAndTheFormChecksItsFields() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        locationOn(activity);
        ListView list = addresses(activity);
        // The edit control on row 0 opens AddNewAddressFragment filled with that address.
        list.getAdapter().getView(0, null, list).findViewById(R.id.edit_tv).performClick();
        View form = FieldJobsTest.screen(activity, AddNewAddressFragment.class).requireView();
        // Both the city text and the locality must be filled before the form is touched, or the
        // fill could overwrite what the test types.
        AppRun.waitUntil("the form filled", () -> ((TextView) form.findViewById(R.id.city_actv)).getText().length() > 0
                && ((TextView) form.findViewById(R.id.etlocality)).getText().length() > 0);
        // The form holds state and city spinners alongside the city autocomplete, and the spinners
        // are checked once the city spinner has entries.
        Spinner state = form.findViewById(R.id.etstate), city = form.findViewById(R.id.etcity);
        AppRun.waitUntil("the address's state and city", () -> city.getCount() > 0);
        assertEquals("Karnataka / Bengaluru", state.getSelectedItem() + " / " + city.getSelectedItem());

        // Each failing submit below breaks one rule while the earlier ones pass, so the dialogs
        // come in the form's check order: name, street length ("HAL" is 3 characters, under 5), a
        // 5-digit pincode, then the email.
        type(form, R.id.etname, "R");
        form.findViewById(R.id.btnsubmit).performClick();
        FieldJobsTest.expectDialog(activity.getString(R.string.NameError));
        type(form, R.id.etname, "Ravi Stores");
        type(form, R.id.etaddress, "HAL");
        form.findViewById(R.id.btnsubmit).performClick();
        FieldJobsTest.expectDialog("Colony/Street/Landmark at least 5 characters.");
        type(form, R.id.etaddress, "HAL 2nd Stage");
        type(form, R.id.etpincode, "56003");
        form.findViewById(R.id.btnsubmit).performClick();
        FieldJobsTest.expectDialog("Please select Locality from suggestions.");
        type(form, R.id.etpincode, "560038");
        type(form, R.id.etemail, "ravi@");
        form.findViewById(R.id.btnsubmit).performClick();
        FieldJobsTest.expectDialog("Please provide valid Email ID.");
        // None of the four rejected submits may reach the server.
        assertTrue(AppRun.server().requests("update_address").isEmpty());

        // An empty email passes, and the house number carries a comma to test how commas are
        // stored.
        type(form, R.id.etemail, "");
        type(form, R.id.ethouse, "#16, 3rd Cross");
        form.findViewById(R.id.btnsubmit).performClick();
        AppRun.waitUntil("the push", () -> !AppRun.server().requests("update_address").isEmpty());
        // With each comma replaced by a space, "#16, 3rd Cross" keeps its following space and is
        // stored with two spaces between "#16" and "3rd Cross".
        for (JsonObject row : AppRun.server().rows("BBC_Addresses"))
            if (row.get("Address_ID").getAsInt() == 11) assertEquals("#16  3rd Cross", row.get("Flat_No").getAsString()); // commas become spaces
    }
    /** Buyer 101's ledger from the drawer: the first tab's credit summary ([0]) and rows ([1]) once both are in. */
    static View[] ledgerOf101() {
        // Every caller gets a fresh seed, so the ledger rows and the credit figures are known.
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        FieldJobsTest.drawer(activity, R.id.ledger);
        OrderPaymentFragment payments = FieldJobsTest.screen(activity, OrderPaymentFragment.class);
        // One-element arrays let the polling lambda store the views, since a lambda can only
        // capture effectively final locals.
        TextView[] store = new TextView[1];
        ListView[] ledger = new ListView[1];
        AppRun.waitUntil("credit and ledger", () -> {
            // The pager can hold several LedgerFragment tabs, and only the one whose tab_pos
            // argument is "0" with a view already built is read.
            for (Fragment tab : payments.getChildFragmentManager().getFragments())
                if (tab instanceof LedgerFragment && tab.getView() != null && "0".equals(tab.requireArguments().getString("tab_pos"))) {
                    TextView name = tab.requireView().findViewById(R.id.tv_ws_Store_Name);
                    ListView rows = tab.requireView().findViewById(R.id.ledgerListView);
                    // Each slot is filled only once its view has content, and the loop keeps
                    // polling until both the store name and the rows are present.
                    if (name.getText().length() > 0) store[0] = name;
                    if (rows.getCount() > 0) ledger[0] = rows;
                }
            return store[0] != null && ledger[0] != null;
        });
        // Returned as plain Views: [0] is the store name TextView and [1] the ledger ListView,
        // which callers cast back.
        return new View[] {store[0], ledger[0]};
    }

    @Test
    public void buyerReadsTheCreditLimitAndTheLedger() {
        View[] tab = ledgerOf101();
        TextView[] store = {(TextView) tab[0]};
        ListView[] ledger = {(ListView) tab[1]};
        // The credit limit and credit days sit in the same view tree as the store name, so they
        // are found from its root view.
        View credit = (View) store[0].getRootView();
        assertEquals("FreshWay Distributors", store[0].getText().toString());
        // The amount shows the rupee sign and two decimals.
        assertEquals("\u20b950000.00", ((TextView) credit.findViewById(R.id.tv_ws_Credit_Limit)).getText().toString());
        assertEquals("30", ((TextView) credit.findViewById(R.id.tv_ws_Credit_Days)).getText().toString());
        // the first tab: buyer 101's eight orders, payments and reversals at store 1, latest first (the seed's order 100001)
        assertEquals(8, ledger[0].getCount());
        View latest = ledger[0].getAdapter().getView(0, null, ledger[0]);
        assertEquals("Order (100001)", ((TextView) latest.findViewById(R.id.ledger_type_tv)).getText().toString());
        assertEquals("\u20b91695.00", ((TextView) latest.findViewById(R.id.ledger_amount_tv)).getText().toString());
        // Available credit after this order: 50000.00 limit minus 1695.00 gives 48305.00.
        assertEquals("\u20b948305.00", ((TextView) latest.findViewById(R.id.ledger_avail_credit_tv)).getText().toString());
    }

    /** A payment in a mode the ledger names no label for (10, Sodexo) still takes its own row's label. */
    @Test
    public void aSodexoPaymentKeepsTheLedgerRowsInStep() {
        // With 8 rows listed latest first, rows 6 and 7 are the two oldest.
        ListView ledger = (ListView) ledgerOf101()[1];
        // the two oldest: the Sodexo payment of invoice INV-100012, then order 100012
        assertEquals("Payment", ((TextView) ledger.getAdapter().getView(6, null, ledger).findViewById(R.id.ledger_type_tv)).getText().toString());
        assertEquals("Order (100012)", ((TextView) ledger.getAdapter().getView(7, null, ledger).findViewById(R.id.ledger_type_tv)).getText().toString());
    }

    @Test
    public void aboutLicencesListTheProjectsAndOpenTheirLicence() {
        // A different account from the buyer tests; the About screen does not depend on the
        // buyer's data.
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000003", "3333").get();
        FieldJobsTest.drawer(activity, R.id.aboutapp);
        FieldJobsTest.screen(activity, AboutFragment.class).requireView().findViewById(R.id.licenses_tv).performClick();
        ListView list = FieldJobsTest.screen(activity, LicenseFragment.class).requireView().findViewById(R.id.licenses_lv);
        AppRun.waitUntil("the licences", () -> list.getCount() > 0);
        // Exactly four licence rows, and the first project is named from the seed.
        assertEquals(4, list.getCount());
        assertEquals("Fresco", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.Project_Name_tv)).getText().toString());
        // Tapping a row must start an ACTION_VIEW intent, which the shadow keeps for
        // getNextStartedActivity; if no activity was started that call returns null and the next
        // line fails.
        FieldJobsTest.tapRow(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://opensource.org/licenses/MIT", open.getDataString());
    }
    @Test
    public void buyerSeesTheirProfile() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        FieldJobsTest.drawer(activity, R.id.profile);
        View profile = FieldJobsTest.screen(activity, ProfileFragment.class).requireView();
        TextView name = profile.findViewById(R.id.Name_edt);
        // The name field is filled after the profile loads, so its non-empty text marks the whole
        // profile as ready.
        AppRun.waitUntil("the profile", () -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("9000000001", ((TextView) profile.findViewById(R.id.Mobile_Number_edt)).getText().toString());
        assertEquals("ravi@buyers.example", ((TextView) profile.findViewById(R.id.EmailID_edt)).getText().toString());
    }

    @Test
    public void buyerAddsANewAddressThroughTheStateCityAreaAndSocietyPickers() {
        // A new address.
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        locationOn(activity);
        // Only called to reach the address list and wait for it; the add button lives on the
        // activity, not on the list fragment.
        addresses(activity);
        activity.findViewById(R.id.fabadd).performClick();
        View form = FieldJobsTest.screen(activity, AddNewAddressFragment.class).requireView();
        assertEquals("Add Address", FieldJobsTest.text(activity, R.id.toolbar_title));
        AutoCompleteTextView state = form.findViewById(R.id.state_actv), city = form.findViewById(R.id.city_actv),
                area = form.findViewById(R.id.etlocality), society = form.findViewById(R.id.Society_Name_edt);
        // Each picker unlocks the next one. The state list has 2 entries; setting a state enables
        // the city field with 2, a city enables the area field with 3, and an area fills the
        // pincode and enables the society field with 1.
        AppRun.waitUntil("the states", () -> state.getAdapter() != null && state.getAdapter().getCount() == 2);
        state.setText("Karnataka");
        AppRun.waitUntil("the cities", () -> city.isEnabled() && city.getAdapter().getCount() == 2);
        city.setText("Bengaluru");
        AppRun.waitUntil("the areas", () -> area.isEnabled() && area.getAdapter().getCount() == 3);
        area.setText("Koramangala");
        // Choosing the area fills the pincode by itself; the test never types one.
        assertEquals("560034", ((TextView) form.findViewById(R.id.etpincode)).getText().toString());
        AppRun.waitUntil("the societies", () -> society.isEnabled() && society.getAdapter() != null && society.getAdapter().getCount() == 1);
        assertEquals("Sobha Meadows", society.getAdapter().getItem(0));
        society.setText("Sobha Meadows");
        type(form, R.id.etname, "Ravi Stores Annexe");
        type(form, R.id.ethouse, "#3, 4th Cross");
        type(form, R.id.etaddress, "Koramangala 5th Block");
        form.findViewById(R.id.btnsubmit).performClick();

        // Polls for a showing AlertDialog, because the latest dialog can still be a progress
        // dialog of another type.
        AppRun.waitUntil("the saved address", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Address Added Successfully.", OrderJobsTest.message(added));
        // Confirming returns to the address list, which should now hold the two seeded addresses
        // plus the new one.
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = FieldJobsTest.screen(activity, AddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("three addresses", () -> list.getCount() == 3);
        AppRun.waitUntil("the push", () -> !AppRun.server().requests("add_new_address").isEmpty());
        // The new row is found by user and name; orElseThrow fails the test if it is missing.
        JsonObject stored = AppRun.server().rows("BBC_Addresses").stream().filter(row -> row.get("User_No").getAsInt() == 101
                && "Ravi Stores Annexe".equals(row.get("Name").getAsString())).findFirst().orElseThrow(AssertionError::new);
        // Locality is stored as the area's id string, not its name, and the chosen society is
        // stored as Landmark.
        assertEquals("1002", stored.get("Locality").getAsString());
        assertEquals("Sobha Meadows", stored.get("Landmark").getAsString());
    }

    @Test
    public void buyerPicksAnotherDeliveryAddressAtTheCheckout() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        // The checkout starts with the current default address, which contains "#14, 2nd Cross".
        View checkout = CheckoutJobsTest.checkout(activity);
        TextView delivery = checkout.findViewById(R.id.txt_delivery_address);
        // The shown text is the assertion message, so a failure prints what was actually
        // displayed.
        assertTrue(delivery.getText().toString(), delivery.getText().toString().contains("#14, 2nd Cross"));
        checkout.findViewById(R.id.txt_change_address).performClick();
        ListView list = FieldJobsTest.screen(activity, PickAddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("the addresses to pick from", () -> list.getCount() == 2);
        assertEquals("Pick Delivery Address", FieldJobsTest.text(activity, R.id.toolbar_title));
        // The row holding address 12 is picked by its id rather than its position, so the test
        // does not rely on list order; getAddressId must not be null here.
        int other = ((ProductDetail) list.getAdapter().getItem(0)).getAddressId().equals("12") ? 0 : 1;
        list.getAdapter().getView(other, null, list).findViewById(R.id.imcheck).performClick();

        // Picking a row returns to FinalOrderFragment, which joins house, street and landmark with
        // ", ".
        View changed = FieldJobsTest.screen(activity, FinalOrderFragment.class).requireView();
        TextView shown = changed.findViewById(R.id.txt_delivery_address);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("#7, 5th Block, 80 Feet Road, Sobha Meadows"));
        AppRun.waitUntil("the new default", () -> !AppRun.server().requests("set_address_default").isEmpty());
        // The pick also makes address 12 the default on the server.
        assertEquals("12", AppRun.server().requests("set_address_default").get(0).get("Address_ID").getAsString());
    }

    @Test
    public void aDeliveryAddressPickedJustBeforeGoingBackLeavesTheCheckoutShown() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        CheckoutJobsTest.checkout(activity).findViewById(R.id.txt_change_address).performClick();
        ListView list = FieldJobsTest.screen(activity, PickAddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("the addresses to pick from", () -> list.getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imcheck).performClick();
        // Going back before set_address_default has been answered tests that the late reply does
        // not leave the wrong screen shown.
        activity.onBackPressed(); // before the new default is confirmed
        // Runs the back-stack pop now instead of on a later loop pass.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Waits for the request and for the progress dialog to close, so the reply has been
        // handled before the screen is checked.
        AppRun.waitUntil("the new default", () -> !AppRun.server().requests("set_address_default").isEmpty()
                && !app.progress.DialogManager.getDialog(activity).isShowing());
        // Looking up FinalOrderFragment with screen is the check that checkout is still the shown
        // screen.
        FieldJobsTest.screen(activity, FinalOrderFragment.class);
    }

    @Test
    public void aPickedAddressWithoutALandmarkStillShowsItsStreet() {
        AppRun.server().reset(); // buyer 105's one address: "#81, 11th Main", street "3rd Block", no landmark
        // This account has several roles, so the buyer role is chosen from the roles list first.
        ActivityController<MainActivity> main = AppRun.login("9000000008", "8888");
        AccountJobsTest.tapRow(main, R.id.rolesList, "as Buyer");
        AdapterView<?> grid = CatalogueJobsTest.categoryGrid(main);
        // Category 0 opens the Grocery products.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // Grocery
        AppRun.waitUntil("the products", () -> ReturnJobsTest.products(main.get()) != null);
        ListView products = ReturnJobsTest.products(main.get());
        TextView count = products.getAdapter().getView(0, null, products).findViewById(R.id.txtcount);
        count.setText("2"); // two rice at 610: above store 2's minimum of 1000
        // The Done action is what commits the typed count to the cart.
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CheckoutJobsTest.checkout(main.get()).findViewById(R.id.txt_change_address).performClick();
        ListView list = FieldJobsTest.screen(main.get(), PickAddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("the address to pick", () -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("street line shown", View.VISIBLE, row.findViewById(R.id.txtaddress).getVisibility());
        // Built as house plus a space plus street: "#81, 11th Main" + " " + "3rd Block".
        assertEquals("#81, 11th Main 3rd Block", FieldJobsTest.rowText(list, 0, R.id.txtaddress));
        // With no landmark the landmark line is hidden instead of showing an empty text.
        assertEquals("landmark line shown", View.GONE, row.findViewById(R.id.txtlandmark).getVisibility());
    }
}
