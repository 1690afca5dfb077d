/*
 * Keeps the application context in a static field for use anywhere in the app. Its onCreate sets
 * up OneSignal notifications with an open handler, sets AppLovin privacy flags and starts the
 * Google Mobile Ads SDK before any activity runs.
 */
package misator.arts.com.chainreactionpro;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import androidx.multidex.MultiDex;
import main.NotificationOpenHandler;

import java.util.Map;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainApplication extends Application {

    /**
     * Stays null until onCreate runs, so code that runs earlier, such as content providers or
     * attachBaseContext, gets null from getAppContext.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are installed before classes from them
        // are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.initWithContext(this);
        OneSignal.f1();
        OneSignal.setNotificationOpenedHandler(new NotificationOpenHandler());

        // Sets consent as given, the user as not age-restricted, and do-not-sell as on, all before
        // the Mobile Ads SDK is initialized below.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, this);
        AppLovinPrivacySettings.setDoNotSell(true, this);


        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                }
            }
        });
    }
}
