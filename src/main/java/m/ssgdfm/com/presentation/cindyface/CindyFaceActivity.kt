/*
 * Shows a makeup screen by adding MakeupFragment to a frame layout, passing three product codes
 * from the launching intent as fragment arguments. After creation it subscribes to CaptureLogEvent
 * on the bus held in m1.eventBus, creating that bus only if none exists yet, and keeps the
 * subscription so onDestroy can dispose it. The steps run in a fixed order: onCreatedBinding adds
 * the fragment, onPostCreate subscribes, and onDestroy disposes before the base class tears down.
 */
package m.ssgdfm.com.presentation.cindyface

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.commit
import app.ui.binding.FrameOnlyBinding
import app.callbacks.BaseActivity
import app.client.ClientFactory
import com.google.android.gms.internal.measurement.m1
import io.reactivex.disposables.Disposable
import app.event.CaptureLogEvent
import m.ssgdfm.com.R
import app.makeup.MakeupFragment
import app.makeup.UiRunnable
import app.ui.LambdaAction

class CindyFaceActivity : BaseActivity() {

    /**
     * Posted to the main looper, so the runnable runs after the current main-thread message
     * finishes, not during construction.
     */
    init {
        Handler(Looper.getMainLooper()).post(
        UiRunnable(0, this))
    }

    lateinit var moveToResultEvent: Disposable
    lateinit var rootLayout: FrameLayout

    override fun inflateBinding() = FrameOnlyBinding.inflate(layoutInflater)

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        rootLayout = (binding as FrameOnlyBinding).root
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                // A missing extra is stored under its key as null.
                putString("goos_cd", intent.getStringExtra("goos_cd"))
                putString("goos_type_cd", intent.getStringExtra("goos_type_cd"))
                putString("chg_goos_cd", intent.getStringExtra("chg_goos_cd"))
            }
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.make_up_fragment_container, MakeupFragment::class.java, args)
            }
        }
    }

    override fun onDestroy() {
        // Relies on onPostCreate having assigned the subscription, because reading an unassigned
        // lateinit property throws.
        moveToResultEvent.dispose()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // An existing bus is reused, so this subscription joins the same instance that other code
        // has set there.
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        val subscribe = m1.eventBus!!
            .subscribe(CaptureLogEvent::class.java, LambdaAction(1, this))
        moveToResultEvent = subscribe
    }

    companion object {
        const val CODE = 0
    }
}
