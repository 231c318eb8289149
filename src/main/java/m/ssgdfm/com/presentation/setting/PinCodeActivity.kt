/*
 * Shows a PIN entry screen with a shuffled on-screen keypad, set up from the "pin_lock_type"
 * intent extra. onCreatedBinding tries DataStore.generateKeyPair, then picks title and guide texts
 * from the lock type and the optional "url" extra. It may block input by starting a countdown to
 * the stored pinLoginErrorTime. The keypad adapter is given keypadListener. pinInput,
 * enteredDigits and inputEnabled hold public input state, while getPinView and clearPin map
 * positions 1 to 6 onto the six pin views. The countdown subscription is held in disposables and
 * cleared in onDestroy.
 */
package m.ssgdfm.com.presentation.setting

import actions.LockTimerAction
import app.callbacks.ConsumerAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BaseActivity
import androidx.viewbinding.ViewBindings
import app.ui.binding.ActivityPinCodeBinding
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import kr.co.cyviro.insight.CyviRoCore
import app.log.AppLog
import m.ssgdfm.com.R
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import observers.SourceObserver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.lock.TimeFormatter
import settings.KeypadSpanSizeLookup
import app.lock.PinCodeInputHandler
import app.lock.PinKeypadAdapter
import app.lock.SpacingItemDecoration
import app.lock.TimeDifference
import app.lock.LongFunctionAdapter
import store.DataStore
import utils.isLockTimeOver
import utils.parseDate

class PinCodeActivity :  BaseActivity(){
    /**
     * Starts at NONE (0), and this class's own methods never change it.
     */
    var  pinIndex  = NONE
    /**
     * Stays -1 until copied from "pin_lock_type". A missing extra keeps -1 and finishes the
     * activity.
     */
    var  lockType : Int =    -1
    val pinInput : ArrayList<String> = arrayListOf()
    /**
     * clearPin empties this list and also deselects the six pin views.
     */
    val enteredDigits = ArrayList<String>()
    /**
     * This class sets it false only when onCreatedBinding starts a countdown, and true when the
     * end date does not parse. No view is disabled directly here.
     */
    var inputEnabled : Boolean = true
    /**
     * Passed to the keypad adapter. The timer's error path builds a separate PinCodeInputHandler
     * with another index.
     */
    val keypadListener = PinCodeInputHandler(this, 1)
    private val disposables = CompositeDisposable()


    companion object {
        private const val NONE = 0
    }


