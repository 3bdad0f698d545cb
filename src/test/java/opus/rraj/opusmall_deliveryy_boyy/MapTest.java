/*
 * Checks the map list end to end. A GPS fix is simulated before signing in, so the GPSTracker in
 * new_map seeds from it. The test opens the map from the first order row's location control, then
 * checks the date, the nearest-first order, the geo intent of a row tap and the date handed back
 * on Back.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends BackendTest {

    @Test
    public void listsTheDaysOrdersNearestFirstAndOpensTheDevicesMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.3850);
        here.setLongitude(78.4867);
        // The fix is set before any screen exists, so it is already the last known GPS location
        // when GPSTracker seeds.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MyOrders orders = signedIn();
        row(orders.order_list, 0).findViewById(R.id.cus_loc).performClick();
        new_map map = AppRun.open(orders, new_map.class);
        assertEquals(day(0), map.getIntent().getStringExtra("Deliver_Date"));
        assertRows(map.map_list, 2);
        assertEquals("OM-1002", text(row(map.map_list, 0), R.id.map_order_no));
        // OM-1002 lies within 5 m of the simulated point, so its distance rounds to 0.00 km and it
        // sorts first.
        assertEquals("0.00 km", text(row(map.map_list, 0), R.id.map_distance));
        assertEquals("12:00 - 14:00", text(row(map.map_list, 0), R.id.map_time));
        assertEquals("OM-1001", text(row(map.map_list, 1), R.id.map_order_no));

        // Position 1 is the farther order, and its coordinates and name must appear in the geo:
        // URI.
        map.map_list.performItemClick(null, 1, 1);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:17.4401,78.3489?q=17.4401,78.3489(Anil)", geo.getData().toString());

        map.onBackPressed();
        assertEquals(day(0), AppRun.open(map, MyOrders.class).getIntent().getStringExtra("Order_dt"));
    }
}
