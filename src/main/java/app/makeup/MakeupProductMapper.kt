/*
 * Builds an MFEMakeupProduct from a Property. It passes most numbers through AppHelpers.clampInt
 * or clampFloat with an upper bound, and falls back to fixed defaults when optional fields are
 * null. blendColor separately mixes an RGB colour with white, weighted by alpha out of 256.
 */
package app.makeup

import android.graphics.Color
import app.color.ColorMath
import app.util.AppHelpers
import com.selverel.mfemakeupkit.effects.MFEMakeupProduct
import m.ssgdfm.com.data.cindyface.Property

object MakeupProductMapper {
    fun toMakeupProduct(p: Property): MFEMakeupProduct {
        val product = MFEMakeupProduct()
        // The four base colour channels use !!, so a Property missing any of color_a, color_r,
        // color_g or color_b throws NullPointerException, while every other field has a default.
        product.color = Color.argb(
            AppHelpers.clampInt(p.color_a!!, 255),
            AppHelpers.clampInt(p.color_r!!, 255),
            AppHelpers.clampInt(p.color_g!!, 255),
            AppHelpers.clampInt(p.color_b!!, 255)
        )
        product.amount = AppHelpers.clampFloat(p.intensity ?: 1.0f, 1.0f)
        // gamma feeds gloss with a bound of 5.0, whereas the neighbouring values use 1.0.
        product.gloss = AppHelpers.clampFloat(p.gamma ?: 0.0f, 5.0f)
        product.glossDetail = AppHelpers.clampFloat(p.glossDetail ?: 0.0f, 1.0f)
        // The value is negated after bounding, so a contrastBoost of 0.4 is stored as -0.4.
        product.contrastBoost = -AppHelpers.clampFloat(p.contrastBoost ?: 0.0f, 1.0f)
        product.wetness = AppHelpers.clampFloat(p.wetness ?: 0.0f, 1.0f)
        product.envMappingIntensity = AppHelpers.clampFloat(p.envMappingIntensity ?: 0.0f, 1.0f)
        // Alpha is fixed at 255, and each missing channel defaults to 255, so an unset environment
        // colour is opaque white.
        product.envMappingColor = Color.argb(
            255,
            AppHelpers.clampInt(p.envMappingR ?: 255, 255),
            AppHelpers.clampInt(p.envMappingG ?: 255, 255),
            AppHelpers.clampInt(p.envMappingB ?: 255, 255)
        )
        // These three values are passed without bounds; the defaults are 0.0, 2.3 and 0.6.
        product.envMappingRotationY = p.envMappingRotationY ?: 0.0f
        product.envMappingCurve = p.envMappingCurve ?: 2.3f
        product.envMappingBumpIntensity = p.envMappingBumpIntensity ?: 0.6f
        // The glitter amount comes from sparkle_a, unbounded, while sparkle_r, g and b form its
        // colour below with the same 255 defaults.
        product.glitter = p.sparkle_a ?: 0.0f
        product.glitterColor = Color.argb(
            255,
            AppHelpers.clampInt(p.sparkle_r ?: 255, 255),
            AppHelpers.clampInt(p.sparkle_g ?: 255, 255),
            AppHelpers.clampInt(p.sparkle_b ?: 255, 255)
        )
        product.glitterSize = p.sparkleSize ?: 0.0f
        product.glitterDensity = p.sparkleDensity ?: 1.0f
        product.glitterColorVariation = p.sparkleColorVariation ?: 0.0f
        product.glitterSizeVariation = p.sparkleSizeVariation ?: 0.0f
        product.glitterBaseReflectivity = p.sparkleBaseReflectivity ?: 0.3f
        product.skinClearing = AppHelpers.clampFloat(p.skinClearing ?: 0.0f, 1.0f)
        product.skinGlow = AppHelpers.clampFloat(p.skinGlow ?: 0.0f, 1.0f)
        // Both flags default to true when absent.
        product.isSkinGlowDynamicByRotation = p.isSkinGlowDynamicByRotation ?: true
        product.enableDynamicColor = p.enableDynamicColor ?: true
        product.vinylIntensity = AppHelpers.clampFloat(p.vinylIntensity ?: 0.0f, 1.0f)
        product.metallicIntensity = AppHelpers.clampFloat(p.metallicIntensity ?: 0.0f, 1.0f)
        product.matteness = AppHelpers.clampFloat(p.matteness ?: 0.0f, 1.0f)
        return product
    }

    // Blends the given colour towards white; alpha of 256 keeps the colour unchanged.
    fun blendColor(alpha: Int, red: Int, green: Int, blue: Int): Int {
        // For alpha 128, factor is 0.5 and offset is 127.5, so red 100 becomes 177.5 before
        // ColorMath.clampToByte; alpha 0 gives 255 for every channel.
        val factor = alpha / 256f
        val offset = (1 - factor) * 255
        return Color.rgb(
            ColorMath.clampToByte(red * factor + offset),
            ColorMath.clampToByte(green * factor + offset),
            ColorMath.clampToByte(factor * blue + offset)
        )
    }
}
