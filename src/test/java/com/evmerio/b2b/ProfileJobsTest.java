package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.AddressFragment;

/** Jobs 68-73 (ledger, profile, addresses), as buyers and salesmen reach them from the start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    static ListView addresses(MainActivity activity) {
        FieldJobsTest.drawer(activity, R.id.address);
        ListView list = FieldJobsTest.screen(activity, AddressFragment.class).requireView().findViewById(R.id.listaddress);
        AppRun.waitUntil("the addresses", () -> list.getCount() > 0);
        return list;
    }

    @Test
    public void buyerMakesTheOtherAddressTheDefault() {
        AppRun.server().reset();
        MainActivity activity = AppRun.login("9000000001", "1111").get();
        ListView list = addresses(activity);
        assertEquals(2, list.getCount());
        assertEquals("#7, 5th Block Sobha Meadows", FieldJobsTest.rowText(list, 1, R.id.txtaddress));
        list.getAdapter().getView(1, null, list).findViewById(R.id.imcheck).performClick();
        FieldJobsTest.expectDialog("Default Address set successfully!!!");
        AppRun.waitUntil("the push", () -> !AppRun.server().requests("set_address_default").isEmpty());
        for (JsonObject row : AppRun.server().rows("BBC_Addresses"))
            if (row.get("User_No").getAsInt() == 101) assertEquals(row.get("Address_ID").getAsInt() == 12 ? "A" : "I", row.get("Default_Flag").getAsString());
    }
}
