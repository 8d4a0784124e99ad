package com.android.nnb.Activity.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.android.nnb.base.App;
import com.android.nnb.util.LocationHelper;

/**
 * Process-wide GPS listener. Every fix is passed on to LocationHelper.
 */
public class LocationHelper2 {

    private static volatile LocationHelper2 instance = null;

    /**
     * Static, and set only once GPS is enabled and location permission granted. getInstance uses
     * a null value here to decide whether to rebuild the instance.
     */
    private static LocationManager locationManager;

    public static Location location;

    private String locationProvider = LocationManager.GPS_PROVIDER;

    private final int minTime = 1000;

    private final int minDistace = 1;

    private LocationHelper2() {
        initLocation();
    }

    public static LocationHelper2 getInstance() {
        if (instance == null) {
            // The lock is LocationHelper.class, not this class, so it is shared with anything else
            // that locks on that class.
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper2();
                }
            }
        }
        LocationManager lm = (LocationManager) App.context().getSystemService(Context.LOCATION_SERVICE);
        // If GPS was off or permission missing when the instance was first made, locationManager
        // stayed null. The instance is rebuilt once GPS is on, so updates get registered. This
        // rebuild happens outside the lock.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager == null) {
            instance = new LocationHelper2();
        }
        return instance;
    }

    private void initLocation() {
        LocationManager lm = (LocationManager) App.context().getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        // Needs either fine or coarse permission. Without both, no updates are requested and
        // locationManager stays null, so getInstance tries again once permission is granted.
        if (ActivityCompat.checkSelfPermission(App.context(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(App.context(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) App.context().getSystemService(Context.LOCATION_SERVICE);
        // Updates come at most once per 1000 ms and only after moving at least 1 metre.
        locationManager.requestLocationUpdates(locationProvider, minTime, minDistace, mlocationListener);
    }

    LocationListener mlocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.getInstance().updateLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    };

}
