/*
 * Handles a tapped push notification by reading its additional data and starting MainMenu as a new
 * task or bringing it to the front. RateUs adds that action as an extra; ClickBanner with a
 * redirectPackage adds the action and the target; anything else opens MainMenu with no extras. A
 * notification with no additional data opens nothing.
 */
package main;

import android.content.Intent;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import misator.arts.com.chainreactionpro.MainApplication;
import misator.arts.com.chainreactionpro.MainMenu;

public class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {


    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        JSONObject data = result.getNotification().getAdditionalData();
        if (data != null) {
            // A missing key yields the literal string null, so a real value of null is treated as
            // absent too.
            String activityToBeOpened = data.optString("activityToBeOpened", "null");
            String activityToRedirect = data.optString("redirectPackage", "null");
            Intent new_intent;


            // Example: data holding ClickBanner but no redirectPackage fails the second test and
            // falls through to the plain MainMenu branch.
            if(!activityToBeOpened.equals("null") && activityToBeOpened.equals("RateUs")){
                new_intent = new Intent(MainApplication.getAppContext(), MainMenu.class);
                new_intent.putExtra("activityToBeOpened", "RateUs");
            }
            else if(!activityToBeOpened.equals("null") && activityToBeOpened.equals("ClickBanner") && !activityToRedirect.equals("null")){
                new_intent = new Intent(MainApplication.getAppContext(), MainMenu.class);
                new_intent.putExtra("activityToBeOpened", "ClickBanner");
                new_intent.putExtra("rediectto", activityToRedirect);
                new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // This branch starts the activity and returns itself, so the flags and start call
                // below run only for the other two branches.
                MainApplication.getAppContext().startActivity(new_intent);
                return;
            }
            else{
                new_intent = new Intent(MainApplication.getAppContext(), MainMenu.class);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, which is not an activity.
            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            MainApplication.getAppContext().startActivity(new_intent);
        }
    }
}
