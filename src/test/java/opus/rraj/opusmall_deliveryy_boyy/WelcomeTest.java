/*
 * Robolectric tests of the New_Welcome launcher: with a SIM operator it goes on to Login and
 * finishes, with none it shows an alert and stays, and the phone permission decides whether it
 * goes on at all. Each test advances the main looper by 6 seconds with idleFor to get past the
 * screen's timed wait, then reads what was started from the activity's shadow.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void withASimItOpensLogin() {
        New_Welcome welcome = AppRun.welcome("40445");
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withNoSimItWarnsAndStays() {
        New_Welcome welcome = AppRun.welcome("");
        assertEquals("Please Insert Your Sim Card...",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(welcome.isFinishing());
    }

    /** The screen that the welcome screen went on to, past any permission prompt. */
    static String nextScreen(New_Welcome welcome) {
        // Pops started intents in order and skips those with no component, such as one a
        // permission request starts, so the first real screen is returned.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        // Null when nothing, or only component-less intents, was started.
        return null;
    }

    @Test
    public void anAnswerAfterTheWaitStillOpensLoginAndLeavingEarlyOpensNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("40445");
        // Paused right after setup, as if a permission prompt were in front, so the wait below
        // runs out while the screen is paused.
        ActivityController<New_Welcome> prompted = Robolectric.buildActivity(New_Welcome.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting and then resuming stands for the permission being answered after the wait has
        // already passed.
        prompted.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Login.class.getName(), nextScreen(prompted.get()));

        // Driven all the way to destroy before the wait, so the timed step must not open anything
        // once the screen is gone.
        New_Welcome left = Robolectric.buildActivity(New_Welcome.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextScreen(left));
    }

    @Test
    public void aRefusedPhonePermissionSaysWhy() {
        // No permission is granted here and no SIM is set, so the timed step meets a refused phone
        // permission.
        New_Welcome welcome = Robolectric.buildActivity(New_Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Please allow phone access to go on", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());
    }
}
