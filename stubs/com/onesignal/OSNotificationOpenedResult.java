// Stand-in for OneSignal push notifications: the result of opening a notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public static class OSNotification {
        private final JSONObject data;

        OSNotification(JSONObject data) {
            this.data = data;
        }

        /** The notification's additional data, or null. */
        public JSONObject getAdditionalData() {
            return data;
        }
    }
}
