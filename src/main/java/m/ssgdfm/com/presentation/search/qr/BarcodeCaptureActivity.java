/*
 * Opens a barcode scanner screen and turns its result into this activity's own result. onCreate
 * reads whether the caller is a web view, fills the capture config's extras and target class,
 * builds a SCAN intent from them and starts it for a result. onActivityResult then either passes
 * the scanner's code and data back untouched (web callers) or reports RESULT_OK with the scanned
 * text under "qr_barcode_value", or RESULT_CANCELED. Each path finishes the activity, so it exists
 * only for one scan.
 */
package m.ssgdfm.com.presentation.search.qr;

import scanner.CaptureConfig;
import scanner.IntentResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import androidx.activity.ComponentActivity;

import java.util.Map;
import java.util.Set;

public final class BarcodeCaptureActivity extends ComponentActivity {
    /**
     * Holds the extras and target class that onCreate sets before it builds the scanner intent.
     */
    public final CaptureConfig captureConfig = new CaptureConfig(this);
    /**
     * Set from the "is_web_view_call" extra in onCreate and used in onActivityResult to choose
     * between raw forwarding and repackaging.
     */
    public boolean isWebViewCall;

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Web callers get the scanner's result code and data as they are, without the
        // "qr_barcode_value" repackaging below.
        if (this.isWebViewCall) {
            setResult(resultCode, data);
            finish();
            return;
        }

        // Stays null for any other request code, and that leads to RESULT_CANCELED below.
        IntentResult result = null;
        // request code of the barcode scanner
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                String formatName = data.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                int intentOrientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                // Integer.MIN_VALUE is the default given to getIntExtra, so it marks a missing
                // orientation, which becomes null.
                Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : intentOrientation;
                String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                result = new IntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath);
            } else {
                // A cancelled or failed scan gives null contents, so it is reported as
                // RESULT_CANCELED, like an unknown request code.
                result = new IntentResult(null, null, null, null, null, null);
            }
        }

        // Only a non-null contents string gives RESULT_OK, and the caller reads it from
        // "qr_barcode_value".
        if (result == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        } else if (result.contents == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra("qr_barcode_value", result.contents));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent or extra means false, that is, native rather than web handling.
        boolean isWebViewCall = intent != null ? intent.getBooleanExtra("is_web_view_call", false) : false;
        this.isWebViewCall = isWebViewCall;

        CaptureConfig captureConfig = this.captureConfig;
        {
            captureConfig.targetClass = BarcodeActivity.class;

            Map configMap = captureConfig.extras;
            configMap.put("BEEP_ENABLED", Boolean.FALSE);
            // Passes the same web flag on to the scanner screen as an extra.
            configMap.put("isWeb", Boolean.valueOf(this.isWebViewCall));
            configMap.put("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);

            if (captureConfig.targetClass == null) {
                captureConfig.targetClass = CaptureActivity.class;
            }

            Class targetClass = captureConfig.targetClass;
            Activity activity = captureConfig.activity;
            Intent captureActivityIntent = new Intent(activity, targetClass);
            captureActivityIntent.setAction("com.google.zxing.client.android.SCAN");
            captureActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            captureActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            Set<Map.Entry<String, Object>> intentConfigSet = configMap.entrySet();
            for (Map.Entry<String, Object> entry : intentConfigSet) {
                String key = entry.getKey();
                Object value = entry.getValue();

                // Each extra uses the putExtra overload for its runtime type. For example,
                // Boolean.FALSE under "BEEP_ENABLED" arrives as a boolean that getBooleanExtra can
                // read. Types not listed are sent as their toString() text.
                if (value instanceof Integer) {
                    captureActivityIntent.putExtra(key, ((Number) value).intValue());

                } else if (value instanceof Long) {
                    captureActivityIntent.putExtra(key, ((Number) value).longValue());

                } else if (value instanceof Boolean) {
                    captureActivityIntent.putExtra(key, ((Boolean) value).booleanValue());

                } else if (value instanceof Double) {
                    captureActivityIntent.putExtra(key, ((Number) value).doubleValue());

                } else if (value instanceof Float) {
                    captureActivityIntent.putExtra(key, ((Number) value).floatValue());

                } else if (value instanceof Bundle) {
                    captureActivityIntent.putExtra(key, (Bundle) value);

                } else {
                    captureActivityIntent.putExtra(key, value.toString());
                }
            }

            // The result returns through onActivityResult with the config's request code.
            activity.startActivityForResult(captureActivityIntent, captureConfig.requestCode);
        }
    }
}
