/*
 * Resolves a location for the caller, then reports through the ConfirmListener: onConfirm after
 * the coordinates are stored, onCancel otherwise. checkLocationSettings first needs either the GPS
 * or the network provider to be on. A non-empty address is geocoded first, and a failed lookup
 * falls back to the newest last-known fix instead of cancelling. Results go into the shared
 * AppController latitude and longitude strings, so later readers see the last success.
 */
package app.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.evmerio.b2b.app.AppController;

import java.io.IOException;
import java.util.List;

import app.listeners.ConfirmListener;

/**
 * Finds the location of an address, or (for an empty address) the device's last known location,
 * stores it in AppController.latitude/longitude and then calls onConfirm; calls onCancel when
 * location is off, not permitted or not found.
 */
public class LocationHelper {

    private final ConfirmListener listener;
    private final Context context;
    private final String address;

    public LocationHelper(ConfirmListener listener, Context context, String address) {
        this.listener = listener;
        this.context = context;
        this.address = address;
    }

    public void checkLocationSettings() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If both providers are off, the result is a cancel, even when only an address lookup is
        // wanted.
        if (locationManager == null || !(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            listener.onCancel();
            return;
        }

        // The geocoded address wins when found; an empty address skips straight to the device's
        // own location.
        if (AppUtils.isNotEmpty(address) && findAddressLocation()) {
            listener.onConfirm();
            return;
        }

        Location location = lastKnownLocation(locationManager);
        if (location == null) {
            listener.onCancel();
            return;
        }
        // Coordinates are stored as decimal text, for example String.valueOf(12.97) gives "12.97".
        AppController.latitude = String.valueOf(location.getLatitude());
        AppController.longitude = String.valueOf(location.getLongitude());
        listener.onConfirm();
    }

    private boolean findAddressLocation() {
        if (!Geocoder.isPresent()) {
            return false;
        }
        try {
            // Asks for at most one match; getFromLocationName runs on the calling thread until it
            // gets an answer.
            List<Address> addresses = new Geocoder(context).getFromLocationName(address, 1);
            if (addresses == null || addresses.isEmpty()) {
                return false;
            }
            AppController.latitude = String.valueOf(addresses.get(0).getLatitude());
            AppController.longitude = String.valueOf(addresses.get(0).getLongitude());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Location lastKnownLocation(LocationManager locationManager) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough to read the last known fixes; with neither, the method
        // returns null and the caller cancels.
        if (!fine && !coarse) {
            return null;
        }
        Location best = null;
        // Only enabled providers are checked, and the fix with the latest time wins. For example,
        // a fix from 10:00 on one provider loses to a fix from 10:05 on another.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
