/*
 * Serves as a one-argument callback in one of two modes, fixed by which constructor is used. Mode
 * 0 handles a click on a TimePickerSheet by reporting its selected time, showing a toast and
 * dismissing the sheet. Mode 1 launches a main-thread coroutine around a LambdaAction and then
 * sends a SetConfig request.
 */
package app.timepicker

import android.view.View
import android.widget.Toast
import app.common.PushLaunchBlock
import app.common.PushManager2
import app.request.RequestCallbacks
import app.ui.LambdaAction
import com.drataro.sdk.api.request.SetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimePickerAction : (Any?) -> Unit {
    private val mode: Int
    private val flag: Boolean
    private val target: Any

    constructor(action: LambdaAction) {
        mode = 1
        flag = true
        target = action
    }

    constructor(timePickerSheet: TimePickerSheet, z2: Boolean) {
        mode = 0
        target = timePickerSheet
        flag = z2
    }

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                arg as View
                val sheet = target as TimePickerSheet
                val function2 = sheet.onTimeChanged
                if (function2 != null) {
                    // The time is passed as plain concatenation with no separator, so hour "07"
                    // and minute "30" become "0730".
                    function2.invoke(flag, sheet.hour + sheet.minute)
                }
                Toast.makeText(sheet.requireContext(), sheet.hour + " " + sheet.minute, Toast.LENGTH_SHORT).show()
                sheet.dismiss()
            }
            else -> {
                arg as Boolean
                CoroutineScope(Dispatchers.Main).launch(block = PushLaunchBlock(target as (Any?) -> Unit, null))
                SetConfig(PushManager2.application).request(flag, flag, RequestCallbacks(11))
            }
        }
    }
}
