/*
 * Stores a language code in the default shared preferences and applies it as the default Locale
 * and resource configuration. setLocale saves first. On API 24 and above it returns a new context
 * built from the updated configuration; older releases update the existing resources in place and
 * return the same context. getSavedLanguage reads the stored code back, or the given default when
 * none is stored.
 */
package main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public abstract class LocaleHelper {
    // Method to set locale
    public static Context setLocale(Context context, String language) {
        saveLanguage(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On this path the updated resources are reached through the returned context, so
            // callers need to use it.
            return updateResourcesApi24(context, language);
        } else {
            return updateResourcesLegacy(context, language);
        }
    }

    // For Android API >= 24
    private static Context updateResourcesApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, so number and date formatting
        // everywhere follows it, not only this context.
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language mirrors layouts.
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    // For older versions
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        // Updates the shared Resources object in place, which is why the same context is returned.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
    
    private static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ChainReaction.Locale.Helper.Selected.Language", language);
        // apply commits to memory at once and writes to disk in the background, so the caller is
        // not blocked.
        editor.apply();
    }

    public static String getSavedLanguage(Context context, String defaultLang) {
        return loadSavedLanguage(context, defaultLang);
    }

    private static String loadSavedLanguage(Context context, String defaultLang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same key as saveLanguage; the two keys must stay identical or saved choices are
        // lost.
        return prefs.getString("ChainReaction.Locale.Helper.Selected.Language", defaultLang);
    }
}
