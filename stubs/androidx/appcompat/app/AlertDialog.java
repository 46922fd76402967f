package androidx.appcompat.app;

import android.content.Context;

/**
 * Stand-in for appcompat's AlertDialog (served only as an AAR whose resources need Android's Gradle
 * build): its Builder hands on to the framework's android.app.AlertDialog.Builder.
 */
public class AlertDialog {

    /**
     * Unlike appcompat's Builder, it builds a framework dialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
