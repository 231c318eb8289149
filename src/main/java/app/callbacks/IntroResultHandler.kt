/*
 * Publishes a successful Intro result to the view model's live data when kind is 0; any other kind
 * clears it to null.
 */
package app.callbacks

import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.data.intro.Intro

class IntroResultHandler(
    val viewModel: LoginViewModel,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any, Unit> {
	
	override fun invoke(result: Any) : Unit {
		when (kind) {
			0 -> {
				val intro = result as Intro
				viewModel.liveData.setValue(intro)
			}
			else -> {
				viewModel.liveData.setValue(null)
			}
		}
	}
}
