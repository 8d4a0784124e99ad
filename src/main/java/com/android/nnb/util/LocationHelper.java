/*
 * The location state is a lazily created singleton. Its constructor registers one listener on
 * every provider enabled at that moment, delivering on the main looper. Each fix goes through
 * updateLocation: it sets the static location, saves the setting, calls the map callback, and
 * starts a thread that geocodes the fix. That thread writes Address and the city settings later,
 * so they can lag behind location. If permission is missing when the instance is first built,
 * nothing is registered, and later getInstance calls do not try again.
 */
package com.android.nnb.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.android.nnb.base.App;
import com.android.nnb.entity.LatLng;
import com.android.nnb.interfaces.LocationCallBack;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the device's last location fix. getInstance() starts listening to the location
 * providers; each fix is kept in {@link #location}, handed to the map callback, saved as the
 * "location" setting (JSON of LatLng), and reverse-geocoded into {@link #Address} and the
 * "locationCity"/"locationCountry" settings.
 */
public class LocationHelper {

    /**
     * Null until the first fix.
     */
    public static Location location;

    /**
     * Written by the geocoding thread; it keeps its old value when a new address has no first
     * line.
     */
    public static String Address;

    /**
     * A single static slot: setting a new callback replaces the old one.
     */
    private static LocationCallBack mapCallBack;

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile LocationHelper instance;

    private LocationHelper() {
        startListening();
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /** The callback that receives each new fix; null stops it. */
    public static void setMapCallBack(LocationCallBack callBack) {
        mapCallBack = callBack;
    }

    private void startListening() {
        Context context = App.context();
        // Either permission is enough; with neither, the method returns and no updates arrive.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        try {
            // Only providers enabled right now are registered; one enabled later is not picked up.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                // A cached fix seeds the state only while there is none, so the first provider
                // with a last-known location wins.
                if (last != null && location == null) {
                    updateLocation(last);
                }
                // Updates come at most every 1000 ms and after at least 1 m of movement. The main
                // looper puts callbacks on the main thread.
                lm.requestLocationUpdates(provider, 1000, 1, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            updateLocation(loc);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void updateLocation(final Location loc) {
        if (loc == null) return;
        location = loc;
        // Saved before the callback runs, so a callback that reads the setting sees this fix.
        SharedPreUtil.save("location", new Gson().toJson(new LatLng(loc.getLatitude(), loc.getLongitude())));
        if (mapCallBack != null) {
            mapCallBack.locationChange(loc);
        }
        // Geocoding can block on the network, so each fix gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                geocode(loc);
            }
        }).start();
    }

    private void geocode(Location loc) {
        // Without a geocoder backend, Address and the city settings are never set.
        if (!Geocoder.isPresent()) return;
        try {
            Geocoder geocoder = new Geocoder(App.context(), Locale.CHINA);
            List<Address> list = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address address = list.get(0);
            if (address.getAddressLine(0) != null) {
                Address = address.getAddressLine(0);
            }
            // Falls back to the province-level admin area when there is no locality.
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            // The "locationCountry" setting holds the sub-locality, or else the sub-admin area.
            String country = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
            if (city != null) SharedPreUtil.save("locationCity", city);
            if (country != null) SharedPreUtil.save("locationCountry", country);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
