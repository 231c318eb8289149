// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.tauth

/** The listeners of the QQ calls in progress, by action ("action_login", ...). */
class UIListenerManager private constructor() {
    private val listeners = HashMap<String, IUiListener>()

    fun setListenerWithAction(action: String, listener: IUiListener) {
        listeners[action] = listener
    }

    /** The listener of [action], or null when no call of it is waiting. */
    fun getListnerWithAction(action: String): IUiListener? = listeners.remove(action)

    companion object {
        private val instance = UIListenerManager()

        @JvmStatic
        fun getInstance(): UIListenerManager = instance
    }
}
