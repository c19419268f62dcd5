/*
 * Drives the document-translation screen, both history lists and Pop_tools' menus and dialogs
 * through Robolectric against a StubServer started once with doc_seconds=3. Tests write files
 * under emulated external storage, tap views, answer the newest AlertDialog and read the latest
 * toast. History rows are HisFile records read and written through ShixunApplication. Network
 * answers come on other threads, and waitFor advances the paused main-looper clock while sleeping
 * briefly so they can arrive and run.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.CustomVIEW.Pop_tools;
import com.example.shixun1.Enity.HisFile;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.fra.History.His_File;
import com.example.shixun1.fra.Home_pac.Function_pac.FileTranslate;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Document translation (FileTranslate), its history (His_File) and Pop_tools' menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FileTranslateTest {
    /**
     * The toast shown when a query finds the document task still running. Tests wait for it as the
     * sign that the first query has been answered.
     */
    private static final String RUNNING = "文件任务还在编译中，再等等刷新下载";

    @BeforeClass
    public static void server() throws Exception {
        // doc_seconds=3 makes each document task finish 3 s after it is created. For that reason
        // the tests sleep 3000 ms after RUNNING before refreshing.
        StubServer.start("doc_seconds=3");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    /** The default EventBus and FileProvider's roots outlive each test's app and storage: start both afresh. */
    @Before
    public void fresh() throws Exception {
        // Setting the static defaultInstance to null makes the next EventBus.getDefault() build a
        // new bus, with no subscribers left from an earlier test's activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider caches its path roots by authority. Clearing the cache makes them resolve
        // against this test's storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers from the network threads arrive until the condition holds (the clock runs 100 ms a step). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Each of the up to 1000 rounds moves the looper clock 100 ms, which covers up to 100 s of
        // app time. This is how delayed posts such as the 8 s first query run. The 10 ms real
        // sleep lets network threads deliver meanwhile.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ShixunApplication app() {
        return ShixunApplication.getInstance();
    }

    /**
     * Creates any missing parent folders and writes the text as UTF-8 under the emulated external
     * storage root.
     */
    private static File file(String path, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Assumes the newest dialog is an AlertDialog. which is one of AlertDialog.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    private static void answer(int which) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    private static FileTranslate open(Intent intent) {
        FileTranslate screen = Robolectric.buildActivity(FileTranslate.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Passes the path in the "mFilePath" extra, the same extra the home screen's picker puts on
     * its intent.
     */
    private static FileTranslate open(File f) {
        return open(new Intent(RuntimeEnvironment.getApplication(), FileTranslate.class).putExtra("mFilePath", f.getPath()));
    }

    /** Picks a language on the language sheet, which must be the newest dialog. */
    private static void pick(String language) {
        // If the newest dialog is not the language sheet, the group is null and the loop throws.
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.cutom_bottom_radio1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().equals(language)) tap(b);
        }
    }

    /**
     * Joins the text of every TextView in depth-first child order, and other views add nothing.
     * For example, a history row gives the file name followed by "▶️" and the language.
     */
    private static String texts(Object v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private static View row(RecyclerView list, int position) {
        // The row must already be laid out, or the view holder is null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Consumes the next started intent and returns its last path segment, which is the file name
     * of the document being opened.
     */
    private static String opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getData().getLastPathSegment();
    }

    private static MainActivity home() {
        // Stores "tips" as "0" in the app's preferences before MainActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0).edit().putString("tips", "0").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static List<HisFile> history() {
        return app().queryAll(HisFile.class);
    }

    private static List<Object> paths() {
        List<Object> out = new ArrayList<>();
        for (HisFile h : history()) out.add(h.getFilePath_());
        return out;
    }

    /**
     * Writes the language name as the file's text, under AAAAA/译文_<language>_<name>, and records
     * it with source path /src/<name> and message "▶️<language>". For example, seed("英语", "a.txt")
     * gives AAAAA/译文_英语_a.txt.
     */
    private static File seed(String language, String name) throws Exception {
        File out = file("AAAAA/译文_" + language + "_" + name, language);
        app().insertData(new HisFile(null, "t", name, "/src/" + name, out.getName(), out.getPath(), "▶️" + language));
        return out;
    }

    /**
     * The first tap has no storage access, so a confirm dialog comes first and then a toast. By
     * the second tap a .txt document exists beside a .png, and only the document is picked. Once
     * READ_MEDIA_IMAGES is granted, no confirm dialog appears.
     */
    @Test
    public void homeAndFileTranslatePickOnlyDocumentsFromStorage() throws Exception {
        MainActivity main = home();
        View fileItem = row(main.findViewById(R.id.function_recyle), 1); // 文件翻译 (MsgEnum2.ChooseFile)
        tap(fileItem);
        answer(AlertDialog.BUTTON_POSITIVE); // storage access is missing: confirm first
        assertEquals("没有开启访问文件权限！", toast()); // nothing to pick yet

        file("Pictures/cat.png", "not a document");
        File doc = file("Documents/notes.txt", "你好世界");
        tap(fileItem);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(doc.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("mFilePath"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(fileItem);
        assertEquals(confirm, ShadowDialog.getLatestDialog()); // with access there is no confirm
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileTranslate.class.getName(), next.getComponent().getClassName());

        FileTranslate screen = open(next);
        assertTrue(text(screen, R.id.file_translate_t1).startsWith("notes.txt\n\n"));
        assertEquals(R.drawable.txt_file, icon(screen, R.id.file_translate_img1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the language sheet opens at start

        // report.docx is made one second newer than notes.txt, so 选择文件 picks it and finishes the
        // current screen.
        File report = file("Documents/report.docx", "newer");
        report.setLastModified(doc.lastModified() + 1000);
        click(screen, R.id.file_translate_b4); // 选择文件
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(report.getPath(), next.getStringExtra("mFilePath"));
        assertTrue(screen.isFinishing());
        assertEquals(R.drawable.word_file, icon(open(next), R.id.file_translate_img1));

        // 600 × 1024 ASCII characters give 614,400 bytes, which is over the 0.5 MB limit. The
        // screen toasts and leaves the file line empty.
        char[] big = new char[600 * 1024];
        Arrays.fill(big, 'a');
        screen = open(file("Documents/big.pdf", new String(big)));
        assertEquals("文件不能超过0.5M", toast());
        assertEquals("", text(screen, R.id.file_translate_t1));
    }

    @Test
    public void translatesDownloadsAndKeepsTheDocument() throws Exception {
        FinalData.access_token_translate = BdUtils.getAuth("doc-ak", "doc-sk");
        File doc = file("Documents/notes.txt", "你好世界\n谢谢");
        FileTranslate screen = open(doc);
        pick("英语");
        assertEquals("目标语言：英语", text(screen, R.id.file_translate_t6));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // idleFor advances SystemClock, so the 8000 ms check measures the app's delay before its
        // first query, not real time.
        long start = SystemClock.uptimeMillis();
        click(screen, R.id.file_translate_b5); // 一键翻译
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> RUNNING.equals(toast()));
        assertTrue(SystemClock.uptimeMillis() - start >= 8000); // the first query waits 8 s
        assertFalse(loading.isShowing());
        click(screen, R.id.file_translate_b5);
        assertEquals("任务在执行，请点击刷新下载刷新！", toast());

        Thread.sleep(3000); // doc_seconds: the task is done now
        click(screen, R.id.file_translate_b2); // 刷新下载
        waitFor(() -> !text(screen, R.id.file_translate_t2).isEmpty());
        File out = new File(Environment.getExternalStorageDirectory(), "AAAAA/译文_英语_notes.txt");
        assertTrue(text(screen, R.id.file_translate_t2).startsWith("译文_英语_notes.txt\n"));
        assertEquals("hello world\nthank you", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        HisFile saved = history().get(0);
        assertEquals(Arrays.asList(1, "notes.txt", doc.getPath(), out.getPath(), "▶️英语"), Arrays.asList(history().size(),
                saved.getFileName(), saved.getFilePath(), saved.getFilePath_(), saved.getMsg()));

        click(screen, R.id.file_translate_b1); // 复制
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(out.getPath(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(screen, R.id.file_translate_b6); // 打开
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("分享译文", menu.getMenu().getItem(0).getTitle());
        // Item 0 of the popup is the share action and item 1 opens the translation, here as an
        // ACTION_VIEW intent of type text/plain.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1)); // 打开译文
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "text/plain", out.getName()),
                Arrays.asList(view.getAction(), view.getType(), view.getData().getLastPathSegment()));
        click(screen, R.id.file_translate_b5);
        assertEquals("文件已经下载好了", toast());
        click(screen, R.id.file_translate_b2);
        assertEquals("文件下载了", toast());

        // The same file and language again: found as downloaded before; 继续下载 updates that record.
        click(screen, R.id.file_translate_t6);
        pick("英语");
        assertTrue(ShadowToast.showedToast("这个文件下载过了！"));
        answer(AlertDialog.BUTTON_POSITIVE); // 继续下载
        click(screen, R.id.file_translate_b5);
        waitFor(() -> RUNNING.equals(toast()));
        Thread.sleep(3000);
        click(screen, R.id.file_translate_b2);
        waitFor(() -> toast().startsWith("目标文件下载成功了！"));
        assertEquals(1, history().size());
        assertEquals(saved.getId(), history().get(0).getId());

        // The history still holds one record with the same id, so downloading again updated the
        // earlier record instead of adding a new one.
        click(screen, R.id.file_translate_b7); // 清空 while a task is held asks first
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\n\n先选择目标语言", text(screen, R.id.file_translate_t1) + "\n" + text(screen, R.id.file_translate_t2)
                + "\n" + text(screen, R.id.file_translate_t6));
        click(screen, R.id.file_translate_b1);
        assertEquals("你的文件还没编译呢", toast());
    }

    /**
     * A folder at the output path makes writing the translation fail. After it is deleted,
     * refreshing again queries the task and writes the file.
     */
    @Test
    public void aFailedDownloadIsReportedAndRefreshAsksForTheTaskAgain() throws Exception {
        FinalData.access_token_translate = BdUtils.getAuth("doc-ak", "doc-sk");
        FileTranslate screen = open(file("Documents/memo.txt", "谢谢"));
        pick("英语");
        File out = new File(Environment.getExternalStorageDirectory(), "AAAAA/译文_英语_memo.txt");
        out.mkdirs(); // a folder stands where the translation is to be written
        click(screen, R.id.file_translate_b5);
        waitFor(() -> RUNNING.equals(toast()));
        Thread.sleep(3000);
        click(screen, R.id.file_translate_b2);
        waitFor(() -> "文件下载失败，请点击刷新下载重试".equals(toast()));
        out.delete();
        click(screen, R.id.file_translate_b2);
        waitFor(() -> toast().startsWith("目标文件下载成功了！"));
        assertEquals("thank you", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Each action checks its precondition first. 一键翻译 needs a language and turns the language line
     * red (0xFFFF0000), 刷新下载 needs a task, and 打开 needs a downloaded file.
     */
    @Test
    public void buttonsCheckLanguageFileAndTaskFirst() throws Exception {
        File doc = file("Documents/notes.txt", "你好");
        FileTranslate screen = open(doc);
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.file_translate_b5);
        assertEquals("先选择目标语言", toast());
        assertEquals(0xFFFF0000, ((TextView) screen.findViewById(R.id.file_translate_t6)).getCurrentTextColor());
        click(screen, R.id.file_translate_b2);
        assertEquals("请先点击一键翻译编译", toast());
        click(screen, R.id.file_translate_b6);
        assertEquals("没有翻译好的文件！", toast());

        // A copy made for this language earlier: 点击查看 opens it.
        File earlier = file("AAAAA/译文_日语_notes.txt", "こんにちは");
        // A recorded copy for the same source path and language makes the picker ask first. The
        // negative button opens that copy.
        app().insertData(new HisFile(null, "t", "notes.txt", doc.getPath(), earlier.getName(), earlier.getPath(), "▶️日语"));
        click(screen, R.id.file_translate_t6);
        pick("日语");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(earlier.getName(), opened(screen));

        // With no task held, 清空 clears at once without asking. After that, picking a language or
        // translating toasts that no file is chosen.
        click(screen, R.id.file_translate_b7); // no task: cleared at once
        assertEquals("", text(screen, R.id.file_translate_t1));
        click(screen, R.id.file_translate_t6);
        pick("英语");
        assertEquals("文件都没选择", toast());
        click(screen, R.id.file_translate_b5);
        assertEquals("请先选择翻译文件！", toast());
    }

    @Test
    public void quotaAnswerOffersOwnKeysOrDefaults() throws Exception {
        // "not-issued" is a token the server never handed out, so the request fails and the app
        // asks through an AlertDialog. Setting the version to 1 means downloading the host's key
        // file brings nothing newer.
        app().setintData("shixun1_version", 1); // the host's key file holds no newer keys
        FinalData.access_token_translate = "not-issued";
        FileTranslate screen = open(file("Documents/notes.txt", "你好"));
        pick("英语");
        click(screen, R.id.file_translate_b5);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        answer(AlertDialog.BUTTON_POSITIVE); // 不等了自己注册
        Dialog keys = ShadowDialog.getLatestDialog();
        assertEquals("填入百度账户的key值API Key：Secret Key：取消确定", texts(keys.findViewById(R.id.showpop_two_title).getParent()));
        ((EditText) keys.findViewById(R.id.showpop_two_input)).setText("my-ak");
        ((EditText) keys.findViewById(R.id.showpop_two_input2)).setText("my-sk");
        tap(keys.findViewById(R.id.showpop_two_ok));
        assertFalse(keys.isShowing());
        assertEquals("my-ak", app().getStringData("characters_token_ident_ak"));
        // Saving the entered keys fetches a fresh token with them. The token is stored in
        // FinalData and in the preferences, and the second wait checks that both hold the same
        // value.
        waitFor(() -> !"not-issued".equals(FinalData.access_token_translate));
        waitFor(() -> FinalData.access_token_translate.equals(app().getStringData("access_token_translate")));

        FinalData.access_token_translate = "not-issued";
        click(screen, R.id.file_translate_b5);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The negative button writes the app's default key value into the preferences instead of
        // asking for keys.
        answer(AlertDialog.BUTTON_NEGATIVE); // 罢了再等等吧
        assertEquals("YOUR_BAIDU_API_KEY", app().getStringData("characters_token_ident_ak"));
        assertEquals("好吧，再等等，顺便支持一下程序员吧！！！", toast());
    }

    /**
     * The sheet lists one row per history record. A tap opens that record's translation. A long
     * press enters tick mode and shows the delete button, after which taps tick rows. Deleting
     * removes the ticked records and their files, then closes the sheet.
     */
    @Test
    public void historySheetOpensTicksAndDeletes() throws Exception {
        FileTranslate screen = open(file("Documents/notes.txt", "你好"));
        click(screen, R.id.file_translate_b3);
        assertEquals("没有记录", toast());

        File a = seed("英语", "a.txt");
        File b = seed("日语", "b.txt");
        click(screen, R.id.file_translate_b3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.file_history_recyle01);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("译文_英语_a.txt▶️英语", texts(row(list, 0)));
        row(list, 1).performClick();
        assertEquals(b.getName(), opened(screen));
        row(list, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.file_history_delete).getVisibility());
        row(list, 0).performClick(); // ticks
        tap(sheet.findViewById(R.id.file_history_delete));
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !sheet.isShowing());
        assertEquals(Arrays.asList(b.getPath()), paths());
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    /**
     * The drawer's history screen works like the sheet. After deleting, the delete button hides
     * again. In tick mode the first back press only leaves tick mode and the second finishes the
     * screen.
     */
    @Test
    public void drawerHistoryListsOpensDeletesAndBackLeavesTickMode() throws Exception {
        File a = seed("英语", "a.txt");
        File b = seed("日语", "b.txt");
        File c = seed("韩语", "c.txt");
        MainActivity main = home();
        click(main, R.id.home_his);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(His_File.class.getName(), next.getComponent().getClassName());
        His_File screen = Robolectric.buildActivity(His_File.class, next).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.his_file_recyle01);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("译文_日语_b.txt▶️日语", texts(row(list, 1)));
        row(list, 2).performClick();
        assertEquals(c.getName(), opened(screen));

        row(list, 0).performLongClick();
        idle();
        View delete = screen.findViewById(R.id.his_file_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        row(list, 0).performClick();
        row(list, 2).performClick();
        tap(delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(Arrays.asList(b.getPath()), paths());
        assertFalse(a.exists() || c.exists());

        row(list, 0).performLongClick();
        idle();
        screen.onBackPressed();
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * Every call of the record listener appends "ok:title", so the final list shows the order and
     * content of each report. Empty titles, and icons that do not match the titles in count, show
     * no menu and report false with a null item, once each.
     */
    @Test
    public void popToolsMenusAndCentreDialogs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        List<String> got = new ArrayList<>();
        Pop_tools.Onpoptener record = (ok, item) -> got.add(ok + ":" + (item == null ? null : item.getTitle()));

        Pop_tools.showPopupMenu(activity, anchor, Arrays.asList("甲", "乙"), record);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Pop_tools.showPopupMenu(activity, anchor, new ArrayList<>(), record);
        Pop_tools.showPopupMenu(activity, anchor, Arrays.asList("甲", "乙"), new int[]{R.drawable.txt_file}, record);
        assertEquals(menu, ShadowPopupMenu.getLatestPopupMenu()); // neither empty nor uneven input shows a menu
        Pop_tools.showPopupMenu(activity, anchor, Arrays.asList("文本", "PDF"), new int[]{R.drawable.txt_file, R.drawable.pdf_file}, record);
        assertEquals(R.drawable.pdf_file, shadowOf(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1).getIcon()).getCreatedFromResId());

        // The input type 2 given here is InputType.TYPE_CLASS_NUMBER. OK reports true with the
        // typed text but leaves the dialog open, while cancel closes it without reporting.
        Pop_tools.showCenter(activity, "标题", "提示", 2, (ok, input, dialog) -> got.add(ok + ":" + input));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.showpop_center_input);
        assertEquals("标题提示", texts(dialog.findViewById(R.id.showpop_title)) + input.getHint());
        assertEquals(2, input.getInputType());
        input.setText("42");
        dialog.findViewById(R.id.showpop_center_ok).performClick();
        assertTrue(dialog.isShowing()); // the caller closes it
        dialog.findViewById(R.id.showpop_center_cancle).performClick();
        assertFalse(dialog.isShowing());

        // This overload also takes a gravity for the title. With input type 1 (TYPE_CLASS_TEXT)
        // and nothing typed, OK reports true with an empty text.
        Pop_tools.showCenter(activity, "居左", "", 1, Gravity.START, (ok, text, d) -> got.add(ok + ":" + text));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(Gravity.START, ((TextView) dialog.findViewById(R.id.showpop_title)).getGravity() & Gravity.START);
        dialog.findViewById(R.id.showpop_center_ok).performClick();
        assertEquals(Arrays.asList("true:乙", "false:null", "false:null", "true:42", "true:"), got);
    }
}
