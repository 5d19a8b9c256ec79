// Stand-in for androidx.preference.PreferenceManager (AndroidX is not served as a jar here).
// Also inflates preference XML: each tag is a class (a bare name is in androidx.preference), made
// with its (Context, AttributeSet) constructor, and nested tags go into the groups.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class PreferenceManager {
    private static final String KEY_HAS_SET_DEFAULT_VALUES = "_has_set_default_values";

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Stores the android:defaultValue of each keyed preference in the XML that has no stored value
     * yet. Runs once, or again when readAgain is true; stored values are never overwritten.
     */
    public static void setDefaultValues(Context context, int resId, boolean readAgain) {
        SharedPreferences flags = context.getSharedPreferences(KEY_HAS_SET_DEFAULT_VALUES, Context.MODE_PRIVATE);
        if (readAgain || !flags.getBoolean(KEY_HAS_SET_DEFAULT_VALUES, false)) {
            inflate(context, resId);
            flags.edit().putBoolean(KEY_HAS_SET_DEFAULT_VALUES, true).apply();
        }
    }

    static PreferenceScreen inflate(Context context, int resId) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root tag
            }
            Preference root = create(context, parser.getName(), Xml.asAttributeSet(parser));
            if (!(root instanceof PreferenceScreen)) {
                throw new InflateException(parser.getPositionDescription() + ": the root must be a PreferenceScreen");
            }
            inflateChildren(context, parser, (PreferenceScreen) root);
            return (PreferenceScreen) root;
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        } finally {
            parser.close();
        }
    }

    private static void inflateChildren(Context context, XmlPullParser parser, PreferenceGroup parent)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            Preference preference = create(context, parser.getName(), Xml.asAttributeSet(parser));
            parent.addPreference(preference);
            if (preference instanceof PreferenceGroup) {
                inflateChildren(context, parser, (PreferenceGroup) preference);
            } else {
                skipChildren(parser);
            }
        }
    }

    private static void skipChildren(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            // nested tags of a plain preference (such as <intent>) are not used
        }
    }

    private static Preference create(Context context, String name, AttributeSet attrs) {
        String className = name.indexOf('.') < 0 ? "androidx.preference." + name : name;
        try {
            return (Preference) Class.forName(className, true, context.getClassLoader())
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new InflateException("Error inflating preference class " + className, e);
        }
    }
}
