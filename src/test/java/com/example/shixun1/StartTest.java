/*
 * Robolectric tests for the launch path. The launcher FirstActivity shows an agreement dialog, and
 * its confirm button does nothing until the box is ticked. Accepting stores "data" and "tips" in
 * the "DataUtil_1" preferences and starts MainActivity, whose bottom navigation switches between
 * the function, note and mine pages. Declining closes the screen and stores nothing, and a stored
 * "data" of true skips the dialog on the next launch.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import com.example.shixun1.AD.FirstActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the preferences file the app writes its settings to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataUtil_1", 0);
    }

    /** Launches the manifest's launcher activity, as Android does. */
    private static Activity launch() throws Exception {
        // Resolved from the manifest the same way the launcher resolves it, so a changed launcher
        // activity fails the assertion below.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.shixun1");
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
    }

    /** Lets the ad's answer arrive and returns the activity that the screen started next. */
    private static Intent nextStarted(Activity activity) {
        Intent next = null;
        // Moves only the looper's clock, 100 ms per round for up to 50 rounds, about 5 s, with no
        // real sleep, and stops at the first started activity. It returns null if nothing started.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void acceptingOpensHomeWithItsTabs() throws Exception {
        Activity first = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.tv_sure).performClick();
        // Without the box ticked, confirming shows a toast, keeps the dialog open and starts
        // nothing.
        assertEquals("请先同意隐私政策！", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());

        ((CheckBox) agreement.findViewById(R.id.start_dialog01_check01)).setChecked(true);
        agreement.findViewById(R.id.tv_sure).performClick();
        Intent next = nextStarted(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(prefs().getBoolean("data", false));
        // Acceptance stores "data" as true and "tips" as "3".
        assertEquals("3", prefs().getString("tips", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.function_recyle));
        BottomNavigationView navigation = main.findViewById(R.id.m2_navigation);
        // Each tab switch is followed by idling, so the new page's views exist before they are
        // looked up.
        navigation.setSelectedItemId(R.id.id_menu_note);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.note_recyle1));
        navigation.setSelectedItemId(R.id.id_menu_me);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.mine_recyle1));
    }

    @Test
    public void decliningClosesAndStoresNothingAndAcceptanceIsRemembered() throws Exception {
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        // Declining writes neither key, so the next launch shows the dialog again.
        assertFalse(prefs().contains("data"));
        assertFalse(prefs().contains("tips"));

        // commit writes synchronously, so the next launch reads the stored acceptance.
        prefs().edit().putBoolean("data", true).commit();
        // Clears the remembered dialog, so a null latest dialog below proves that the second
        // launch showed none.
        ShadowDialog.reset();
        Activity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
