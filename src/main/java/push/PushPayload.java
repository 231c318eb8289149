package push;

import android.os.Bundle;

/** The text of a received push as the notification shows it (keys notiTitle, notiMsg, colorize). */
public class PushPayload {
    public String title;
    public String message;
    public String colorize;

    public PushPayload(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("notiTitle");
            message = bundle.getString("notiMsg");
            colorize = bundle.getString("colorize");
        }
    }
}
