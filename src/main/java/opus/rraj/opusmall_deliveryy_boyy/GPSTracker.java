/*
 * Keeps the most recent Location in one field. The field is seeded from a provider's last known
 * fix at construction and overwritten by each update the LocationManager delivers afterwards.
 * Readers get plain doubles, with 0 returned when no fix exists, so a caller cannot tell a missing
 * fix from the point 0,0.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

/**
 * The device's position: the last one known (GPS, else network) and every update after it, while
 * location permission is granted. Without a position both coordinates read 0.
 */
public class GPSTracker implements LocationListener {
    Location location;

    public GPSTracker(Context context) {
        // Without either permission the constructor registers nothing. The location stays null and
        // both getters return 0 for the object's whole life.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, so its last known fix wins the seed; the network fix seeds only when
        // GPS is off or gave none. Updates are still requested from every enabled provider of the
        // two.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Updates come at most every 10 s and only after 10 m of movement, and this object
                // is the listener.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Whichever provider reports last replaces the fix, even if that fix is less accurate.
        this.location = location;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
