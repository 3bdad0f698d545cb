package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import backend.ShopBackend;

/** A test against a fresh backend stand-in on its sample data. */
abstract class BackendTest {
    ShopBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in as the sample delivery boy and returns the orders screen that opens. */
    static MyOrders signedIn() throws InterruptedException {
        return AppRun.open(AppRun.signIn(Robolectric.buildActivity(Login.class).setup().get(), "ravi@123"), MyOrders.class);
    }

    /** The date that many days from today, as the screens write it. */
    static String day(int daysFromToday) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void assertRows(ListView list, int count) {
        assertEquals(count, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
