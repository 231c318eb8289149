/*
 * Shows a bottom sheet with two snapping wheels for picking an hour and a minute. setupDialog
 * gives the dialog a SheetShowListener in mode 0, onCreateView inflates the layout, and
 * onViewCreated binds it. Each wheel gets a SliderLayoutManager, a WheelAdapter and spacing, and
 * starts at the time from the default_time argument. The chosen values live in hour and minute as
 * two-digit strings. A click on the title view runs TimePickerAction, which passes them with the
 * isStart argument to onTimeChanged.
 */
package app.timepicker

import android.app.Dialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ActionCallback
import app.chooser.ChooserCallback
import app.decor.SpacingDecoration
import app.sheet.BottomSheetFragment
import app.storage.parseCalendar
import app.ui.LambdaAction
import app.ui.binding.RecyclerPairBinding
import app.delegate.ViewBinder
import com.bumptech.glide.ViewHelpers
import java.util.Calendar
import m.ssgdfm.com.R
import m.ssgdfm.com.ui.custom.SliderLayoutManager

class TimePickerSheet : BottomSheetFragment() {

    private val binding: RecyclerPairBinding by ViewBinder.viewBinding(this, TimeBindingFactory())

    /**
     * Holds the selected hour as text; onViewCreated seeds it from the default time, and
     * TimePickerAction reads it together with minute.
     */
    var hour: String = ""

    var minute: String = ""

    private val hours: List<String> by lazy(DelayedShowRunnable.HOURS)

    private val minutes: List<String> by lazy(DelayedShowRunnable.MINUTES)

    /**
     * Optional receiver of the result: it gets the isStart argument and the joined hour and minute
     * strings, and nothing is sent while it is null.
     */
    var onTimeChanged: ((Boolean, String) -> Unit)? = null

    public override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    public override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialog.setOnShowListener(SheetShowListener(this, 0))
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        return inflater.inflate(R.layout.dialog_time_bottom_sheet, container, false)
    }

    public override fun onViewCreated(view: View) {
        val args = arguments
        // Falls back to "00:00" (midnight) when no default time is passed.
        val defTime = args?.getString("default_time") ?: "00:00"

        // The pattern is 24-hour, so "18:45" gives HOUR_OF_DAY 18 and MINUTE 45.
        val calendar = parseCalendar("HH:mm", defTime)

        val startArgs = arguments
        val isStart = startArgs?.getBoolean("isStart") ?: false

        val sheetBinding = binding

        ViewHelpers.onClick(sheetBinding.imageView, LambdaAction(14, this))
        ViewHelpers.onClick(sheetBinding.titleView, TimePickerAction(this, isStart))

        requireContext()
        val manager = SliderLayoutManager()

        manager.snapListener = ActionCallback(17, this)

        val hourList = sheetBinding.firstList
        hourList.setLayoutManager(manager)

        val hourAdapter = WheelAdapter(0)
        val hourValues: List<String>? = hours
        if (hourValues != null) {
            hourAdapter.items = hourValues
            hourAdapter.notifyDataSetChanged()
        }

        // Start each wheel at the default time.
        val sHour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
        // Zero padding makes 7 match an entry written as "07"; if no entry equals sHour,
        // indexOfFirst gives -1.
        val hourIndex = hours.indexOfFirst { it == sHour }
        // The wheels report a time only when they snap, so an untouched wheel keeps the default.
        hour = sHour

        hourList.scrollToPosition(hourIndex)
        hourList.setAdapter(hourAdapter)
        // Adding the decoration only when none exists keeps a second pass over the same
        // RecyclerView from stacking extra spacing. The 13 is scaled by the system density, so at
        // density 2.0 the spacing is 26 pixels.
        if (hourList.getItemDecorationCount() == 0) {
            hourList.addItemDecoration(SpacingDecoration((13 * Resources.getSystem().displayMetrics.density).toInt()))
        }

        requireContext()
        val manager2 = SliderLayoutManager()

        manager2.snapListener = ChooserCallback(20, this)

        val minuteList = sheetBinding.secondList
        minuteList.setLayoutManager(manager2)

        val minuteAdapter = WheelAdapter(0)
        val minuteValues: List<String>? = minutes
        if (minuteValues != null) {
            minuteAdapter.items = minuteValues
            minuteAdapter.notifyDataSetChanged()
        }

        val sMin = String.format("%02d", calendar.get(Calendar.MINUTE))
        val minuteIndex = minutes.indexOfFirst { it == sMin }
        minute = sMin

        minuteList.scrollToPosition(minuteIndex)
        minuteList.setAdapter(minuteAdapter)
        if (minuteList.getItemDecorationCount() == 0) {
            minuteList.addItemDecoration(SpacingDecoration((13 * Resources.getSystem().displayMetrics.density).toInt()))
        }
    }

    companion object
}
