package chooser

import android.app.Activity

/** kind 7: the chatbot screen's handler of the page's `share` messages (the share sheet opens on [activity]). */
class ChooserCallback(val kind: Int, val activity: Activity)
