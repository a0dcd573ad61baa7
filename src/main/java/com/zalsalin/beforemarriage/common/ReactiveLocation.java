/*
 * Wraps Android location lookup as RxJava Singles. locationSingle prefers the network provider
 * when enabled, otherwise GPS, and emits the last known fix or waits for one fresh update. It
 * fails if nothing arrives within 10 seconds. citySingle reverse-geocodes that fix into a locality
 * name. Both capture only the application context.
 */
package com.zalsalin.beforemarriage.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReactiveLocation {

    /**
     * The caller must already hold location permission; the lint warning is suppressed, not
     * checked.
     */
    @SuppressLint("MissingPermission")
    public static Single<Location> locationSingle(Context context) {
        Context appContext = context.getApplicationContext();

        return Single.create((SingleOnSubscribe<Location>) emitter -> {
            LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

            List<String> providers = manager.getProviders(true);
            String provider;
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;// 网络定位
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;// GPS定位
            } else {
                // Thrown inside the create lambda, this reaches the subscriber as an error.
                throw new RuntimeException("没有可用的 Provider");
            }
            // 获取最后一次定位
            Location location = manager.getLastKnownLocation(provider);

            if (location != null) {
                emitter.onSuccess(location);
            } else {
                // 单次更新
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onSuccess(location);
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
                manager.requestSingleUpdate(provider, listener, null);
                // 超时或取消订阅时注销监听
                emitter.setCancellable(() -> manager.removeUpdates(listener));
            }



        })
                .timeout(10, TimeUnit.SECONDS);
    }

    public static Single<String> citySingle(Context context) {
        Context appContext = context.getApplicationContext();

        return locationSingle(appContext)
                .map(location -> {
                    Geocoder geocoder = new Geocoder(appContext, Locale.getDefault());
                    // Asks for at most one address; if the list comes back empty, get(0) throws
                    // and the Single fails.
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    return list.get(0).getLocality();
                });
    }

}
