/*
 * Shows a pattern-drawing screen that is set up from the "pattern_lock_type" intent extra, and
 * blocks input while a stored lock-out time has not yet passed. onCreatedBinding first tries
 * DataStore.generateKeyPair. It then reads the lock type and the optional "url" extra to choose
 * guide texts, configures the PatternLockView and attaches dotListener. During a lock-out,
 * startLockTimer counts down to the stored end time on a computation thread and delivers formatted
 * text on the main thread. That subscription stays in disposables until onDestroy clears it.
 */
package m.ssgdfm.com.presentation.setting

import actions.LockTimerAction
import app.callbacks.ConsumerAdapter
import android.content.res.Resources
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.BaseActivity
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import app.ui.binding.PatternLockBinding
import java.util.Date
import java.util.concurrent.TimeUnit
import kr.co.cyviro.insight.CyviRoCore
import app.log.AppLog
import m.ssgdfm.com.R
import m.ssgdfm.com.ui.custom.patternlock.PatternLockView
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import observers.SourceObserver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.lock.TimeFormatter
import app.lock.PatternLockHandler
import app.lock.TimeDifference
import app.lock.LongFunctionAdapter
import store.DataStore
import utils.isLockTimeOver
import utils.parseDate

class PatternLockActivity : BaseActivity() {
    /**
     * Starts at NONE (0), and no method in this class changes it.
     */
    var savedLockType  = NONE
    /**
     * Stays -1 until onCreatedBinding copies the extra. A missing extra also yields -1, which
     * takes the finishing branch.
     */
    var lockType : Int =    -1
    var history : ArrayList<Int>? = null
    /**
     * This one instance is registered on the pattern view. The close view and the timer's error
     * path each build their own PatternLockHandler with a different index.
     */
    val dotListener = PatternLockHandler(this, 0)
    private val disposables = CompositeDisposable()
    companion object {
        private const val NONE = 0
    }

