/*
 * Handles the PIN screen's events, with kind choosing which one: kind 0 closes the screen, kind 1
 * takes one keypad value, and any other kind takes a Throwable. Key values "-2" and "-1" delete
 * one digit or all digits, and other non-empty values are appended up to six. The sixth digit
 * starts a main-thread coroutine. When lockType is 303, the coroutine checks the entry against the
 * stored encrypted PIN. Otherwise it runs a two-step setup that keeps the first entry in pinInput
 * and saves the second if it matches. All state lives on the activity: enteredDigits, pinInput,
 * pinIndex and inputEnabled.
 */
package app.lock

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import app.client.ClientFactory
import app.log.AppLog
import store.DataStore
import app.storage.getExpiryTimestamp
import app.ui.binding.ActivityPinCodeBinding
import com.google.android.gms.internal.measurement.m1
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.setting.PinCodeActivity
import java.util.Collections

class PinCodeInputHandler(private val activity: PinCodeActivity, private val kind: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {

    override fun invoke(income: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                // A View argument just finishes the screen without setting a result.
                income as View
                activity.finish()
                return unit
            }
            1 -> {
                income as String
                // While inputEnabled is false, as during the lockout after five misses, keypad
                // values are ignored.
                if (activity.inputEnabled) {

                    val digit = income

                    if (digit == "-2") {
                        // 비밀번호 1글자 삭제
                        if (activity.enteredDigits.isNotEmpty()) {

                            // Dot views are indexed from 1 by digit count: with three digits, view
                            // 3 is toggled and list index 2 is removed, undoing the toggle made
                            // when that digit was added.
                            val removeIndex = activity.enteredDigits.size
                            val digit2 = activity.getPinView(removeIndex)
                            digit2.isSelected = !digit2.isSelected

                            activity.enteredDigits.removeAt(removeIndex - 1)
                        }
                    } else if (digit == "-1") {
                        // 비밀번호 전체 삭제
                        activity.clearPin()
                    } else if (digit.isNotEmpty() && activity.enteredDigits.size < 6) {
                        // 비밀번호 입력
                        activity.enteredDigits.add(digit)

                        // 비밀번호 표시 변경
                        val currentIndex = activity.enteredDigits.size
                        // The view toggled matches the new count, e.g. the first digit toggles
                        // view 1; empty keypad values never reach here, and a seventh value is
                        // dropped by the size check.
                        val digit2 = activity.getPinView(currentIndex)
                        digit2.isSelected = !digit2.isSelected

                        if (activity.enteredDigits.size == 6) {

                            // Launched in a fresh CoroutineScope on Dispatchers.Main, so the block
                            // runs on the UI thread after the 100 ms delay and reads enteredDigits
                            // as they stand then.
                            CoroutineScope(Dispatchers.Main).launch {

                                // 0.1초 대기 후 입력된 핀 처리
                                delay(100)

                                // lockType 303 selects verification of an existing PIN; any other
                                // value runs the create-and-confirm flow.
                                if (activity.lockType == 303) {

                                    // 비밀번호 확인
                                    activity.pinInput.clear()

                                    // pinLock is read with !!, so this path needs a stored value;
                                    // pinInput is reused here to hold the decoded PIN.
                                    val data = DataStore.decrypt(activity.appPrefs().pinLock!!)

                                    if (data != null) {

                                        // The decrypted text is parsed as a JSON array of strings,
                                        // the same form the setup branch writes with
                                        // Gson().toJson(enteredDigits).
                                        val savedPin: List<String> = Gson().fromJson(
                                            data,
                                            object : TypeToken<MutableList<String>?>() {}.type
                                        )
                                        activity.pinInput.addAll(savedPin)

                                        if (DataStore.isSamePin(activity.pinInput, activity.enteredDigits)) {

                                            // m1.eventBus is created on first use before a
                                            // LoginEvent tagged "pin" is posted.
                                            if (m1.eventBus == null) {
                                                m1.eventBus = m1(ClientFactory(28))
                                            }
                                            m1.eventBus!!.post(
                                                LoginEvent(
                                                    "pin",
                                                    true
                                                )
                                            )

                                            activity.setResult(Activity.RESULT_OK)

                                            AppLog.debug("핀 번호 맞아요!")

                                            activity.finish()


                                        } else {

                                            // A wrong PIN clears the entry and raises pinIndex,
                                            // which the title shows as e.g. "(2/5)".
                                            activity.clearPin()

                                            // 5회가 되면 입력 잠금
                                            activity.pinIndex++
                                            val binding = activity.binding as ActivityPinCodeBinding

                                            val first = activity.getString(R.string.txt_pattern_first_text) + "(${activity.pinIndex}/5)"
                                            binding.titleView.text = first

                                            // On the fifth miss pinIndex goes back to 0, so the
                                            // next round starts at (1/5); the lockout itself is
                                            // held by inputEnabled and the timestamp stored under
                                            // key_pin_login_error_time.
                                            if (activity.pinIndex == 5) {
                                                val str = activity.getString(R.string.txt_pattern_2_lock_err_5_guide)
                                                binding.secondText.text = str

                                                binding.titleView.text = activity.getString(R.string.txt_pattern_lock_err_5_guide)
                                                activity.pinIndex = 0

                                                val lastFailedTimestamp = getExpiryTimestamp()

                                                // 일시중지 시간 기록
                                                val preferences: SharedPreferences = activity.appPrefs().prefs
                                                preferences.edit().putString("key_pin_login_error_time", lastFailedTimestamp).apply()

                                                // 일시중지 타이머 시작
                                                activity.inputEnabled = false
                                                // Input is switched off before startLockTimer is
                                                // called; in this class, only the error branch below
                                                // sets inputEnabled back to true.
                                                activity.startLockTimer(lastFailedTimestamp)
                                            } else {
                                                // 키패드 숫자 순서 섞기
                                                val recyclerView = binding.listView
                                                // Misses 1 to 4 reshuffle the keypad. The adapter's
                                                // digits list is shuffled in place, so only the
                                                // twelve digit and blank keys move. The delete-all
                                                // and delete keys sit after the list and stay put.
                                                val adapter = recyclerView.adapter
                                                if (adapter is PinKeypadAdapter) {
                                                    Collections.shuffle(adapter.digits)
                                                    adapter.notifyDataSetChanged() // UI 및 상태 모두 갱신
                                                }
                                            }
                                            // 핀번호 틀림.
                                            AppLog.debug("핀 번호 틀림.")
                                        }
                                    } else {

                                        // 저장된 핀을 읽지 못한 경우
                                        Toast.makeText(
                                            activity,
                                            activity.getString(R.string.setting_pin_pattern_login_error),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // Without a readable stored PIN nothing counts as a miss;
                                        // the entry is only cleared.
                                        activity.clearPin()
                                    }


                                } else {

                                    // An empty pinInput means this is the first of the two setup
                                    // entries.
                                    if (activity.pinInput.isEmpty()) {

                                        // 첫 입력을 보관하고 한번 더 입력받는다.
                                        activity.pinInput.addAll(activity.enteredDigits)

                                        // 비밀번호 리셋한다.
                                        activity.clearPin()

                                        // 키패드 숫자 순서 섞기
                                        val recyclerView = (activity.binding as ActivityPinCodeBinding).listView
                                        val adapter = recyclerView.adapter
                                        if (adapter is PinKeypadAdapter) {
                                            Collections.shuffle(adapter.digits)
                                            adapter.notifyDataSetChanged() // UI 및 상태 모두 갱신
                                        }

                                        // 한번 더 확인 요청
                                        AppLog.debug("한번 더 확인 부탁 드립니다.")

                                    } else {
                                        // 첫 입력과 같은지 비교
                                        if (activity.pinInput.size == activity.enteredDigits.size && activity.pinInput.zip(
                                                activity.enteredDigits
                                            ).all { it.first == it.second }) {


                                            // 핀 번호 암호화 후 저장
                                            val json: String = Gson().toJson(activity.enteredDigits)

                                            // Reached only when both entries have equal size and
                                            // equal digits at every position; the list is stored
                                            // as a JSON array of strings and then encrypted.
                                            val encrypted = DataStore.encrypt(json)

                                            val message = if(encrypted != null) {
                                                // The success text depends on whether a PIN was
                                                // already stored: empty means first save, anything
                                                // else means a change; pinLock is read with !!, so a
                                                // null value throws here.
                                                val text = if(activity.appPrefs().pinLock!!.isEmpty()) {
                                                    activity.getString(R.string.setting_login_pin_save_success)
                                                } else {
                                                    activity.getString(
                                                        R.string.setting_login_pin_change_success
                                                    )
                                                }

                                                activity.appPrefs().pinLock = encrypted

                                                if (m1.eventBus == null) {
                                                    m1.eventBus = m1(ClientFactory(28))
                                                }

                                                m1.eventBus!!.post(LoginEvent("pin", true))

                                                activity.setResult(Activity.RESULT_OK)
                                                text
                                            } else {
                                                // If encryption returned null, nothing is stored, no
                                                // event is posted and no result is set, but the
                                                // screen still closes below after the error toast.
                                                activity.getString(R.string.setting_pin_pattern_login_error).also {
                                                    AppLog.debug("오류가 나서 저장하지 못했습니다.")
                                                }
                                            }

                                            Toast.makeText(
                                                activity,
                                                message,
                                                Toast.LENGTH_SHORT
                                            ).show()

                                            activity.finish()


                                        } else {

                                            // A mismatch keeps pinInput, so the next six digits
                                            // are compared with the same first entry again.
                                            val binding = activity.binding as ActivityPinCodeBinding
                                            val str = activity.getString(R.string.txt_pin_err_3_guide)
                                            binding.titleView.text = str

                                            AppLog.debug("이전과 같은 핀번호로 입력해 주세요.")

                                            activity.clearPin()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return unit
            }
            else -> {
                // Given a Throwable, this branch logs it and sets inputEnabled back to true. It
                // blanks the title and shows the general error description in secondText, leaving
                // pinIndex unchanged.
                val error = income as Throwable
                error.printStackTrace()
                error.printStackTrace()
                AppLog.error("####", "Count Error >> " + error)
                activity.inputEnabled = true
                val textView = (activity.binding as ActivityPinCodeBinding).titleView
                textView.text = ""

                val str: String = activity.getString(R.string.dialog_error_general_description)
                val binding = activity.binding as ActivityPinCodeBinding
                binding.secondText.text = str

                return unit
            }

        }
    }
}
