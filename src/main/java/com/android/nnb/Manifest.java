/*
 * Holds the app's custom permission names as string constants in the nested permission class. All
 * four carry the app's package prefix and relate to push messages and providers.
 */
package com.android.nnb;

public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.android.nnb.permission.JPUSH_MESSAGE";

        public static final String PROCESS_PUSH_MSG = "com.android.nnb.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.android.nnb.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.android.nnb.permission.PUSH_WRITE_PROVIDER";
    }
}
