/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.event.OnStatusChangedListener),
 * which is not served: told by the MapView when it is initialized.
 */
package com.esri.android.map.event;

public interface OnStatusChangedListener {

    void onStatusChanged(Object source, STATUS status);

    enum STATUS {
        /**
         * ArcGIS also has loaded and failure states; only INITIALIZED exists here.
         */
        INITIALIZED(0);

        private final int value;

        STATUS(int value) {
            this.value = value;
        }

        /** The status with this code, or null for a code that names none (a layer not yet ready). */
        public static STATUS fromInt(int value) {
            for (STATUS status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }
}
