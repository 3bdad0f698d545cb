/*
 * Tests the order details screen reached from the first row of the day's list: its item rows,
 * amount and title, delivery by OTP, refusal of wrong digits, and a failed fetch. cashOrder,
 * sendOtp and typeOtp chain the steps: open the screen, open the delivery dialog and request an
 * OTP, then type three digits. The expected OTP is read back from the screen's random_number
 * field, so the tests never need the message that would carry it.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends BackendTest {

    /** Opens the cash order OM-1001 from the day's list, as a tap on its row does. */
    static OrderDetails cashOrder() throws InterruptedException {
        MyOrders orders = signedIn();
        orders.order_list.performItemClick(null, 0, 0);
        return AppRun.open(orders, OrderDetails.class);
    }

    /** Opens the delivery dialog and sends an OTP; the dialog then asks for its digits. */
    static AlertDialog sendOtp(OrderDetails details) throws InterruptedException {
        details.bt_submit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.send_otp).performClick();
        AppRun.settle();
        // settle first lets the OTP request answer, and the digit row must be visible afterwards.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_otp).getVisibility());
        return dialog;
    }

    static void typeOtp(AlertDialog dialog, int otp) {
        // Puts one digit in each box and needs at least three digits: 472 becomes 4, 7 and 2. A
        // two-digit number would make substring(2, 3) throw.
        String digits = String.valueOf(otp);
        ((EditText) dialog.findViewById(R.id.txt_first)).setText(digits.substring(0, 1));
        ((EditText) dialog.findViewById(R.id.txt_second)).setText(digits.substring(1, 2));
        ((EditText) dialog.findViewById(R.id.txt_three)).setText(digits.substring(2, 3));
    }

    @Test
    public void showsTheItemsNetAmountAndOrderId() throws Exception {
        OrderDetails details = cashOrder();
        assertRows(details.expand_order_details, 2);
        View rice = row(details.expand_order_details, 0);
        assertEquals("Basmati Rice 5kg", text(rice, R.id.sub_pr_viewname));
        assertEquals("450.00", text(rice, R.id.sub_pr_view_singleprice));
        assertEquals("1", text(rice, R.id.sub_pr_view_qty));
        ImageView image = rice.findViewById(R.id.sub_img_view_pr_img);
        // The product image must come from the logo_s drawable, checked through the resource id it
        // was created from.
        assertEquals(R.drawable.logo_s, shadowOf(image.getDrawable()).getCreatedFromResId());
        // This is the screen's total for the whole order, not the first item's 450.00.
        assertEquals("721.00", details.tot_amt.getText().toString());
        assertEquals("Order Id:   OM-1001", details.sshop_name.getText().toString());
        // For this cash order the action button must read Pay.
        assertEquals("Pay", details.bt_submit.getText().toString());

        details.onBackPressed();
        assertEquals(day(0), AppRun.open(details, MyOrders.class).getIntent().getStringExtra("Order_dt"));
    }

    @Test
    public void theRightOtpDeliversTheOrder() throws Exception {
        OrderDetails details = cashOrder();
        // No confirm button is pressed after the digits; settle lets whatever request they set off
        // finish before the toast is read.
        typeOtp(sendOtp(details), details.random_number);
        AppRun.settle();
        assertEquals("Order OM-1001 delivered", ShadowToast.getTextOfLatestToast());
        MyOrders orders = AppRun.open(details, MyOrders.class);
        // The delivered order leaves the day's list, so two rows remain with OM-1002 on top, and
        // the completed list then holds two rows.
        assertRows(orders.order_list, 2);
        assertEquals("OM-1002", text(row(orders.order_list, 0), R.id.order_idd));

        NavigationView nav = orders.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_completed, 0);
        assertRows(AppRun.open(orders, CompletedOrder.class).completed_order_list, 2);
    }

    @Test
    public void wrongDigitsAreRefusedResetClearsThemAndCancelCloses() throws Exception {
        OrderDetails details = cashOrder();
        AlertDialog dialog = sendOtp(details);
        int sent = details.random_number;
        // sent + 1 stays three digits except for 999, whose successor 1000 has four, so 100 is
        // used in that case.
        typeOtp(dialog, sent == 999 ? 100 : sent + 1);
        AppRun.settle();
        assertEquals("Your entered OTP is wrong. \n Please Enter correct OTP.", ShadowToast.getTextOfLatestToast());
        // A refused OTP must not start another screen.
        assertNull(shadowOf(details).getNextStartedActivity());

        dialog.findViewById(R.id.otp_reset).performClick();
        EditText first = dialog.findViewById(R.id.txt_first);
        assertEquals("", first.getText().toString());
        assertTrue(first.isEnabled());
        typeOtp(dialog, sent);
        AppRun.settle();
        // After the reset, typing the sent digits is still expected to start no screen, and Cancel
        // then must close the dialog.
        assertNull(shadowOf(details).getNextStartedActivity());
        dialog.findViewById(R.id.otp_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedRequestSaysToCheckTheConnection() throws Exception {
        MyOrders orders = signedIn();
        orders.order_list.performItemClick(null, 0, 0);
        // The endpoint is repointed after the row tap but before OrderDetails starts. The screen's
        // own fetch therefore goes to the Missing path, and the test expects the connection
        // message.
        All_Apis.customer_order = backend.url("Missing");
        AppRun.open(orders, OrderDetails.class);
        assertEquals("Please Check internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
