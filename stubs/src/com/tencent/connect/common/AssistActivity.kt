// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.connect.common

import android.app.Activity

/** The SDK's screen that relays QQ's answer back to the calling activity. */
open class AssistActivity : Activity()
