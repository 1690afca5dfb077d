// Stand-in for OneSignal push notifications (its SDK needs services these registries do not
// serve): it keeps what the app sets up and hands an opened notification to the registered
// handler; no push service is reached.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static String appId;
    private static Context context;
    private static OSNotificationOpenedHandler openedHandler;

    /** Handles a notification the user opened. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    /** Sets the app id. */
    public static void setAppId(String id) {
        appId = id;
    }

    /** Starts with the application context. */
    public static void initWithContext(Context ctx) {
        context = ctx;
    }

    /** The start-up call that follows; without a push service there is nothing to start. */
    public static void f1() {
    }

    /** Registers the handler of opened notifications. */
    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /** What the push service does when the user opens a notification carrying data (or null). */
    public static void notificationOpened(JSONObject data) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotificationOpenedResult.OSNotification(data)));
        }
    }
}
