package app.ui.support

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.activity.result.ActivityResultLauncher
import app.base.BaseActivity
import app.common.ResultCallback
import app.compat.SelfPermission
import app.core.EncodedPayload
import app.core.EventRecord
import app.http.BodyContent
import app.http.HeaderList
import app.http.WebUrl
import app.makeup.PermissionAndPickContract
import app.net.RequestBuilder
import app.ui2.DrawableSafety
import app.ui2.PorterDuffColors
import app.ui2.ThemeColors
import app.ui2.VectorDrawableCache
import app.util.ColorMix
import java.io.Serializable

/**
 * Multi-purpose holder; what its fields mean depends on [kind]:
 * 0 = scanned barcode result, 2 = tint resource id lists, 3 = runtime permission helper,
 * 4 = HTTP request. [build] turns the fields into an [EventRecord].
 */
class ResourceHolder {
    @JvmField
    val kind: Int

    @JvmField
    var name: Serializable? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var metadata: Any? = null

    @JvmField
    var tag: Any? = null

    constructor(activity: BaseActivity) {
        kind = 3
        payload = activity
        val permissionLauncher = activity.registerForActivityResult(PermissionAndPickContract(3), ResultCallback(this, 0))
        target = permissionLauncher
        val secondaryLauncher = activity.registerForActivityResult(PermissionAndPickContract(2), ResultCallback(this, 1))
        extra = secondaryLauncher
        name = ""
    }

    constructor(url: WebUrl, method: String, headers: HeaderList, body: BodyContent?, tags: Map<*, *>) {
        kind = 4
        target = url
        name = method
        extra = headers
        metadata = body
        tag = tags
    }

