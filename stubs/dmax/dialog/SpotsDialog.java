package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the SpotsDialog progress dialog library, whose served release lacks the Builder.
 * The dialog it builds is a plain AlertDialog that shows the message.
 */
public class SpotsDialog {

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            // No animated spots are drawn here, unlike the library's dialog, which shows them with
            // the message.
            return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable).create();
        }
    }
}
