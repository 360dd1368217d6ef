package com.evmerio.b2b.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.data.ApiService;

/**
 * The Application: holds the process-wide context under the names the code reads it by
 * (instance, appContext, context), the one Volley request queue, and the location and
 * pick-up address last chosen; starts Fresco, WorkManager and Firebase.
 */
public class AppController extends Application {

    /** Log tag. */
    public static final String TAG = AppController.class.getSimpleName();

    private static final String volleyCacheDir = "volley";

    public static AppController instance;
    public static Context appContext;
    public static Context context;

    /** Location found by LocationHelper (null until found). */
    public static String latitude = null;
    public static String longitude = null;

    /** Pick-up address shown in the drawer header ("" when none is picked). */
    public static String pickAddress = "";
    /** Landmark and address text, latitude and longitude of the picked address. */
    public static String pickLandmark = "";
    public static String pickAddressText = "";
    public static double pickLatitude = 0.0;
    public static double pickLongitude = 0.0;

    private RequestQueue requestQueue;
    private RequestCache requestCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = getApplicationContext();

        Fresco.initialize(this);
        try {
            WorkManager.initialize(this, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            Log.d(TAG, "WorkManager already initialized");
        }
        // Without google-services values in the resources there is no default FirebaseApp;
        // Firebase calls then fail through their own error paths.
        try {
            if (FirebaseApp.initializeApp(this) == null) {
                Log.w(TAG, "FirebaseApp not initialized: no Firebase options in the resources");
            }
        } catch (RuntimeException ex) {
            Log.w(TAG, "FirebaseApp not initialized: " + ex.getMessage());
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(getCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public synchronized RequestCache getCache() {
        if (requestCache == null) {
            requestCache = new RequestCache(new File(getCacheDir(), volleyCacheDir));
        }
        return requestCache;
    }

    /** An ApiService with no listener, in the session's connection mode. */
    public ApiService getApiService() {
        return new ApiService(null, this);
    }

    /**
     * Volley's disk cache that also lists the entries it holds; clearing that list clears the
     * cache.
     */
    public static class RequestCache extends DiskBasedCache {
        private final Map<String, Cache.Entry> entries = new LinkedHashMap<String, Cache.Entry>() {
            @Override
            public void clear() {
                super.clear();
                RequestCache.super.clear();
            }
        };

        public RequestCache(File rootDirectory) {
            super(rootDirectory);
        }

        @Override
        public synchronized Cache.Entry get(String key) {
            Cache.Entry entry = super.get(key);
            if (entry != null && !entries.containsKey(key)) {
                entries.put(key, null);
            }
            return entry;
        }

        @Override
        public synchronized void put(String key, Cache.Entry entry) {
            super.put(key, entry);
            entries.put(key, null);
        }

        @Override
        public synchronized void remove(String key) {
            super.remove(key);
            entries.remove(key);
        }

        public synchronized Map<String, Cache.Entry> getEntries() {
            for (String key : entries.keySet().toArray(new String[0])) {
                Cache.Entry entry = super.get(key);
                if (entry == null) {
                    entries.remove(key);
                } else {
                    entries.put(key, entry);
                }
            }
            return entries;
        }
    }
}
