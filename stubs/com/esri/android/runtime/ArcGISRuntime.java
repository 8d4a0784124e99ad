/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.runtime.ArcGISRuntime), which is
 * not served: keeps the client id the app sets (there is no licensing to unlock here).
 */
package com.esri.android.runtime;

public class ArcGISRuntime {
    private static String clientId;

    /**
     * The id is only stored; ArcGIS returns a licence result here.
     */
    public static void setClientId(String id) {
        clientId = id;
    }
}
