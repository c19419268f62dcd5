/*
 * Robolectric tests of the Greetings screen: reaching it from Home's function grid, the preset
 * spinner filling the input, and the replies to 生成 for success and several errors. Each test
 * starts its own StubServer, the second one with options. The token put in
 * FinalData.greeting_token decides which reply comes back, and the tests assert what the content
 * box shows. Replies arrive on network threads, so await polls the main looper until the box is
 * filled.
 */
package com.example.shixun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shixun1.Handle.BdUtils02;
import com.example.shixun1.Utils.FinalData;
import com.example.shixun1.fra.Home_pac.Function_pac.Greetings;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Greetings: the preset list, and 生成 through BdUtils02.greeting1 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    @AfterClass
    public static void stopServer() throws Exception {
        // The second test stops the server itself before this runs.
        StubServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets network answers arrive (they are posted to the main thread) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep, about 5 s, each advancing the looper clock 100
        // ms.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types the text, presses 生成 and returns what the content box then shows. */
    private static String generate(Greetings screen, String text) throws InterruptedException {
        EditText content = screen.findViewById(R.id.greeting_content);
        // Cleared first so await waits for this reply rather than seeing the previous one.
        content.setText("");
        ((EditText) screen.findViewById(R.id.greeting_input)).setText(text);
        screen.findViewById(R.id.greeting_generate).performClick();
        await(() -> content.length() > 0);
        return content.getText().toString();
    }

    @Test
    public void homeOpensGreetingsThatAreMadeFromTheTypedText() throws Exception {
        StubServer.start();
        FinalData.greeting_token = ""; // a first start: no token stored yet
        // The same preference the other test class sets to "0" before opening Home.
        RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0).edit().putString("tips", "0").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.function_recyle);
        // Only laid-out children are searched, so the 祝福语 cell must be visible on the first
        // screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.function_recyle_t1)).getText().toString().equals("祝福语")) {
                cell.performClick();
            }
        }
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Greetings.class.getName(), next.getComponent().getClassName());
        Greetings screen = Robolectric.buildActivity(Greetings.class, next).setup().get();
        idle();

        EditText input = screen.findViewById(R.id.greeting_input);
        assertEquals("", input.getText().toString());
        ((Spinner) screen.findViewById(R.id.greeting_datas)).setSelection(5);
        idle();
        assertEquals("中秋节", input.getText().toString());

        // The unknown token makes the app fetch the host's spare keys and a new token.
        assertEquals("请稍后刷新重试", generate(screen, "春节"));
        // The failed request left the host's greeting key stored.
        assertEquals("shixun1-greeting-ak-v1", ShixunApplication.getInstance().getStringData("greeting_ak"));
        await(() -> FinalData.greeting_token != null && !FinalData.greeting_token.isEmpty());
        // The space does not change the result: the reply still contains the 春节 greeting and a
        // log_id.
        String reply = generate(screen, "春 节");
        assertTrue(reply, reply.contains("\"log_id\"") && reply.contains("春节到了，祝你春节快乐"));
    }

    @Test
    public void errorRepliesAreShownInTheContentBox() throws Exception {
        // Options the later steps rely on: "total=1" for the over-limit replies, and
        // "token_seconds=5", which the 5100 ms sleep outlasts.
        StubServer.start("total=1", "token_seconds=5");
        ShixunApplication app = ShixunApplication.getInstance();
        // Stored keys that differ from the host's, so the first over-limit reply replaces them.
        app.setStringData("greeting_ak", "spare");
        app.setStringData("greeting_sk", "spare-sk");
        Greetings screen = Robolectric.buildActivity(Greetings.class).setup().get();

        String used = BdUtils02.getAuth("used", "used-sk");
        FinalData.greeting_token = used;
        // The first request with this token succeeds and echoes the topic.
        assertTrue(generate(screen, "生日").contains("生日"));
        // Total reached: the host's keys (version 1) are taken with their version, and a new token fetched.
        assertEquals("请稍后刷新重试", generate(screen, "生日"));
        assertEquals("shixun1-greeting-ak-v1", app.getStringData("greeting_ak"));
        await(() -> !used.equals(FinalData.greeting_token));
        // Used up again, and the host's keys are the stored version: nothing to swap.
        FinalData.greeting_token = used;
        // The same used-up token again, with nothing left to swap, so the limit message is shown.
        assertEquals("请求总量超限额！！！", generate(screen, "生日"));

        String token = BdUtils02.getAuth("late", "late-sk");
        FinalData.greeting_token = token;
        // Sleeps past the token's 5 s lifetime.
        Thread.sleep(5100);
        assertEquals("TOKEN过期了，请稍后再试", generate(screen, "生日"));
        await(() -> FinalData.greeting_token != null && !FinalData.greeting_token.equals(token));
        // The refreshed token is also saved under "greeting_token".
        assertEquals(FinalData.greeting_token, app.getStringData("greeting_token"));

        FinalData.greeting_token = BdUtils02.getAuth("blank", "blank-sk");
        // Empty input gets the generic error text.
        assertEquals("有错误.请稍后重试", generate(screen, ""));

        StubServer.stop();
        String failure = generate(screen, "生日");
        // With the server stopped, the connection failure's message is shown in the content box.
        assertTrue(failure, failure.contains("Failed to connect"));
    }
}
