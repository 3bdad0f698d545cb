/*
 * Robolectric tests of the delivery boy's order screens, run against the backend held by the
 * BackendTest base class. Each test starts from the signed-in MyOrders screen that signedIn()
 * returns and drives its views directly. They cover today's list and one for a picked date, the
 * extras of the screen a tapped row opens, taps after a failed refresh, the two-press exit, and
 * the completed-orders screen reached from the drawer, which refuses a future date.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends BackendTest {

    /** Picks that day in the date picker that a click on the date field opens. */
    static void pickDay(View dateField, int daysFromToday) {
        dateField.performClick();
        // The dialog is taken as the latest one shown, so the click on the field must open a
        // DatePickerDialog right before this; any other dialog fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Calendar.add rolls over month and year, so 1 day from the last day of a month gives the
        // first of the next.
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date-set listener, which is what the screen
        // reacts to; updateDate alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsTodaysOrdersAndThoseOfAPickedDate() throws Exception {
        MyOrders orders = signedIn();
        assertEquals(day(0), orders.order_dt.getText().toString());
        NavigationView nav = orders.findViewById(R.id.nav_view);
        assertEquals("Welcome Ravi", text(nav.getHeaderView(0), R.id.txt_usr_name));
        assertRows(orders.order_list, 3);
        View cash = row(orders.order_list, 0);
        // Row 0 is the unpaid order and row 1 the paid one; aRowOpensItsOrder reads payment_mode
        // ON from that same row 1.
        assertEquals("Not Paid", text(cash, R.id.txt_cus_pay));
        assertEquals("Anil", text(cash, R.id.txt_cusname1));
        assertEquals("9876500001", text(cash, R.id.txt_cus_mob));
        assertEquals("10:00 - 12:00", text(cash, R.id.txt_cus_time1));
        assertEquals("Behind City Mall", text(cash, R.id.txt_cus_landmark1));
        assertEquals("OM-1001", text(cash, R.id.order_idd));
        assertEquals("Paid", text(row(orders.order_list, 1), R.id.txt_cus_pay));

        pickDay(orders.order_dt, 1);
        // Runs between the pick and the checks so that the reload the pick started is what the
        // checks see.
        AppRun.settle();
        assertEquals(day(1), orders.order_dt.getText().toString());
        assertRows(orders.order_list, 1);
        assertEquals("OM-1006", text(row(orders.order_list, 0), R.id.order_idd));
    }

    @Test
    public void aRowOpensItsOrder() throws Exception {
        MyOrders orders = signedIn();
        // Position 1 with a null view, so the item listener must work from the position alone.
        orders.order_list.performItemClick(null, 1, 1);
        OrderDetails details = AppRun.open(orders, OrderDetails.class);
        Intent opened = details.getIntent();
        assertEquals("5002", opened.getStringExtra("POS_ID"));
        assertEquals(day(0), opened.getStringExtra("Order_dat"));
        assertEquals("ON", opened.getStringExtra("payment_mode"));
    }

    @Test
    public void aTapWhileARefreshFailsStillOpensTheRowShown() throws Exception {
        MyOrders orders = signedIn();
        // The header of row 1 is taken before the refresh, so the later click hits the view that
        // was on screen.
        View header = row(orders.order_list, 1).findViewById(R.id.header_lay);
        // No endpoint is served under this script name, so the refresh request fails (HttpServer
        // answers 404 for a path with no context).
        All_Apis.emp_order = backend.url("Missing");
        orders.onRefresh();
        // A fixed sleep rather than settle, giving the failing request time to come back before
        // the taps.
        Thread.sleep(500);
        orders.order_list.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so the check after the header
        // click sees only the start that click caused.
        assertEquals("5002", shadowOf(orders).getNextStartedActivity().getStringExtra("POS_ID"));
        header.performClick();
        assertEquals("5002", shadowOf(orders).getNextStartedActivity().getStringExtra("POS_ID"));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MyOrders orders = signedIn();
        orders.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; the screen stays open until a second press.
        assertFalse(orders.isFinishing());
        orders.onBackPressed();
        assertTrue(orders.isFinishing());
    }

    @Test
    public void completedOrdersListTheDaysDeliveriesAndRefuseAFutureDate() throws Exception {
        MyOrders orders = signedIn();
        NavigationView nav = orders.findViewById(R.id.nav_view);
        // Flag 0 runs the drawer item's action as a tap would, which is expected to open
        // CompletedOrder.
        nav.getMenu().performIdentifierAction(R.id.nav_completed, 0);
        CompletedOrder completed = AppRun.open(orders, CompletedOrder.class);
        assertRows(completed.completed_order_list, 1);
        View delivered = row(completed.completed_order_list, 0);
        assertEquals("OM-1004", text(delivered, R.id.order_idd));
        assertEquals("Delivered", text(delivered, R.id.txt_cus_pay));

        pickDay(completed.completed_order_dt, 1);
        AppRun.settle();
        assertEquals("Sorry!\n Today is the Maximum date", ShadowToast.getTextOfLatestToast());
        assertEquals("Today is the Maximum date", completed.completed_order_dt.getError().toString());
        // A rejected date leaves today's date in the field and the list unchanged, besides the
        // toast and the field's error.
        assertEquals(day(0), completed.completed_order_dt.getText().toString());
        assertRows(completed.completed_order_list, 1);

        completed.onBackPressed();
        // Back from the completed screen must lead to MyOrders.
        AppRun.open(completed, MyOrders.class);
    }
}
