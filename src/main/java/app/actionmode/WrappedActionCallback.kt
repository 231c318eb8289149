package app.actionmode

import android.view.ActionMode
import android.widget.TextView

/** Marks a text view's selection callback as already wrapped; calls go to the given callback. */
class WrappedActionCallback(callback: ActionMode.Callback, val textView: TextView) : ActionMode.Callback by callback
