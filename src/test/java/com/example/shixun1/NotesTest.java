/*
 * Tests the Note tab of MainActivity under Robolectric with a stub server running. Notes are
 * inserted straight into the application's store through note(), then the tab is opened and its
 * rows are read back as their t1 texts in display order. Helpers reach TitleBarView and
 * YYTitleSearchView children by index: back, title and menu are slots 0 to 2, and close, query box
 * and clear are parts 0 to 2. Before each test, the token wait from InputTranslateTest runs and
 * the static Handle_Data.idlist is emptied, since entries for ticked rows would otherwise carry
 * into the next test.
 */
package com.example.shixun1;

import static com.example.shixun1.InputTranslateTest.await;
import static com.example.shixun1.InputTranslateTest.select;
import static com.example.shixun1.InputTranslateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Enity.Node;
import com.example.shixun1.Utils.Handle_Data;
import com.example.shixun1.fra.Home_pac.Function_pac.Input_Translate;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.searchview.YYTitleSearchView;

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

import java.util.ArrayList;
import java.util.List;

/** The Note tab (list, search, type filter, new note, edit, batch delete) and Back. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Needed by the tests that translate from Input_Translate; stopped after the class.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void token() throws Exception {
        // The editing test translates, so it needs the token fetched by this test's application.
        InputTranslateTest.awaitFreshToken();
        Handle_Data.idlist.clear();
    }

    private static void idle() {
        // Runs only the tasks already due, unlike MineTest's timed idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Node note(String type, String text) {
        // The id is null so the store assigns one. The second argument is the translation shown in
        // rows and in the output box; the third, text plus "?", is the source text shown in the
        // input box, so the two can be told apart. The language "英语" is what the editor
        // preselects.
        Node node = new Node(null, text, text + "?", "2024-01-01 10:00:00", type, "英语");
        // Inserted before the tab opens, so the tab's first query already sees it.
        ShixunApplication.getInstance().insertData(node);
        return node;
    }

    private static ActivityController<MainActivity> noteTabOf(ActivityController<MainActivity> main) {
        ((BottomNavigationView) main.get().findViewById(R.id.m2_navigation)).setSelectedItemId(R.id.id_menu_note);
        idle();
        return main;
    }

    private static MainActivity noteTab() {
        // InputTranslateTest.main stores tips as "0", so no banner or agreement step gets in the
        // way.
        return noteTabOf(InputTranslateTest.main()).get();
    }

    private static RecyclerView list(MainActivity main) {
        // Idling first lets pending list updates from search, filtering or deletion lay out before
        // rows are read.
        idle();
        return main.findViewById(R.id.note_recyle1);
    }

    /** Texts of the rows shown. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = list(main);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, which is enough for the few notes these tests insert.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.t1)).getText().toString());
        }
        return texts;
    }

    private static View row(MainActivity main, int position) {
        // The holder is null for a position that is not laid out; the lists here are short enough
        // that every position is laid out.
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The title bar's slots: back (0), title (1), menu (2). */
    private static void tap(MainActivity main, int slot) {
        ((TitleBarView) main.findViewById(R.id.note_id_title_bar)).getChildAt(slot).performClick();
        idle();
    }

    /** The search bar's parts: close (0), query box (1), clear (2). */
    private static View search(MainActivity main, int part) {
        return ((YYTitleSearchView) main.findViewById(R.id.note_search_view)).getChildAt(part);
    }

    @Test
    public void listsAndSearchesNotes() {
        note("直译", "hello world");
        note("识别", "red apple");
        note("随手记", "buy apples");
        MainActivity main = noteTab();
        // Rows appear in insertion order, and textView10 of each row shows the note's type.
        assertEquals(List.of("hello world", "red apple", "buy apples"), rows(main));
        assertEquals("识别", ((TextView) row(main, 1).findViewById(R.id.textView10)).getText().toString());

        View search = main.findViewById(R.id.note_search_view);
        assertFalse(search.isShown());
        // The search bar stays hidden until the menu slot (2) is tapped.
        tap(main, 2);
        assertTrue(search.isShown());
        ((EditText) search(main, 1)).setText("apple");
        // The filter runs while typing and matches by substring: "apple" matches "red apple" and
        // "buy apples" but not "hello world".
        assertEquals(List.of("red apple", "buy apples"), rows(main));
        // Clearing the query brings the full list back.
        search(main, 2).performClick();
        assertEquals(List.of("hello world", "red apple", "buy apples"), rows(main));
        ((EditText) search(main, 1)).setText("world");
        assertEquals(List.of("hello world"), rows(main));
        // Closing hides the bar and restores all three rows.
        search(main, 0).performClick();
        assertFalse(search.isShown());
        assertEquals(3, rows(main).size());
    }

    @Test
    public void typeSpinnerFiltersAndANewQuickNoteShowsAll() {
        note("直译", "hello world");
        note("识别", "red apple");
        MainActivity main = noteTab();
        Spinner types = main.findViewById(R.id.note_sp1);
        // Per the assertions, position 1 keeps only "直译" notes, 2 only "识别" and 3 only "随手记".
        types.setSelection(2);
        idle();
        assertEquals(List.of("red apple"), rows(main));

        // On the Note tab, slot 0 opens a new-note dialog instead of going back.
        tap(main, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_home_e1)).setText("call mum");
        dialog.findViewById(R.id.dialog_home_b1).performClick();
        // Saving dismisses the dialog, shows a toast and resets the filter to "全部", so the new
        // note appears after the other two even though "识别" was selected before.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("全部", types.getSelectedItem());
        assertEquals(List.of("hello world", "red apple", "call mum"), rows(main));
        // The typed text of a quick note is stored as text_, the same field that holds a
        // translation's source text.
        Node saved = (Node) ShixunApplication.getInstance().queryListBytypeMessage("随手记").get(0);
        assertEquals("call mum", saved.getText_());

        types.setSelection(3);
        idle();
        assertEquals(List.of("call mum"), rows(main));
        types.setSelection(1);
        idle();
        assertEquals(List.of("hello world"), rows(main));
    }

    @Test
    public void tappingANoteEditsThatSameNote() throws Exception {
        Node node = note("直译", "hello");
        // The quick note has no language, and system_language is set to "法语" to show what the
        // editor falls back to.
        ShixunApplication.getInstance().insertData(new Node(null, "milk", "milk", "2024-01-02 09:00:00", "随手记", null));
        ShixunApplication.getInstance().setStringData("system_language", "法语");
        ActivityController<MainActivity> screen = noteTabOf(InputTranslateTest.main());
        MainActivity main = screen.get();

        row(main, 1).performClick();
        // Opening the quick note selects the stored system_language, because the note carries no
        // language of its own.
        Input_Translate quick = Robolectric.buildActivity(Input_Translate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("法语", ((Spinner) quick.findViewById(R.id.input_translate_spinner1)).getSelectedItem());

        row(main, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Input_Translate.class.getName(), intent.getComponent().getClassName());
        // The page built from this intent is filled from the note: the input from text_, the
        // output from text, and the spinner from lang_type.
        Input_Translate page = Robolectric.buildActivity(Input_Translate.class, intent).setup().get();
        idle();
        assertEquals("hello?", text(page, R.id.input_translate_e1));
        assertEquals("hello", text(page, R.id.input_translate_e2));
        assertEquals("英语", ((Spinner) page.findViewById(R.id.input_translate_spinner1)).getSelectedItem());

        ((EditText) page.findViewById(R.id.input_translate_e1)).setText("你好世界");
        select(page, "日语");
        // Changing the language retranslates the new input.
        await(() -> !text(page, R.id.input_translate_e2).equals("hello"));
        String japanese = text(page, R.id.input_translate_e2);
        // Saving from a page opened on a note updates that note in place: the id is the same and
        // the count stays at 2.
        page.findViewById(R.id.input_translate_b2).performClick();
        assertTrue(page.isFinishing());

        Node saved = (Node) ShixunApplication.getInstance().queryListBytypeMessage("直译").get(0);
        assertEquals(2, ShixunApplication.getInstance().queryAll().size());
        assertEquals(node.getId(), saved.getId());
        assertEquals("你好世界", saved.getText_());
        assertEquals(japanese, saved.getText());
        assertEquals("日语", saved.getLang_type());
        // Pausing and resuming the main screen, as returning from the editor does, brings the
        // edited text into the list.
        screen.pause().resume();
        assertEquals(List.of(japanese, "milk"), rows(main));
    }

    @Test
    public void longPressTicksAndDeletesNotes() {
        note("直译", "one");
        note("识别", "two");
        note("随手记", "three");
        MainActivity main = noteTab();
        View delete = main.findViewById(R.id.note_b1);
        assertFalse(delete.isShown());
        // A long press on any row enters delete mode: the delete button and the checkboxes of
        // every row appear, including on row 0 after pressing row 1.
        row(main, 1).performLongClick();
        idle();
        assertTrue(delete.isShown());
        assertTrue(row(main, 0).findViewById(R.id.checkbox1).isShown());

        delete.performClick();
        // The long press ticks nothing, so delete with no ticks only shows a toast.
        assertEquals("没有选择要删除的选项", ShadowToast.getTextOfLatestToast());
        // In delete mode a row can be ticked through its checkbox or by tapping the row itself;
        // here rows 0 and 2 are ticked.
        row(main, 0).findViewById(R.id.checkbox1).performClick();
        row(main, 2).performClick();
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes both ticked notes, leaves delete mode and empties idlist.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("two"), rows(main));
        assertEquals(1, ShixunApplication.getInstance().queryAll().size());
        assertFalse(delete.isShown());
        assertTrue(Handle_Data.idlist.isEmpty());
    }

    @Test
    public void backLeavesDeleteModeElseClosesTheMainScreen() {
        MainActivity neverOpened = InputTranslateTest.main().get();
        // If the Note tab was never opened, back finishes MainActivity straight away.
        neverOpened.onBackPressed();
        assertTrue(neverOpened.isFinishing());

        note("直译", "one");
        MainActivity main = noteTab();
        row(main, 0).performLongClick();
        idle();
        row(main, 0).performClick();
        assertEquals(1, Handle_Data.idlist.size());
        // The first back only leaves delete mode: the button and checkboxes are hidden and idlist
        // is cleared. The second back finishes the screen.
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertFalse(main.findViewById(R.id.note_b1).isShown());
        assertFalse(row(main, 0).findViewById(R.id.checkbox1).isShown());
        assertTrue(Handle_Data.idlist.isEmpty());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
