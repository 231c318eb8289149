package introflow

import kotlin.jvm.internal.FunctionReferenceImpl
import m.ssgdfm.com.presentation.intro.IntroActivity

/** The reference `IntroActivity::onSuccessDeviceRegistered`, called when the push device certificate is done. */
class DeviceRegisteredCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
    override fun invoke() {
        (boundReceiver as IntroActivity).onSuccessDeviceRegistered()
    }
}