    override fun inflateBinding(): ActivityPinCodeBinding {
        val view = layoutInflater.inflate(2131558439, null, false)
        // missingId moves ahead before each lookup, so the exception names the first required view
        // that returned null.
        var missingId = 2131362161
        // This LinearLayout and the TextView checked last must exist, but neither is kept in the
        // binding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362161) != null) {
            missingId = 2131362325
            val pin1: View? = ViewBindings.findChildViewById(view, 2131362325)
            if (pin1 != null) {
                missingId = 2131362326
                val pin2: View? = ViewBindings.findChildViewById(view, 2131362326)
                if (pin2 != null) {
                    missingId = 2131362327
                    val pin3: View? = ViewBindings.findChildViewById(view, 2131362327)
                    if (pin3 != null) {
                        missingId = 2131362328
                        val pin4: View? = ViewBindings.findChildViewById(view, 2131362328)
                        if (pin4 != null) {
                            missingId = 2131362329
                            val pin5: View? = ViewBindings.findChildViewById(view, 2131362329)
                            if (pin5 != null) {
                                missingId = 2131362330
                                val pin6: View? = ViewBindings.findChildViewById(view, 2131362330)
                                if (pin6 != null) {
                                    missingId = 2131362366
                                    val listView: RecyclerView? = ViewBindings.findChildViewById(view, 2131362366)
                                    if (listView != null) {
                                        missingId = 2131362519
                                        val imageView: IncludeBorderLineTextView? = ViewBindings.findChildViewById(view, 2131362519)
                                        if (imageView != null) {
                                            missingId = 2131362524
                                            val secondText: TextView? = ViewBindings.findChildViewById(view, 2131362524)
                                            if (secondText != null) {
                                                missingId = 2131362530
                                                val titleView: TextView? = ViewBindings.findChildViewById(view, 2131362530)
                                                if (titleView != null) {
                                                    missingId = 2131362531
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131362531) != null) {
                                                        return ActivityPinCodeBinding(view as ConstraintLayout, pin1, pin2, pin3,
                                                            pin4, pin5, pin6, listView, imageView, secondText, titleView)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        val binding = binding as ActivityPinCodeBinding
        // 키가 성공적으로 생성되었는지 로그로 확인
        if (DataStore.generateKeyPair()) {
            AppLog.debug("succeeded in generating keyPair.")
        } else {
            AppLog.debug("failed generating keyPair.")
            Toast.makeText(this, getString(R.string.fail_setting_pin), Toast.LENGTH_SHORT).show()
            // finish() returns normally, so the lock-type handling and keypad setup below still
            // run.
            finish()
        }

        // 인텐트로 유입 정보 가져오기
        intent?.apply {
            // This reads the activity's intent, which is the same object apply was called on.
            lockType = intent.getIntExtra("pin_lock_type", -1)
            // Only 302 and 303 are accepted. Every other value, including the -1 default, finishes
            // the activity.
            when(lockType) {
                302 -> {
                    binding.titleView.text =  getString(R.string.re_input_pin)
                }

                303 -> {
                    // The !! throws if pinLock is null. Only an empty string takes the finishing
                    // path, and setup still continues after it.
                    val storedPin =  appPrefs().pinLock!!
                    if(storedPin.isEmpty()){
                        AppLog.error("저장된 핀 번호가 없습니다. ( 잘못된 유입 )")
                        finish()
                    }else{
                        binding.titleView.text =  getString(R.string.pin_guide)
                        val url=  intent.getStringExtra("url")
                        if(url.isNullOrBlank()) {
                            // An expired lock-out leaves the screen unchanged. An active one shows
                            // the lock guide, clears inputEnabled and starts the countdown.
                            if(appPrefs().pinLoginErrorTime.isLockTimeOver()){}
                            else{
                                binding.secondText.text =   getString(R.string.pattern_lock_guide)
                                inputEnabled = false
                                startLockTimer(appPrefs().pinLoginErrorTime)
                            }

                        }else{
                            // Any url other than "biometric" or "pattern" blanks the guide text,
                            // and in this branch the lock-out time is not checked.
                            val title= when(url){
                                "biometric" -> getString(R.string.biometric_lock_guide)
                                "pattern" -> getString(R.string.pattern_guide)
                                else -> ""
                            }
                            binding.secondText.text =  title

                        }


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


        // Closing only finishes the activity; no result is set here.
        com.bumptech.glide.ViewHelpers.onClick(binding.imageView) { finish() }

        val listView = binding.listView
        // Three columns; the KeypadSpanSizeLookup set below decides how many of them each cell
        // spans.
        listView.layoutManager = GridLayoutManager(this@PinCodeActivity, 3)
        val keypadAdapter = PinKeypadAdapter(this@PinCodeActivity, keypadListener)
        // The digits list is shuffled in place before the adapter is attached, so key positions
        // differ each time this screen is created.
        Collections.shuffle(keypadAdapter.digits)
        keypadAdapter.notifyDataSetChanged()
        listView.adapter = keypadAdapter

        val manager = listView.layoutManager as? GridLayoutManager
        if (manager != null) {
            manager.spanSizeLookup = KeypadSpanSizeLookup(listView)
        }

        // The guard keeps a repeated call from stacking a second SpacingItemDecoration on the same
        // list.
        if (listView.itemDecorationCount == 0) {
            listView.addItemDecoration(SpacingItemDecoration(0))
        }

    }

    /**
     * Positions 1 to 5 map to pin1 to pin5. A 6, and any other value such as 0 or 7, returns pin6.
     */
    fun getPinView(index: Int): View = when (index) {
        1 -> (binding as ActivityPinCodeBinding).pin1
        2 -> (binding as ActivityPinCodeBinding).pin2
        3 -> (binding as ActivityPinCodeBinding).pin3
        4 -> (binding as ActivityPinCodeBinding).pin4
        5 -> (binding as ActivityPinCodeBinding).pin5
        else -> (binding as ActivityPinCodeBinding).pin6
    }


    fun clearPin() {
        // pinInput is left untouched; only the dots and enteredDigits are reset.
        for (i in 1..6) getPinView(i).isSelected = false
        enteredDigits.clear()
    }

    fun startLockTimer(endDateString : String) {
        val endDate = endDateString.parseDate()
        endDate?.let {
            val currentTime = Date()
            // The remaining time is truncated to whole seconds: 90.7 s gives 90.
            val initialDelaySeconds = TimeUnit.MILLISECONDS.toSeconds(it.time - currentTime.time)

            // 잠금 해제 시각까지 남은 시간을 1초 간격으로 카운트다운
            val countdown = Observable.zip(
                Observable.range(0, initialDelaySeconds.toInt()),
                Observable.interval(1, TimeUnit.SECONDS),
                LongFunctionAdapter(TimeDifference(initialDelaySeconds, 1), 1)
            ).subscribeOn(Schedulers.computation())

            // Here range(0, n) emits n values, one fewer than the pattern screen's n + 1, so 90 s
            // yields 90 ticks paced by the one-second interval. A negative n makes range throw.
            // subscribe takes its arguments in onNext, onError, onComplete order: errors go to a
            // separate PinCodeInputHandler and completion goes to LockTimerAction. The disposable
            // is kept so onDestroy stops the countdown.
            disposables.add(
                countdown.map { TimeFormatter.TIMER_TEXT(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SourceObserver(16),
                        ConsumerAdapter(PinCodeInputHandler(this, 2), 2),
                        LockTimerAction(3, this)
                    )
            )

        } ?: run {
            // An unparseable end date unlocks at once: input is re-enabled, the lock guide is
            // cleared and the normal input title is shown.
            AppLog.error("####","Date Not Found!!!!!")
            inputEnabled = true
            val binding = binding as ActivityPinCodeBinding
            binding.secondText.text =""
            binding.titleView.text =  getString(R.string.pin_input_guide)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps countdown ticks from touching views after destruction.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val lang = languageCode()
        // Only zh_CN gets its own page identity. ko_KR and every other language set the same one.
        if (lang == "ko_KR"){
            CyviRoCore.setPageIdentity("00002690")
        }else{
            if (lang == "zh_CN"){
                CyviRoCore.setPageIdentity("01002695")
            }else{
                CyviRoCore.setPageIdentity("00002690")
            }
        }
    }
}
