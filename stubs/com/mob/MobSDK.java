// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK: keeps the application context and
// the user's answer to the privacy policy; nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * @param callback told of the outcome by the real SDK; callers pass null, so it is not used
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
