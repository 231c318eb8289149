/*
 * On a click, posts a SettingPushTime event to the shared m1.eventBus, creating that bus first if
 * it is still null. Type 0 sends the model's start time flagged true, and any other type sends the
 * end time flagged false.
 */
package app.notify.holder

import android.view.View
import com.google.android.gms.internal.measurement.m1
import app.client.ClientFactory
import settings.model.SettingPrimaryItem
import settings.model.SettingPushTime

class ConsentClickListener(
    private val model: SettingPrimaryItem,
    private val type: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        when (type) {
            0 -> m1.eventBus!!.post(SettingPushTime(model.startPushTime, true)) // 시작 시간 업데이트 이벤트
            else -> m1.eventBus!!.post(SettingPushTime(model.endPushTime, false)) // 종료 시간 업데이트 이벤트
        }
    }
}
