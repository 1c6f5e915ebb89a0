/*
 * Robolectric tests of the account screens (login, registration, forgotten password, password
 * change, the user page with balance recharge, and the home screen's balance warning), driven
 * through their real views against the web service that TestSupport starts with fresh data. Each
 * test builds activities, types into fields and clicks, then runs the main looper until a toast, a
 * finishing activity or a change in the server's data shows the outcome. Static App fields and the
 * toast holder outlive activities, so setUp clears them before every test. Server state such as
 * accounts and the request log is read by reflection through field and account.
 */
package com.galvolin.idskin_cut.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced in every setUp; account and field read its private data and request log.
     */
    private WebServiceStandIn server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // App keeps the logged-in and last-registered credentials in static fields that carry over
        // between tests; clearing them makes each test start logged out with nothing registered.
        App.username = App.password = App.lUsername = App.lPassword = "";
        // Cleared so each test starts without a toast held from an earlier test.
        ToastUtil.toast = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void loginFillsSavedFieldsRefusesWrongPasswordAndSavesGoodOne() throws Exception {
        // Stored before the screen is built so its setup fills the fields from them. 'wrong' is
        // not alice's password, so the first attempt is refused.
        SharedPreferencesUtil.putUSER_MESSAGE(RuntimeEnvironment.getApplication(), "alice", "wrong");
        Login_Activity a = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertEquals("alice", text(a, R.id.et_account));
        assertEquals("wrong", text(a, R.id.et_pwd));
        // The click is made only after the screen's localBean field has been filled by its
        // location lookup.
        TestSupport.waitFor(() -> field(a, "localBean") != null);
        click(a, R.id.main_btn_login);
        TestSupport.waitFor(() -> str(R.string.login_03).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        type(a, R.id.et_pwd, "alice123");
        click(a, R.id.main_btn_login);
        // A good login closes the screen, sets App.username and saves the new password over the
        // stored wrong one.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("alice", App.username);
        assertEquals("alice123", SharedPreferencesUtil.getUSER_MESSAGE(a, "password"));
        // The login's recorded IP and place reach the server data apart from the close, so they
        // are awaited. The loopback address is stored as 'Local network'.
        TestSupport.waitFor(() -> account("alice").has("lastIp"));
        assertEquals("127.0.0.1", account("alice").get("lastIp").getAsString());
        assertEquals("Local network", account("alice").get("lastAddress").getAsString());
    }

    @Test
    public void registeredAccountComesBackToLoginAndLogsIn() {
        // The controller is kept so the login screen can later be cycled through stop and restart.
        ActivityController<Login_Activity> login = Robolectric.buildActivity(Login_Activity.class).setup();
        // open builds the register screen from the intent the button started.
        Registered_Activity r = (Registered_Activity) open(login.get(), R.id.main_btn_registered);
        fillRegister(r, "dave");
        click(r, R.id.ev_reg);
        TestSupport.waitFor(r::isFinishing);
        assertEquals(str(R.string.registered_12), ShadowToast.getTextOfLatestToast());
        // Brings the login screen back to the front, as after returning from registration. It must
        // then show the registered name and password.
        login.pause().stop().restart().start().resume();
        assertEquals("dave", text(login.get(), R.id.et_account));
        assertEquals("dave123", text(login.get(), R.id.et_pwd));
        click(login.get(), R.id.main_btn_login);
        TestSupport.waitFor(login.get()::isFinishing);
        // Passwords go in the request body, never in the address.
        assertFalse(field(server, "requested").toString().contains("dave123"));
        assertEquals("dave", App.username);
    }

    @Test
    public void loginProgressClosesWhenTheLocationLookUpFails() {
        // With the server stopped, the location lookup fails. The progress dialog shown during
        // setup must still close.
        TestSupport.stopServer();
        Robolectric.buildActivity(Login_Activity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !d.isShowing());
    }

    @Test
    public void forgottenPasswordNeedsTheAccountsEmail() {
        ForgetPw_Activity f = (ForgetPw_Activity) open(Robolectric.buildActivity(Login_Activity.class).setup().get(), R.id.tv_forget);
        type(f, R.id.et_username, "alice");
        type(f, R.id.et_email, "bob@example.com");
        // bob's address is not alice's, so the request is refused with forget_05. The matching
        // address gives forget_03 and closes the screen.
        clickAndWaitToast(f, R.id.tv_reg, R.string.forget_05);
        type(f, R.id.et_email, "alice@example.com");
        clickAndWaitToast(f, R.id.tv_reg, R.string.forget_03);
        assertTrue(f.isFinishing());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        App.username = "alice";
        ResetPassword_Activity r = Robolectric.buildActivity(ResetPassword_Activity.class).setup().get();
        // Row 0 shows the user name, row 1 takes the old password and row 2 the new one; tapping a
        // row opens an input dialog.
        ViewGroup rows = r.findViewById(R.id.geren_list);
        assertEquals("alice", find(rows.getChildAt(0), TextView.class).get(1).getText().toString());
        enterInRow(rows.getChildAt(1), "alice123", 1);
        // Cancelling the dialog leaves the row showing its prompt reset_05 rather than the typed
        // value.
        enterInRow(rows.getChildAt(2), "ignored", 0);
        assertEquals(str(R.string.reset_05), find(rows.getChildAt(2), TextView.class).get(1).getText().toString());
        enterInRow(rows.getChildAt(2), "secret9", 1);
        clickAndWaitToast(r, R.id.information_corrigendum, R.string.reset_08);
        assertTrue(r.isFinishing());
        // After the change the old password is refused and the new one logs in; login returns 0
        // for success.
        assertEquals(R.string.login_03, login("alice", "alice123"));
        assertEquals(0, login("alice", "secret9"));
        String sent = field(server, "requested").toString();
        // Neither password appears in the logged request addresses.
        assertFalse(sent.contains("alice123") || sent.contains("secret9"));
    }

    @Test
    public void personalButtonOpensUserPageWhereCodeRaisesBalance() {
        // With no user logged in, the personal button leads to the login screen; once App.username
        // is set, the same button opens the user page.
        Activity home = Robolectric.buildActivity(HomeMenuTypeList_Activity.class).setup().get();
        assertEquals(Login_Activity.class.getName(), open(home, R.id.tv_geren).getClass().getName());
        App.username = "alice";
        User_Activity u = (User_Activity) open(home, R.id.tv_geren);
        assertEquals("alice", text(u, R.id.tv_user_name));
        // alice starts at 50.0, and recharge code CODE100 adds 100, so the balance shown becomes
        // 150.0.
        TestSupport.waitFor(() -> text(u, R.id.tv_user_balance).equals(u.getString(R.string.account_06, "50.0")));
        type(u, R.id.et_user_code, "CODE100");
        clickAndWaitToast(u, R.id.btn_user_recharge, R.string.account_07);
        TestSupport.waitFor(() -> text(u, R.id.tv_user_balance).equals(u.getString(R.string.account_06, "150.0")));
        assertEquals(ResetPassword_Activity.class.getName(), open(u, R.id.tv_user_pwd).getClass().getName());
    }

    @Test
    public void homeWarnsOnlyALowBalanceWhenBack() {
        App.username = "alice";
        ActivityController<HomeMenuTypeList_Activity> home = Robolectric.buildActivity(HomeMenuTypeList_Activity.class).setup();
        // Toasts from the first start are dropped, so only the toast of the return trip is
        // checked.
        ShadowToast.reset();
        home.pause().stop().restart().start().resume();
        // The newest dialog after resuming is the balance check's progress. Once it closes, alice
        // has had no warning, while bob's return brings home_18.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        App.username = "bob";
        home.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> str(R.string.home_18).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginAndRegisterRefuseBadInput() {
        Login_Activity l = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // An empty account gives login_01, an account without a password gives login_02, and an
        // unknown account gives login_03.
        clickAndWaitToast(l, R.id.main_btn_login, R.string.login_01);
        type(l, R.id.et_account, "alice");
        clickAndWaitToast(l, R.id.main_btn_login, R.string.login_02);
        assertEquals(R.string.login_03, login("nobody", "x"));
        Registered_Activity r = Robolectric.buildActivity(Registered_Activity.class).setup().get();
        // Each step fills one field (none for the first), taps register and expects the next refusal.
        Object[][] steps = {{0, "", R.string.registered_03}, {R.id.et_reg_accout, "alice", R.string.registered_04},
                {R.id.et_reg_pwd, "pw", R.string.registered_05}, {R.id.et_reg_queren_pwd, "other", R.string.registered_06},
                {R.id.et_reg_queren_pwd, "pw", R.string.registered_07}, {R.id.et_reg_queren_email, "a@b", R.string.registered_08},
                {R.id.et_reg_queren_email, "al@example.com", R.string.registered_09}, {R.id.et_reg_queren_phone, "13800000009", R.string.registered_24},
                {R.id.et_reg_jiamigou, "J1", R.string.registered_25}, {R.id.et_reg_ganghuamo, "G1", R.string.registered_27},
                {R.id.et_reg_shebeiId, "D1", R.string.registered_13}};
        // Fields stay filled from earlier steps, so each refusal comes from the first rule still
        // broken, ending with registered_13 once every field holds a value.
        for (Object[] s : steps) {
            if ((int) s[0] != 0) type(r, (int) s[0], (String) s[1]);
            clickAndWaitToast(r, R.id.ev_reg, (int) s[2]);
        }
        // No step registers, so the screen stays open and App.lUsername stays empty.
        assertFalse(r.isFinishing());
        assertEquals("", App.lUsername);
    }

    @Test
    public void passwordAndRechargeScreensRefuseBadInput() {
        ForgetPw_Activity f = Robolectric.buildActivity(ForgetPw_Activity.class).setup().get();
        // An empty form gives forget_01, an unknown user without an email gives forget_02, and
        // that user with an email gives forget_04.
        clickAndWaitToast(f, R.id.tv_reg, R.string.forget_01);
        type(f, R.id.et_username, "nobody");
        clickAndWaitToast(f, R.id.tv_reg, R.string.forget_02);
        type(f, R.id.et_email, "n@example.com");
        clickAndWaitToast(f, R.id.tv_reg, R.string.forget_04);
        App.username = "bob";
        ResetPassword_Activity r = Robolectric.buildActivity(ResetPassword_Activity.class).setup().get();
        ViewGroup rows = r.findViewById(R.id.geren_list);
        // A row left with its prompt is refused before anything is sent.
        clickAndWaitToast(r, R.id.information_corrigendum, R.string.reset_06);
        // Both rows still prompting give reset_06; an old password alone gives reset_07; with
        // 'bad' and 'new1' entered for bob, the request gives reset_09 and the screen stays open.
        enterInRow(rows.getChildAt(1), "bad", 1);
        clickAndWaitToast(r, R.id.information_corrigendum, R.string.reset_07);
        enterInRow(rows.getChildAt(2), "new1", 1);
        clickAndWaitToast(r, R.id.information_corrigendum, R.string.reset_09);
        assertFalse(r.isFinishing());
        User_Activity u = Robolectric.buildActivity(User_Activity.class).setup().get();
        // Recharging with no code gives account_04, and with an unknown code gives account_08.
        clickAndWaitToast(u, R.id.btn_user_recharge, R.string.account_04);
        type(u, R.id.et_user_code, "NOSUCH");
        clickAndWaitToast(u, R.id.btn_user_recharge, R.string.account_08);
    }

    /** Logs in through a new login screen; gives 0 when it closes, else the toast's string id. */
    private static int login(String name, String pwd) {
        Login_Activity a = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(a, R.id.et_account, name);
        type(a, R.id.et_pwd, pwd);
        // Cleared after typing so the wait ends on this attempt's own toast, not an older one.
        ShadowToast.reset();
        click(a, R.id.main_btn_login);
        TestSupport.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a.isFinishing() ? 0 : str(R.string.login_03).equals(ShadowToast.getTextOfLatestToast()) ? R.string.login_03 : -1;
    }

    private static void fillRegister(Activity r, String name) {
        int[] ids = {R.id.et_reg_accout, R.id.et_reg_pwd, R.id.et_reg_queren_pwd, R.id.et_reg_queren_email,
                R.id.et_reg_queren_phone, R.id.et_reg_jiamigou, R.id.et_reg_ganghuamo, R.id.et_reg_shebeiId};
        String[] values = {name, name + "123", name + "123", name + "@example.com", "13800000004", "J1", "G1", "D1"};
        for (int i = 0; i < ids.length; i++) type(r, ids[i], values[i]);
    }

    /** Taps a group list row, types into its dialog and presses the action at index (0 cancel, 1 confirm). */
    private static void enterInRow(View row, String value, int action) {
        // The click shows the row's dialog; the first EditText in it takes the value and its
        // buttons are indexed in view-tree order.
        row.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).get(0).setText(value);
        find(dialog, Button.class).get(action).performClick();
    }

    /** Clicks the view and returns the activity it started, built from the started intent. */
    private static Activity open(Activity from, int id) {
        click(from, id);
        // Robolectric records the started intent instead of launching it, so the activity is built
        // here from that same intent, extras included.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clearing first means the wait cannot end on an earlier toast, and the text compared is the
     * click's own result.
     */
    private static void clickAndWaitToast(Activity a, int id, int toast) {
        ShadowToast.reset();
        click(a, id);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(str(toast), ShadowToast.getTextOfLatestToast());
    }

    // The bound listeners debounce until the main looper runs, so each click idles it.
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Depth-first with each parent before its children, so list indices follow the view tree's
     * order.
     */
    private static <T extends View> List<T> find(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), c));
        return out;
    }

    /**
     * Finds the entry in the server's accounts array with the given name, or returns null when
     * there is none.
     */
    private JsonObject account(String name) {
        JsonObject data = (JsonObject) field(server, "data");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Only fields declared on the object's own class are reachable, not inherited ones; a missing
     * field fails the test.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
