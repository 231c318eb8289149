/*
 * Shows a full-screen server error notice that cannot be dismissed and whose texts switch between
 * three languages. The constructor sets up the window, fills default texts and then selects the
 * spinner entry that matches the saved locale. When the spinner reports a selection,
 * onItemSelected rewrites the title, descriptions, button, footer and hint for that language. The
 * language button only opens the spinner. The exit button calls finishAffinity on the host
 * activity and then ends the process.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import app.common.AppPrefs
import app.lock.LongClickHandler
import app.ui.binding.ServerErrorBinding

import kotlin.system.exitProcess

import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl

class ServerErrorDialog(
        @JvmField val context: Context
) : Dialog(context), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Inflated on first use, which happens inside init, through the dialog's layoutInflater.
     */
    private val binding by lazy { ServerErrorBinding.inflate(layoutInflater) }

    init {
        // The saved locale decides both the first hint state and the first spinner position below.
        val lang = lazy { AppPrefs(context) }.value.localeLanguage

        // The no-title feature has to be requested before setContentView, because the platform
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCanceledOnTouchOutside(false)
        setContentView(binding.root)

        // Width and height are changed after setContentView so the dialog fills the screen, and
        // the attributes are assigned back so the window applies them.
        val windowAttrs = window
            ?.attributes

        windowAttrs
            ?.width = WindowManager.LayoutParams.MATCH_PARENT

        windowAttrs
            ?.height = WindowManager.LayoutParams.MATCH_PARENT

        window
            ?.attributes = windowAttrs

        // Outside the production base URL, a long press on the exit button also goes to
        // LongClickHandler with this dialog.
        if (!BaseUrl.isPrd()) {
            binding
                .exitButton
                .setOnLongClickListener(LongClickHandler(1, this))
        }

        setMessages(
            context.getString(R.string.server_error_notice_default_title),
            context.getString(R.string.server_error_notice_default_desc01),
            context.getString(R.string.server_error_notice_default_desc02),
            context.getString(R.string.server_error_notice_default_desc03)
        )
        binding
            .exitButton
            .setText(context.getString(R.string.server_error_notice_button_exit))
        binding
            .exitButton
            .setOnClickListener(this)

        // Any saved locale other than zh_CN shows the non-Chinese hint, which matches what
        // positions 0 and 2 set later in onItemSelected.
        setLanguageHint(lang != "zh_CN")
        binding
            .languageButton
            .setOnClickListener(this)

        val spinnerItems = listOf(
            context.getString(R.string.server_error_notice_lang_ko_spinner),
            context.getString(R.string.server_error_notice_lang_zh_spinner),
            context.getString(R.string.server_error_notice_lang_en_spinner)
        )
        val spinnerAdapter = ArrayAdapter(context, R.layout.item_simple_spinner, spinnerItems)
        val languageSpinner = binding.languageSpinner
        languageSpinner.adapter = spinnerAdapter
        languageSpinner.onItemSelectedListener = this
        // ko_KR maps to 0, zh_CN to 1, and any other or unknown locale to English at 2. These
        // indexes must stay in step with spinnerItems and with the when in onItemSelected.
        languageSpinner.setSelection(
            when (lang) {
                "ko_KR" -> 0
                "zh_CN" -> 1
                else -> 2
            }
        )
    }

    /**
     * One hint view is always shown and the other always hidden: true shows hintNotChinese, false
     * shows hintChinese.
     */
    private fun setLanguageHint(visible: Boolean) {
        if (visible) {
            binding.hintChinese.visibility = View.GONE
            binding.hintNotChinese.visibility = View.VISIBLE
        } else {
            binding.hintChinese.visibility = View.VISIBLE
            binding.hintNotChinese.visibility = View.GONE
        }
    }

    private fun setMessages(title: String,
        desc01: String,
        desc02: String,
        desc03: String
    ) {
        binding.titleText.text = title
        binding.desc01Text.text = desc01
        binding.desc02Text.text = desc02
        binding.desc03Text.text = desc03
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.exitButton -> {
                // The dialog must be built with an AppCompatActivity context, or this cast throws
                // ClassCastException.
                val activity = context as AppCompatActivity
                activity.finishAffinity()
                activity.moveTaskToBack(true)
                System.runFinalization()
                // exitProcess ends the process, so no code after it runs.
                exitProcess(0)
            }

            binding.languageButton -> {
                // Opens the spinner's dropdown, and the entry the user picks then arrives in
                // onItemSelected.
                binding.languageSpinner.performClick()
            }
        }
    }

    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val context = context

        // Positions follow spinnerItems: 0 is Korean, 1 Chinese and 2 English. Any other position
        // changes nothing.
        when (position) {
            0 -> {
                setMessages(
                    context.getString(R.string.server_error_notice_ko_title),
                    context.getString(R.string.server_error_notice_ko_desc01),
                    context.getString(R.string.server_error_notice_ko_desc02),
                    context.getString(R.string.server_error_notice_ko_desc03)
                )

                binding
                    .exitButton
                    .setText(context.getString(R.string.server_error_notice_button_exit_ko))

                binding
                    .noticeText
                    .text = context.getString(R.string.server_error_notice_ko_notice)

                binding
                    .footerText
                    .text = context.getString(R.string.server_error_notice_ko_developer)

                binding
                    .languageLabel
                    .text = context.getString(R.string.server_error_notice_lang_ko_spinner)

                setLanguageHint(false)
            }

            // This branch does not set noticeText, so noticeText keeps whatever text it last had.
            1 -> {
                setMessages(
                    context.getString(R.string.server_error_notice_zh_title),
                    context.getString(R.string.server_error_notice_zh_desc01),
                    context.getString(R.string.server_error_notice_zh_desc02),
                    context.getString(R.string.server_error_notice_zh_desc03)
                )

                binding
                    .exitButton
                    .setText(context.getString(R.string.server_error_notice_button_exit_zh))

                binding
                    .footerText
                    .text = context.getString(R.string.server_error_notice_zh_developer)

                binding
                    .languageLabel
                    .text = context.getString(R.string.server_error_notice_lang_zh_spinner)

                setLanguageHint(true)
            }

            2 -> {
                setMessages(
                    context.getString(R.string.server_error_notice_en_title),
                    context.getString(R.string.server_error_notice_en_desc01),
                    context.getString(R.string.server_error_notice_en_desc02),
                    context.getString(R.string.server_error_notice_en_desc03)
                )

                binding
                    .exitButton
                    .setText(context.getString(R.string.server_error_notice_button_exit_en))

                binding
                    .noticeText
                    .text = context.getString(R.string.server_error_notice_en_notice)

                binding
                    .footerText
                    .text = context.getString(R.string.server_error_notice_en_developer)

                binding
                    .languageLabel
                    .text = context.getString(R.string.server_error_notice_lang_en_spinner)

                setLanguageHint(false)
            }
        }
    }

    /**
     * With nothing selected, the texts from the last selection stay as they are.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }

    // The back key is consumed so the dialog cannot be dismissed
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // 4 is the value of KeyEvent.KEYCODE_BACK. Every other key falls through to Dialog's
        // default handling.
        return if (event.keyCode == 4) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
