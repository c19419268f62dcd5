/*
 * Drives the free-text translation screen end to end under Robolectric, with a stub server started
 * once for the class. Each test builds MainActivity with the agreement flag already stored, taps
 * the fifth function tile, and builds Input_Translate from the intent Home recorded. Translations
 * arrive on background threads, so checks poll through await, which sleeps and advances the main
 * looper until the expected text or toast appears. Before each test, awaitFreshToken blocks until
 * BigModelUtils holds a token that differs from the previous test's. NotesTest reuses the static
 * helpers text, select, await, main and awaitFreshToken.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.Node;
import com.example.shixun1.fra.Home_pac.Function_pac.Input_Translate;
import com.pelletro.bdlargemodel.BigModelUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home's input item opens Input_Translate, which translates through BigModelUtils. */
@RunWith(RobolectricTestRunner.class)
public class InputTranslateTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server must be running before the first test's application starts, because
        // awaitFreshToken waits for a token that is fetched at that moment.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void token() throws Exception {
        // Runs before every test, so no test presses input_ok before this application's token is
        // in place.
        awaitFreshToken();
    }

    /**
     * The token the previous test saw in this JVM. It is static so it outlives test instances and
     * is shared with NotesTest, which calls awaitFreshToken too.
     */
    private static String lastToken;

    /**
     * Waits for the token that this test's application fetches at start (BigModelUtils.init, on its
     * own thread); a token left from an earlier test may be one an earlier server process issued.
     */
    static void awaitFreshToken() throws Exception {
        // The field is private and static, so it is read by reflection and get(null) needs no
        // instance.
        Field field = BigModelUtils.class.getDeclaredField("assces_token");
        field.setAccessible(true);
        // Polls at most 100 times at 100 ms, about 10 s in all, and stops as soon as the field is
        // non-null and differs from lastToken.
        for (int i = 0; i < 100 && (field.get(null) == null || field.get(null).equals(lastToken)); i++) {
            Thread.sleep(100);
        }
        assertNotNull("no access token", field.get(null));
        // Recorded so that the next test waits for a different token.
        lastToken = (String) field.get(null);
    }

    /** Idles the main looper until the condition holds (network answers arrive on OkHttp's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Uses the same 10-second budget. Each round first sleeps so OkHttp's threads can post
        // their results, then runs the main-looper tasks due within the next 100 ms of simulated
        // time, which is where posted callbacks update views and show toasts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more after the loop. The failure message carries the latest toast, which on
        // the translate screen holds the error text when a request failed.
        assertTrue("timed out; last toast " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void select(Activity activity, String language) {
        Spinner spinner = activity.findViewById(R.id.input_translate_spinner1);
        String[] names = activity.getResources().getStringArray(R.array.my_spinner_items2);
        // The position is the name's index in R.array.my_spinner_items2, so callers must pass the
        // exact entry text.
        spinner.setSelection(Arrays.asList(names).indexOf(language));
        // Idling lets the spinner's selection listener run; on a page with input, that listener
        // sends a new translation (see the wait after select in the first test).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen of a user who accepted the agreement earlier (FirstActivity stores "tips"). */
    static ActivityController<MainActivity> main() {
        // "tips" set to "0" means no tips banner and no agreement step; MineTest shows that a
        // value of "1" makes the banner appear.
        ShixunApplication.getInstance().setStringData("tips", "0");
        // setup takes the activity through create, start, resume and visible, so the function grid
        // is laid out before it is used.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Input_Translate openFromHome() {
        MainActivity main = main().get();
        RecyclerView grid = main.findViewById(R.id.function_recyle);
        // Position 4 is the input tile. Its view holder exists only because setup already laid the
        // grid out; before layout, findViewHolderForAdapterPosition returns null.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is only recorded, not launched, so the test builds Input_Translate
        // itself from that intent, keeping any extras Home put on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Input_Translate.class.getName(), intent.getComponent().getClassName());
        Input_Translate page = Robolectric.buildActivity(Input_Translate.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void translatesCopiesSharesAndSavesANote() throws Exception {
        // The spinner's first selection follows the stored system_language, as the assertion after
        // opening checks.
        ShixunApplication.getInstance().setStringData("system_language", "英语");
        Input_Translate page = openFromHome();
        assertEquals("英语", ((Spinner) page.findViewById(R.id.input_translate_spinner1)).getSelectedItem());

        ((EditText) page.findViewById(R.id.input_translate_e1)).setText("你好世界");
        page.findViewById(R.id.input_ok).performClick();
        // The progress dialog appears as soon as the button is tapped and stays up until the
        // answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> text(page, R.id.input_translate_e2).equals("hello world"));
        assertEquals("翻译成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // On a page that has already translated, changing the language starts a new translation
        // without pressing input_ok, so the wait keys on the output changing.
        select(page, "日语");
        await(() -> !text(page, R.id.input_translate_e2).equals("hello world"));
        String japanese = text(page, R.id.input_translate_e2);
        // The output is compared with spaces removed, so any spacing in the reply does not affect
        // the check.
        assertEquals("こんにちは世界", japanese.replace(" ", ""));

        page.findViewById(R.id.input_translate_b1).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(japanese, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing starts a chooser; the intent carrying the text sits inside it as EXTRA_INTENT.
        page.findViewById(R.id.input_translate_b3).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(japanese, share.getStringExtra(Intent.EXTRA_TEXT));

        // Saving finishes the page and stores one note of type "直译" that holds the source text,
        // the translation and the chosen language.
        page.findViewById(R.id.input_translate_b2).performClick();
        assertTrue(page.isFinishing());
        List<Node> notes = ShixunApplication.getInstance().queryAll();
        assertEquals(1, notes.size());
        Node note = notes.get(0);
        assertEquals("直译", note.getType());
        assertEquals("你好世界", note.getText_());
        assertEquals(japanese, note.getText());
        assertEquals("日语", note.getLang_type());
    }

    @Test
    public void emptyOutputOnlyWarnsAndBlankInputIsNotTranslated() throws Exception {
        // With no translation yet, all three buttons only show a toast: nothing is started,
        // finished or saved.
        Input_Translate page = openFromHome();
        page.findViewById(R.id.input_translate_b1).performClick();
        assertEquals("还没开始翻译", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.input_translate_b2).performClick();
        assertEquals("还没开始翻译", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.input_translate_b3).performClick();
        assertEquals("还没有翻译呢！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShixunApplication.getInstance().queryAll().isEmpty());

        ((EditText) page.findViewById(R.id.input_translate_e1)).setText("  ");
        // The input is blank, so neither language change sends a request: no dialog is left
        // showing and the output stays empty.
        select(page, "法语");
        select(page, "德语");
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be null, because this test never showed one.
        assertTrue(latest == null || !latest.isShowing());
        assertEquals("", text(page, R.id.input_translate_e2));
    }

    @Test
    public void refusedRequestIsReportedAndTheOutputKept() throws Exception {
        Input_Translate page = openFromHome();
        ((EditText) page.findViewById(R.id.input_translate_e1)).setText("apple");
        page.findViewById(R.id.input_ok).performClick();
        // The first request succeeds against the server that is running now.
        await(() -> !text(page, R.id.input_translate_e2).isEmpty());
        String translated = text(page, R.id.input_translate_e2);

        // A new server process knows none of the tokens the old one issued.
        StubServer.start();
        ((EditText) page.findViewById(R.id.input_translate_e1)).setText("water");
        // The page still sends the old token. The new server refuses it, so the page shows the
        // error toast, leaves the previous translation in place and dismisses the dialog.
        page.findViewById(R.id.input_ok).performClick();
        await(() -> "出错了！翻译失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(translated, text(page, R.id.input_translate_e2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
