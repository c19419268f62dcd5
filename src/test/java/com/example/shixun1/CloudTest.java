/*
 * Exercises the app's cloud clients against the local StubServer: token fetching and refreshing,
 * text translation, picture recognition, the large-model translator, rotation of the recognition
 * address, and replies posted through EventBus. The server runs until the settings passed to
 * server() change. Tests that pass no settings share one start, and each limit test starts it
 * again with its own settings. Answers arrive on network threads. Reply records the callback, and
 * await polls while idling the main looper so that main-thread posts run. Keys, tokens and
 * addresses are checked by reading the app's "DataUtil_1" preferences directly.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.Enity.Data01;
import com.example.shixun1.Enity.Data02;
import com.example.shixun1.Enity.Translate_File_R;
import com.example.shixun1.Enity.Translate_Fileaux_R;
import com.example.shixun1.Handle.BaiduOCR;
import com.example.shixun1.Handle.BdUtils;
import com.example.shixun1.Handle.BdUtils02;
import com.example.shixun1.Utils.FinalData;
import com.google.gson.Gson;
import com.pelletro.bdlargemodel.BigModelUtils;
import com.pelletro.bdlargemodel.Utils.HandleData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The app's calls to Baidu's cloud and its own host, answered by the stand-in server (stubs/server).
 * Tests run by name so that those needing the default server come first and the limits ("when...")
 * restart it once each.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {
    /**
     * Holds the settings of the server now running, joined by spaces, or null when none runs. For
     * example, a second server() call with the same settings finds an equal key and does not start
     * the server again.
     */
    private static String running;

    /** Starts the server with these settings unless it already runs with them. */
    private static void server(String... settings) throws Exception {
        String key = String.join(" ", settings);
        if (!key.equals(running)) {
            StubServer.start(settings);
            running = key;
        }
    }

    /**
     * Clears running as well, so that a later server() call in the same JVM starts the server
     * again instead of trusting a stopped one.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
        running = null;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The app stores its keys, tokens, addresses and counters in
     * this file, as the tests show by reading values back after app calls.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0);
    }

    /** Waits (up to 20 s) for the network's answer, running what it posts to the main thread. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Gives up after 200 rounds of 100 ms, which is 20 s. Idling after each sleep matters
        // because Robolectric's main looper stays paused until told to run, so a callback posted
        // there would otherwise never fire.
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here. The supplier is read once more for the return value,
        // because each read may see newer state.
        assertNotNull(value.get());
        return value.get();
    }

    /** An answer from BdUtils or BigModelUtils. */
    private static class Reply implements BdUtils.OnTranslateListener, BdUtils02.OnTranslateListener, BigModelUtils.ResultListner {
        /**
         * A boxed Boolean, so that null means no answer yet. Both fields are volatile because
         * network threads write them while the test thread polls.
         */
        volatile Boolean ok;
        volatile String text;

        @Override
        public void result(boolean isSuccess, String resultString) {
            // The text is written before ok. Because both fields are volatile, a reader that sees
            // ok as non-null also sees this text.
            text = resultString;
            ok = isSuccess;
        }

        /**
         * Expects the payload to be a String, since it is cast directly.
         */
        @Override
        public void onResult(boolean ret, Object data) {
            text = (String) data;
            ok = ret;
        }

        Reply await() throws InterruptedException {
            CloudTest.await(() -> ok);
            return this;
        }

        /**
         * Waits for the answer first, then compares the text before the flag, so a failure shows
         * the unexpected message.
         */
        void is(boolean success, String expected) throws InterruptedException {
            await();
            assertEquals(expected, text);
            assertEquals(success, ok);
        }
    }

    /**
     * Each call gets a fresh Reply, so an answer from one request can never satisfy the wait of
     * another.
     */
    private static Reply ask(Consumer<Reply> call) throws InterruptedException {
        Reply reply = new Reply();
        call.accept(reply);
        return reply.await();
    }

    /**
     * Sends the body that the app's translate_before builds for the language and text to the
     * text-translation address plus the token. The final argument is passed as "".
     */
    private static Reply translate2(String token, String language, String text) throws InterruptedException {
        return ask(reply -> BdUtils.translate2(FinalData.characters_addr + token,
                ShixunApplication.getInstance().translate_before(language, text), "", reply));
    }

    /**
     * The server answers recognition of this 64×32 red picture with its size and colour as two
     * lines, "64x32\n红色", as translatesAndRecognisesGoodInput checks.
     */
    private static Bitmap redPicture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static Reply translate3(String token) throws InterruptedException {
        return ask(reply -> BdUtils.translate3("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=" + token,
                redPicture(), "", reply));
    }

    /**
     * Reads a file the server publishes from stubs/server/host, so that expectations come from the
     * same data the app downloads.
     */
    private static String hostFile(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/host", name)), StandardCharsets.UTF_8);
    }

    /**
     * Covers the large-model client: translation, language naming, and explanations that either
     * start afresh or continue a numbered conversation. HandleData then pulls the quoted meaning
     * out of those explanation texts.
     */
    @Test
    public void bigModelTranslatesNamesLanguagesAndExplainsWithHistory() throws Exception {
        server();
        BigModelUtils.init("ak", "sk");
        BigModelUtils model = BigModelUtils.getInstance();
        Reply translated = ask(reply -> model.translte("你好世界", "英语", reply));
        // init fetches the token on its own thread: until it lands, calls fail or carry an older token
        for (int i = 0; i < 100 && (translated.text == null || "请先初始化!".equals(translated.text)); i++) {
            Thread.sleep(100);
            translated = ask(reply -> model.translte("你好世界", "英语", reply));
        }
        translated.is(true, "hello world");
        ask(reply -> model.language("こんにちは", reply)).is(true, "日语");

        String apple = ask(reply -> model.Explanation("apple", reply)).text;
        assertEquals("「apple」是英语词语，共5个字符，中文意思是\"苹果\"。", apple);
        HandleData handle = new HandleData();
        assertEquals("苹果", handle.handle("apple", apple));
        assertEquals("苹果", handle.handle1("apple怎么说", apple));
        assertEquals("苹果", handle.handle1("apple是什么", apple));
        assertEquals("cat", handle.handle2("其中\"cat\"的意思是\"猫\""));

        // With false, "apple" is explained without history and gives the same text as the first
        // call. With true, "cat" continues from "apple" as round 2.
        ask(reply -> model.Explanation("apple", false, reply)).is(true, apple);
        String cat = ask(reply -> model.Explanation("cat", true, reply)).text;
        assertEquals("接着上文「apple」（第2轮）：「cat」是英语词语，共3个字符，中文意思是\"猫\"。", cat);
        assertEquals("猫", handle.handle("cat", cat));

        // An unknown token gets an error body without a result: a failure in every form.
        String token = ReflectionHelpers.getStaticField(BigModelUtils.class, "assces_token");
        ReflectionHelpers.setStaticField(BigModelUtils.class, "assces_token", "unknown");
        ask(reply -> model.language("こんにちは", reply)).is(false, "出错了！");
        ask(reply -> model.Explanation("apple", reply)).is(false, "出错了！");
        ask(reply -> model.Explanation("cat", true, reply)).is(false, "出错了！");
        // The failed turn left the history: the conversation goes on from its third round.
        ReflectionHelpers.setStaticField(BigModelUtils.class, "assces_token", token);
        String again = ask(reply -> model.Explanation("cat", true, reply)).text;
        assertTrue(again, again.startsWith("接着上文「apple」（第3轮）"));
    }

    /**
     * Each flush reads its own ak and sk from the preferences and fetches a token on another
     * thread. The token is stored both in the preferences and in the matching FinalData field.
     * Four distinct tokens show that the four flushes did not share one key pair.
     */
    @Test
    public void refreshesStoreFreshTokens() throws Exception {
        server();
        assertNotNull(HandleData.getAuth("ak", "sk"));
        // Empty keys give no token, so getAuth returns null instead of throwing.
        assertNull(HandleData.getAuth("", ""));
        prefs().edit().putString("characters_token_ident_ak", "text-ak").putString("characters_token_ident_sk", "text-sk")
                .putString("pic_ident_ak", "pic-ak").putString("pic_ident_sk", "pic-sk")
                .putString("greeting_ak", "greeting-ak").putString("greeting_sk", "greeting-sk").commit();
        BdUtils.flushed01();
        BdUtils.flushed02();
        BdUtils.flushed03();
        BdUtils02.flushed01();
        String translate = await(() -> prefs().getString("access_token_translate", null));
        String characters = await(() -> prefs().getString("characters_token", null));
        String picture = await(() -> prefs().getString("pic_identif_token", null));
        String greeting = await(() -> prefs().getString("greeting_token", null));
        assertEquals(translate, FinalData.access_token_translate);
        assertEquals(characters, FinalData.characters_token);
        assertEquals(picture, FinalData.pic_identif_token);
        assertEquals(greeting, FinalData.greeting_token);
        assertEquals(4, new HashSet<>(Arrays.asList(translate, characters, picture, greeting)).size());
        // The freshly stored text token is used at once, to show that the server accepts it.
        translate2(characters, "中文", "good morning").is(true, "早上好");
    }

    @Test
    public void translatesAndRecognisesGoodInput() throws Exception {
        server();
        String token = BdUtils.getAuth("ak", "sk");
        translate2(token, "英语", "你好世界\n谢谢").is(true, "hello world\nthank you");
        translate3(token).is(true, "64x32\n红色");
    }

    /**
     * With token_seconds=0 every token expires as soon as it is issued. Each failed call must
     * therefore replace its token, using the ak and sk seeded in the preferences first, and store
     * the result in both the preferences and FinalData.
     */
    @Test
    public void whenTokenExpiredItIsRefreshed() throws Exception {
        server("token_seconds=0");
        prefs().edit().putString("characters_token_ident_ak", "ak").putString("characters_token_ident_sk", "sk")
                .putString("pic_ident_ak", "ak").putString("pic_ident_sk", "sk").commit();
        String old = BdUtils.getAuth("ak", "sk");
        translate2(old, "英语", "你好").is(false, "TOKEN过期了，请稍后再试");
        assertNotEquals(old, await(() -> prefs().getString("characters_token", null)));
        assertEquals(prefs().getString("characters_token", null), FinalData.characters_token);
        translate3(old).is(false, "TOKEN过期了，请稍后再试");
        assertNotEquals(old, await(() -> prefs().getString("pic_identif_token", null)));
        assertEquals(prefs().getString("pic_identif_token", null), FinalData.pic_identif_token);
    }

    /**
     * With total=0 the quota answer makes the app download data01.txt from its host and copy the
     * version and the four keys into the preferences. The loop then waits until all three tokens
     * are stored again before the second round, which meets the same version.
     */
    @Test
    public void whenQuotaUsedUpNewKeysAreTakenOnlyIfTheirVersionChanged() throws Exception {
        server("total=0");
        String token = BdUtils.getAuth("ak", "sk");
        translate2(token, "英语", "你好").is(false, "请稍后刷新重试");
        Data01 data01 = new Gson().fromJson(hostFile("data01.txt"), Data01.class);
        assertEquals(data01.getShixun1_version(), prefs().getInt("shixun1_version", 0));
        assertEquals(data01.getPic_ident_ak(), prefs().getString("pic_ident_ak", null));
        assertEquals(data01.getPic_ident_sk(), prefs().getString("pic_ident_sk", null));
        assertEquals(data01.getCharacters_token_ident_ak(), prefs().getString("characters_token_ident_ak", null));
        assertEquals(data01.getCharacters_token_ident_sk(), prefs().getString("characters_token_ident_sk", null));
        for (String name : new String[]{"access_token_translate", "characters_token", "pic_identif_token"}) {
            await(() -> prefs().getString(name, null));
        }
        // The same version again: nothing new, so recognition falls back to the on-device engine.
        Reply ocr = translate3(token);
        assertFalse(ocr.ok);
        assertTrue(ocr.text, ocr.text.startsWith("识别失败了"));
        translate2(token, "英语", "你好").is(false, "请求总量超限额！！！");
    }

    /**
     * With daily=0 the text and picture paths report different messages. The picture call goes
     * through the on-device path instead of the cloud.
     */
    @Test
    public void whenDailyLimitReachedTextStopsAndPicturesGoOnDevice() throws Exception {
        server("daily=0");
        String token = BdUtils.getAuth("ak", "sk");
        translate2(token, "英语", "你好").is(false, "使用次数已告罄，等待程序员修复！");
        translate3(token).is(false, "出错了，请重试！");
    }

    /**
     * An HTML page is not JSON, and data01.txt is JSON without error_msg, so neither is a result
     * or an error body. translate reports a different message for "create" and for "query".
     * translate2, translate3 and greeting1 share one message.
     */
    @Test
    public void answersThatAreNeitherResultNorErrorBodyFail() throws Exception {
        server();
        String page = ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html"; // not JSON
        String keys = ADSDK.HOST + "/" + ADSDK.appFlag + "/data01.txt"; // JSON without error_msg
        ask(reply -> BdUtils.translate(page, "{}", "create", reply)).is(false, "出现错误，稍后再刷新试试");
        ask(reply -> BdUtils.translate(page, "{}", "query", reply)).is(false, "文件格式可能有问题,请更换一下文件");
        ask(reply -> BdUtils.translate2(keys, "{}", "", reply)).is(false, "有错误.请稍后重试");
        ask(reply -> BdUtils.translate3(page, redPicture(), "", reply)).is(false, "有错误.请稍后重试");
        ask(reply -> BdUtils02.greeting1(page, "{}", reply)).is(false, "有错误.请稍后重试");
    }

    /**
     * host_dir makes the server publish from a temporary folder whose data02.txt is HTML. Blanking
     * pic_identif_addr beforehand lets the await notice when download writes it, and the value
     * written is the fixed accurate-recognition address.
     */
    @Test
    public void whenTheAddressFileIsMalformedTheFixedAddressIsTaken() throws Exception {
        Path host = Files.createTempDirectory("host");
        Files.write(host.resolve("data02.txt"), "<html></html>".getBytes(StandardCharsets.UTF_8));
        server("host_dir=" + host);
        prefs().edit().putString("pic_identif_addr", "").commit();
        BdUtils.download();
        await(() -> prefs().getString("pic_identif_addr", "").isEmpty() ? null : true);
        assertEquals("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate?access_token=", prefs().getString("pic_identif_addr", ""));
    }

    /**
     * Each download moves piccount on by one modulo 4 and stores the matching address. Starting
     * from 0, the first call stores data02 with piccount 1, and the fourth stores data01 with
     * piccount back at 0.
     */
    @Test
    public void downloadRotatesTheOcrAddress() throws Exception {
        server();
        Data02 data02 = new Gson().fromJson(hostFile("data02.txt"), Data02.class);
        String[] addresses = {data02.getData02(), data02.getData03(), data02.getData04(), data02.getData01()};
        for (int i = 0; i < addresses.length; i++) {
            String address = addresses[i];
            BdUtils.download();
            await(() -> address.equals(prefs().getString("pic_identif_addr", "")) ? true : null);
            assertEquals((i + 1) % 4, prefs().getInt("piccount", -1));
        }
    }

    public static class Posts {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String message) {
            got.add(message);
        }

        /**
         * Checks that the newest post starts with the prefix and parses the rest as JSON. It
         * throws if nothing has been posted.
         */
        JSONObject last(String prefix) throws Exception {
            String message = got.get(got.size() - 1);
            assertTrue(message, message.startsWith(prefix));
            return new JSONObject(message.substring(prefix.length()));
        }
    }

    /**
     * The assertions that follow each BaiduOCR call read posts.last straight away, so they depend
     * on those calls finishing and posting before they return.
     */
    @Test
    public void baiduOcrPostsEachReply() throws Exception {
        server();
        String token = BdUtils.getAuth("ak", "sk");
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            redPicture().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            BaiduOCR.ocrImage(token, jpeg.toByteArray(), "英语");
            assertEquals("红色", posts.last("返回结果英语").getJSONArray("words_result").getJSONObject(1).getString("words"));

            BaiduOCR.translateText(token, ShixunApplication.getInstance().translate_before("中文", "thank you"), "中文");
            assertEquals("谢谢", posts.last("返回结果中文").getJSONObject("result").getJSONArray("trans_result")
                    .getJSONObject(0).getString("dst"));

            Translate_Fileaux_R input = new Translate_Fileaux_R();
            input.setContent(Base64.getEncoder().encodeToString("你好\n世界".getBytes(StandardCharsets.UTF_8)));
            input.setFormat("txt");
            input.setFilename("note");
            Translate_File_R file = new Translate_File_R();
            file.setInput(input);
            file.setTo("en");
            file.setOutput("txt");
            // file_create_translate reads its token from FinalData.access_token_translate, so the
            // field is set before the call.
            FinalData.access_token_translate = token;
            BaiduOCR.file_create_translate(file, "英语");
            String id = posts.last("返回结果英语").getJSONObject("result").getString("id");
            // The task holds the file that was sent: its translation is that file's text in English.
            String url = ask(reply -> BdUtils.translate(FinalData.query_trans_file_addr + token,
                    "{\"id\":\"" + id + "\"}", "query", reply)).text;
            // The query's answer text is a download URL, which is opened to compare the translated
            // file's content.
            try (InputStream in = new URL(url).openStream()) {
                assertEquals("hello\nworld", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            EventBus.getDefault().unregister(posts);
        }
    }
}
