// Stand-in for the AppLovin SDK (not served by the registries here): it keeps the three privacy
// flags in the app's preferences, where an ad network would read them.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static void put(Context context, String key, boolean value) {
        context.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        put(context, "has_user_consent", hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        put(context, "is_age_restricted_user", isAgeRestrictedUser);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        put(context, "do_not_sell", doNotSell);
    }
}
