/*
 * Bottom sheet that lets the user pick a backend stage. On resume it shows the current
 * BaseUrl.stage both as text and as the checked radio button, then wires the confirm and cancel
 * buttons. The context captured in onAttach is later used by exitApp, which finishes the activity
 * stack and ends the process so a new choice takes effect on restart.
 */
package app.config

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.callbacks.ActionHandler
import app.log.AppLog
import app.ui.LambdaAction
import app.delegate.ViewBinder
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.databinding.DialogChangeServerBinding
import kotlin.system.exitProcess

class ChangeServerDialogFragment : BaseSheetDialogFragment() {
    /**
     * Set in onAttach and read by exitApp; it is null before attach.
     */
    var attachedContext: Context? = null

    /**
     * Delegated to ViewBinder, which is given ChangeServerBindingFactory.bind to build the binding
     * from a root view.
     */
    private val binding: DialogChangeServerBinding by ViewBinder.viewBinding(
        this,
        ChangeServerBindingFactory::bind
    )

    override val layoutId: Int
        get() = R.layout.dialog_change_server

    /**
     * Returns true through the dismissable field, overriding the base default of false.
     */
    override val isDismissOnOutsideTap: Boolean
        get() = dismissable
    private val dismissable = true

    override fun onResume() {
        super.onResume()
        val views = binding
        views.tvDescription.text = "대상 서버를 선택해 주세요.\n선택 확인 후 재시작 하시면 적용됩니다."

        val contents: String
        // Any stage not listed falls to else, whose label appends BaseUrl.s in parentheses.
        when (BaseUrl.stage) {
            BaseUrl.Stage.Local -> contents = getString(R.string.server_local)
            BaseUrl.Stage.Dev -> contents = getString(R.string.server_dev1)
            BaseUrl.Stage.Dev2 -> contents = getString(R.string.server_dev2)
            BaseUrl.Stage.Dev3 -> contents = getString(R.string.server_dev3)
            BaseUrl.Stage.Dev4 -> contents = getString(R.string.server_dev4)
            BaseUrl.Stage.Stg -> contents = getString(R.string.server_stg1)
            BaseUrl.Stage.Stg2 -> contents = getString(R.string.server_stg2)
            else -> contents = getString(2131820856) + "(" + BaseUrl.s + ")"
        }

        views.tvCurrentServer.text = "현재 타겟 서버 : ".plus(contents)

        // Uses the same stage mapping as the label above, so the checked button matches the server
        // shown; stages not listed check rbProd.
        when (BaseUrl.stage) {
            BaseUrl.Stage.Local -> views.rbLocal.isChecked = true
            BaseUrl.Stage.Dev -> views.rbDev1.isChecked = true
            BaseUrl.Stage.Dev2 -> views.rbDev2.isChecked = true
            BaseUrl.Stage.Dev3 -> views.rbDev3.isChecked = true
            BaseUrl.Stage.Dev4 -> views.rbDev4.isChecked = true
            BaseUrl.Stage.Stg -> views.rbStg1.isChecked = true
            BaseUrl.Stage.Stg2 -> views.rbStg2.isChecked = true
            else -> views.rbProd.isChecked = true
        }

        // Listeners are set again on every resume; the confirm handler receives both the binding
        // and this fragment.
        com.bumptech.glide.ViewHelpers.onClick(views.confirmButton, ActionHandler(15, views, this))
        com.bumptech.glide.ViewHelpers.onClick(views.cancelButton, LambdaAction(19, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    companion object {
        // Ends the process so the selected server is used on the next start.
        fun exitApp(fragment: ChangeServerDialogFragment): Nothing {
            try {
                // A null context or one that is not an activity makes this cast throw. The catch
                // below logs it, and the process still exits either way.
                val activity = fragment.attachedContext as FragmentActivity
                activity.finishAffinity()
                activity.moveTaskToBack(true)
            } catch (e: Exception) {
                AppLog.errorWithThrowable(e, e.localizedMessage)
            }

            // exitProcess never returns, which is why the function is typed Nothing.
            System.runFinalization()
            exitProcess(0)
        }
    }
}
