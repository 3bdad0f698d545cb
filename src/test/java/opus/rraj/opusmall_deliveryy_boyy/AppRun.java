package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopBackend;

/** What the tests and the start share: the backend stand-in behind All_Apis, and the main looper. */
final class AppRun {
    private AppRun() {
    }

    /** Starts the backend stand-in on its sample data and points every All_Apis address at it. */
    static ShopBackend startBackend() throws Exception {
        ShopBackend backend = ShopBackend.fromFile(ShopBackend.DATA_FILE);
        All_Apis.login_url = backend.url("Deliveryboylogin");
        All_Apis.send_otp = backend.url("SendSms_Deliveryboy");
        All_Apis.completed_order = backend.url("DeliveryHistory");
        All_Apis.emp_order = backend.url("DeliveryboyOrder");
        All_Apis.customer_order = backend.url("CustomerOrderDetails");
        All_Apis.update_deliver_status = backend.url("UpdateDeliveryStatus");
        return backend;
    }

    /** Starts the launcher screen on a device with that SIM and every permission granted, past its 6 s wait. */
    static New_Welcome welcome(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
        New_Welcome welcome = Robolectric.buildActivity(New_Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return welcome;
    }

    /** Types the sample delivery boy's user name and password into the sign-in screen and sends them. */
    static Login signIn(Login login, String password) throws InterruptedException {
        login.edt_username.setText("ravi");
        login.edt_password.setText(password);
        login.btn_login.performClick();
        settle();
        return login;
    }

    /** Starts the screen that {@code from} asked for, as the system would, and waits for its fetches. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no progress dialog shows: every screen's fetch has then answered. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                busy |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            if (!busy) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("a request to the backend did not finish");
    }
}
