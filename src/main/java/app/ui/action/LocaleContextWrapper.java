package app.ui.action;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

import java.util.Locale;

/**
 * Wraps the application context with a locale-aware context when needed.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Locale currentLocale(Context context) {
        // Uses the first entry of the configuration's locale priority list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * language must not be null. Matching ignores case and uses only the prefix, so "de-AT"
     * gives German and anything unmatched falls back to English.
     */
    public static Locale localeForLanguage(String language) {

        // Return new locale for language
        if (language.toLowerCase().startsWith("de")) {
            return Locale.GERMAN;
        } else if (language.toLowerCase().startsWith("es")) {
            return new Locale("es", "ES");
        } else if (language.toLowerCase().startsWith("ca")) {
            return new Locale("es", "ES");
        } else if (language.toLowerCase().startsWith("fr")) {
            return Locale.FRENCH;
        }
        return Locale.ENGLISH;
    }

    /**
     * A stored preference takes priority over the system locale.
     */
    public static ContextWrapper wrapWithPreferredLocale(Context context) {

        // Create context wrapper based on user preference
        SharedPreferencesEditor preferences = new SharedPreferencesEditor();
        Locale locale = preferences.getLocale();
        Locale systemLocale = currentLocale(context);
        if (locale != null) {
            return applyLanguage(context, locale.getLanguage());
        }
        return applyLanguage(context, systemLocale.getLanguage());
    }

    /**
     * An empty language, or one equal to the current language, leaves the configuration unchanged.
     * A new wrapped context is still returned.
     */
    private static ContextWrapper applyLanguage(Context context, String language) {

        // Get the current locale of the device
        Locale currentLocale = currentLocale(context);

        // Get the current configuration of the app
        Configuration configuration = context.getResources().getConfiguration();

        // If the current locale does not match the desired locale and the new locale is not empty
        if (!language.equals("") && !currentLocale.getLanguage().equals(language)) {

            // Set the new locale as the default locale
            Locale locale = new Locale(language);
            // This changes the process-wide default locale, not only the returned context.
            Locale.setDefault(locale);

            // Set the new locale in the configuration
            configuration.setLocale(locale);
        }

        // Create a new context with the updated configuration
        Context newContext = context.createConfigurationContext(configuration);

        // Wrap the new context with ContextWrapper and return it
        return new LocaleContextWrapper(newContext);
    }
}
