// Stand-in for androidx.core.app.NotificationCompat under its obfuscated name n_2 (AndroidX is not
// served as a jar here): d_2 is its Builder and b_2 its BigTextStyle, building a framework
// Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class n_2 {

    /** NotificationCompat.Builder */
    public static class d_2 {
        private final Notification.Builder mBuilder;

        public d_2(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        /** setOngoing(boolean) */
        public d_2 o(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        /** setPriority(int) */
        public d_2 p(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        /** setSmallIcon(int) */
        public d_2 q(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        /** setCategory(String) */
        public d_2 f(String category) {
            mBuilder.setCategory(category);
            return this;
        }

        /** setChannelId(String) */
        public d_2 g(String channelId) {
            mBuilder.setChannelId(channelId);
            return this;
        }

        /** setContentTitle(CharSequence) */
        public d_2 l(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        /** setContentText(CharSequence) */
        public d_2 k(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        /** setColorized(boolean) */
        public d_2 i(boolean colorize) {
            mBuilder.setColorized(colorize);
            return this;
        }

        /** setColor(int) */
        public d_2 h(int argb) {
            mBuilder.setColor(argb);
            return this;
        }

        /** setWhen(long) */
        public d_2 t(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        /** setContentIntent(PendingIntent) */
        public d_2 j(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        /** setStyle(Style) */
        public d_2 r(b_2 style) {
            mBuilder.setStyle(style.mStyle);
            return this;
        }

        /** build() */
        public Notification b() {
            return mBuilder.build();
        }
    }

    /** NotificationCompat.BigTextStyle */
    public static class b_2 {
        final Notification.BigTextStyle mStyle = new Notification.BigTextStyle();

        /** bigText(CharSequence) */
        public b_2 h(CharSequence text) {
            mStyle.bigText(text);
            return this;
        }
    }
}
