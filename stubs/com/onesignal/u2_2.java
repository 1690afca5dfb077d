// Stand-in for OneSignal push notifications: the result of opening a notification.
package com.onesignal;

import org.json.JSONObject;

public class u2_2 {
    private final Notification notification;

    u2_2(Notification notification) {
        this.notification = notification;
    }

    public Notification d() {
        return notification;
    }

    public static class Notification {
        private final JSONObject data;

        Notification(JSONObject data) {
            this.data = data;
        }

        /** The notification's additional data, or null. */
        public JSONObject d() {
            return data;
        }
    }
}
