package tms;

import android.os.Bundle;

import model.PushMessage;

/** A received push as the app's interceptor reads it: the SDK's PushMessage. */
public class TmsPushData extends PushMessage {
    public TmsPushData(Bundle bundle) {
        super(bundle);
    }
}
