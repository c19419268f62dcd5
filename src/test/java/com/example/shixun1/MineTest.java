/*
 * Exercises the Mine tab rows, WebViewActivity, the Home tips banner, the side drawer and the menu
 * buttons in the Home and Greetings title bars, under Robolectric with a stub server running for
 * the class. The fixed 360x760 dp screen decides how many list rows are laid out as children; the
 * seven-row check and tap, which only searches attached rows, depend on it. Each test builds
 * MainActivity through main, which can preset the stored tips count, then moves between tabs with
 * the bottom navigation. Started activities are read from the shadow's queue rather than launched,
 * and idle advances the main looper by 500 ms after each action so that delayed posts and dialogs
 * settle.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.fra.History.His_File;
import com.example.shixun1.fra.History.His_Photo;
import com.example.shixun1.fra.Home_pac.Function_pac.Greetings;
import com.example.shixun1.fra.Mine_pac.Set;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelletro.mylibrary.CustomView.MyTexttview01;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Mine's rows, WebViewActivity, Home's tips and drawer, and the ad buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MineTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before any MainActivity in this class is built; the class stops it after its
        // last test.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    private static void idle() {
        // Advances simulated time by 500 ms instead of only running tasks already due, so delayed
        // posts such as dialog shows and dismissals also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** MainActivity as the launcher opens it, with the stored tips count. */
    private static MainActivity main(String tips) {
        if (tips != null) {
            // Writes straight to the "DataUtil_1" preferences with commit, so the value is stored
            // before the activity reads it. Passing null keeps whatever is stored, which lets a
            // relaunch see the count that the previous screen saved.
            RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0).edit().putString("tips", tips).commit();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static RecyclerView mineTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.m2_navigation)).setSelectedItemId(R.id.id_menu_me);
        // Idling lets the Mine fragment and its list lay out before the list is returned.
        idle();
        return main.findViewById(R.id.mine_recyle1);
    }

    private static void tap(RecyclerView list, String title) {
        // Compares the fra2_recyle_t1 text of each attached row and clicks the first match. If no
        // attached row carries the title, it throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.fra2_recyle_t1)).getText().toString().equals(title)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Draws the screen frame by frame, as a device does while the drawer slides. */
    private static void frames(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The canvas is a bitmap the size of the decor view, so every draw covers the whole
        // window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms each, about 640 ms of simulated time, are drawn one after another;
        // the drawer's slide advances as frames are drawn, and isDrawerOpen is only checked after
        // this loop.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static Intent next(MainActivity main) {
        // Each call removes the next recorded intent from the queue and returns null once the
        // queue is empty; the final check in mineRowsOpenWhatTheyName relies on that.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String listTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void mineRowsOpenWhatTheyName() {
        MainActivity main = main("0");
        RecyclerView list = mineTab(main);
        // All seven rows are attached children at this screen size, so tap can reach every title.
        assertEquals(7, list.getChildCount());

        tap(list, "意见反馈");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the feedback dialog copies the address, shows a toast and starts
        // a SENDTO intent; its body is built from Build.BRAND and Build.VERSION.RELEASE.
        idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱地址复制成功！", ShadowToast.getTextOfLatestToast());
        Intent mail = next(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("《免费翻译器》问题反馈V1.0.7", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("【手机品牌】" + Build.BRAND + "\n【手机版本】: Android" + Build.VERSION.RELEASE + "\n【问题描述】：",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        tap(list, "检查更新");
        // By default the update row opens the market details page for the package. After
        // ShadowBuild.setManufacturer, the same row opens a market search, so the manufacturer is
        // read at the time of the tap.
        assertEquals("market://details?id=com.example.shixun1", next(main).getDataString());
        ShadowBuild.setManufacturer("Xiaomi");
        tap(list, "检查更新");
        assertEquals("market://search?q=免费翻译器", next(main).getDataString());

        tap(list, "隐私政策");
        // The two policy rows open WebViewActivity and pass the title and a URL under ADSDK.HOST
        // as extras.
        Intent page = next(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/shixun1/private.html", page.getStringExtra("url"));
        tap(list, "服务协议");
        page = next(main);
        assertEquals("《服务协议》", page.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/shixun1/server.html", page.getStringExtra("url"));

        tap(list, "个人信息收集清单");
        // These two rows show list dialogs whose titles are the row names.
        assertEquals("个人信息收集清单", listTitle());
        tap(list, "第三方SDK共享清单");
        assertEquals("第三方SDK共享清单", listTitle());

        // Leaving the tab and coming back: still one subscription, so one screen per tap.
        ((BottomNavigationView) main.findViewById(R.id.m2_navigation)).setSelectedItemId(R.id.id_menu_home);
        idle();
        list = mineTab(main);
        tap(list, "设置");
        assertEquals(Set.class.getName(), next(main).getComponent().getClassName());
        // A null here proves that the tap after returning to the tab started exactly one activity;
        // a second handler would have queued a second intent.
        assertNull(next(main));
    }

    @Test
    public void webPageShowsItsTitleLoadsTheHostPageAndBackCloses() throws Exception {
        MainActivity main = main("0");
        tap(mineTab(main), "服务协议");
        // The activity is built from the intent the row started, so the title and url extras are
        // the real ones.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(main)).setup().get();
        TitleBarView bar = web.findViewById(R.id.id_title_bar);
        // Child 1 of the TitleBarView holds the title text; child 0 is the back control used at
        // the end of this test.
        assertEquals("《服务协议》", ((TextView) bar.getChildAt(1)).getText().toString());
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        String url = ADSDK.HOST + "/shixun1/server.html";
        assertEquals(url, shadow.getLastLoadedUrl());

        // The loading dialog is taken before idling. It is still showing after 500 ms because
        // Robolectric completes no page load until the client callbacks are run by hand.
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();
        assertTrue(loading.isShowing());
        // A link opens in the same view; once a page finishes, the loading dialog goes.
        shadow.performSuccessfulPageLoadClientCallbacks();
        String link = ADSDK.HOST + "/shixun1/private.html";
        // Returning true tells the WebView that the client has handled the link itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        idle();
        // The successful page-load callbacks, then idling, dismiss the dialog.
        assertFalse(loading.isShowing());

        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void tipsShowWhileTheCountIsAboveZeroAndGotItCountsDown() {
        // A stored count of "1" makes the banner show when Home starts.
        MyTexttview01 tips = main("1").findViewById(R.id.home_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        Spanned text = (Spanned) tips.getText();
        // Only the span whose covered text contains "知道了" is clicked, as a tap on that phrase
        // would be; any other clickable span in the banner is left alone.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains("知道了")) {
                span.onClick(tips);
            }
        }
        assertEquals(View.GONE, tips.getVisibility());
        // The click hides the banner and lowers the stored count from "1" to "0". Relaunching with
        // null keeps that stored "0", so the banner stays hidden on the next start.
        assertEquals("0", ShixunApplication.getInstance().getStringData("tips"));
        assertEquals(View.GONE, main(null).findViewById(R.id.home_tips).getVisibility());
    }

    @Test
    public void drawerOpensFromTheTitleBarAndOpensTheHistories() {
        MainActivity main = main("0");
        DrawerLayout drawer = main.findViewById(R.id.home_drawer_layout);
        ((ViewGroup) main.findViewById(R.id.home_id_title_bar)).getChildAt(0).performClick();
        // Child 0 of the title bar opens the drawer, and the drawn frames let the slide finish
        // before it is checked.
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.home_his).performClick();
        // The history entry starts His_File and also closes the drawer; the closed state is
        // checked after more frames.
        assertEquals(His_File.class.getName(), next(main).getComponent().getClassName());
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.home_photo).performClick();
        assertEquals(His_Photo.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void menuButtonsAskForARewardAdAndGoOnAndHideOnGdt() {
        // Child 2 of each title bar is the menu button.
        View homeMenu = ((ViewGroup) main("0").findViewById(R.id.home_id_title_bar)).getChildAt(2);
        View greetingMenu = ((ViewGroup) Robolectric.buildActivity(Greetings.class).setup().get()
                .findViewById(R.id.greeting_titlebar)).getChildAt(2);
        for (View menu : new View[]{homeMenu, greetingMenu}) {
            assertEquals(View.VISIBLE, menu.getVisibility());
            // Resetting the toasts makes the check see only the toast from this click, not the one
            // from the previous menu.
            ShadowToast.reset();
            menu.performClick();
            idle();
            // Both buttons lead to the same thanks toast within the 500 ms idle.
            assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        }

        // ADSDK.mIsGDT is static, so it is set before the screens are built and reset to false in
        // finally so that later tests see the default.
        ADSDK.mIsGDT = true;
        try {
            assertEquals(View.INVISIBLE, ((ViewGroup) main("0").findViewById(R.id.home_id_title_bar)).getChildAt(2).getVisibility());
            assertEquals(View.INVISIBLE, ((ViewGroup) Robolectric.buildActivity(Greetings.class).setup().get()
                    .findViewById(R.id.greeting_titlebar)).getChildAt(2).getVisibility());
        } finally {
            ADSDK.mIsGDT = false;
        }
    }
}
