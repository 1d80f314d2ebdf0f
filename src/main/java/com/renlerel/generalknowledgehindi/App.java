/*
 * Application object that exposes itself through a static field. It hands out the settings
 * preferences, the server URL, a lazily built Volley queue and a hash of the signing certificate.
 */
package com.renlerel.generalknowledgehindi;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;

public class App extends Application {

    /**
     * Set in onCreate, which runs before any activity, so activities can read it; null before
     * that.
     */
    public static App instance;

    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences("settings", MODE_PRIVATE);
    }

    /**
     * The server's base URL, ending in "/".
     */
    public String getUrl() {
        return getString(R.string.server_url);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use and then reused, so all requests share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * SHA-256 of the app's signing certificate in Base64, or "" when there is none.
     */
    public String getSignatureHash() {
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Only the first signature is hashed; any failure, such as a missing algorithm,
            // returns the empty string.
            return Base64.encodeToString(digest.digest(signatures[0].toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
