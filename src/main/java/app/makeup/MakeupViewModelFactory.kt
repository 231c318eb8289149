package app.makeup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.a
import androidx.savedstate.e_2

/**
 * owner and defaultArgs go unchanged to the base constructor.
 */
class MakeupViewModelFactory(
    val application: Application,
    owner: e_2,
    defaultArgs: Bundle?
) : a(owner, defaultArgs)
