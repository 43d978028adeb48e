// Stand-in for the push-notification SDK entry point (obfuscated c.d.j0). Starting it only keeps
// the settings; nothing is registered and the network is never used.
package c.d;

import android.content.Context;

public final class j0 {

    /** How a notification is displayed while the app is in front. */
    public enum p {
        None,
        InAppAlert,
        Notification
    }

    private j0() {
    }

    /** Returns a builder for the SDK settings. */
    public static g e(Context context) {
        return new g(context);
    }

    /** Settings builder; a() starts the SDK with them. */
    public static final class g {

        private final Context context;
        private p displayOption = p.InAppAlert;
        private boolean unsubscribeWhenNotificationsAreDisabled;
        private boolean started;

        g(Context context) {
            this.context = context;
        }

        public g a(p displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public g a(boolean unsubscribeWhenNotificationsAreDisabled) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        public void a() {
            started = true;
        }
    }
}
