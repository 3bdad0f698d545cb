package opus.rraj.opusmall_deliveryy_boyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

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
