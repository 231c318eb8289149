package richpush;

import app.push.callbacks.BaseNotificationTask;

/** The foreground service of a sliding rich push (category "S"); shows the push like the animated one. */
public class NotificationSlideService extends BaseNotificationTask {
    public static final String ACTION_START = "NotificationSlideService.ACTION_START";

    @Override
    protected String startAction() {
        return ACTION_START;
    }
}
