package introflow

import m.ssgdfm.com.presentation.intro.IntroActivity

/**
 * The reference `IntroActivity::onSuccessDeviceRegistered` (arity, bound receiver, owner, name,
 * signature, flags), called when the push device certificate is done.
 */
class DeviceRegisteredCallback(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    private val receiver: Any?,
    @Suppress("UNUSED_PARAMETER") owner: Class<*>,
    @Suppress("UNUSED_PARAMETER") name: String,
    @Suppress("UNUSED_PARAMETER") signature: String,
    @Suppress("UNUSED_PARAMETER") flags: Int
) : () -> Unit {
    override fun invoke() {
        (receiver as IntroActivity).onSuccessDeviceRegistered()
    }
}
