package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.BitmapEntity;
import com.example.shixun1.Enity.HisPhoto;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.fra.Home_pac.Function_pac.Translate;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.lmiot.floatviewsdklibrary.View.FloatView;
import com.pelletro.bdlargemodel.BigModelUtils;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The floating ball: Home's switch, and capture, recognition and translation from the ball. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatBallTest {
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs().edit().putString("tips", "0")
                .putString("pic_identif_addr", "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=").commit();
    }

    @After
    public void hideBall() {
        YYFloatButton.hide();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0);
    }

    /** Network answers arrive on OkHttp's threads in real time: waits up to 20 s for them. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean checked(MySwitchView row) {
        return ((Switch) row.getChildAt(1)).isChecked();
    }

    /** The overlay windows (not dialogs) whose root is of this type or holds this view id. */
    static View window(Class<?> type, int id) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if ((type != null && type.isInstance(root)) || (id != 0 && root.findViewById(id) != null)) return root;
        }
        return null;
    }

    static Dialog shownDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        return null;
    }

    static void touch(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sure(boolean confirm) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Home, which shows the ball that is on and may draw over other apps. */
    private MainActivity ballOn() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putString("xuanfuqiu", "true").commit();
        return home().get();
    }

    /** Taps the ball and picks a menu entry, with this recognition token. */
    private MainActivity captureFromBall(String token, int entry) {
        FinalData.pic_identif_token = token;
        MainActivity main = ballOn();
        touch(window(FloatView.class, 0), 10, 10);
        shownDialog(entry).findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String validToken() {
        return BdUtils.getAuth("ball-ak", "ball-sk");
    }

    @Test
    public void homeSwitchAsksForOverlayPermissionThenShowsRestoresAndHidesTheBall() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = home();
        MySwitchView sw1 = controller.get().findViewById(R.id.function_sw1);
        sw1.performClick();
        sure(true);
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.example.shixun1", settings.getDataString());
        assertEquals("true", prefs().getString("xuanfuqiu", ""));

        // Back from the system page without the permission: the flag and the switch are reset.
        controller.pause().resume();
        assertEquals("权限没开，不能正常使用此功能！", ShadowToast.getTextOfLatestToast());
        assertEquals("false", prefs().getString("xuanfuqiu", ""));
        assertFalse(checked(sw1));

        ShadowSettings.setCanDrawOverlays(true);
        sw1.performClick();
        assertTrue(checked(sw1));
        assertEquals("true", prefs().getString("xuanfuqiu", ""));
        assertNotNull(window(FloatView.class, 0));

        // A later start (the ball gone with the process) shows it again from the stored flag.
        YYFloatButton.hide();
        controller.pause().resume();
        assertNotNull(window(FloatView.class, 0));
        assertTrue(checked(sw1));

        sw1.performClick();
        assertNull(window(FloatView.class, 0));
        assertEquals("false", prefs().getString("xuanfuqiu", ""));

        // Refusing to grant the permission leaves the switch off and opens nothing.
        ShadowSettings.setCanDrawOverlays(false);
        sw1.performClick();
        sure(false);
        assertEquals("没有权限无法使用此功能！", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(sw1));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void areaCaptureRecognisesCopiesSavesAndTranslatesIntoTheStoredLanguage() throws Exception {
        prefs().edit().putString("system_language", "英语").commit();
        MainActivity main = captureFromBall(validToken(), R.id.dialog_t1);
        View screen = main.getWindow().getDecorView();
        idleUntil(() -> shownDialog(R.id.fra1_fra1_cut_t1) != null
                && ((EditText) shownDialog(R.id.fra1_fra1_cut_t1).findViewById(R.id.fra1_fra1_cut_t1)).length() > 0);
        Dialog cut = shownDialog(R.id.fra1_fra1_cut_t1);
        String text = ((EditText) cut.findViewById(R.id.fra1_fra1_cut_t1)).getText().toString();
        // The stand-in OCR describes a picture without text by its size and main colour.
        assertTrue(text, text.startsWith(screen.getWidth() + "x" + screen.getHeight() + "\n"));

        cut.findViewById(R.id.fra1_fra1_cut_b2).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Saved like Photo's: a HisPhoto with the text, a BitmapEntity pointing at the picture file.
        idleUntil(() -> ShixunApplication.getInstance().queryAll(HisPhoto.class).size() == 1
                && text.equals(ShixunApplication.getInstance().queryAll(HisPhoto.class).get(0).getData01()));
        HisPhoto photo = ShixunApplication.getInstance().queryAll(HisPhoto.class).get(0);
        assertEquals("识别" + photo.getId(), photo.getName());
        BitmapEntity picture = ShixunApplication.getInstance().queryAll(BitmapEntity.class).get(0);
        assertEquals(photo.getId(), picture.getHisdataid());
        assertTrue(new File(picture.getData01()).length() > 0);

        idleUntil(() -> ReflectionHelpers.getStaticField(BigModelUtils.class, "assces_token") != null);
        cut.findViewById(R.id.fra1_fra1_cut_b4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cut.isShowing());
        Dialog bottom = shownDialog(R.id.fra1_fra1_bd_s2);
        assertEquals("英语", ((Spinner) bottom.findViewById(R.id.fra1_fra1_bd_s2)).getSelectedItem());
        RecyclerView rows = bottom.findViewById(R.id.fra1_fra1_bd_recyle1);
        idleUntil(() -> "翻译成功！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        TextView translation = rows.getChildAt(1).findViewById(R.id.function_recyle_ad2_e1);
        // The stand-in model marks text it cannot word-translate with the target language's code.
        assertEquals("[en] " + text, translation.getText().toString());

        bottom.findViewById(R.id.fra1_fra1_bd_b2).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[en] " + text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(bottom.isShowing());
    }

    @Test
    public void captureAgainCancelAndAFailedRecognition() throws Exception {
        captureFromBall(validToken(), R.id.dialog_t1);
        idleUntil(() -> shownDialog(R.id.fra1_fra1_cut_b3) != null);
        Dialog first = shownDialog(R.id.fra1_fra1_cut_b3);
        idleUntil(() -> ((EditText) first.findViewById(R.id.fra1_fra1_cut_t1)).length() > 0);
        first.findViewById(R.id.fra1_fra1_cut_b3).performClick();
        assertFalse(first.isShowing());
        idleUntil(() -> shownDialog(R.id.fra1_fra1_cut_b5) != null);
        Dialog second = shownDialog(R.id.fra1_fra1_cut_b5);
        idleUntil(() -> ((EditText) second.findViewById(R.id.fra1_fra1_cut_t1)).length() > 0);
        second.findViewById(R.id.fra1_fra1_cut_b5).performClick();
        assertFalse(second.isShowing());
        idleUntil(() -> ShixunApplication.getInstance().queryAll(HisPhoto.class).size() == 2);

        // A token the server never issued: the result dialog and the loading popup close with the message.
        captureFromBall("not-a-token", R.id.dialog_t1);
        idleUntil(() -> "请稍后刷新重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shownDialog(R.id.fra1_fra1_cut_t1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, ShixunApplication.getInstance().queryAll(HisPhoto.class).size());
        // The app fetched new keys and refreshes the tokens in the background; let that finish.
        idleUntil(() -> !prefs().getString("pic_identif_token", "").isEmpty()
                && !prefs().getString("characters_token", "").isEmpty()
                && !prefs().getString("access_token_translate", "").isEmpty());
    }

    @Test
    public void fullScreenCaptureRecognisesAndOpensTranslate() throws Exception {
        captureFromBall(validToken(), R.id.dialog_t2);
        assertEquals("全局截图成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent translate = shadowOf(app).getNextStartedActivity();
        assertEquals(Translate.class.getName(), translate.getComponent().getClassName());
        String text = prefs().getString("data2", "");
        assertTrue(text, text.matches("\\d+x\\d+\n.+"));
        idleUntil(() -> ShixunApplication.getInstance().queryAll(HisPhoto.class).size() == 1
                && text.equals(ShixunApplication.getInstance().queryAll(HisPhoto.class).get(0).getData01()));
        assertTrue(new File(app.getFilesDir(), "jietu2.png").exists());
    }

    @Test
    public void draggingTheBallDownAsksWhetherToHideIt() throws Exception {
        ballOn();
        View ball = window(FloatView.class, 0);
        touch(ball, 10, 300);
        window(null, R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertNull(window(null, R.id.tv_cancel));
        assertNotNull(window(FloatView.class, 0));
        assertEquals("true", prefs().getString("xuanfuqiu", ""));

        touch(ball, 10, 300);
        window(null, R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        assertNull(window(null, R.id.tv_ok));
        assertNull(window(FloatView.class, 0));
        assertEquals("false", prefs().getString("xuanfuqiu", ""));
    }
}
