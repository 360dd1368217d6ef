/*
 * Drives MainActivity through Robolectric from launch: login checks, remembered login, logout on
 * inactivity, back-to-exit, forgotten PIN, sign-up, activation by OTP, and choosing a role, store,
 * outlet or supplier. It also covers adding an outlet and the release of a closed screen's loading
 * dialog. Each test resets the server, starts the app and acts on views as a user would. It then
 * checks both the screen shown and the requests and rows the server recorded. The helpers at the
 * end find list rows by their text, fill the sign-up form, read the latest dialog's message and
 * fire drawer items.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Push.MyFirebaseMessagingService;
import com.evmerio.b2b.Util.test1;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.AppConstants;
import app.data.LoginPrefs;
import app.fragments.BuyerFragment;
import app.fragments.CategoryFragment;
import app.fragments.ChangeOutletFragment;
import app.fragments.ChangeSupplierFragment;
import app.fragments.SelectStoreFragment;
import app.fragments.ChangeOutletFragment2;
import app.fragments.ChangeRoleFragment;
import app.fragments.OrderFragment;
import app.data.SessionPrefs;
import app.fragments.ActivateAccountFragment;
import app.fragments.ForgotPasswordFragment;
import app.fragments.LoginFragment;
import app.fragments.PerformanceReportFragment;
import app.fragments.SignUpFragment;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

/** Start, login and account, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTestBase {

    /**
     * Mobile and four-digit PIN of an account that these tests see land on
     * PerformanceReportFragment after login.
     */
    static final String ADMIN = "9000000006", ADMIN_PIN = "6666";

    /**
     * An empty or nine-digit mobile gets PhoneError and a three-digit PIN gets the 4-digit
     * message, all before any request, as the empty User_Login list proves. Only the wrong PIN and
     * the inactive account reach the server, which makes the two requests counted at the end.
     */
    @Test
    public void loginRefusesEmptyShortAndWrongCredentialsAndAnInactiveAccount() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        // Gives the messaging service a push token before any login is tried.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-rules");
        // Before any login the drawer offers login and ActiveUser but not Logout.
        assertTrue(menu(main).findItem(R.id.login).isVisible());
        assertTrue(menu(main).findItem(R.id.ActiveUser).isVisible());
        assertFalse(menu(main).findItem(R.id.Logout).isVisible());
        String phoneError = main.get().getString(R.string.PhoneError);

        assertEquals(phoneError, tapLogin(main, "", ""));
        // 900000000 has nine digits, one short, so it fails the same phone check as the empty
        // field.
        assertEquals(phoneError, tapLogin(main, "900000000", "1111"));
        assertEquals("Please Enter 4 Digit Password", tapLogin(main, "9000000001", "111"));
        assertTrue(AppRun.server().requests("User_Login").isEmpty());

        assertEquals("Please insert valid credentials", tapLogin(main, "9000000001", "1234"));
        // 9000000009 is the account the activation tests find with Status I, so its login is
        // answered as not activated.
        assertTrue(tapLogin(main, "9000000009", "9999").contains("not been activated"));
        assertTrue(AppRun.shown(main.get()) instanceof LoginFragment);
        assertEquals(2, AppRun.server().requests("User_Login").size());
    }

    /**
     * With Remember Me ticked, the next start logs in with nothing typed. After Logout, a third
     * start shows the login form with the mobile filled in, but must not log in by itself.
     */
    @Test
    public void rememberedLoginLogsInAtTheNextStartAndLogoutEndsIt() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-remember");
        ((CheckBox) AppRun.shown(main.get()).requireView().findViewById(R.id.RememberMe_CB)).setChecked(true);
        typeAndTapLogin(main, ADMIN, ADMIN_PIN);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);

        // A new activity on the same app state plays the next start of the app.
        ActivityController<MainActivity> again = AppRun.start();
        AppRun.waitUntil("the auto-login", () -> AppRun.shown(again.get()) instanceof PerformanceReportFragment);

        drawer(again, R.id.Logout);
        AppRun.waitUntil("the login screen", () -> AppRun.shown(again.get()) instanceof LoginFragment);
        // Logout sets the logged-out flag in SessionPrefs; the drawer then swaps Logout back for
        // login.
        assertTrue(new SessionPrefs(again.get()).isLoggedOut());
        assertTrue(menu(again).findItem(R.id.login).isVisible());
        assertFalse(menu(again).findItem(R.id.Logout).isVisible());

        ActivityController<MainActivity> third = AppRun.start();
        View login = AppRun.shown(third.get()).requireView();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        // The remembered mobile survives the logout; only the automatic login stops.
        assertEquals(ADMIN, ((EditText) login.findViewById(R.id.etnumber)).getText().toString());
        // an auto-login would answer from the local tables: give it two seconds of the looper
        long end = System.currentTimeMillis() + 2000;
        AppRun.waitUntil("two seconds", () -> System.currentTimeMillis() > end);
        // Still on the login screen after the wait, so no automatic login ran.
        assertTrue(AppRun.shown(third.get()) instanceof LoginFragment);
    }

    /**
     * After a login with Remember Me, idling the main looper for autoLogoutTime after the last
     * interaction finishes the activity and starts MainActivity again. That restart must ask for
     * the PIN instead of reusing the remembered login.
     */
    @Test
    public void inactivityLogsOutAndTheRestartAsksForTheLoginAgain() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-idle");
        ((CheckBox) AppRun.shown(main.get()).requireView().findViewById(R.id.RememberMe_CB)).setChecked(true);
        typeAndTapLogin(main, ADMIN, ADMIN_PIN);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);

        // Marks a user interaction, so the idle time below is counted from here.
        main.get().onUserInteraction();
        ShadowLooper.idleMainLooper(main.get().getResources().getInteger(R.integer.autoLogoutTime), java.util.concurrent.TimeUnit.MILLISECONDS);
        // Robolectric only records the restart intent, so the test builds the next activity from
        // it.
        assertTrue(main.get().isFinishing());
        assertEquals("Logging Out due to inactivity.", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class, restart).setup();
        AppRun.waitUntil("the login screen", () -> AppRun.shown(next.get()) instanceof LoginFragment);
        assertEquals(View.VISIBLE, AppRun.shown(next.get()).requireView().findViewById(R.id.login).getVisibility());
        // Still one User_Login request: the restarted activity sent no login of its own.
        assertEquals(1, AppRun.server().requests("User_Login").size());
    }

    /**
     * Once logged in, one back press asks to exit. No closes the question and keeps the activity,
     * an open drawer takes the press for itself, and Yes finishes the activity.
     */
    @Test
    public void backAsksBeforeExitAndExitFinishes() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        // Clears any dialog left from the start, so exitAsked reads only what the back presses
        // open.
        dismissDialog();
        // Login screen after the start: the first back only arms the exit, the second asks.
        main.get().onBackPressed();
        assertFalse(exitAsked());
        main.get().onBackPressed();
        assertTrue(exitAsked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button closes the question and leaves the activity running.
        assertFalse(exitAsked());
        assertFalse(main.get().isFinishing());

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-back");
        typeAndTapLogin(main, ADMIN, ADMIN_PIN);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);
        dismissDialog();
        // Logged in, a single press already opens the question.
        main.get().onBackPressed();
        assertTrue(exitAsked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // With the drawer open, back only closes the drawer.
        DrawerLayout drawer = main.get().findViewById(R.id.drawer);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        main.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(exitAsked());
        drawer.closeDrawer(Gravity.START, false); // the closing slide needs frames Robolectric doesn't draw

        main.get().onBackPressed();
        assertTrue(exitAsked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button ends the activity.
        assertTrue(main.get().isFinishing());
    }

    /**
     * A nine-digit mobile is refused before any Forgot_Password request. For ADMIN's mobile, which
     * has one role, the test waits for the second request, which names ADMIN as Login_Type. The
     * PIN the server issued then logs in.
     */
    @Test
    public void forgotPasswordSendsANewPinForTheOnlyRoleThatLogsIn() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        assertEquals(main.get().getString(R.string.PhoneError), tapForgot(main, "900000000"));
        assertTrue(AppRun.server().requests("Forgot_Password").isEmpty());

        String message = tapForgot(main, ADMIN);
        AppRun.waitUntil("the new PIN", () -> AppRun.server().requests("Forgot_Password").size() == 2 && dialogShowing());
        // The first of the two Forgot_Password requests is the one the test does not inspect; the
        // second carries the role.
        assertEquals("ADMIN", AppRun.server().requests("Forgot_Password").get(1).get("Login_Type").getAsString());
        assertTrue(dialogText().contains("PIN"));
        // lastNewPin is the PIN the server issued for this reset, so logging in with it proves the
        // reset took effect.
        String pin = AppRun.server().lastNewPin();
        assertNotNull(pin);

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-forgot");
        dismissDialog();
        typeAndTapLogin(main, ADMIN, pin);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);
    }

    /**
     * 9000000008 has several roles, so Forgot Password opens ForgotPasswordFragment with a role
     * list. Tapping row 2, Delivery, sends the second Forgot_Password request with Login_Type DO
     * for that mobile and returns to the login screen.
     */
    @Test
    public void forgotPasswordOfSeveralRolesAsksWhichRole() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        tapForgot(main, "9000000008");
        AppRun.waitUntil("the role list", () -> AppRun.shown(main.get()) instanceof ForgotPasswordFragment);
        ListView roles = AppRun.shown(main.get()).requireView().findViewById(R.id.rolesList);
        // Robolectric lays out no list rows on its own; populateItems creates them so getChildAt
        // and performItemClick have rows to use.
        shadowOf(roles).populateItems();
        assertEquals("as Delivery", ((TextView) roles.getChildAt(2).findViewById(R.id.tv_Name_role)).getText().toString());
        shadowOf(roles).performItemClick(2);
        AppRun.waitUntil("the login screen", () -> AppRun.shown(main.get()) instanceof LoginFragment);
        JsonObject sent = AppRun.server().requests("Forgot_Password").get(1);
        assertEquals("DO", sent.get("Login_Type").getAsString());
        // The mobile of the reset is the one typed on the login screen, carried over to the role
        // list.
        assertEquals("9000000008", sent.get("mobile").getAsString());
        assertNotNull(AppRun.server().lastNewPin());
    }

    /**
     * A new buyer signs up with Bengaluru and Indiranagar picked by fillSignUp, sent as city 101
     * and locality 1001. The OTP the server sent completes it, and the new customer row turns to
     * Status A.
     */
    @Test
    public void signUpRegistersABuyerWhomTheOtpActivates() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        View v = openSignUp(main);
        fillSignUp(v, "Asha Stores", "9876500001", "4321");
        v.findViewById(R.id.Next_btn).performClick();
        // Next only reveals the OTP panel once the sign-up request has been answered.
        AppRun.waitUntil("the OTP panel", () -> v.findViewById(R.id.Verification_LL).getVisibility() == View.VISIBLE);
        JsonObject details = AppRun.server().requests("fso_retailer_signup").get(0).getAsJsonObject("cust_details");
        assertEquals("101", details.get("city").getAsString());
        assertEquals("1001", details.get("locality").getAsString());

        ((EditText) v.findViewById(R.id.OTP_edt)).setText(AppRun.server().lastOtp());
        v.findViewById(R.id.Submit_btn).performClick();
        AppRun.waitUntil("the login screen", () -> AppRun.shown(main.get()) instanceof LoginFragment);
        assertEquals(main.get().getString(R.string.UserRegistered), ShadowToast.getTextOfLatestToast());
        // Status A in Cust_Master means the account is active.
        assertEquals("A", customer("9876500001").get("Status").getAsString());
    }

    /**
     * An empty name stops at Name_Error and sends no sign-up request. A number already registered
     * but inactive leads to ActivateAccountFragment with a not-activated message.
     */
    @Test
    public void signUpRefusesAnEmptyNameAndSendsARegisteredInactiveNumberToActivation() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.start();
        View v = openSignUp(main);
        fillSignUp(v, "", "9876500002", "4321");
        // Dismissed first, so dialogText below reads the Name_Error dialog and not an earlier one.
        dismissDialog();
        v.findViewById(R.id.Next_btn).performClick();
        assertEquals(main.get().getString(R.string.Name_Error), dialogText());
        assertTrue(AppRun.server().requests("fso_retailer_signup").isEmpty());

        // 9000000009 is registered with Status I, the case that routes to activation; the city and
        // area of the first pass stay as they are.
        fillSignUp(v, "Kiran Kirana", "9000000009", "9999");
        v.findViewById(R.id.Next_btn).performClick();
        AppRun.waitUntil("the activation screen", () -> AppRun.shown(main.get()) instanceof ActivateAccountFragment);
        assertTrue(dialogText().contains("not activated"));
    }

    /**
     * The activation screen is opened from the drawer with no remembered mobile. A two-digit OTP
     * fails the client check, a wrong four-digit one is refused by the server and leaves the
     * account at I, and a fresh OTP from a second submit activates it.
     */
    @Test
    public void activationTakesTheRightOtpOnly() {
        AppRun.server().reset();
        AppConstants.loginMobile = null; // as in a freshly started app
        ActivityController<MainActivity> main = AppRun.start();
        drawer(main, R.id.ActiveUser);
        AppRun.waitUntil("the activation screen", () -> AppRun.shown(main.get()) instanceof ActivateAccountFragment);
        View a = AppRun.shown(main.get()).requireView();
        ((EditText) a.findViewById(R.id.etmobile)).setText("9000000009");
        a.findViewById(R.id.btnsubmit).performClick();
        AppRun.waitUntil("the OTP panel", () -> a.findViewById(R.id.Verification_LL).getVisibility() == View.VISIBLE);

        dismissDialog();
        ((EditText) a.findViewById(R.id.OTP_edt)).setText("12");
        a.findViewById(R.id.Submit_btn).performClick();
        assertEquals(main.get().getString(R.string.OTPError), dialogText());
        // The wrong OTP below is 1001 when the real one is 1000, and 1000 otherwise, so it always
        // differs from the real code while keeping four digits.
        String otp = AppRun.server().lastOtp();
        ((EditText) a.findViewById(R.id.OTP_edt)).setText(otp.equals("1000") ? "1001" : "1000");
        a.findViewById(R.id.Submit_btn).performClick();
        // The refusal brings back the activation panel and shows a dialog.
        AppRun.waitUntil("the refusal", () -> a.findViewById(R.id.Activation_LL).getVisibility() == View.VISIBLE && dialogShowing());
        // The wrong OTP left the account inactive.
        assertEquals("I", customer("9000000009").get("Status").getAsString());

        // Submitting the mobile again asks for a new OTP; lastOtp then reads the newest code.
        a.findViewById(R.id.btnsubmit).performClick();
        AppRun.waitUntil("a new OTP", () -> a.findViewById(R.id.Verification_LL).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.OTP_edt)).setText(AppRun.server().lastOtp());
        a.findViewById(R.id.Submit_btn).performClick();
        AppRun.waitUntil("the login screen", () -> AppRun.shown(main.get()) instanceof LoginFragment);
        assertEquals(main.get().getString(R.string.AccountActivated), ShadowToast.getTextOfLatestToast());
        assertEquals("A", customer("9000000009").get("Status").getAsString());
    }

    /**
     * 9000000008 logs in to ChangeRoleFragment. Delivery leads to OrderFragment with FSO id 507
     * and the DOOrder title. Switching to Salesman from the drawer leads to BuyerFragment with id
     * 506, and the same item now shows the FSOOrder title.
     */
    @Test
    public void severalRolesAskWhichRoleAndTheDrawerChangesIt() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000008", "8888");
        assertTrue(AppRun.shown(main.get()) instanceof ChangeRoleFragment);
        tapRow(main, R.id.rolesList, "as Delivery");
        AppRun.waitUntil("the delivery orders", () -> AppRun.shown(main.get()) instanceof OrderFragment);
        // LoginPrefs holds the FSO id of the chosen role, 507 for Delivery.
        assertEquals("507", new LoginPrefs(main.get()).getFsoId());
        assertTrue(menu(main).findItem(R.id.fsoorder).isVisible());
        assertEquals(main.get().getString(R.string.DOOrder), menu(main).findItem(R.id.fsoorder).getTitle().toString());
        assertTrue(menu(main).findItem(R.id.changeRole).isVisible());

        drawer(main, R.id.changeRole);
        AppRun.waitUntil("the role list", () -> AppRun.shown(main.get()) instanceof ChangeRoleFragment);
        tapRow(main, R.id.rolesList, "as Salesman");
        AppRun.waitUntil("the buyers", () -> AppRun.shown(main.get()) instanceof BuyerFragment);
        assertEquals("506", new LoginPrefs(main.get()).getFsoId());
        assertEquals(main.get().getString(R.string.FSOOrder), menu(main).findItem(R.id.fsoorder).getTitle().toString());
    }

    /**
     * Picking the Sales Officer role starts the test1 activity with FSO id 508. The WebView file
     * input in that activity must call back once per request, even when nothing usable comes back.
     * This holds both for a picker answering with an empty intent and for a device with no picker;
     * each answer is null.
     */
    @Test
    public void aSalesOfficerOfTwoRolesGetsTheTrackingFormWhoseFileInputIsAlwaysAnswered() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000012", "1313");
        assertTrue(AppRun.shown(main.get()) instanceof ChangeRoleFragment);
        tapRow(main, R.id.rolesList, "as Sales Officer");
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(test1.class.getName(), started.getComponent().getClassName());
        assertEquals("508", new LoginPrefs(main.get()).getFsoId());

        test1 form = Robolectric.buildActivity(test1.class, started).setup().get();
        WebView page = form.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Each call of the file callback adds its answer here, so the size counts answers and a
        // null entry is an empty answer.
        List<Uri[]> answers = new ArrayList<>();
        // Minimal params asking for several files with no type filter; createIntent gives a plain
        // GET_CONTENT intent.
        WebChromeClient.FileChooserParams input = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        // A picker that returns several files answers with clip data and no single file.
        assertTrue(chrome.onShowFileChooser(page, answers::add, input));
        // Hands back RESULT_OK with an empty intent to the picker that was started for a result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // A phone with no picker at all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity resolves. This call therefore meets the no-picker case, and must still answer,
        // here before it returns.
        assertTrue(chrome.onShowFileChooser(page, answers::add, input));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    /**
     * 9000000005 sells for two stores, so the store list shows two rows. Row 1, Metro Wholesale,
     * sets storeIdParam 2 and FSO id 503. changeSellerProfile reopens the list, where row 0 sets
     * storeIdParam 1.
     */
    @Test
    public void aSellerOfTwoStoresChoosesTheStoreAndTheDrawerChangesIt() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000005", "5555");
        assertTrue(AppRun.shown(main.get()) instanceof ChangeOutletFragment2);
        ListView outlets = AppRun.shown(main.get()).requireView().findViewById(R.id.OutletList);
        shadowOf(outlets).populateItems();
        assertEquals(2, outlets.getCount());
        assertEquals("Metro Wholesale", ((TextView) outlets.getChildAt(1).findViewById(R.id.tv_Name_Outlet)).getText().toString());
        shadowOf(outlets).performItemClick(1);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);
        // storeIdParam is a static field, so it keeps the chosen store across screens and is read
        // directly here.
        assertEquals("2", AppConstants.storeIdParam);
        assertEquals("503", new LoginPrefs(main.get()).getFsoId());
        assertTrue(menu(main).findItem(R.id.changeSellerProfile).isVisible());

        drawer(main, R.id.changeSellerProfile);
        AppRun.waitUntil("the store list", () -> AppRun.shown(main.get()) instanceof ChangeOutletFragment2);
        ListView again = AppRun.shown(main.get()).requireView().findViewById(R.id.OutletList);
        shadowOf(again).populateItems();
        shadowOf(again).performItemClick(0);
        AppRun.waitUntil("the report", () -> AppRun.shown(main.get()) instanceof PerformanceReportFragment);
        assertEquals("1", AppConstants.storeIdParam);
    }

    /**
     * One outlet and one supplier skip both choices: customer 101 lands in CategoryFragment on
     * store 1, and Logout ends the login session.
     */
    @Test
    public void aBuyerOfOneOutletAndOneSupplierLandsInTheCatalogueAndLogsOut() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        AppRun.waitUntil("the catalogue", () -> AppRun.shown(main.get()) instanceof CategoryFragment);
        assertEquals("101", new LoginPrefs(main.get()).getCustomerId());
        assertEquals("1", AppConstants.storeIdParam);

        // Logout with the cart and favourites as loaded: nothing to save, straight to the login screen.
        drawer(main, R.id.Logout);
        AppRun.waitUntil("the login screen", () -> AppRun.shown(main.get()) instanceof LoginFragment);
        // No login session stays in LoginPrefs after Logout.
        assertFalse(new LoginPrefs(main.get()).hasLoginSession());
        assertTrue(menu(main).findItem(R.id.login).isVisible());
    }

    /**
     * 9000000002 has two outlets. Meena Mart is customer 102 and offers two suppliers, and Metro
     * Wholesale gives store 2. Choosing Meena Mart Express from the drawer's Outlet item goes
     * straight to the catalogue as customer 103.
     */
    @Test
    public void aBuyerOfTwoOutletsChoosesTheOutletThenTheSupplier() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000002", "2222");
        assertTrue(AppRun.shown(main.get()) instanceof ChangeOutletFragment);
        tapOutlet(main, "Meena Mart");
        AppRun.waitUntil("the supplier choice", () -> AppRun.shown(main.get()) instanceof ChangeSupplierFragment);
        assertEquals("102", new LoginPrefs(main.get()).getCustomerId());
        View v = AppRun.shown(main.get()).requireView();
        // The supplier name is typed only after both suppliers are loaded into the field's
        // adapter.
        AppRun.waitUntil("the suppliers", () -> suggestions(v, R.id.etcity) == 2);
        dismissDialog();
        // The supplier screen reuses the etcity field, labelled Supplier.
        assertEquals("Supplier", String.valueOf(((TextInputLayout) v.findViewById(R.id.float_label_entercity)).getHint()));
        ((EditText) v.findViewById(R.id.etcity)).setText("Metro Wholesale");
        v.findViewById(R.id.btnsubmit).performClick();
        AppRun.waitUntil("the catalogue", () -> AppRun.shown(main.get()) instanceof CategoryFragment);
        assertEquals("2", AppConstants.storeIdParam);

        assertTrue(menu(main).findItem(R.id.Outlet).isVisible());
        drawer(main, R.id.Outlet);
        AppRun.waitUntil("the outlet choice", () -> AppRun.shown(main.get()) instanceof ChangeOutletFragment);
        tapOutlet(main, "Meena Mart Express");
        AppRun.waitUntil("the catalogue of its only supplier", () -> AppRun.shown(main.get()) instanceof CategoryFragment);
        assertEquals("103", new LoginPrefs(main.get()).getCustomerId());
    }

    /**
     * A buyer with no supplier looks up stores by city, then area. The first store, Harbor Retail
     * Mart, gives store 3 and shows its message in the toolbar, and the session then outlives the
     * inactivity time.
     */
    @Test
    public void aBuyerWithNoSupplierFindsAStoreByArea() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000010", "1010");
        AppRun.waitUntil("the store search", () -> AppRun.shown(main.get()) instanceof SelectStoreFragment);
        View v = AppRun.shown(main.get()).requireView();
        // Each field is typed into only once its suggestions have arrived; the store list is
        // waited for after both are set.
        AppRun.waitUntil("the cities", () -> suggestions(v, R.id.atv_city) > 0);
        ((EditText) v.findViewById(R.id.atv_city)).setText("Bengaluru");
        AppRun.waitUntil("the areas", () -> suggestions(v, R.id.atv_area) > 0);
        ((EditText) v.findViewById(R.id.atv_area)).setText("Indiranagar");
        ListView stores = v.findViewById(R.id.storesList);
        AppRun.waitUntil("the stores", () -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        shadowOf(stores).populateItems();
        assertEquals("Harbor Retail Mart", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_Name_Outlet)).getText().toString());
        shadowOf(stores).performItemClick(0);
        AppRun.waitUntil("the catalogue", () -> AppRun.shown(main.get()) instanceof CategoryFragment);
        assertEquals("3", AppConstants.storeIdParam);
        // the toolbar's ticker shows the chosen store's promotional message
        assertEquals("Weekend offers on staples", ((TextView) main.get().findViewById(R.id.txtmin_shop1)).getText().toString());

        // A buyer of a Retailer-type store is exempt from the logout on inactivity.
        main.get().onUserInteraction();
        ShadowLooper.idleMainLooper(main.get().getResources().getInteger(R.integer.autoLogoutTime), java.util.concurrent.TimeUnit.MILLISECONDS);
        // The activity is not finishing and the catalogue is still shown after the whole
        // autoLogoutTime.
        assertFalse(main.get().isFinishing());
        assertTrue(AppRun.shown(main.get()) instanceof CategoryFragment);
    }

    /**
     * A buyer with one outlet adds a second through the drawer's addoutlet item, and
     * SignUpFragment opens with the buyer's mobile filled in. The request carries cust_type B.
     * After the OTP the outlet choice appears, and a new login offers the added outlet.
     */
    @Test
    public void aBuyerAddsAnOutletThatTheOtpConfirms() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        AppRun.waitUntil("the catalogue", () -> AppRun.shown(main.get()) instanceof CategoryFragment);
        assertTrue(menu(main).findItem(R.id.addoutlet).isVisible());
        drawer(main, R.id.addoutlet);
        AppRun.waitUntil("the new outlet form", () -> AppRun.shown(main.get()) instanceof SignUpFragment);
        View v = AppRun.shown(main.get()).requireView();
        AppRun.waitUntil("the cities", () -> suggestions(v, R.id.etcity) > 0);
        assertEquals("9000000001", ((EditText) v.findViewById(R.id.Mobile_Number_edt)).getText().toString());
        ((EditText) v.findViewById(R.id.Name_edt)).setText("Ravi Stores Annex");
        ((EditText) v.findViewById(R.id.etcity)).setText("Bengaluru");
        AppRun.waitUntil("the areas", () -> suggestions(v, R.id.etlocality) > 0);
        ((EditText) v.findViewById(R.id.etlocality)).setText("Koramangala");
        v.findViewById(R.id.Next_btn).performClick();
        AppRun.waitUntil("the OTP panel", () -> v.findViewById(R.id.Verification_LL).getVisibility() == View.VISIBLE || dialogShowing());
        JsonObject details = AppRun.server().requests("fso_retailer_signup").get(0).getAsJsonObject("cust_details");
        assertEquals("B", details.get("cust_type").getAsString());
        ((EditText) v.findViewById(R.id.OTP_edt)).setText(AppRun.server().lastOtp());
        v.findViewById(R.id.Submit_btn).performClick();
        AppRun.waitUntil("the outlet choice", () -> AppRun.shown(main.get()) instanceof ChangeOutletFragment);
        assertEquals(main.get().getString(R.string.OutletAdded), ShadowToast.getTextOfLatestToast());
        // Counts active Cust_Master rows for the mobile: the first outlet plus the new one make 2.
        int outlets = 0;
        for (JsonObject c : AppRun.server().rows("Cust_Master"))
            if ("9000000001".equals(c.get("Mobile_No").getAsString()) && "A".equals(c.get("Status").getAsString())) outlets++;
        assertEquals(2, outlets);

        // the pull after the OTP brings the new outlet to the device: a new login offers it
        drawer(main, R.id.Logout);
        AppRun.waitUntil("the login screen", () -> AppRun.shown(main.get()) instanceof LoginFragment);
        typeAndTapLogin(main, "9000000001", "1111");
        AppRun.waitUntil("the outlet choice", () -> AppRun.shown(main.get()) instanceof ChangeOutletFragment);
        tapOutlet(main, "Ravi Stores Annex");
    }

    /**
     * The login shows a LoadingDialog kept in DialogManager.dialogs under the activity. Destroying
     * the activity must remove that entry, so the map keeps no destroyed screen.
     */
    @Test
    public void aClosedScreenLetsGoOfTheLoadingDialogItsLoginShowed() {
        AppRun.server().reset();
        ActivityController<MainActivity> main = AppRun.login("9000000001", "1111");
        // A LoadingDialog from the login is among the dialogs shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
        assertTrue(DialogManager.dialogs.containsKey(main.get()));
        // Pause, stop and destroy in lifecycle order, as when the user leaves the screen.
        main.pause().stop().destroy();
        assertFalse("the closed screen's loading dialog is still kept", DialogManager.dialogs.containsKey(main.get()));
    }

    // ---- helpers --------------------------------------------------------------------------------

    static void tapRow(ActivityController<MainActivity> main, int listId, String text) {
        // Clicks the first row of listId whose tv_Name_role label reads text. Rows without that
        // label are skipped, and no match fails the test with an AssertionError naming the text.
        ListView list = AppRun.shown(main.get()).requireView().findViewById(listId);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_Name_role);
            if (label != null && text.equals(label.getText().toString())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void tapOutlet(ActivityController<MainActivity> main, String name) {
        // The same search as tapRow, over OutletList rows matched by their tv_Name_Outlet text.
        ListView list = AppRun.shown(main.get()).requireView().findViewById(R.id.OutletList);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_Name_Outlet)).getText().toString())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        throw new AssertionError("no outlet " + name);
    }

    static JsonObject customer(String mobile) {
        // The first Cust_Master row whose Mobile_No equals mobile, or null when none does.
        for (JsonObject c : AppRun.server().rows("Cust_Master"))
            if (mobile.equals(c.get("Mobile_No").getAsString())) return c;
        return null;
    }

    static View openSignUp(ActivityController<MainActivity> main) {
        // Opens sign-up from the login screen's Sign_Up_tv link and returns its view once the city
        // suggestions are loaded, which form filling needs.
        AppRun.shown(main.get()).requireView().findViewById(R.id.Sign_Up_tv).performClick();
        AppRun.waitUntil("the sign-up screen", () -> AppRun.shown(main.get()) instanceof SignUpFragment);
        View v = AppRun.shown(main.get()).requireView();
        AppRun.waitUntil("the cities", () -> suggestions(v, R.id.etcity) > 0);
        return v;
    }

    static void fillSignUp(View v, String name, String mobile, String pin) {
        ((EditText) v.findViewById(R.id.Name_edt)).setText(name);
        // City and area are set only while the locality is empty. A second call on the same form
        // keeps the first choice and changes just the name, mobile and PIN.
        if (((EditText) v.findViewById(R.id.etlocality)).getText().length() == 0) {
            ((EditText) v.findViewById(R.id.etcity)).setText("Bengaluru");
            AppRun.waitUntil("the areas", () -> suggestions(v, R.id.etlocality) > 0);
            ((EditText) v.findViewById(R.id.etlocality)).setText("Indiranagar");
        }
        ((EditText) v.findViewById(R.id.Mobile_Number_edt)).setText(mobile);
        ((EditText) v.findViewById(R.id.Password_edt)).setText(pin);
    }

    static int suggestions(View v, int id) {
        // Number of suggestions in the field's adapter, and 0 before an adapter is set, so a wait
        // on it keeps polling.
        AutoCompleteTextView field = v.findViewById(id);
        return field.getAdapter() == null ? 0 : field.getAdapter().getCount();
    }

    /** Types the mobile on the login screen, taps Forgot Password and returns the first message shown. */
    static String tapForgot(ActivityController<MainActivity> main, String mobile) {
        View view = AppRun.shown(main.get()).requireView();
        // Clears any earlier dialog so the returned text belongs to this tap.
        dismissDialog();
        ((EditText) view.findViewById(R.id.etnumber)).setText(mobile);
        view.findViewById(R.id.Forgot_Password_tv).performClick();
        // The wait also ends on leaving the login screen, as a mobile with several roles opens the
        // role list with no dialog; dialogText then returns null.
        AppRun.waitUntil("an answer", () -> dialogShowing() || !(AppRun.shown(main.get()) instanceof LoginFragment));
        return dialogText();
    }

    static void typeAndTapLogin(ActivityController<MainActivity> main, String mobile, String pin) {
        // Types and taps without waiting; callers wait for the screen or message that follows.
        View view = AppRun.shown(main.get()).requireView();
        ((EditText) view.findViewById(R.id.etnumber)).setText(mobile);
        ((EditText) view.findViewById(R.id.etpassword)).setText(pin);
        view.findViewById(R.id.Login_btn).performClick();
    }

    /** Types mobile and PIN on the login screen, taps Log in and returns the message shown. */
    static String tapLogin(ActivityController<MainActivity> main, String mobile, String pin) {
        // Dismissed first so the wait below ends on the new message, not on an old one.
        dismissDialog();
        typeAndTapLogin(main, mobile, pin);
        AppRun.waitUntil("a message", AccountJobsTest::dialogShowing);
        return dialogText();
    }

    static void dismissDialog() {
        // Dismisses the latest dialog if it is showing, then idles the main looper so queued
        // dismiss work runs before the next step.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        ShadowLooper.idleMainLooper();
    }

    static boolean dialogShowing() {
        // Only a showing dialog with a standard message view counts, so a dialog that has just a
        // custom layout is not taken as an answer.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(android.R.id.message) != null;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing or the latest one has no message view.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /**
     * The literal comes first, so a null dialogText gives false.
     */
    static boolean exitAsked() {
        return "Do you want to exit?".equals(dialogText());
    }

    static Menu menu(ActivityController<MainActivity> main) {
        // The drawer's menu; which items are visible shows the actions open to the logged-in role.
        return ((NavigationView) main.get().findViewById(R.id.navigation_view)).getMenu();
    }

    static void drawer(ActivityController<MainActivity> main, int id) {
        // Fires the item as a tap would, without opening the drawer; the wait on an always-true
        // condition only hands control to AppRun once.
        menu(main).performIdentifierAction(id, 0);
        AppRun.waitUntil("the drawer's action", () -> true);
    }
}
