/*
 * Forwards GPS positions to the core API as latitude, longitude and accuracy. A local broadcast
 * named "change_location_updates" switches tracking on or off through its boolean "start" extra.
 * When tracking starts, the last known fix is sent right away, and later fixes come through
 * onLocationChanged.
 */
package com.garmevel.sdk.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garmevel.core.CoreAPI;

public class JavaLocationManager implements LocationListener {
    private Context ctx;
    private LocationManager locationManager;
    private CoreAPI core;

    public JavaLocationManager(Context ctx, CoreAPI core) {
        this.ctx = ctx;
        this.locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
        this.core = core;
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "start" extra counts as false and stops tracking.
                if (intent.getBooleanExtra("start", false)) {
                    startLocationTracking();
                } else {
                    stopLocationTracking();
                }
            }
        }, new IntentFilter("change_location_updates"));
    }

    public void startLocationTracking() {
        // Without fine-location permission, tracking does not start and nothing reaches the core.
        if (ActivityCompat.checkSelfPermission(this.ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for updates at most every 30000 ms and 30 m of movement, delivered to this
        // listener.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 30.0f, this);
        // Gives the core a position before the first update arrives. This is null when GPS has no
        // cached fix.
        Location currentLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (currentLocation != null) {
            this.core.locationUpdated(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy());
        }
    }

    public void stopLocationTracking() {
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.core.locationUpdated(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    @Override
    public void onStatusChanged(String s, int status, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        // A disabled provider is reported to the core as latitude, longitude and accuracy all
        // zero.
        this.core.locationUpdated(0, 0, 0);
    }
}