    constructor(
        contents: String?,
        format: String?,
        rawBytes: ByteArray?,
        orientation: Int?,
        ecLevel: String?,
        imagePath: String?,
    ) {
        kind = 0
        name = contents
        payload = format
        metadata = rawBytes
        tag = orientation
        target = ecLevel
        extra = imagePath
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                name = intArrayOf(2131230805, 2131230803, 2131230729)
                payload = intArrayOf()
                target = intArrayOf()
                extra = intArrayOf(2131230778, 2131230744, 2131230777)
                metadata = intArrayOf(2131230796, 2131230806)
                tag = intArrayOf()
            }
            else -> {
            }
        }
    }

    fun addAutoMetadata(key: String, value: String) {
        @Suppress("UNCHECKED_CAST")
        val autoMetadata = metadata as MutableMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        autoMetadata[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): EventRecord {
        var missing = if (name as String? == null) " transportName" else ""
        if (payload as EncodedPayload? == null) {
            missing += " encodedPayload"
        }
        if (target as Long? == null) {
            missing += " eventMillis"
        }
        if (extra as Long? == null) {
            missing += " uptimeMillis"
        }
        if (metadata as Map<String, String>? == null) {
            missing += " autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return EventRecord(
            name as String?,
            tag as Int?,
            payload as EncodedPayload?,
            target as Long?,
            extra as Long?,
            metadata as Map<String, String>?,
        )
    }

    fun requestPermission(permission: String, onGranted: () -> Any?, onDenied: Function1<*, *>) {
        name = permission
        metadata = onGranted
        tag = onDenied
        val activity: Activity = payload as BaseActivity
        if (SelfPermission.check(activity, permission) == 0) {
            onGranted.invoke()
        } else {
            val shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission)
            @Suppress("UNCHECKED_CAST")
            val launcher = target as ActivityResultLauncher<String>
            if (shouldShowRationale) {
                launcher.launch(permission)
            } else {
                launcher.launch(permission)
            }
        }
    }

    fun getTintList(context: Context, resId: Int): ColorStateList? {
        if (resId == 2131230749) {
            return context.getColorStateList(2131099669)
        }
        if (resId == 2131230795) {
            return context.getColorStateList(2131099672)
        }
        if (resId == 2131230794) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColors = ThemeColors.themeAttrColorStateList(context, 2130968805)
            if (thumbColors != null && thumbColors.isStateful) {
                val disabledState = ThemeColors.DISABLED_STATE_SET
                states[0] = disabledState
                colors[0] = thumbColors.getColorForState(disabledState, 0)
                states[1] = ThemeColors.CHECKED_STATE_SET
                colors[1] = ThemeColors.themeAttrColor(context, 2130968787)
                states[2] = ThemeColors.EMPTY_STATE_SET
                colors[2] = thumbColors.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATE_SET
                colors[0] = ThemeColors.disabledThemeAttrColor(context, 2130968805)
                states[1] = ThemeColors.CHECKED_STATE_SET
                colors[1] = ThemeColors.themeAttrColor(context, 2130968787)
                states[2] = ThemeColors.EMPTY_STATE_SET
                colors[2] = ThemeColors.themeAttrColor(context, 2130968805)
            }
            return ColorStateList(states, colors)
        }
        if (resId == 2131230737) {
            return createButtonColorStateList(context, ThemeColors.themeAttrColor(context, 2130968786))
        }
        if (resId == 2131230731) {
            return createButtonColorStateList(context, 0)
        }
        if (resId == 2131230736) {
            return createButtonColorStateList(context, ThemeColors.themeAttrColor(context, 2130968784))
        }
        if (resId != 2131230790 && resId != 2131230791) {
            if (arrayContains(payload as IntArray, resId)) {
                return ThemeColors.themeAttrColorStateList(context, 2130968789)
            }
            if (arrayContains(metadata as IntArray, resId)) {
                return context.getColorStateList(2131099668)
            }
            if (arrayContains(tag as IntArray, resId)) {
                return context.getColorStateList(2131099667)
            }
            if (resId == 2131230787) {
                return context.getColorStateList(2131099670)
            }
            return null
        }
        return context.getColorStateList(2131099671)
    }

    fun newBuilder(): RequestBuilder {
        val builder = RequestBuilder(false)
        builder.tags = LinkedHashMap<Any?, Any?>()
        builder.url = target as WebUrl
        builder.method = name as String
        builder.body = metadata as BodyContent?
        val tags = tag as Map<*, *>
        builder.tags = if (tags.isEmpty()) LinkedHashMap<Any?, Any?>() else LinkedHashMap<Any?, Any?>(tags)
        builder.headers = (extra as HeaderList).newBuilder()
        return builder
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                val rawBytes = metadata as ByteArray?
                val byteCount = rawBytes?.size ?: 0
                return "Format: " + (payload as String?) + "\nContents: " + (name as String?) + "\nRaw bytes: (" + byteCount +
                    " bytes)\nOrientation: " + (tag as Int?) + "\nEC level: " + (target as String?) +
                    "\nBarcode image: " + (extra as String?) + "\n"
            }
            4 -> {
                return buildString {
                    append("Request{method=")
                    append(name as String?)
                    append(", url=")
                    append(target as WebUrl?)
                    val headers = extra as HeaderList
                    if (headers.size != 0) {
                        append(", headers=[")
                        headers.forEachIndexed { index, (headerName, headerValue) ->
                            if (index > 0) {
                                append(", ")
                            }
                            append(headerName)
                            append(':')
                            append(headerValue)
                        }
                        append(']')
                    }
                    val tags = tag as Map<*, *>
                    if (tags.isNotEmpty()) {
                        append(", tags=")
                        append(tags)
                    }
                    append('}')
                }
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun arrayContains(array: IntArray, value: Int): Boolean {
            for (item in array) {
                if (item == value) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createButtonColorStateList(context: Context, baseColor: Int): ColorStateList {
            val colors = IntArray(4)
            val highlightColor = ThemeColors.themeAttrColor(context, 2130968788)
            colors[0] = ThemeColors.disabledThemeAttrColor(context, 2130968786)
            val states = arrayOfNulls<IntArray>(4)
            states[0] = ThemeColors.DISABLED_STATE_SET
            states[1] = ThemeColors.PRESSED_STATE_SET
            val pressedColor = ColorMix.composite(highlightColor, baseColor)
            states[2] = ThemeColors.FOCUSED_STATE_SET
            val focusedColor = ColorMix.composite(highlightColor, baseColor)
            states[3] = ThemeColors.EMPTY_STATE_SET
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = baseColor
            return ColorStateList(states, colors)
        }

        /** Builds a three-layer (background, secondary progress, repeating progress) drawable of the given size. */
        @JvmStatic
        fun createTiledLayerDrawable(drawables: VectorDrawableCache, context: Context, dimenRes: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(dimenRes)
            val fullDrawable = drawables.getDrawable(context, 2131230792)
            val partDrawable = drawables.getDrawable(context, 2131230793)
            val background: BitmapDrawable
            val progress: BitmapDrawable
            if (fullDrawable is BitmapDrawable && fullDrawable.intrinsicWidth == size &&
                fullDrawable.intrinsicHeight == size
            ) {
                background = fullDrawable
                progress = BitmapDrawable(fullDrawable.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                fullDrawable.setBounds(0, 0, size, size)
                fullDrawable.draw(canvas)
                background = BitmapDrawable(bitmap)
                progress = BitmapDrawable(bitmap)
            }
            progress.setTileModeX(Shader.TileMode.REPEAT)
            val secondary: BitmapDrawable
            if (partDrawable is BitmapDrawable && partDrawable.intrinsicWidth == size &&
                partDrawable.intrinsicHeight == size
            ) {
                secondary = partDrawable
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                partDrawable.setBounds(0, 0, size, size)
                partDrawable.draw(canvas)
                secondary = BitmapDrawable(bitmap)
            }
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondary, progress))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun setPorterDuffColorFilter(drawable: Drawable, color: Int) {
            val mode: PorterDuff.Mode = PorterDuffColors.DEFAULT_MODE
            (if (DrawableSafety.canSafelyMutate(drawable)) drawable.mutate() else drawable).colorFilter =
                PorterDuffColors.getPorterDuffColorFilter(color, mode)
        }
    }
}
