// Stand-in for OneSignal push notifications (its SDK needs services these registries do not
// serve): it keeps what the app sets up and hands an opened notification to the registered
// handler; no push service is reached.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class d4_2 {
    private static String appId;
    private static Context context;
    private static y_2 openedHandler;

    /** Handles a notification the user opened. */
    public interface y_2 {
        void a(u2_2 result);
    }

    /** Sets the app id. */
    public static void D1(String id) {
        appId = id;
    }

    /** Starts with the application context. */
    public static void L0(Context ctx) {
        context = ctx;
    }

    /** The start-up call that follows; without a push service there is nothing to start. */
    public static void f1() {
    }

    /** Registers the handler of opened notifications. */
    public static void G1(y_2 handler) {
        openedHandler = handler;
    }

    /** What the push service does when the user opens a notification carrying data (or null). */
    public static void notificationOpened(JSONObject data) {
        if (openedHandler != null) {
            openedHandler.a(new u2_2(new u2_2.Notification(data)));
        }
    }
}
