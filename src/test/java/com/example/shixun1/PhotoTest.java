/*
 * Robolectric tests, run with native graphics so real JPEG files are written and decoded, that
 * follow a picture from the Home grid through Photo and Translate into the photo history. One
 * server process is started before the first test and stopped after the last, and every network
 * answer in these tests comes from it. Helpers write the acceptance settings, make dated pictures
 * on shared storage, tap grid items and lay out lists. Work that finishes on other threads is
 * awaited with waitFor, while work posted to the main thread is run with idle. Each test builds
 * its own activities, and a Home built through home() is torn down after the test.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.Enity.MsgEnum.MsgEnum2;
import com.example.shixun1.Enity.Node;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.fra.History.His_Photo;
import com.example.shixun1.fra.Home_pac.Function_pac.Photo;
import com.example.shixun1.fra.Home_pac.Function_pac.Translate;
import com.pelletro.bdlargemodel.BigModelUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Photo recognition: picture in, Photo, Translate and the photo history (native graphics: real JPEGs). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Counts every picture written by picture() in this class and is never reset. Each file
     * therefore gets a later modification time than the one before it: now + 1 s, then now + 2 s,
     * and so on.
     */
    private static int pictures;
    /**
     * Only home() sets this. JUnit makes a new instance for each test, so the field is null in
     * tests that never call home().
     */
    private ActivityController<MainActivity> main;

    /**
     * Runs once for the whole class, so every test shares one server process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    /**
     * Runs after every test.
     */
    @After
    public void closeHome() {
        if (main != null) {
            // Takes the activity down in the lifecycle order Android uses, so its destroy
            // callbacks run before the next test builds another Home.
            main.pause().stop().destroy(); // Home leaves EventBus
        }
    }

    /**
     * The cast holds only while the manifest names ShixunApplication as the application class.
     */
    private static ShixunApplication app() {
        return (ShixunApplication) RuntimeEnvironment.getApplication();
    }

    /** What FirstActivity.initDefaults stores on acceptance, as a new process reads it. */
    private static void accepted(String picToken) {
        // Setting the token to "YOUR_PIC_IDENTIF_TOKEN" and the version to 0 is what lets
        // staleKeysAreRefreshedThenTheNextTrySucceeds see both change after a failed recognition.
        ShixunApplication app = app();
        app.setStringData("pic_identif_token", picToken);
        app.setStringData("tips", "0");
        app.setintData("shixun1_version", 0);
        app.setStringData("pic_identif_addr", "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=");
        // The FinalData statics are filled from the values just stored, so the statics and the
        // stored settings agree before any activity reads them.
        FinalData.pic_identif_addr = app.getStringData("pic_identif_addr");
        FinalData.pic_identif_token = app.getStringData("pic_identif_token");
    }

    /** Idles the main looper while other threads and the server work (at most 15 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 150 rounds of 100 ms. The real sleep lets server calls and background
        // threads progress, and idleFor runs main-thread tasks that fall due within the same 100
        // ms of looper time. The loop stops early once the condition is true.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the condition is still false after about 15 s, the test fails here rather than
        // asserting on a half-finished state.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper. The clock does not move, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG of one colour on the device's shared storage, newer than those written before. */
    private static File picture(String path, int width, int height, int color) throws Exception {
        // Paths such as "DCIM/Camera/new.jpg" are resolved under the emulated external storage
        // root, and missing folders are created on the next line.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Modification times are pushed into the future by the counter, so the last picture
        // written is also the newest. For example, new.jpg (+2 s) is picked over old.jpg (+1 s).
        file.setLastModified(System.currentTimeMillis() + ++pictures * 1000L);
        return file;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static String size(String path) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, so a bad path
        // fails here with a NullPointerException.
        return size(BitmapFactory.decodeFile(path));
    }

    private static String shown(ImageView view) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return size(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private MainActivity home() {
        // Re-applies the stored token so the FinalData statics match it before MainActivity is
        // created.
        accepted(app().getStringData("pic_identif_token"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    private static Intent tap(MainActivity home, MsgEnum2 item) {
        RecyclerView grid = home.findViewById(R.id.function_recyle);
        // The enum ordinal is used as the adapter position, so the MsgEnum2 order must match the
        // order of the grid items.
        grid.findViewHolderForAdapterPosition(item.ordinal()).itemView.performClick();
        idle();
        // Returns null when the tap only showed a dialog or toast. Reading the intent also removes
        // it from the queue, so a later call sees only newer starts.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, Intent intent) {
        // Compares class names, because the intent's component holds a name rather than a Class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    private static void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Lets work that the button's listener posted to the main looper run before the test
        // checks toasts or records.
        idle();
    }

    private static ViewGroup item(RecyclerView list, int position) {
        // Measuring with UNSPECIFIED specs and then laying out in a 1000x2000 box makes the
        // RecyclerView create view holders. Without a layout, findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void cameraGalleryAndScreenCaptureLeadThroughTheCropToPhoto() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Only the newest file in DCIM/Camera is expected to reach Photo: new.jpg at 240x160, not
        // old.jpg at 100x100.
        picture("DCIM/Camera/old.jpg", 100, 100, Color.BLUE);
        picture("DCIM/Camera/new.jpg", 240, 160, Color.RED);
        MainActivity home = home();
        File files = app().getFilesDir();

        Intent camera = tap(home, MsgEnum2.Photograph);
        opens(Photo.class, camera);
        // The camera path goes to Photo under "mImgPath", while the gallery and screen-capture
        // paths go under "bitmaPath".
        assertEquals(new File(files, "jietu.png").getPath(), camera.getStringExtra("mImgPath"));
        assertEquals("240x160", size(camera.getStringExtra("mImgPath")));

        // Written after the camera pictures, so it is the newest picture overall; the gallery
        // choice is expected to come out at its 120x300.
        picture("Pictures/chosen.jpg", 120, 300, Color.GREEN);
        Intent gallery = tap(home, MsgEnum2.ChoosePic);
        opens(Photo.class, gallery);
        assertEquals(new File(files, "jietu2.png").getPath(), gallery.getStringExtra("bitmaPath"));
        assertEquals("120x300", size(gallery.getStringExtra("bitmaPath")));

        Intent capture = tap(home, MsgEnum2.Global);
        assertEquals("全局截图成功", ShadowToast.getTextOfLatestToast());
        opens(Photo.class, capture);
        View screen = home.getWindow().getDecorView();
        // A full-window capture is expected to be exactly the size of the decor view.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), size(capture.getStringExtra("bitmaPath")));
    }

    @Test
    public void withoutPermissionOrPicturesNothingOpens() throws Exception {
        MainActivity home = home();
        // Without the camera permission the tap opens a dialog and starts nothing; its negative
        // button only shows a toast.
        assertNull(tap(home, MsgEnum2.Photograph));
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("没有权限无法使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(tap(home, MsgEnum2.ChoosePic));
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());

        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Even with both permissions granted, nothing may start when storage holds no pictures.
        assertNull(tap(home, MsgEnum2.Photograph));
        assertNull(tap(home, MsgEnum2.ChoosePic));
        // Checks that no start from either tap is still queued.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Photo opened as Home opens it after the camera's crop. */
    private static Photo photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Saves the picture the same way the app does and passes the returned path as "mImgPath",
        // as Home does after the camera.
        Intent intent = new Intent(app(), Photo.class).putExtra("mImgPath", app().saveBitmpToAPPFile(bitmap, "jietu"));
        return Robolectric.buildActivity(Photo.class, intent).setup().get();
    }

    private static Intent recognise(Photo photo) throws InterruptedException {
        photo.findViewById(R.id.photo_b1).performClick();
        // The loading dialog has to be showing at once after the click; it closing is the signal
        // that the recognition answer has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        // Null means recognition failed and Photo stayed open.
        return shadowOf(photo).getNextStartedActivity();
    }

    @Test
    public void photoTurnsRetakesAndRecognisesIntoTranslate() throws Exception {
        // Fetches a real token from the server with the test keys, so recognition can succeed on
        // the first try.
        accepted(BdUtils.getAuth("test-pic-ak", "test-pic-sk"));
        grant(Manifest.permission.CAMERA);
        Photo photo = photo(240, 160, Color.RED);
        ImageView picture = photo.findViewById(R.id.photo_img1);
        assertEquals("240x160", shown(picture));
        // Each tap on photo_b2 turns the picture by 90 degrees: 240x160 becomes 160x240, then
        // 240x160, and the third tap leaves it at 160x240.
        photo.findViewById(R.id.photo_b2).performClick();
        assertEquals("160x240", shown(picture));
        photo.findViewById(R.id.photo_b2).performClick();
        assertEquals("240x160", shown(picture));
        photo.findViewById(R.id.photo_b2).performClick();

        // The turned picture is the one recognised and saved.
        Intent next = recognise(photo);
        opens(Translate.class, next);
        assertTrue(photo.isFinishing());
        // The server's answer describes the picture it received, so "160x240" proves the turned
        // bitmap was uploaded, not the original file.
        String text = "160x240\n红色";
        assertEquals(text, app().getStringData("data2"));
        // The history row is written off the main thread, hence the wait before reading it.
        waitFor(() -> text.equals(app().queryAll(HisPhoto.class).get(0).getData01()));
        HisPhoto record = app().queryAll(HisPhoto.class).get(0);
        // The record name is "识别" followed by the row id, and the saved picture is linked to that
        // same id.
        assertEquals("识别" + record.getId(), record.getName());
        BitmapEntity saved = app().queryAll(BitmapEntity.class).get(0);
        assertEquals(record.getId(), saved.getHisdataid());
        assertEquals(saved.getData01(), app().getStringData("imgPath02"));
        assertEquals("160x240", size(saved.getData01()));

        // Built from the intent Photo started, and only created, so the list shows Photo's text
        // with no language chosen yet.
        Translate translate = Robolectric.buildActivity(Translate.class, next).create().get();
        RecyclerView rows = translate.findViewById(R.id.translate_recyle);
        assertEquals(text, row(rows, 0, R.id.function_recyle_ad_e1));
        assertEquals("等待翻译……", row(rows, 1, R.id.function_recyle_ad2_e1));
        translate.findViewById(R.id.translate_b2).performClick();
        // With no translation yet, saving a note only shows a toast and writes no Node.
        assertEquals("还没开始翻译", ShadowToast.getTextOfLatestToast());
        assertTrue(app().queryAll(Node.class).isEmpty());

        // The newest camera picture at this point, so retaking is expected to bring up its 90x60
        // rather than the 10x10 Photo that is open.
        picture("DCIM/Camera/again.jpg", 90, 60, Color.WHITE);
        Photo again = photo(10, 10, Color.BLACK);
        again.findViewById(R.id.photo_b3).performClick();
        Intent retaken = shadowOf(again).getNextStartedActivity();
        opens(Photo.class, retaken);
        assertEquals("90x60", size(retaken.getStringExtra("mImgPath")));
        // Retaking replaces the open Photo with a new one instead of stacking it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void staleKeysAreRefreshedThenTheNextTrySucceeds() throws Exception {
        // The token the app treats as unset, so the first recognition fails.
        accepted("YOUR_PIC_IDENTIF_TOKEN");
        Photo photo = photo(50, 50, Color.BLUE);
        assertNull(recognise(photo));
        assertEquals("请稍后刷新重试", ShadowToast.getTextOfLatestToast());
        assertFalse(photo.isFinishing());
        // The failed try stores a new key and raises the version from 0 to 1, then a new token
        // arrives off the main thread.
        assertEquals("shixun1-pic-ak-v1", app().getStringData("pic_ident_ak"));
        assertEquals(1, app().getIntData("shixun1_version"));
        waitFor(() -> !"YOUR_PIC_IDENTIF_TOKEN".equals(FinalData.pic_identif_token));

        // The same Photo, unchanged, succeeds once the token has been replaced.
        opens(Translate.class, recognise(photo));
        assertEquals("50x50\n蓝色", app().getStringData("data2"));
    }

    /** Translate opened with what Photo leaves behind (the text and the saved picture), its first answer in. */
    private static Translate translate(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        // Photo leaves the path of its saved picture under "imgPath02" and the recognised text
        // under "data2"; Translate reads both.
        app().setStringData("imgPath02", app().saveBitmpToAPPFile(bitmap, "识别1"));
        app().setStringData("data2", text);
        // Reads BigModelUtils' private static token by reflection and polls up to 100 times at 100
        // ms, about 10 s, until another thread has filled it. The loop ends after that time
        // whether or not the token arrived.
        Field token = BigModelUtils.class.getDeclaredField("assces_token");
        token.setAccessible(true);
        for (int i = 0; i < 100 && token.get(null) == null; i++) {
            Thread.sleep(100);
        }
        Translate translate = Robolectric.buildActivity(Translate.class).setup().get();
        assertTrue(ShadowToast.showedToast("右滑下方工具条选择翻译语言翻译！"));
        // Robolectric's AbsSpinner reports setSelection(int) at once and again at the first layout, so
        // the screen's own default selection is translated too: let that answer arrive first.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return translate;
    }

    /** Chooses a language as the spinner's list does, reported once at the next layout as on a device. */
    private static void choose(Translate translate, int position) {
        ((Spinner) translate.findViewById(R.id.translate_spinner1)).setSelection(position, false);
    }

    @Test
    public void translateTranslatesCopiesSharesShowsThePictureAndSavesANote() throws Exception {
        // Opened first only so the test can check that saving a note also closes Photo.
        Photo photo = photo(20, 20, Color.GREEN);
        Translate translate = translate("你好世界");
        RecyclerView rows = translate.findViewById(R.id.translate_recyle);
        choose(translate, 1);
        // The chosen language is position 1, which is stored on the note as "英语". The translation
        // arrives from the server off the main thread.
        waitFor(() -> "hello world".equals(row(rows, 1, R.id.function_recyle_ad2_e1)));
        assertEquals("翻译成功", ShadowToast.getTextOfLatestToast());

        translate.findViewById(R.id.translate_b1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing wraps an image intent in a chooser and points at files/jietu.png through the
        // app's FileProvider.
        translate.findViewById(R.id.translate_b3).performClick();
        Intent chooser = shadowOf(translate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.shixun1.fileprovider/files/jietu.png", uri.toString());
        // jietu.png was 20x20 from photo() above; its new width shows that sharing rewrites the
        // file at the app's stored screen width before it is shared.
        assertEquals(ShixunApplication.mWidth, BitmapFactory.decodeFile(new File(app().getFilesDir(), "jietu.png").getPath()).getWidth());

        ImageView original = translate.findViewById(R.id.translate_img1);
        // The button toggles the original picture from "imgPath02": the first tap shows it at its
        // saved 200x100, the second tap hides it again.
        translate.findViewById(R.id.translate_b4).performClick();
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("200x100", shown(original));
        translate.findViewById(R.id.translate_b4).performClick();
        assertEquals(View.GONE, original.getVisibility());

        translate.findViewById(R.id.translate_b2).performClick();
        idle();
        assertEquals("添加成功了！", ShadowToast.getTextOfLatestToast());
        // The note keeps the translation, the source text, the type of the screen it came from and
        // the chosen language.
        Node note = (Node) app().queryAll(Node.class).get(0);
        assertEquals("hello world", note.getText());
        assertEquals("你好世界", note.getText_());
        assertEquals("识别", note.getType());
        assertEquals("英语", note.getLang_type());
        assertTrue(translate.isFinishing());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void blankTextIsNeitherTranslatedNorNoted() throws Exception {
        // A single space counts as no content.
        Translate translate = translate(" ");
        Dialog before = ShadowDialog.getLatestDialog();
        choose(translate, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The latest dialog is unchanged, so no loading dialog opened and no request was made.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("等待翻译……", row(translate.findViewById(R.id.translate_recyle), 1, R.id.function_recyle_ad2_e1));
        translate.findViewById(R.id.translate_b2).performClick();
        assertEquals("没有内容！", ShadowToast.getTextOfLatestToast());
        // A blank note is refused with a toast, and the screen stays open.
        assertFalse(translate.isFinishing());
        assertTrue(app().queryAll(Node.class).isEmpty());
    }

    /** A record as Photo saves it: the row, its picture file and the text. */
    private static String record(String text, int width, int height, int color) {
        HisPhoto photo = new HisPhoto();
        photo.setTime("2024-01-02 10:00");
        // The row is inserted before its text is known, because its id names the picture file and
        // links the BitmapEntity. The same object is then stored again with text and name.
        long id = app().insertData(photo);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = app().saveBitmpToAPPFile(bitmap, "识别" + id);
        BitmapEntity entity = new BitmapEntity();
        entity.setData01(path);
        entity.setHisdataid(id);
        app().insertData(entity);
        photo.setData01(text);
        photo.setName("识别" + id);
        app().insertData(photo);
        return path;
    }

    @Test
    public void historyListsOpensAndDeletesTickedRecords() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.home_photo).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        opens(His_Photo.class, open);
        Robolectric.buildActivity(His_Photo.class, open).setup();
        assertEquals("没有记录", ShadowToast.getTextOfLatestToast());

        String first = record("你好", 240, 160, Color.RED);
        String second = record("世界", 100, 100, Color.BLUE);
        // Built again after the records exist. The first build, with an empty history, only gave
        // the "没有记录" toast.
        His_Photo history = Robolectric.buildActivity(His_Photo.class, open).setup().get();
        RecyclerView list = history.findViewById(R.id.his_photo_recyle01);
        assertEquals(2, list.getAdapter().getItemCount());
        ViewGroup row = item(list, 0);
        // Row layout by child index: 0 is the picture, 1 holds the name and time, 2 is the tick
        // box.
        assertEquals("240x160", shown((ImageView) row.getChildAt(0)));
        ViewGroup texts = (ViewGroup) row.getChildAt(1);
        // "识别1" holds only if the first insert of this test gets id 1, that is, if the database
        // starts empty.
        assertEquals("识别1", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("2024-01-02 10:00", ((TextView) texts.getChildAt(1)).getText().toString());

        item(list, 1).performClick();
        opens(Translate.class, shadowOf(history).getNextStartedActivity());
        // Opening a row hands its text and picture path to Translate the same way Photo does.
        assertEquals("世界", app().getStringData("data2"));
        assertEquals(second, app().getStringData("imgPath02"));

        Button delete = history.findViewById(R.id.his_photo_delete);
        // A long click enters tick mode: the delete button and every row's tick box become
        // visible, and a plain click then ticks a row instead of opening it.
        item(list, 0).performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, item(list, 1).getChildAt(2).getVisibility());
        item(list, 0).performClick();
        assertTrue(((CheckBox) item(list, 0).getChildAt(2)).isChecked());
        delete.performClick();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes off the main thread. Afterwards the ticked record's picture file is
        // gone and the other record, with its picture and link, is kept.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
        List<HisPhoto> left = app().queryAll(HisPhoto.class);
        assertEquals(1, left.size());
        assertEquals("世界", left.get(0).getData01());
        assertEquals(left.get(0).getId(), app().queryAll(BitmapEntity.class).get(0).getHisdataid());
    }

    @Test
    public void backLeavesTickModeAndDropsTheTicksBeforeClosing() throws Exception {
        record("你好", 30, 30, Color.RED);
        His_Photo history = Robolectric.buildActivity(His_Photo.class).setup().get();
        RecyclerView list = history.findViewById(R.id.his_photo_recyle01);
        Button delete = history.findViewById(R.id.his_photo_delete);
        item(list, 0).performLongClick();
        item(list, 0).performClick();
        // In tick mode, back leaves the mode and clears the ticks instead of closing the screen.
        history.onBackPressed();
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, item(list, 0).getChildAt(2).getVisibility());
        assertFalse(history.isFinishing());

        item(list, 0).performLongClick();
        // Deleting with nothing ticked and confirming only leaves tick mode; the record count
        // stays at 1.
        delete.performClick();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> delete.getVisibility() == View.GONE);
        assertEquals(1, app().queryAll(HisPhoto.class).size());
        history.onBackPressed();
        // Outside tick mode, back closes the screen.
        assertTrue(history.isFinishing());
    }
}
