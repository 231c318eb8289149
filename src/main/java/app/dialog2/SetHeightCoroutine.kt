/*
 * Sets a view's height from a dp value by multiplying it by the system display density and
 * truncating; the view must have LinearLayout params.
 */
package app.dialog2

import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.setHeight(view: View, height: Float) {
    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
    val scale = Resources.getSystem().displayMetrics.density
    layoutParams.height = (height * scale).toInt()
    view.layoutParams = layoutParams
}
