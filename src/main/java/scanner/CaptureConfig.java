package scanner;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the scan intent is built from: the screen to start, its extras and the result's request code. */
public final class CaptureConfig {
    public final Activity activity;
    public Class<?> targetClass;
    public final Map<String, Object> extras = new LinkedHashMap<>();
    public int requestCode = IntentIntegrator.REQUEST_CODE;

    public CaptureConfig(Activity activity) {
        this.activity = activity;
    }
}
