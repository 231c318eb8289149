package richpush;

import app.push.callbacks.BasePushTask;

/** The foreground service of an animated rich push (category "A"); stopped when the push is opened. */
public class NotificationAnimatedService extends BasePushTask {
    public static final String ACTION_START = "NotificationAnimatedService.ACTION_START";

    @Override
    protected String startAction() {
        return ACTION_START;
    }
}
