package actions

import android.app.Activity

/** Kind 7: the gate page's handler of the page's `gate` messages (they act on [activity]). */
class ActionCallback(val kind: Int, val activity: Activity)