    override fun inflateBinding(): PatternLockBinding {
        // The view is inflated without a parent, and its root must be a ConstraintLayout for the
        // cast that builds the binding.
        val view = layoutInflater.inflate(2131558438, null, false)
        // missingId moves ahead before each lookup, so the first lookup that returns null decides
        // which resource name the exception reports.
        var missingId = 2131362313
        val patternLockView: PatternLockView? = ViewBindings.findChildViewById(view, 2131362313)
        if (patternLockView != null) {
            missingId = 2131362532
            val borderedText: IncludeBorderLineTextView? = ViewBindings.findChildViewById(view, 2131362532)
            if (borderedText != null) {
                missingId = 2131362535
                val firstText: TextView? = ViewBindings.findChildViewById(view, 2131362535)
                if (firstText != null) {
                    missingId = 2131362536
                    val secondText: TextView? = ViewBindings.findChildViewById(view, 2131362536)
                    if (secondText != null) {
                        missingId = 2131362537
                        // This view must exist, but it is not passed into the binding.
                        if (ViewBindings.findChildViewById<TextView>(view, 2131362537) != null) {
                            return PatternLockBinding(view as ConstraintLayout, patternLockView, borderedText, firstText, secondText)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        val binding = binding as PatternLockBinding
        // 키가 성공적으로 생성되었는지 로그로 확인
        if (DataStore.generateKeyPair()) {
            AppLog.debug("succeeded in generating keyPair.")
        } else {
            AppLog.debug("failed generating keyPair.")
            Toast.makeText(this, getString(R.string.fail_setting_pin), Toast.LENGTH_SHORT).show()
            finish()
        }

        // 인텐트로 유형 가져오기
        intent?.apply {
            lockType = getIntExtra("pattern_lock_type", -1)
            // Only 300 and 301 are accepted. Any other value, including the -1 default, finishes
            // the activity.
            when(lockType) {
                300 ->{
                    binding.secondText.text = getString(R.string.re_draw_pattern)
                }
                301 ->{
                    appPrefs()
                    binding.secondText.text =  getString(R.string.pattern_draw_guide)

                    val url=  intent.getStringExtra("url")
                    // A non-blank url other than "biometric" changes no text and skips the
                    // lock-out check in this branch.
                    if (!url.isNullOrBlank()) {
                        if (url == "biometric") {
                            binding.firstText.text =  getString(R.string.biometric_lock_guide)
                        }
                    }else if(!appPrefs().patternLoginErrorTime.isLockTimeOver()){
                        binding.firstText.text =   getString(R.string.pattern_lock_guide)
                        binding.patternLockView.isInputEnabled = false
                        startLockTimer(appPrefs().patternLoginErrorTime)
                    }

                }else -> {
                    AppLog.error("잘못된 유입 이므로 Activity finish")
                    finish()
                }
            }
        } ?: run {
            AppLog.error("잘못된 유입 이므로 Activity finish")
            finish()
        }

        binding.patternLockView.apply {
            dotCount = 3
            // Sizes are dp values scaled by the system display density. At density 2.0 this gives
            // 40 px dots, 48 px selected dots and a 24 px path.
            dotNormalSize = (20 * Resources.getSystem().displayMetrics.density).toInt()
            dotSelectedSize = (24 * Resources.getSystem().displayMetrics.density).toInt()
            pathWidth = (12 * Resources.getSystem().displayMetrics.density).toInt()
            isAspectRatioEnabled = true
            aspectRatio = 2
            viewMode = 0
            dotAnimationDuration = 150
            pathEndAnimationDuration = 100
            normalStateColor = ContextCompat.getColor(this.context,R.color.gray_2_000000)
            isInStealthMode = false
            isTactileFeedbackEnabled = true
            // This is evaluated for every lock type, so a running lock-out also disables input in
            // the 300 and url branches, where no timer starts.
            isInputEnabled = appPrefs().patternLoginErrorTime.isLockTimeOver()
            patternListeners.add(dotListener)
        }

        // Closing goes through the handler's close branch, which reports a lock-out (RESULT_FIRST_USER).
        com.bumptech.glide.ViewHelpers.onClick(binding.borderedText, PatternLockHandler(this, 1))
    }


    fun startLockTimer(endDateString : String) {
        // If parseDate returns null, the else branch runs and input is restored instead of counted
        // down.
        val endDate = endDateString.parseDate()
        endDate?.let {
            val currentTime = Date()
            // The remaining time is truncated to whole seconds: 90.7 s gives 90. range(0, 90 + 1)
            // then emits 91 values, each paired by zip with a one-second interval tick, so the
            // stream completes about 91 s later. A value below -1 makes range throw.
            val initialDelaySeconds = TimeUnit.MILLISECONDS.toSeconds(it.time - currentTime.time)

            // 잠금 해제 시각까지 남은 시간을 1초 간격으로 카운트다운
            val countdown = Observable.zip(
                Observable.range(0, initialDelaySeconds.toInt() + 1),
                Observable.interval(1, TimeUnit.SECONDS),
                LongFunctionAdapter(TimeDifference(initialDelaySeconds, 0), 0)
            ).subscribeOn(Schedulers.computation())

            // Kept in disposables with the screen's other subscriptions instead of being left
            // unreferenced.
            disposables.add(
                countdown.map { TimeFormatter.COUNTDOWN_TEXT(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SourceObserver(14),
                        ConsumerAdapter(PatternLockHandler(this, 2), 1),
                        LockTimerAction(2, this)
                    )
            )

        } ?: run {
            // Without a parseable end date, drawing is re-enabled at once and the guide text is
            // cleared.
            AppLog.error("####","Date Not Found!!!!!")
            val binding = binding as PatternLockBinding
            binding.patternLockView.isInputEnabled=true
            binding.firstText.text =  ""
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the countdown, so no further tick reaches the destroyed views.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val lang = languageCode()
        // Only zh_CN gets its own page identity. ko_KR and every other language set the same one.
        if (lang == "ko_KR"){
            CyviRoCore.setPageIdentity("00002689")
        }else{
            if (lang == "zh_CN"){
                CyviRoCore.setPageIdentity("01002694")
            }else{
                CyviRoCore.setPageIdentity("00002689")
            }
        }
    }
}
