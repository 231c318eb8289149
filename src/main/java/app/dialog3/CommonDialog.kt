/*
 * A configurable card dialog built on a shared view binding. The constructor sizes the window and
 * wires button clicks by layout type; callers then fill in the title, subtitle, image content and
 * button listeners, and call show, which reapplies button visibility before display. Button clicks
 * go through one onClick that calls the stored listener or dismisses. An image loads through Glide
 * and is hidden after one second unless the listener has flagged it as loaded.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import app.landing.CentralRequest
import app.ui.binding.CardLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.ViewHelpers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.dialog3.CommonDialog.CommonDialogType
import app.navigation.Navigator

class CommonDialog @JvmOverloads constructor(context: Context, private val type: CommonDialogType, private val cancelable: Boolean = false) : Dialog(context), View.OnClickListener {
	/**
	 * Inflated lazily on first access, which happens in init through setContentView, so every
	 * later call works on the same views.
	 */
	val binding: CardLayoutBinding by lazy { CardLayoutBinding.inflate(layoutInflater) }

	/**
	 * A null listener means the matching button simply dismisses the dialog; once one is set,
	 * dismissing is left to that listener.
	 */
	private var positiveListener: DialogInterface.OnClickListener? = null
	private var negativeListener: DialogInterface.OnClickListener? = null

	init {
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		setCanceledOnTouchOutside(false)
		setContentView(binding.root)
		val lp = window!!.attributes
		val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

		// The width is 90% of the display width in pixels, so on a 1080-pixel-wide display the
		// dialog is 972 pixels wide.
		lp.width = (wm.defaultDisplay.width * 0.9).toInt()
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
		window!!.attributes = lp

		// Only the buttons the layout type uses get a click handler here; setButton can register
		// more later.
		when (type) {
			CommonDialogType.FullLayout -> {
				binding.imageView.setOnClickListener(this)
				binding.negativeButton.setOnClickListener(this)
				binding.positiveButton.setOnClickListener(this)
			}
			CommonDialogType.OneButton   -> binding.positiveButton.setOnClickListener(this)
			CommonDialogType.TwoButton -> {
				binding.negativeButton.setOnClickListener(this)
				binding.positiveButton.setOnClickListener(this)
			}
		}
	}

	fun showTitle(title: String?) {
		binding.titleView.visibility = View.VISIBLE
		binding.titleView.text = title
	}

	fun showContent(imgUrl: String?, jumpUrl: String?) {
		// A null or blank image URL leaves the image view as it was, so show may still make it
		// visible for FullLayout.
		if(imgUrl != null && !imgUrl.isBlank()) {
			val contentBinding = binding
			contentBinding.imageView.visibility = View.VISIBLE
			val binding = contentBinding
			// Shared with the listener so the delayed check below can see whether onResourceReady
			// has run.
			val imgLoaded = Ref.BooleanRef()
			BindingAndFlag(contentBinding, imgLoaded).apply {
				// The check runs on the main thread, as Glide's callbacks do, so the flag is read
				// and written on one thread.
				CoroutineScope(Dispatchers.Main).launch {
					// If no image has arrived after 1000 ms, whether it failed or is still
					// loading, the image view is hidden.
					delay(1000)
					if(!imgLoaded.element) {
						binding.imageView.visibility = View.GONE
					}
				}
				Glide.with(context).load(imgUrl).listener(this).into(binding.imageView)
			}
		}
		// The image click that opens the link is set even when no image was loaded and the view
		// may be hidden.
		if(jumpUrl != null) {
			ViewHelpers.onClick(binding.imageView) {
				Navigator.navigate(context, CentralRequest(jumpUrl))
			}
		}
	}

	/**
	 * Any value other than the positive or negative button constant is ignored. Empty text keeps
	 * the button's current label.
	 */
	fun setButton(whichButton: Int, text: String?, listener: DialogInterface.OnClickListener?) {
		when(whichButton) {
			DialogInterface.BUTTON_POSITIVE -> {
				if (!TextUtils.isEmpty(text)) {
					binding.positiveButtonText.text = text
				}
				// The click handler is registered here too, so a button that the layout type did
				// not wire in init still responds.
				binding.positiveButton.setOnClickListener(this)
				positiveListener = listener
			}
			DialogInterface.BUTTON_NEGATIVE -> {
				if (!TextUtils.isEmpty(text)) {
					binding.negativeButtonText.text = text
				}
				binding.negativeButton.setOnClickListener(this)
				negativeListener = listener
			}
		}
	}

	fun showSubtitle(subtitle: CharSequence?) {
		binding.subtitleView.visibility = View.VISIBLE
		binding.subtitleView.text = subtitle
	}

	override fun onClick(v: View) {
		when {
			v === binding.negativeButton -> {
				val l = negativeListener
				when {
					// The listener gets the dialog and the button constant, and must dismiss the
					// dialog itself if it should close.
					l != null -> l.onClick(this, DialogInterface.BUTTON_NEGATIVE)
					else -> dismiss()
				}
			}
			v === binding.positiveButton -> {
				val l: DialogInterface.OnClickListener? = positiveListener
				when {
					l != null -> l.onClick(this, DialogInterface.BUTTON_POSITIVE)
					else -> dismiss()
				}
			}
			v === binding.imageView -> {
			}
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		val flag: Boolean
		// The back key is always consumed, so it never reaches the default cancel handling; the
		// dialog closes only when cancelable is true.
		if (event.keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true
			if (cancelable) {
				dismiss()
			}
		} else {
			// Every other key keeps the default Dialog handling.
			flag = super.onKeyDown(keyCode, event)
		}
		return flag
	}

	override fun show() {
		// Visibility is reapplied on every show, overriding earlier changes; FullLayout forces the
		// image visible even without showContent.
		when (type) {
			CommonDialogType.FullLayout -> {
				binding.imageView.visibility = View.VISIBLE
				binding.negativeButton.visibility = View.VISIBLE
				binding.positiveButton.visibility = View.VISIBLE
			}
			CommonDialogType.OneButton -> {
				binding.negativeButton.visibility = View.GONE
				binding.positiveButton.visibility = View.VISIBLE
			}
			CommonDialogType.TwoButton -> {
				binding.negativeButton.visibility = View.VISIBLE
				binding.positiveButton.visibility = View.VISIBLE
			}
		}
		// Visibility is set before super.show so the dialog appears with its final layout.
		super.show()
	}

	/** Dialog layouts: a full layout (image and two buttons), or one or two buttons. */
	enum class CommonDialogType {
		FullLayout,
		OneButton,
		TwoButton,
	}
}
