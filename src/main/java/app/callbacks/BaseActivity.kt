package app.callbacks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.common.AppPrefs
import java.util.Locale

/** Base of the full-screen pages: inflates the page's binding and hands over to [onCreatedBinding]. */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var binding: ViewBinding

    abstract fun inflateBinding(): ViewBinding

    abstract fun onCreatedBinding(savedInstanceState: Bundle?)

    /** Whether the back key leaves the page. */
    open fun getBackPressEnabled(): Boolean = true

    private val prefs by lazy { AppPrefs(this) }

    fun appPrefs(): AppPrefs = prefs

    /** The app language ("ko_KR", "zh_CN", ...): the stored choice, else the device's. */
    fun languageCode(): String = prefs.localeLanguage.ifEmpty { Locale.getDefault().toString() }

    fun locale(): String = languageCode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        onCreatedBinding(savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (getBackPressEnabled()) super.onBackPressed()
    }
}
