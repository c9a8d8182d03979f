/*
 * Finds the device position and asks WeatherService for the weather there. locate first tries the
 * last fix of the best enabled provider. If there is none, it registers for GPS updates and falls
 * back to an HTTP lookup by IP address. locateFromCache reuses any last known fix instead. A found
 * position goes to requestWeather, which starts the service with the coordinates; a failure goes
 * to notifyFailure, which sends a broadcast. Both reset the locating flag and remove location
 * updates. That flag gates onLocationChanged and tells locateFromCache that an earlier attempt is
 * still unresolved.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanor.cma.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class LocationFinder implements LocationListener {
    static int defaultIntervalMs = 1000;
    Location lastLocation;
    private LocationManager locationManager;
    /**
     * Minimum time in milliseconds and distance in metres between GPS updates, in the units
     * requestLocationUpdates takes.
     */
    private int minTimeMs = 1000;
    private int minDistance = 10;
    /**
     * City name from the IP lookup; it stays null when the position came from a location provider.
     */
    public String cityName = null;
    /**
     * True from the start of locate until requestWeather or notifyFailure resets it.
     */
    private boolean locating = false;
    /**
     * Set by locate and not cleared anywhere in this class; it decides which code notifyFailure
     * puts in its broadcast.
     */
    private boolean manual = false;
    Context context;

    public LocationFinder(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole stream as text and ends each line with a newline. On a read error it
     * broadcasts failure and returns the lines read so far. Other throwables are rethrown after
     * the readers are closed.
     */
    private String readStream(InputStream inputStream) {
        String result = "";
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                result = new StringBuilder(String.valueOf(result)).append(line).append("\n").toString();
            }
            try {
                inputStreamReader.close();
                bufferedReader.close();
            } catch (IOException e) {
            }
        } catch (IOException readError) {
            notifyFailure();
            try {
                inputStreamReader.close();
                bufferedReader.close();
            } catch (IOException closeError) {
            }
        } catch (Throwable t) {
            try {
                inputStreamReader.close();
                bufferedReader.close();
            } catch (IOException closeError) {
            }
            throw t;
        }
        return result;
    }

    /**
     * Starts WeatherService with the coordinates in a WeatherLocationInfo and ends the current
     * attempt. The latitude goes into cityName and the longitude into provinceName, the two fields
     * WeatherServiceHandler reads for its reverse geocode query.
     */
    private void requestWeather(String latitude, String longitude, String city) {
        WeatherLocationInfo weatherLocationInfo = new WeatherLocationInfo();
        cityName = city;
        weatherLocationInfo.cityName = latitude;
        weatherLocationInfo.provinceName = longitude;
        Intent intent = new Intent(context, WeatherService.class);
        intent.putExtra("info", weatherLocationInfo);
        context.startService(intent);
        // Clearing locating before stopUpdates means later onLocationChanged calls do nothing, and
        // locate skips its final failure broadcast.
        locating = false;
        stopUpdates();
    }

    /**
     * Returns false for a null or empty reply or for any parse error. Missing keys come back from
     * optString as empty strings and still count as success.
     */
    private boolean parseLocation(String json) {
        boolean parsed = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                requestWeather(jSONObject.optString("latitude"), jSONObject.optString("longitude"), jSONObject.optString("city"));
                parsed = true;
            } catch (Exception e) {
            }
        }
        return parsed;
    }

    // Looks the position up from the device's IP address.
    private String lookupIpLocation() {
        HttpURLConnection connection = null;
        // Returns null when WifiManager gives no connection info, when there is no available
        // active network, or when the request fails with an IOException.
        if (((WifiManager) context.getSystemService("wifi")).getConnectionInfo() != null) {
            NetworkInfo activeNetworkInfo;
            boolean available;
            if (context != null && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo()) != null) {
                available = activeNetworkInfo.isAvailable();
            } else {
                available = false;
            }
            if (available) {
                String result;
                try {
                    connection = (HttpURLConnection) new URL("http://freegeoip.net/json/").openConnection();
                    // Only the connect phase is limited, to 15 seconds; no read timeout is set.
                    connection.setConnectTimeout(15000);
                    result = readStream(connection.getInputStream());
                } catch (IOException e) {
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Broadcasts the failure action with one of two codes in the "info" extra, chosen by manual.
     * It then removes updates and ends the attempt.
     */
    private void notifyFailure() {
        Intent intent = new Intent("com.zenlanor.cma.weather.faillocate");
        if (manual) {
            intent.putExtra("info", 3456);
        } else {
            intent.putExtra("info", 2345);
        }
        context.sendBroadcast(intent);
        stopUpdates();
        locating = false;
    }

    /**
     * Does nothing until locate has created the LocationManager.
     */
    public final void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /** True when a position was found and its weather requested. */
    public final boolean locate() {
        // Resetting cityName means a provider result leaves it null unless the IP lookup fills it.
        cityName = null;
        manual = true;
        locating = true;
        boolean found = false;
        try {
            if (DeviceUtils.isGpsEnabled(context)) {
                if (locationManager == null) {
                    locationManager = (LocationManager) context.getSystemService("location");
                }
                Criteria criteria = new Criteria();
                // Accuracy 1 is Criteria.ACCURACY_FINE and power 0 is NO_REQUIREMENT.
                // getBestProvider with true considers only enabled providers.
                criteria.setAccuracy(1);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(0);
                String bestProvider = locationManager.getBestProvider(criteria, true);
                Location lastKnownLocation;
                if (bestProvider != null && (lastKnownLocation = locationManager.getLastKnownLocation(bestProvider)) != null) {
                    double latitude = lastKnownLocation.getLatitude();
                    double longitude = lastKnownLocation.getLongitude();
                    requestWeather(String.valueOf(latitude), String.valueOf(longitude), null);
                    found = true;
                } else {
                    // With no cached fix, GPS updates are requested and the IP lookup below is
                    // still tried. If that lookup succeeds, requestWeather removes these updates
                    // again.
                    if (locating) {
                        locationManager.requestLocationUpdates("gps", (long) minTimeMs, (float) minDistance, this);
                    }
                    found = false;
                }
            } else {
                found = false;
            }
            // The IP lookup runs both when GPS is off and when no cached fix was found.
            if (!found) {
                found = parseLocation(lookupIpLocation());
            }
        } catch (Exception e) {
        }
        // Any exception above is swallowed and ends up here. locating is still true only when no
        // weather request was sent, so such an attempt, including one waiting on GPS updates, ends
        // in a failure broadcast and stopUpdates.
        if (locating) {
            notifyFailure();
        }
        return found;
    }

    /**
     * Fails at once if a locate attempt is still marked as running. Otherwise it takes the cached
     * fix from gps, then network, then passive. It also fails when none exists or when locate
     * never created the LocationManager.
     */
    public final void locateFromCache() {
        if (locating) {
            notifyFailure();
            return;
        }
        Location lastKnownLocation;
        if (locationManager == null) {
            lastKnownLocation = null;
        } else {
            lastKnownLocation = locationManager.getLastKnownLocation("gps");
            if (lastKnownLocation == null) {
                lastKnownLocation = locationManager.getLastKnownLocation("network");
                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation("passive");
                }
            }
        }
        if (lastKnownLocation == null) {
            notifyFailure();
        } else {
            requestWeather(String.valueOf(lastKnownLocation.getLatitude()), String.valueOf(lastKnownLocation.getLongitude()), null);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Only the first fix of an attempt is used, because requestWeather clears locating.
        if (location != null && locating) {
            lastLocation = location;
            requestWeather(new StringBuilder(String.valueOf(lastLocation.getLatitude())).toString(), new StringBuilder(String.valueOf(lastLocation.getLongitude())).toString(), null);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Only a disabled network provider while GPS is also off sends the gps.closed broadcast
        // and removes updates; other providers are ignored.
        if ("network".equals(provider) && !DeviceUtils.isGpsEnabled(context)) {
            Intent intent = new Intent("android.intent.action.gps.closed");
            context.sendBroadcast(intent);
            stopUpdates();
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle bundle) {
    }
}
