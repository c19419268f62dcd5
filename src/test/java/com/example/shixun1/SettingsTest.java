package com.example.shixun1;

import static com.example.shixun1.FloatBallTest.checked;
import static com.example.shixun1.FloatBallTest.idleUntil;
import static com.example.shixun1.FloatBallTest.prefs;
import static com.example.shixun1.FloatBallTest.sure;
import static com.example.shixun1.FloatBallTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Tools.LiveWallpaperService;
import com.example.shixun1.fra.Mine_pac.Set;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.lmiot.floatviewsdklibrary.View.FloatView;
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

import java.util.Arrays;

/** Mine → 设置 (Set): language, the ball and its size, the wallpaper guard and the user's own keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        // Robolectric otherwise also reports a spinner's setSelection at once, besides at layout as Android does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StubServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs().edit().putString("tips", "0").commit();
    }

    @After
    public void hideBall() {
        YYFloatButton.hide();
    }

    private static ActivityController<Set> set() {
        ActivityController<Set> controller = Robolectric.buildActivity(Set.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Spinner spinner(Activity set, int id) {
        View view = set.findViewById(id);
        return view instanceof Spinner ? (Spinner) view : (Spinner) ((MySpinnerView) view).getChildAt(1);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int ballWidth() {
        return window(FloatView.class, 0).getLayoutParams().width;
    }

    private int px(int dp) {
        return (int) (dp * app.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Answers the last runtime-permission request of this screen as the system does, granted. */
    private static void grantRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static void assertOpensWallpaperChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName component = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
    }

    @Test
    public void mineOpensSetWhereTheLanguageIsStoredAndShownAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.m2_navigation)).setSelectedItemId(R.id.id_menu_me);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.mine_recyle1);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("设置".equals(((TextView) menu.getChildAt(i).findViewById(R.id.fra2_recyle_t1)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Set.class.getName(), next.getComponent().getClassName());

        Set set = Robolectric.buildActivity(Set.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int japanese = Arrays.asList(app.getResources().getStringArray(R.array.my_spinner_items2)).indexOf("日语");
        select(spinner(set, R.id.set_sp1), japanese);
        assertEquals("日语", prefs().getString("system_language", ""));
        assertEquals("日语", spinner(set().get(), R.id.set_sp1).getSelectedItem());
    }

    @Test
    public void setShowsTheBallAndItsSizeIsStoredRestoredAndIgnoredWhileOff() {
        ShadowSettings.setCanDrawOverlays(true);
        Set set = set().get();
        MySwitchView sw2 = set.findViewById(R.id.set_sw2);
        sw2.performClick();
        assertEquals("true", prefs().getString("xuanfuqiu", ""));
        assertEquals(px(30), ballWidth());

        select(spinner(set, R.id.set_sp2), 1);
        assertEquals("1", prefs().getString("floatsize", ""));
        assertEquals(px(40), ballWidth());

        // Reopened after a restart (the ball back at 30): the stored size is shown, and showing it
        // stores and resizes nothing.
        YYFloatButton.updateSize(app, 30);
        Set again = set().get();
        assertTrue(checked(again.findViewById(R.id.set_sw2)));
        assertEquals(1, spinner(again, R.id.set_sp2).getSelectedItemPosition());
        assertEquals(px(30), ballWidth());
        select(spinner(again, R.id.set_sp2), 2);
        assertEquals(px(50), ballWidth());
        // Going back to the smallest size is remembered too.
        select(spinner(again, R.id.set_sp2), 0);
        assertEquals(px(30), ballWidth());
        assertEquals(0, spinner(set().get(), R.id.set_sp2).getSelectedItemPosition());

        Set last = set().get();
        ((MySwitchView) last.findViewById(R.id.set_sw2)).performClick();
        assertNull(window(FloatView.class, 0));
        assertEquals("false", prefs().getString("xuanfuqiu", ""));
        select(spinner(last, R.id.set_sp2), 2);
        assertEquals("0", prefs().getString("floatsize", ""));
    }

    @Test
    public void setAsksForOverlayPermissionAndResetsWhenItIsMissing() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<Set> controller = set();
        MySwitchView sw2 = controller.get().findViewById(R.id.set_sw2);
        sw2.performClick();
        sure(true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertEquals("true", prefs().getString("xuanfuqiu", ""));
        controller.pause().resume();
        assertEquals("权限没开，不能正常使用此功能！", ShadowToast.getTextOfLatestToast());
        assertEquals("false", prefs().getString("xuanfuqiu", ""));
        assertFalse(checked(sw2));

        sw2.performClick();
        sure(false);
        assertFalse(checked(sw2));
        assertNull(window(FloatView.class, 0));
    }

    @Test
    public void wallpaperGuardOpensTheChooserFromHomeAndSetAndShowsWhetherItRuns() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MySwitchView homeSwitch = home.get().findViewById(R.id.function_sw2);
        assertFalse(checked(homeSwitch));
        homeSwitch.performClick();
        sure(true);
        grantRequest(home.get());
        assertOpensWallpaperChooser(home.get());

        ActivityController<Set> controller = set();
        MySwitchView sw1 = controller.get().findViewById(R.id.set_sw1);
        sw1.performClick();
        sure(true);
        assertEquals(13056, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        grantRequest(controller.get());
        assertOpensWallpaperChooser(controller.get());
        sw1.performClick();
        sw1.performClick();
        sure(false);
        assertFalse(checked(sw1));

        // The user applies it: both screens show it on resume, and turning the switch on asks nothing.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        WallpaperManager.class.getMethod("setWallpaperComponent", ComponentName.class)
                .invoke(manager, new ComponentName(app, LiveWallpaperService.class));
        assertEquals(app.getString(R.string.wall_description),
                manager.getWallpaperInfo().loadDescription(app.getPackageManager()).toString());
        controller.pause().resume();
        home.pause().resume();
        assertTrue(checked(sw1));
        assertTrue(checked(homeSwitch));
        int dialogs = ShadowDialog.getShownDialogs().size();
        sw1.performClick();
        sw1.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Robolectric keeps the image set with setBitmap but does not give it back as a Drawable. */
    @Implements(WallpaperManager.class)
    public static class ImageWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap image = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return image == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), image);
        }
    }

    @Test
    @Config(shadows = ImageWallpaper.class)
    public void liveWallpaperDrawsTheUsersImageFillingTheScreen() throws Exception {
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(10, 0, 20, 10, blue);
        WallpaperManager.getInstance(app).setBitmap(image);

        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(holder(screen), PixelFormat.RGBA_8888, 40, 40);
        // 20x10 scaled by 4 to cover 40x40 and centred: the left half of the screen is red, the right blue.
        assertEquals(Color.RED, screen.getPixel(2, 2));
        assertEquals(Color.RED, screen.getPixel(17, 37));
        assertEquals(Color.BLUE, screen.getPixel(22, 2));
        assertEquals(Color.BLUE, screen.getPixel(37, 37));
    }

    private static SurfaceHolder holder(Bitmap screen) {
        return new SurfaceHolder() {
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Canvas lockCanvas() { return new Canvas(screen); }
            public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
            public Surface getSurface() { return null; }
        };
    }

    @Test
    public void ownKeysAreStoredUnderTheirServiceAndRefreshItsToken() throws Exception {
        Set set = set().get();
        set.findViewById(R.id.t1).performClick();
        sure(false);
        assertEquals("再去催一下程序员", ShadowToast.getTextOfLatestToast());

        String[][] cases = {{"图片识别", "pic_ident_ak", "pic_ident_sk", "pic_identif_token"},
                {"文字翻译", "characters_token_ident_ak", "characters_token_ident_sk", "access_token_translate"}};
        for (String[] c : cases) {
            set.findViewById(c[0].equals("图片识别") ? R.id.t2 : R.id.t1).performClick();
            sure(true);
            Dialog keys = ShadowDialog.getLatestDialog();
            assertEquals("填入百度" + c[0] + "的key值", ((TextView) keys.findViewById(R.id.showpop_two_title)).getText().toString());
            ((EditText) keys.findViewById(R.id.showpop_two_input)).setText("my-" + c[1]);
            ((EditText) keys.findViewById(R.id.showpop_two_input2)).setText("my-" + c[2]);
            keys.findViewById(R.id.showpop_two_ok).performClick();
            assertFalse(keys.isShowing());
            assertEquals("my-" + c[1], prefs().getString(c[1], ""));
            assertEquals("my-" + c[2], prefs().getString(c[2], ""));
            idleUntil(() -> !prefs().getString(c[3], "").isEmpty());
        }
    }
}
