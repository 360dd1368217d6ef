/*
 * Tests the app's start: the launcher's version check, the OFFLINE connection mode it stores and
 * the login screen it opens. A second test covers a failed check, whose Try again button then
 * continues to MainActivity.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.Store_HomeActivity;
import com.evmerio.s244_myfamilymart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.SessionPrefs;
import app.fragments.LoginFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobsTestBase {

    @Test
    public void launcherChecksTheVersionSetsOfflineModeAndOpensLogin() {
        // Reset first, so the GetAppVersion requests checked below can only come from this start.
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        assertTrue(AppRun.shown(main.get()) instanceof LoginFragment);
        assertEquals("OFFLINE", new SessionPrefs(RuntimeEnvironment.getApplication()).getConnectionMode());
        assertFalse(AppRun.server().requests("GetAppVersion").isEmpty());
    }

    @Test
    public void versionCheckErrorOffersTryAgainWhichGoesOn() {
        // Stopping the server and clearing the field makes the launcher's version check fail.
        AppRun.server().stop();
        AppRun.server = null;
        ActivityController<Store_HomeActivity> launcher = Robolectric.buildActivity(Store_HomeActivity.class).setup();
        View tryAgain = launcher.get().findViewById(R.id.tryAgain_btn);
        // The check's outcome arrives later, so the test polls until the button shows.
        AppRun.waitUntil("Try again", () -> tryAgain.getVisibility() == View.VISIBLE);

        // A server is made reachable again before the tap, so the retried check can go on.
        AppRun.server();
        tryAgain.performClick();
        // Peek, which leaves the started Intent in place, so the next line can still read it.
        AppRun.waitUntil("MainActivity", () -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
