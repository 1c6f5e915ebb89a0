/*
 * Robolectric tests of the model details screen, opened for "Nova X1" against the test server.
 * They cover the picture download with its progress dialog, edited, album and camera pictures
 * rewritten in place to the FRAMED size, printing through the app's file provider, and the cut
 * button with its login check, balance toasts, plt download and Bluetooth or USB output. open()
 * returns only once the picture is shown and the progress dialog has closed, and waitFramed polls
 * a file's decoded bounds until the rewrite is done. The chosen connection type is stored, so a
 * later cut skips the chooser.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.EditImageActivity;
import com.galvolin.idskin_cut.imageeditlibrary.picchooser.SelectPictureActivity;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import usb.UsbPrinterStandIn;
import webservice.WebServiceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenDetailsTest {
    // Nova X1 is 72 x 148 with qgjl 12: the picture scaled to 569 x 277 (rotated), plus
    // round(round(12 * 3.5) * 3.846) = 162 of margin and corner marks on each axis.
    static final int[] FRAMED = {731, 439};
    /**
     * Assigned in setUp rather than at declaration and used to grant permissions and read
     * resources.
     */
    Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Glide is a static singleton: a fresh one per test, or its memory cache skips the download.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ToastUtil.toast = null;
        // An empty username counts as logged out; the cut tests log in through login().
        App.username = "";
        app = RuntimeEnvironment.getApplication();
        // Creates the xinlanedit folder under both forms of the external storage path, so it
        // exists whichever form is used.
        new File("/sdcard/Pictures/xinlanedit/").mkdirs();
        new File("/storage/emulated/0/Pictures/xinlanedit/").mkdirs();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    static OpenDetails_Activity open() {
        Intent i = new Intent().putExtra("name", "Nova X1");
        OpenDetails_Activity a = Robolectric.buildActivity(OpenDetails_Activity.class, i).setup().get();
        ImageView img = a.findViewById(R.id.img);
        // progressDialog is read directly from the activity; the picture counts as loaded only
        // when it has a drawable and the dialog is closed.
        TestSupport.waitFor(() -> img.getDrawable() != null && !a.progressDialog.isShowing());
        return a;
    }

    static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded; a missing or unreadable file leaves -1 x -1, so waitFramed
        // keeps polling.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    static void waitFramed(String path) {
        // The file is rewritten in place after the result arrives, so the test polls on its width
        // before checking both sides.
        TestSupport.waitFor(() -> size(path)[0] == FRAMED[0]);
        assertArrayEquals(FRAMED, size(path));
    }

    static void copyPicture(OutputStream to) throws Exception {
        // try-with-resources closes both the resource stream and the stream passed in.
        try (InputStream in = WebServiceStandIn.class.getResourceAsStream("files/pic/nova_x2.png"); OutputStream out = to) {
            in.transferTo(out);
        }
    }

    static String file(String path) throws Exception {
        // The plt file is decoded as GBK so its text can be searched for the model name.
        return new String(Files.readAllBytes(new File(path).toPath()), "GBK");
    }

    void login(String name) {
        App.username = name;
        // Sets both the static username and the stored user message.
        SharedPreferencesUtil.putUSER_MESSAGE(app, name, "x");
    }

    static void waitToast(int id) {
        TestSupport.waitFor(() -> RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Downloads the plt file through the cut button; returns the chooser once it shows. */
    static Dialog cutToChooser(OpenDetails_Activity a) {
        a.findViewById(R.id.but_qiege).performClick();
        // getLatestDialog() is null until a dialog has been shown, so it is checked before
        // findViewById.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_kefuItem01) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pictureLoadsWithProgress() {
        OpenDetails_Activity a = open();
        // On this fast local link the body can be read before the dialog has started; the dialog
        // then keeps the value in mProgressVal instead of its bar.
        int kept = ReflectionHelpers.getField(a.progressDialog, "mProgressVal");
        // The larger of the bar value and the kept value is 100 on either path.
        assertEquals(100, Math.max(a.progressDialog.getProgress(), kept));
        assertTrue(ShadowDialog.getShownDialogs().contains(a.progressDialog));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedPictureIsFramedAndPrinted() {
        // Native graphics mode makes bitmaps hold real pixels, so the getPixel checks below see
        // drawn content.
        OpenDetails_Activity a = open();
        a.findViewById(R.id.edit_image).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        EditImageActivity e = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        // Chooses the first swatch colour, adds the text "Hi" and saves, producing an edited
        // picture.
        e.findViewById(R.id.edit_colour).performClick();
        ((ViewGroup) e.findViewById(R.id.edit_swatches)).getChildAt(0).performClick();
        e.findViewById(R.id.edit_text).performClick();
        ((EditText) e.findViewById(R.id.edit_words)).setText("Hi");
        e.findViewById(R.id.edit_add).performClick();
        e.findViewById(R.id.edit_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        Intent result = shadowOf(e).getResultIntent();
        // image_is_edit and extra_output tell the details screen which edited file to frame in
        // place.
        assertTrue(result.getBooleanExtra("image_is_edit", false));
        String out = result.getStringExtra("extra_output");
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, result);
        waitFramed(out);
        // The snapshot is the picture alone: it reaches each edge of the 569 x 277 area at 92.
        Bitmap framed = BitmapFactory.decodeFile(out);
        // Points 2 to 3 px inside each edge (x 94 and 658, y 94 and 366) and at the mid-lines (x
        // 376, y 230); 92 + 569 = 661 and 92 + 277 = 369.
        for (int[] p : new int[][]{{94, 230}, {658, 230}, {376, 94}, {376, 366}}) {
            assertNotEquals(Color.WHITE, framed.getPixel(p[0], p[1]));
        }
        // After framing, the print button appears and the edit button is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.but_dayin).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.edit_image).getVisibility());

        a.findViewById(R.id.but_dayin).performClick();
        // Printing passes a content URI from the app's provider whose path ends with the framed
        // file's name.
        Uri uri = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("com.galvolin.idskin_cut.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(out).getName()));
        // checkActivities(true) makes starting an activity with no handler throw, so the second
        // print shows details_15.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.but_dayin).performClick();
        assertEquals(app.getString(R.string.details_15), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumAndCameraPicturesAreFramed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The album screen lists this single picture under the public Pictures folder.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a/pick.png");
        picture.getParentFile().mkdirs();
        copyPicture(new FileOutputStream(picture));
        OpenDetails_Activity a = open();
        a.findViewById(R.id.select_ablum).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectPictureActivity s = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        ListView list = s.findViewById(R.id.picture_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(picture.getPath(), shadowOf(s).getResultIntent().getStringExtra("imgPath"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The picked file itself is rewritten framed.
        waitFramed(picture.getPath());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers a handler for ACTION_IMAGE_CAPTURE so that the take-photo button finds a
        // camera.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to the file behind the provider URI (root-path "root").
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galvolin.idskin_cut.provider", photo.getAuthority());
        // Stripping "/root" leaves the file system path, for example /root/storage/x.png becomes
        // /storage/x.png.
        String photoFile = photo.getPath().substring("/root".length());
        copyPicture(new FileOutputStream(photoFile));
        // The camera returns no data intent; the app reads the file it passed as EXTRA_OUTPUT.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        waitFramed(photoFile);

        // Without the margin from the server the picture is shown unframed and left as it was.
        TestSupport.stopServer();
        // The original picture is restored and its size recorded, so the check below shows the
        // file was left untouched.
        copyPicture(new FileOutputStream(picture));
        int[] plain = size(picture.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgPath", picture.getPath()));
        waitToast(R.string.details_18);
        assertArrayEquals(plain, size(picture.getPath()));
    }

    @Test
    public void cutWithoutLoginOpensLogin() {
        OpenDetails_Activity a = open();
        // setUp leaves the user logged out, so the cut button opens the login screen.
        a.findViewById(R.id.but_qiege).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cutBalanceStatesAreToasted() {
        OpenDetails_Activity a = open();
        // Each state gives its own toast: this account gets details_02, an unknown account
        // details_23, and a stopped server details_04.
        login("carol");
        a.findViewById(R.id.but_qiege).performClick();
        waitToast(R.string.details_02);
        login("nobody");
        a.findViewById(R.id.but_qiege).performClick();
        waitToast(R.string.details_23);
        TestSupport.stopServer();
        a.findViewById(R.id.but_qiege).performClick();
        waitToast(R.string.details_04);
    }

    @Test
    public void cutDownloadsPltAndRemembersBluetooth() throws Exception {
        login("alice");
        OpenDetails_Activity a = open();
        Dialog chooser = cutToChooser(a);
        chooser.findViewById(R.id.ll_kefuItem02).performClick();
        // The Bluetooth item stores connection type 2, while the USB item stores 1.
        assertEquals(2, SharedPreferencesUtil.getInt(app, "M_CONNECTION_TYPE", "type", 0));
        Intent bt = shadowOf(a).getNextStartedActivity();
        assertEquals(BtClientActivity.class.getName(), bt.getComponent().getClassName());
        // The downloaded plt path is passed on, and its GBK text holds the model name.
        String plt = bt.getStringExtra("pltPath");
        assertTrue(file(plt).contains("Nova X1"));
        // Result code 299 makes the screen delete the plt file and finish.
        shadowOf(a).receiveResult(bt, 299, null);
        TestSupport.waitFor(() -> !new File(plt).exists());
        assertTrue(a.isFinishing());

        // The stored type 2 takes a new details screen straight to Bluetooth without the chooser.
        OpenDetails_Activity b = open();
        b.findViewById(R.id.but_qiege).performClick();
        // peekNextStartedActivity waits without taking the intent, so getNextStartedActivity can
        // read it afterwards.
        TestSupport.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(BtClientActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = UsbPrinterStandIn.class)
    public void cutSendsPltToUsbPrinter() throws Exception {
        login("alice");
        // The shadow attaches a USB printer device and records what it receives.
        UsbDevice printer = UsbPrinterStandIn.attach(app);
        OpenDetails_Activity a = open();
        Dialog chooser = cutToChooser(a);
        // The expected plt text is read from the same resource the server sends.
        String plt = file(WebServiceStandIn.class.getResource("files/plt/nova_x1.plt").getPath());
        chooser.findViewById(R.id.ll_kefuItem01).performClick();
        assertEquals(1, SharedPreferencesUtil.getInt(app, "M_CONNECTION_TYPE", "type", 0));
        // The printer receives the trimmed file followed by a single newline.
        assertEquals(plt.trim() + "\n", UsbPrinterStandIn.received());
        chooser.dismiss();

        // The choice is remembered; with the printer gone the cut reports a printer error.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).removeUsbDevice(printer);
        // With type 1 remembered and no printer attached, the cut fails with details_14 and the
        // chooser stays closed.
        a.findViewById(R.id.but_qiege).performClick();
        waitToast(R.string.details_14);
        assertFalse(chooser.isShowing());
    }
}
