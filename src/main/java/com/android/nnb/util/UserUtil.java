package com.android.nnb.util;

/**
 * The logged-in user's type ("nUserType": 1 farmer, 2 expert, 3 company), 0 when unknown.
 */
public class UserUtil {

    public static int getUserType() {
        try {
            // An empty or non-numeric setting gives 0.
            return Integer.parseInt(SharedPreUtil.read("nUserType").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
