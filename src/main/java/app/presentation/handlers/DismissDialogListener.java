/*
 * Dialog button handler whose behaviour is picked by the action code given at construction; most
 * codes just dismiss the dialog, code 3 logs an analytics event first, and codes 10 and 11 cancel
 * it instead.
 */
package app.presentation.handlers;

import android.content.DialogInterface;

import app.analytics.Analytics;

public final class DismissDialogListener
implements DialogInterface.OnClickListener {

    /**
     * Selects a branch in onClick; codes 0 to 13 have their own cases and any other value takes
     * the default.
     */
    public final int action;

    public DismissDialogListener(final int action) {
        super();
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            // Codes 0, 10, 11 and the default call the dialog without a null check, so they need a
            // non-null dialog; every other case tolerates null.
            case 0:
                dialog.dismiss();
                break;
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 3:
                // The event is logged before the null check, so it is recorded even when dialog is
                // null.
                Analytics.logEvent("PUP", "PUPE", "PUPE010");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 4:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 5:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 6:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 7:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 8:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 9:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 10:
                // Cancel rather than dismiss, so an Android dialog also notifies its cancel
                // listener, if one is set.
                dialog.cancel();
                break;
            case 11:
                dialog.cancel();
                break;
            case 12:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 13:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                dialog.dismiss();
        }
    }
}
