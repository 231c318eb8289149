/*
 * Shows a bottom sheet that reminds the user how they last logged in. onResume reads the stored
 * login type from AppPreferences and styles one card for it: icon, label, text color, and either
 * the card or the divider background. A null or unrecognised type leaves the layout's own
 * defaults. Tapping the card slides the sheet down and then invokes dismissCallback, while the top
 * image only slides it down.
 */
package app.config

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.delegate.ViewBinder
import app.webbridge.AppPreferences
import com.bumptech.glide.ViewHelpers
import m.ssgdfm.com.R
import m.ssgdfm.com.databinding.DialogPrevLoginBottomSheetBinding

class PrevLoginBottomSheet : BaseSheetDialogFragment() {

    companion object {}

    override val layoutId: Int get() {
        return R.layout.bottomsheet_prev_login
    }

    private val binding by ViewBinder.viewBinding(this, DialogPrevLoginBottomSheetBinding::bind)

    /**
     * This is invoked only from the card tap, after dismissWithSlideDown; a null value skips it.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        with(binding) {
            // Closing here does not invoke dismissCallback, unlike the card tap below.
            ViewHelpers.onClick(firstImage) {
                dismissWithSlideDown()
            }
            // loginType 가져와서 아이콘, textView.text, 색상, 레이아웃 visibility 세팅
            val loginType = AppPreferences.getLoginType()
            // The outer when sends eight codes into one branch, where the inner when tells them
            // apart; a value that matches no branch, null included, leaves every view as the
            // layout defines it.
            when(loginType) {
                "10", "11", "12", "13", "30", "31", "32", "33" -> {
                    // Each case sets the same four things: the icon, the label string, the text
                    // color from a color resource, and the card background.
                    when(loginType) {
                        "10" -> {
                            secondImage.setImageResource(R.drawable.ic_login_nh)
                            textView.text = getString(R.string.prev_login_nh)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                            // Color.parseColor takes a literal #RRGGBB string, while some other
                            // cases use color resources; a malformed string would throw
                            // IllegalArgumentException during resume.
                            cardView.setCardBackgroundColor(Color.parseColor("#03cf5d"))
                        }
                        "11" -> {
                            secondImage.setImageResource(R.drawable.ic_login_shinhan)
                            textView.text = getString(R.string.prev_login_sh)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.mistGray))
                            cardView.setCardBackgroundColor(Color.parseColor("#ffe300"))
                        }
                        "12" -> {
                            secondImage.setImageResource(R.drawable.ic_login_kakaobank)
                            textView.text = getString(R.string.prev_login_kb)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                            cardView.setCardBackgroundColor(Color.parseColor("#1877f2"))
                        }
                        "13" -> {
                            secondImage.setImageResource(R.drawable.ic_login_toss)
                            textView.text = getString(R.string.prev_login_toss)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.snowWhite))
                            // Here the card color comes from a resource rather than a parsed
                            // string, so it follows the app's color definitions.
                            cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.dodgerBlue))
                        }
                        "30" -> {
                            secondImage.setImageResource(R.drawable.ic_login_apple)
                            textView.text = getString(R.string.prev_login_apple)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                            cardView.setCardBackgroundColor(Color.parseColor("#4ec034"))
                        }
                        "31" -> {
                            secondImage.setImageResource(R.drawable.ic_login_naver)
                            textView.text = getString(R.string.prev_login_naver)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                            cardView.setCardBackgroundColor(Color.parseColor("#e6162d"))
                        }
                        "32" -> {
                            secondImage.setImageResource(R.drawable.ic_login_google)
                            textView.text = getString(R.string.prev_login_google)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.mistGray))
                            cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.dodgerBlue))
                        }
                        "33" -> {
                            secondImage.setImageResource(R.drawable.ic_login_hana)
                            textView.text = getString(R.string.prev_login_hana)
                            textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                            cardView.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.cobaltBlue))
                        }
                    }
                }
                "hpLogin" -> {
                    secondImage.setImageResource(R.drawable.ic_mypage_icon)
                    textView.text = getString(R.string.prev_login_hp)
                    textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                    // ContextCompat.getDrawable may return null, and passing null to setBackground
                    // clears the background.
                    dividerView.setBackground(ContextCompat.getDrawable(root.context, R.drawable.shape_background_overlay))
                }
                "idLogin" -> {
                    // GONE also removes the image's space from the row, unlike INVISIBLE, so the
                    // label lays out alone.
                    secondImage.visibility = View.GONE
                    textView.text = getString(R.string.prev_login_id)
                    textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                    dividerView.setBackground(ContextCompat.getDrawable(root.context, R.drawable.shape_background_overlay))
                }
                "20" -> {
                    secondImage.setImageResource(R.drawable.ic_login_casetein)
                    textView.text = getString(R.string.prev_login_caste)
                    textView.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                    cardView.setCardBackgroundColor(Color.parseColor("#010101"))
                }
            }

            // The card tap both closes the sheet and notifies the caller, running the dismissal
            // first and the callback second.
            ViewHelpers.onClick(cardView) {
                dismissWithSlideDown()
                this@PrevLoginBottomSheet.dismissCallback?.invoke()
            }
        }
    }

}
