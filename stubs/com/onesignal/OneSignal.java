// Stand-in for the OneSignal push-notification SDK's entry. Its served AAR needs the Android support
// and Google Play libraries, which can't be had here. Starting it only keeps the settings; nothing is
// registered and the network is never used.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    /** How a notification is displayed while the app is in front. */
    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    private OneSignal() {
    }

    /** Returns a builder for the SDK settings. */
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Settings builder; init() starts the SDK with them. */
    public static final class Builder {

        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenNotificationsAreDisabled;
        private boolean started;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        public void init() {
            started = true;
        }
    }
}
