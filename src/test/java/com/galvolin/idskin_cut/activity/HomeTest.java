/*
 * Robolectric tests of the home screen. They cover the category list with its brand grid, the
 * language popup and how a chosen language flows to the locale and to the server fields, the
 * orientation toggle saved as "heng", and the app-update flow from the version check through
 * download, signature check and install permission. The test server is kept in server so a test
 * can set the app version it reports before the home is built. The update tests call the helpers
 * in a fixed order: startUpdate, then signedLikeTheApp on the returned path, then
 * downloadCompletes, then assertInstaller on the next started activity.
 */
package com.galvolin.idskin_cut.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.util.LanguageUtil;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.SpUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Holds the running server so tests can change the reported app version before calling home.
     */
    private WebServiceStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ToastUtil.toast = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * home(null) starts the screen fresh; passing the intent a finished home started replays a
     * restart.
     */
    static HomeMenuTypeList_Activity home(Intent i) {
        return Robolectric.buildActivity(HomeMenuTypeList_Activity.class, i).setup().get();
    }

    // Waits until the home's three requests have answered; the update dialog if it shows.
    static Dialog updateDialog() {
        // The three startup requests each show a ProgressDialog and dismiss it when answered, and
        // getShownDialogs still lists dismissed dialogs. Three that are no longer showing
        // therefore means all three answers have arrived.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
                .filter(d -> !d.isShowing()).count() == 3);
        // Returns null when no showing dialog contains tv_update; the version tests rely on this
        // to tell that no update was offered.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_update) != null)
                .findFirst().orElse(null);
    }

    static ListView languagePopup(HomeMenuTypeList_Activity a) {
        // Tapping the language icon opens a popup window, and its list is found in the latest
        // popup's content view.
        a.findViewById(R.id.img_luanage).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_supplier_list_lv);
    }

    @Test
    public void startListsCategoriesAndTheSelectedCategorysBrands() {
        HomeMenuTypeList_Activity a = home(null);
        RecyclerView left = a.findViewById(R.id.rv_typeListLeft), grid = a.findViewById(R.id.rv_typeList);
        // The first category is selected by default and its two brands fill the grid.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(3, left.getChildCount());
        assertEquals("手机", text(left.getChildAt(0), R.id.iv_typeName));
        assertTrue(left.getChildAt(0).isSelected());
        // Selecting the second category moves the selection and reloads the grid with that
        // category's single brand.
        left.getChildAt(1).performClick();
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        assertTrue(left.getChildAt(1).isSelected());
        assertFalse(left.getChildAt(0).isSelected());
        // A brand click opens the model list with the brand name as "pinpai" and the category's
        // type, 2 here.
        grid.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeMenu_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("Vega", i.getStringExtra("pinpai"));
        assertEquals(2, i.getIntExtra("type", 0));
    }

    @Test
    public void languageChoiceIsSavedSentAndShownByTheRestartedHome() {
        HomeMenuTypeList_Activity a = home(null);
        ListView lv = languagePopup(a);
        // With no saved choice, position 0 is checked.
        assertTrue(((CheckedTextView) lv.getAdapter().getView(0, null, lv)).isChecked());
        // Choosing position 3 saves 3 under LANGUAGE_TYPE/type, finishes this home and starts a
        // new one.
        lv.performItemClick(null, 3, 3);
        assertEquals(3, SharedPreferencesUtil.getInt(a, "LANGUAGE_TYPE", "type", -1));
        assertTrue(a.isFinishing());
        // Building from the started intent plays the restart; the new home reads the saved
        // language.
        HomeMenuTypeList_Activity b = home(shadowOf(a).getNextStartedActivity());
        // Position 3 gives German: the local labels switch, and the category names come back from
        // the server in that language too.
        assertEquals("de", b.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Ich", ((TextView) b.findViewById(R.id.tv_geren)).getText().toString());
        RecyclerView left = b.findViewById(R.id.rv_typeListLeft);
        TestSupport.waitFor(() -> left.getChildCount() == 3);
        assertEquals("Handys", text(left.getChildAt(0), R.id.iv_typeName));
        // The reopened popup checks position 3 and no longer checks position 0.
        ListView lv2 = languagePopup(b);
        assertTrue(((CheckedTextView) lv2.getAdapter().getView(3, null, lv2)).isChecked());
        assertFalse(((CheckedTextView) lv2.getAdapter().getView(0, null, lv2)).isChecked());
    }

    @Test
    public void languageIndexGivesLocaleAndServerLanguage() {
        // codes[i] is the language code saved for popup position i, so the order must follow the
        // popup.
        String[] codes = {"zh_CN", "en", "th", "de", "ru", "fr", "pt", "ja", "es", "it", "hi", "vi", "ar", "ko", "zh_TW"};
        ListView lv = languagePopup(home(null));
        assertEquals(15, lv.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            lv.performItemClick(null, i, i);
            String code = SpUtil.getInstance(app).getString("language");
            assertEquals(codes[i], code);
            // App.mLANGUAGE is "0" only for position 0 and "1" otherwise, and mLANGUAGETwo is the
            // position as text. For example, position 3 gives "1" and "3".
            assertEquals(i == 0 ? "0" : "1", App.mLANGUAGE);
            assertEquals("" + i, App.mLANGUAGETwo);
            // attachBaseContext gives a context whose first locale prints as the code, country
            // included, for example "zh_TW".
            Context c = LanguageUtil.attachBaseContext(app, code);
            assertEquals(codes[i], c.getResources().getConfiguration().getLocales().get(0).toString());
        }
        // An empty code returns the given context itself.
        assertSame(app, LanguageUtil.attachBaseContext(app, ""));
    }

    @Test
    public void orientationToggleSavesHengAndOtherScreensFollow() {
        HomeMenuTypeList_Activity a = home(null);
        // With no "heng" stored, the home starts in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.findViewById(R.id.img_ping).performClick();
        // The first tap stores heng true and switches to landscape; a search screen built
        // afterwards reads the same flag and starts in landscape.
        assertTrue(SharedPreferencesUtil.getBoolean(a, "heng", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(Seach_Activity.class).setup().get().getRequestedOrientation());
        a.findViewById(R.id.img_ping).performClick();
        // The default true passed to getBoolean shows that false was actually written, not just
        // left absent.
        assertFalse(SharedPreferencesUtil.getBoolean(a, "heng", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void homeCreatedWithHengStoredShowsTheLandscapeIcon() {
        // The flag is stored before the home is built so that creation picks the icon from it.
        SharedPreferencesUtil.putBoolean(app, "heng", true);
        ImageView icon = home(null).findViewById(R.id.img_ping);
        // getCreatedFromResId identifies which resource the drawable came from.
        assertEquals(R.mipmap.heng, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // Offers the update, taps update and returns the download's destination path.
    private String startUpdate(HomeMenuTypeList_Activity a) {
        // Requires updateDialog() to be non-null, so the caller must have set a version that is
        // offered.
        updateDialog().findViewById(R.id.tv_update).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download is queued, for app.apk under the server base URL taken from the
        // idskin.server system property.
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request r = dm.getRequest(0);
        assertEquals(System.getProperty("idskin.server") + "/files/app/app.apk", shadowOf(r).getUri().toString());
        // The update dialog gives way to a dialog with the progress bar pb.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pb) != null);
        // The download's destination path, where signedLikeTheApp registers the archive info.
        return shadowOf(r).getDestination().getPath();
    }

    // Makes the file at the path an apk of this app signed like it.
    private static void signedLikeTheApp(Context c, String path) {
        PackageManager pm = c.getPackageManager();
        // The same Signature array goes on the installed package and on the archive, and the
        // package names match, so the two compare as signed alike.
        Signature[] sig = {new Signature("0102")};
        shadowOf(pm).getInternalMutablePackageInfo(c.getPackageName()).signatures = sig;
        PackageInfo apk = new PackageInfo();
        apk.packageName = c.getPackageName();
        apk.signatures = sig;
        shadowOf(pm).setPackageArchiveInfo(path, apk);
    }

    private static void downloadCompletes(Context c) {
        // The broadcast carries download id 0, and idling the main looper runs the receiver before
        // the test checks its effects.
        c.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertInstaller(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent is recognised by ACTION_VIEW together with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() {
        // Version "2" is above the app's version code, so the update dialog shows.
        server.setAppVersion("2");
        HomeMenuTypeList_Activity a = home(null);
        signedLikeTheApp(a, startUpdate(a));
        // With install permission already held, the installer starts at once after the download.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        downloadCompletes(a);
        assertInstaller(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void downloadNotSignedLikeTheAppIsNotInstalled() {
        server.setAppVersion("2");
        // No signatures are registered for the download, so it fails the check: home_25 is toasted
        // and nothing is started.
        HomeMenuTypeList_Activity a = home(null);
        startUpdate(a);
        downloadCompletes(a);
        assertEquals(a.getString(R.string.home_25), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void installWithoutInstallPermissionAsksForItFirst() {
        server.setAppVersion("2");
        HomeMenuTypeList_Activity a = home(null);
        signedLikeTheApp(a, startUpdate(a));
        downloadCompletes(a);
        // Without install permission, the app first opens the unknown-sources settings screen.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // RESULT_OK hands the apk to the installer, while RESULT_CANCELED toasts home_19 and
        // finishes the home.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertInstaller(shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.home_19), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateCancelLeavesTheApp() {
        server.setAppVersion("2");
        HomeMenuTypeList_Activity a = home(null);
        // Cancelling the update finishes the home.
        updateDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateIsOfferedOnlyForANumericVersionAboveTheVersionCode() {
        // "1" is not offered while "1.5" is, so the comparison is numeric and takes fractions into
        // account; "abc" is not a number and is not offered.
        String[] versions = {"1", "1.5", "abc"};
        boolean[] offered = {false, true, false};
        for (int i = 0; i < versions.length; i++) {
            // Resetting the dialogs keeps updateDialog from counting the previous round's three
            // progress dialogs.
            ShadowDialog.reset();
            server.setAppVersion(versions[i]);
            home(null);
            assertEquals(versions[i], offered[i], updateDialog() != null);
        }
    }
}
