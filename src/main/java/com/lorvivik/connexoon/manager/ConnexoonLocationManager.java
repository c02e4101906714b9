/*
 * Fetches a single high-accuracy location through Google Play services and reports it, together
 * with connection and account results, to one OnLocationChanged listener. buildGoogleApiClient
 * connects; onConnected checks location permission and requests it when missing; getLocation then
 * asks the fused provider for one fix, which arrives in onLocationChanged. A granted request
 * re-enters through onActivityResult. setContext must be given an Activity before the connection
 * completes, because onConnected uses it for the permission check and request. updateLocation
 * separately saves coordinates as the setup location through AccountManager, and the result comes
 * back through the account callbacks.
 */
package com.lorvivik.connexoon.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.drarefen.epos.listeners.AccountListener;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.utils.AnimationUtils;

public class ConnexoonLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, AccountListener {

    /**
     * Request code passed to requestPermissions and matched in onActivityResult.
     */
    public static final int PERMISSION_LOCATION = 727;

    private static ConnexoonLocationManager sInstance;

    private OnLocationChanged mListener;
    private GoogleApiClient   mGoogleApiClient;
    private Context           mContext;

    /**
     * Loaded once when the instance is built and shared by both text views in setLatLong.
     */
    private Animation anim_scale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    /**
     * Returns true only when it consumes a successful result for the location request, after
     * starting a location fetch.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PERMISSION_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    getLocation();
                    return true;
                }
        }
        return false;
    }

    public static ConnexoonLocationManager getInstance() {
        if (sInstance == null)
            sInstance = new ConnexoonLocationManager();

        return sInstance;
    }

    /**
     * Keeps an already connected client; otherwise builds a new one on the application context and
     * connects it, with callbacks coming back to this instance.
     */
    public void  buildGoogleApiClient() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return;
        }
        mGoogleApiClient = new GoogleApiClient.Builder(Connexoon.CONTEXT)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
    }

    public void register(OnLocationChanged listener) {
        mListener = listener;
    }

    public void unregister() {
        mListener = null;
        // Also drops the account subscription, so a pending setup-location result is not
        // forwarded.
        AccountManager.getInstance().unregisterListener(this);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void killContext() {
        mContext = null;
    }

    /**
     * Reuses the stored setup location, or a new one when none exists, and stores the coordinates
     * as decimal strings, e.g. 48.85 becomes "48.85". It subscribes before sending so the result
     * is caught. With no current gateway, no request is sent.
     */
    public void updateLocation(double lat, double lng) {
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation == null)
            userLocation = new UserLocation();

        userLocation.setLatitude(String.valueOf(lat));
        userLocation.setLongitude(String.valueOf(lng));

        String gatewayId = null;
        if (GatewayManager.getInstance().getCurrentGateWay() != null)
            gatewayId = GatewayManager.getInstance().getCurrentGateWay().getGateWayId();

        EndUser endUser = AccountManager.getInstance().getEndUser();

        AccountManager.getInstance().registerListener(this);
        if (gatewayId != null)
            AccountManager.getInstance().startUpdateSetupLocation(endUser, gatewayId, userLocation);
    }

    /**
     * Returns false and leaves the views untouched when no setup location is stored.
     */
    public boolean setLatLong(TextView latitude, TextView longitude, boolean addAnimation) {
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation == null)
            return false;

        latitude.setText(String.valueOf(userLocation.getLatitude()));
        longitude.setText(String.valueOf(userLocation.getLongitude()));

        if (addAnimation) {
            latitude.startAnimation(anim_scale);
            longitude.startAnimation(anim_scale);
        }

        return true;
    }

    /**
     * Requests a single fix, so the request ends after the first update; both intervals are 1 s.
     * The client must be connected.
     */
    private void getLocation() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setNumUpdates(1);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        FusedLocationProviderApi locationProvider = LocationServices.FusedLocationApi;
        locationProvider.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    /**
     * One-shot: after the result is forwarded the subscription is removed, so each updateLocation
     * yields at most one callback.
     */
    @Override
    public void onAccountSuccess(String mail, String accountName) {
        if (null != mListener)
            mListener.accountSuccess(mail, accountName);

        AccountManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onAccountError(String mail, String accountName, AccountManager.AccountError tastyError, String errorCode, String performedAction) {
        if (null != mListener)
            mListener.accountError(mail, accountName, tastyError);

        AccountManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
        else {
            // If the client is not connected this reconnects and waits for the next call.
            // Permission is requested only when both fine and coarse are missing, and only on
            // Android M and later; below M neither the request nor the fetch happens.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) mContext).requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
                }
            } else
                getLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mListener != null)
            mListener.locationChanged(location);
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (mListener != null)
            mListener.locationSuspended();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mListener != null)
            mListener.locationFailed();
    }

    /**
     * Disconnects first because buildGoogleApiClient keeps a connected client; this forces a fresh
     * one.
     */
    public void disconnectAndBuild() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();

        buildGoogleApiClient();
    }

    /**
     * Receives location fixes, connection loss or failure, and the outcome of updateLocation's
     * account request.
     */
    public interface OnLocationChanged {
        void locationChanged(Location location);
        void locationSuspended();
        void locationFailed();
        void accountSuccess(String mail, String accountName);
        void accountError(String mail, String accountName, AccountManager.AccountError tastyError);
    }
}
