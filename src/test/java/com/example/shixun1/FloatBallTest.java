/*
 * Robolectric tests that drive MainActivity, Set and the floating ball overlay from end to end.
 * They check the "DataUtil_1" preferences, the overlay windows registered with
 * WindowManagerGlobal, the shown dialogs, the toasts and the started intents. One StubServer
 * started for the whole class answers the recognition, token and translation requests. Because
 * those answers arrive on other threads in real time, idleUntil keeps polling while it advances
 * the main looper. Helpers must run in order: ballOn has to set the permission and the flag before
 * the activity opens, touchBall needs the ball that produces, and captureFromBall chains all of
 * them.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.Enity.MsgEnum;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Tools.LiveWallpaperService;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.fra.Home_pac.Function_pac.Translate;
import com.example.shixun1.fra.Mine_pac.Set;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.lmiot.floatviewsdklibrary.View.FloatView;
import com.pelletro.bdlargemodel.BigModelUtils;
import com.pelletro.mylibrary.CustomView.MySpinnerView;
import com.pelletro.mylibrary.CustomView.MySwitchView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The floating ball (Home's and Set's switches, capture from the ball), the wallpaper guard and Mine → 设置 (Set). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatBallTest {
    /**
     * Application the tests use for the clipboard, resources, system services and activities
     * started outside an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped in stopServer, so every test shares one server
        // and whatever it keeps between requests.
        StubServer.start();
        // Robolectric otherwise also reports a spinner's setSelection at once, besides at layout as Android does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The property is JVM-wide, so it is cleared so that it does not leak into test classes
        // that run later in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StubServer.stop();
    }

    @Before
    public void setUp() {
        // commit writes before returning, so a screen opened right after already reads these
        // values.
        prefs().edit().putString("tips", "0")
                .putString("pic_identif_addr", "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=").commit();
    }

    @After
    public void hideBall() {
        // Without this the ball's window can stay registered, and window(0) in the next test would
        // find a ball that test never showed.
        YYFloatButton.hide();
    }

    private static SharedPreferences prefs() {
        // Same preferences file the app's stored flags are asserted against; mode 0 is
        // MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0);
    }

    private static String pref(String key) {
        // A missing key reads as "", so tests check for empty rather than null.
        return prefs().getString(key, "");
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper clock; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Network answers arrive on OkHttp's threads in real time: waits up to 20 s for them. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms real sleep, which is 20 s. Each round also moves the looper
        // clock 100 ms so delayed posts become due. A condition already true skips the loop.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test when the condition never held within the 20 s.
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup() takes the screen through create, start, resume and visible; idle then runs
        // whatever it posted during those callbacks.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller;
    }

    private static boolean checked(View row) {
        // Assumes the MySwitchView row keeps its Switch at child index 1; any other view throws
        // ClassCastException.
        return ((Switch) ((MySwitchView) row).getChildAt(1)).isChecked();
    }

    /** The overlay window (not a dialog) that is the ball, or whose root holds this view id. */
    private static View window(int id) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // With id 0 the match is by type (the ball's root is a FloatView); otherwise it is any
            // root whose tree holds the id, such as the hide question holding tv_ok. The first
            // match in root-name order wins, and null means none.
            if (id == 0 ? root instanceof FloatView : root.findViewById(id) != null) return root;
        }
        return null;
    }

    private static Dialog shownDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks newest first and skips dismissed dialogs ShadowDialog still lists, so a second
        // result dialog with the same layout is found instead of the closed first one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // A null dialog reads as "", which lets cutText be polled before the result dialog exists.
        return dialog == null ? "" : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void sure(boolean confirm) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(confirm ? AlertDialog.BUTTON_POSITIVE
                : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private static void touchBall(float toY) {
        View ball = window(0);
        // Down at (10,10) and up at (10,toY) 100 ms later. With toY 10 this is a tap; with toY 300
        // it is a 290-pixel downward drag, which the drag test expects to bring up the hide
        // question.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    private static MainActivity ballOn() {
        // Permission and stored flag are both set before the screen opens, so Home shows the ball
        // during setup.
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putString("xuanfuqiu", "true").commit();
        return open(MainActivity.class).get();
    }

    private static MainActivity captureFromBall(String token, int entry) {
        // Set before the capture so the recognition request uses this token; "not-a-token" drives
        // the failure path.
        FinalData.pic_identif_token = token;
        MainActivity main = ballOn();
        // A tap with no movement opens the ball's menu dialog. It is found by the entry's own id:
        // dialog_t1 for area capture, dialog_t2 for full screen.
        touchBall(10);
        shownDialog(entry).findViewById(entry).performClick();
        idle();
        return main;
    }

    private static String cutText() {
        // The result dialog is found through its text view, so this returns "" until that dialog
        // is shown.
        return text(shownDialog(R.id.fra1_fra1_cut_t1), R.id.fra1_fra1_cut_t1);
    }

    private static List<HisPhoto> photos() {
        // All saved recognition rows, read through the app's database, so the count includes every
        // capture in the test.
        return ShixunApplication.getInstance().queryAll(HisPhoto.class);
    }

    /** Without the permission the switch asks, opens the system page, and is reset on return or refusal. */
    private static void switchAsksForOverlayPermission(ActivityController<?> screen, int id) {
        // Refused at the start: confirming the explanation must send the user to the system page
        // for this package.
        ShadowSettings.setCanDrawOverlays(false);
        View sw = screen.get().findViewById(id);
        sw.performClick();
        sure(true);
        Intent settings = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.example.shixun1", settings.getDataString());
        // Still "true" while the user is away on the system page; only the return decides.
        assertEquals("true", pref("xuanfuqiu"));
        // Returning with the permission still off makes the screen clear the flag and uncheck the
        // switch.
        screen.pause().resume();
        assertEquals("权限没开，不能正常使用此功能！", ShadowToast.getTextOfLatestToast());
        assertEquals("false", pref("xuanfuqiu"));
        assertFalse(checked(sw));
        // A second try answered with the negative button shows a different toast, starts nothing
        // and leaves no ball.
        sw.performClick();
        sure(false);
        assertEquals("没有权限无法使用此功能！", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(sw));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertNull(window(0));
    }

    @Test
    public void withoutOverlayPermissionHomeAndSetAskForItAndResetTheSwitch() {
        // Both switches store the same xuanfuqiu flag, so the same steps hold for each.
        switchAsksForOverlayPermission(open(MainActivity.class), R.id.function_sw1);
        switchAsksForOverlayPermission(open(Set.class), R.id.set_sw2);
    }

    @Test
    public void homeSwitchShowsTheBallWhichResumeRestoresAndOffHides() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> home = open(MainActivity.class);
        View sw1 = home.get().findViewById(R.id.function_sw1);
        sw1.performClick();
        assertEquals("true", pref("xuanfuqiu"));
        assertNotNull(window(0));
        // After a restart (the ball gone with the process) the stored flag shows it again.
        YYFloatButton.hide();
        // The flag is still "true" after the ball was hidden, so resuming shows the ball again and
        // checks the switch.
        home.pause().resume();
        assertNotNull(window(0));
        assertTrue(checked(sw1));
        sw1.performClick();
        assertNull(window(0));
        assertEquals("false", pref("xuanfuqiu"));
    }

    @Test
    public void areaCaptureRecognisesCopiesSavesAndTranslatesIntoTheStoredLanguage() throws Exception {
        prefs().edit().putString("system_language", "英语").commit();
        // Decor view of the main window; the recognised text is expected to begin with its width
        // and height.
        View screen = captureFromBall(BdUtils.getAuth("ak", "sk"), R.id.dialog_t1).getWindow().getDecorView();
        // The answer arrives on a network thread; polls until the result dialog's text view is
        // filled.
        idleUntil(() -> !cutText().isEmpty());
        Dialog cut = shownDialog(R.id.fra1_fra1_cut_t1);
        String text = cutText();
        // The stand-in OCR describes a picture without text by its size and main colour.
        assertTrue(text, text.startsWith(screen.getWidth() + "x" + screen.getHeight() + "\n"));
        // b2 copies the recognised text to the system clipboard.
        cut.findViewById(R.id.fra1_fra1_cut_b2).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Saved like Photo's: a HisPhoto with the text, a BitmapEntity pointing at the picture file.
        idleUntil(() -> photos().size() == 1 && text.equals(photos().get(0).getData01()));
        // Name is "识别" followed by the row id, e.g. row 1 is named "识别1".
        assertEquals("识别" + photos().get(0).getId(), photos().get(0).getName());
        BitmapEntity picture = ShixunApplication.getInstance().queryAll(BitmapEntity.class).get(0);
        assertEquals(photos().get(0).getId(), picture.getHisdataid());
        // A non-empty file shows the captured picture was written to disk, not only its path
        // stored.
        assertTrue(new File(picture.getData01()).length() > 0);

        // Translation is only pressed once BigModelUtils' static token field, read by reflection,
        // is non-null.
        idleUntil(() -> ReflectionHelpers.getStaticField(BigModelUtils.class, "assces_token") != null);
        cut.findViewById(R.id.fra1_fra1_cut_b4).performClick();
        idle();
        // b4 closes the result dialog and opens a bottom dialog whose language spinner starts on
        // the stored "英语".
        assertFalse(cut.isShowing());
        Dialog bottom = shownDialog(R.id.fra1_fra1_bd_s2);
        assertEquals("英语", ((Spinner) bottom.findViewById(R.id.fra1_fra1_bd_s2)).getSelectedItem());
        RecyclerView rows = bottom.findViewById(R.id.fra1_fra1_bd_recyle1);
        // The stand-in model marks text it cannot word-translate with the target language's code.
        idleUntil(() -> rows.getChildCount() == 2 && ("[en] " + text).equals(((TextView) rows.getChildAt(1).findViewById(R.id.function_recyle_ad2_e1)).getText().toString()));
        // Toast set when the translation reply lands.
        assertEquals("翻译成功！", ShadowToast.getTextOfLatestToast());

        bottom.findViewById(R.id.fra1_fra1_bd_b2).performClick();
        // The share chooser is started from the application context, so it is read from
        // shadowOf(app); its wrapped intent carries the translation as EXTRA_TEXT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("[en] " + text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(bottom.isShowing());
    }

    @Test
    public void captureAgainCancelAndAFailedRecognition() throws Exception {
        captureFromBall(BdUtils.getAuth("ak", "sk"), R.id.dialog_t1);
        idleUntil(() -> !cutText().isEmpty());
        Dialog first = shownDialog(R.id.fra1_fra1_cut_t1);
        // b3 captures again: the first dialog closes and a second result dialog appears once its
        // answer arrives.
        first.findViewById(R.id.fra1_fra1_cut_b3).performClick();
        assertFalse(first.isShowing());
        idleUntil(() -> !cutText().isEmpty());
        Dialog second = shownDialog(R.id.fra1_fra1_cut_t1);
        // b5 closes the dialog; photos() must still reach 2, so cancelling does not undo the save.
        second.findViewById(R.id.fra1_fra1_cut_b5).performClick();
        assertFalse(second.isShowing());
        idleUntil(() -> photos().size() == 2);

        // A token the server never issued: the result dialog and the loading popup close with the message.
        captureFromBall("not-a-token", R.id.dialog_t1);
        // The failure only surfaces as this toast, after the request completes on a network
        // thread.
        idleUntil(() -> "请稍后刷新重试".equals(ShadowToast.getTextOfLatestToast()));
        // Every dialog ShadowDialog recorded, the menu, result and loading ones included, must be
        // closed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The failed recognition saves no row; the two earlier captures remain.
        assertEquals(2, photos().size());
        // The app took the host's new keys and refreshes the tokens in the background; let that finish.
        idleUntil(() -> !pref("pic_identif_token").isEmpty()
                && !pref("characters_token").isEmpty()
                && !pref("access_token_translate").isEmpty());
    }

    @Test
    public void fullScreenCaptureRecognisesAndOpensTranslate() throws Exception {
        captureFromBall(BdUtils.getAuth("ak", "sk"), R.id.dialog_t2);
        assertEquals("全局截图成功", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued so the next line can take it; Translate is started from
        // the application context.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent translate = shadowOf(app).getNextStartedActivity();
        assertEquals(Translate.class.getName(), translate.getComponent().getClassName());
        // The text reaches Translate through the "data2" preference. The pattern wants digits,
        // "x", digits, a newline and at least one more character.
        String text = pref("data2");
        assertTrue(text, text.matches("\\d+x\\d+\n.+"));
        idleUntil(() -> photos().size() == 1 && text.equals(photos().get(0).getData01()));
    }

    @Test
    public void draggingTheBallDownAsksWhetherToHideIt() {
        ballOn();
        touchBall(300);
        // The hide question is an overlay window of its own, so it is found with window() rather
        // than shownDialog; 取消 closes only it.
        window(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertNull(window(R.id.tv_cancel));
        assertNotNull(window(0));
        touchBall(300);
        // Confirming removes the ball and stores the flag as "false".
        window(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        assertNull(window(R.id.tv_ok));
        assertNull(window(0));
        assertEquals("false", pref("xuanfuqiu"));
    }

    private static Spinner spinner(Activity set, int id) {
        View view = set.findViewById(id);
        // A Set spinner is either a plain Spinner or wrapped in MySpinnerView with the Spinner at
        // child index 1.
        return view instanceof Spinner ? (Spinner) view : (Spinner) ((MySpinnerView) view).getChildAt(1);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // With real spinner selection the listener fires only at layout, which this idle lets
        // happen.
        idle();
    }

    private void ballWidth(int dp) {
        // Same dp-to-px rounding as Android, e.g. 40 dp at density 1.5 gives (int)(60 + 0.5) = 60
        // px.
        assertEquals((int) (dp * app.getResources().getDisplayMetrics().density + 0.5f), window(0).getLayoutParams().width);
    }

    /** Answers the screen's last permission request as the system does (granted), then expects the chooser. */
    private static void grantAndExpectWallpaperChooser(Activity activity) {
        // Replies to whichever permissions the screen requested last; an int[] of zeros is
        // PERMISSION_GRANTED for each one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser must preselect this app's LiveWallpaperService.
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void mineOpensSetWhereTheLanguageIsStoredAndShownAgain() {
        MainActivity main = open(MainActivity.class).get();
        ((BottomNavigationView) main.findViewById(R.id.m2_navigation)).setSelectedItemId(R.id.id_menu_me);
        idle();
        RecyclerView menu = main.findViewById(R.id.mine_recyle1);
        // findViewHolderForAdapterPosition returns null for unbound positions, so the Set row is
        // scrolled in first. Its position is taken as the enum ordinal, matching the menu's order.
        menu.scrollToPosition(MsgEnum.MsgEnum4.Set.ordinal());
        idle();
        menu.findViewHolderForAdapterPosition(MsgEnum.MsgEnum4.Set.ordinal()).itemView.performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Set.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, as the system would launch it.
        Set set = Robolectric.buildActivity(Set.class, next).setup().get();
        idle();
        // The index is looked up in the array the spinner shows, so the test follows the array's
        // order.
        int japanese = Arrays.asList(app.getResources().getStringArray(R.array.my_spinner_items2)).indexOf("日语");
        select(spinner(set, R.id.set_sp1), japanese);
        assertEquals("日语", pref("system_language"));
        // A fresh Set reads the stored language back into its spinner.
        assertEquals("日语", spinner(open(Set.class).get(), R.id.set_sp1).getSelectedItem());
    }

    @Test
    public void setShowsTheBallAndItsSizeIsStoredRestoredAndIgnoredWhileOff() {
        ShadowSettings.setCanDrawOverlays(true);
        Set set = open(Set.class).get();
        // Turning the ball on from Set shows it at the default 30 dp.
        set.findViewById(R.id.set_sw2).performClick();
        assertEquals("true", pref("xuanfuqiu"));
        ballWidth(30);
        // Positions 0, 1 and 2 give 30, 40 and 50 dp here; the position is stored as text under
        // "floatsize".
        select(spinner(set, R.id.set_sp2), 1);
        assertEquals("1", pref("floatsize"));
        ballWidth(40);

        // Reopened after a restart (the ball back at 30): the stored size is shown, and showing it
        // stores and resizes nothing.
        YYFloatButton.updateSize(app, 30);
        Set again = open(Set.class).get();
        // Restoring selection 1 on open leaves the ball at 30 dp, so showing the stored size does
        // not resize or store it.
        assertTrue(checked(again.findViewById(R.id.set_sw2)));
        assertEquals(1, spinner(again, R.id.set_sp2).getSelectedItemPosition());
        ballWidth(30);
        select(spinner(again, R.id.set_sp2), 2);
        ballWidth(50);
        // Going back to the smallest size is remembered too.
        select(spinner(again, R.id.set_sp2), 0);
        ballWidth(30);
        // Position 0 is stored too, so a new Set opens on it.
        assertEquals(0, spinner(open(Set.class).get(), R.id.set_sp2).getSelectedItemPosition());

        Set last = open(Set.class).get();
        // Off from Set hides the ball and clears the flag.
        last.findViewById(R.id.set_sw2).performClick();
        assertNull(window(0));
        assertEquals("false", pref("xuanfuqiu"));
        // While the ball is off, a new selection is neither stored nor applied: "floatsize" stays
        // "0".
        select(spinner(last, R.id.set_sp2), 2);
        assertEquals("0", pref("floatsize"));
    }

    @Test
    public void wallpaperGuardOpensTheChooserFromHomeAndSetAndShowsWhetherItRuns() throws Exception {
        // Granted up front; whatever the screens still request is answered by
        // grantAndExpectWallpaperChooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> home = open(MainActivity.class);
        View homeSwitch = home.get().findViewById(R.id.function_sw2);
        // Off while no live wallpaper of this app is set.
        assertFalse(checked(homeSwitch));
        homeSwitch.performClick();
        sure(true);
        grantAndExpectWallpaperChooser(home.get());

        ActivityController<Set> controller = open(Set.class);
        View sw1 = controller.get().findViewById(R.id.set_sw1);
        sw1.performClick();
        sure(true);
        grantAndExpectWallpaperChooser(controller.get());
        // Off clears the wallpaper; on again, 取消 leaves the switch off.
        sw1.performClick();
        // The second click turns it on again, and sure(false) answers the question with the
        // negative button.
        sw1.performClick();
        sure(false);
        assertFalse(checked(sw1));

        // The user applies it: both screens show it on resume, and turning the switch on asks nothing.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        // The permission granted above lets setWallpaperComponent succeed, after which
        // getWallpaperInfo describes this app's service.
        WallpaperManager manager = WallpaperManager.getInstance(app);
        manager.setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        assertEquals(app.getString(R.string.wall_description),
                manager.getWallpaperInfo().loadDescription(app.getPackageManager()).toString());
        // Each screen re-reads on resume whether the wallpaper runs.
        controller.pause().resume();
        home.pause().resume();
        assertTrue(checked(sw1));
        assertTrue(checked(homeSwitch));
        // The dialog count before toggling; an equal count afterwards shows the on-click asked
        // nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        sw1.performClick();
        sw1.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Robolectric keeps the image set with setBitmap but does not give it back as a Drawable. */
    @Implements(WallpaperManager.class)
    public static class ImageWallpaper extends ShadowWallpaperManager {
        /**
         * Wraps the bitmap kept for FLAG_SYSTEM as a Drawable; with no bitmap set it returns null.
         */
        @Implementation
        protected Drawable getDrawable() {
            Bitmap image = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return image == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), image);
        }
    }

    @Test
    @Config(shadows = ImageWallpaper.class)
    public void liveWallpaperDrawsTheUsersImageFillingTheScreen() throws Exception {
        // Image is 20x10, left half (x 0 to 10) red and right half (x 10 to 20) blue.
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(10, 0, 20, 10, blue);
        WallpaperManager.getInstance(app).setBitmap(image);

        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Proxy whose lockCanvas draws into the 40x40 bitmap; every other SurfaceHolder method
        // returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        // The surface change makes the engine draw once into the locked canvas.
        Robolectric.setupService(LiveWallpaperService.class).onCreateEngine().onSurfaceChanged(holder, PixelFormat.RGBA_8888, 40, 40);
        // 20x10 scaled by 4 to cover 40x40 and centred: the left half of the screen is red, the right blue.
        assertEquals(Color.RED, screen.getPixel(2, 2));
        // Scaled to 80x40 and shifted left by 20: screen x 0 to 20 shows image x 5 to 10 (red),
        // and 20 to 40 shows 10 to 15 (blue).
        assertEquals(Color.RED, screen.getPixel(17, 37));
        assertEquals(Color.BLUE, screen.getPixel(22, 2));
        assertEquals(Color.BLUE, screen.getPixel(37, 37));
    }

    @Test
    public void ownKeysAreStoredUnderTheirServiceAndRefreshItsToken() throws Exception {
        Set set = open(Set.class).get();
        // t1 answered with the negative button only shows this toast.
        set.findViewById(R.id.t1).performClick();
        sure(false);
        assertEquals("再去催一下程序员", ShadowToast.getTextOfLatestToast());

        // Each case holds the service label, the preference names for ak and sk, and the name of
        // the token that keys refresh.
        String[][] cases = {{"图片识别", "pic_ident_ak", "pic_ident_sk", "pic_identif_token"},
                {"文字翻译", "characters_token_ident_ak", "characters_token_ident_sk", "access_token_translate"}};
        for (String[] c : cases) {
            // 图片识别 is reached through t2 and 文字翻译 through t1, the row used above.
            set.findViewById(c[0].equals("图片识别") ? R.id.t2 : R.id.t1).performClick();
            sure(true);
            Dialog keys = ShadowDialog.getLatestDialog();
            // The title is built from the service label.
            assertEquals("填入百度" + c[0] + "的key值", text(keys, R.id.showpop_two_title));
            ((EditText) keys.findViewById(R.id.showpop_two_input)).setText("my-" + c[1]);
            ((EditText) keys.findViewById(R.id.showpop_two_input2)).setText("my-" + c[2]);
            keys.findViewById(R.id.showpop_two_ok).performClick();
            assertFalse(keys.isShowing());
            // Typed keys are stored as typed under their service's names.
            assertEquals("my-" + c[1], pref(c[1]));
            assertEquals("my-" + c[2], pref(c[2]));
            // The token for that service is fetched in the background with the new keys.
            idleUntil(() -> !pref(c[3]).isEmpty());
        }
    }
}
