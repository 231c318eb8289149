/*
 * Groups one set of appearance settings as immutable values: colour channels, environment mapping,
 * sparkle, surface-effect strengths and descriptive strings.
 */
package m.ssgdfm.com.data.cindyface

/**
 * Every field is nullable with no default, so callers pass each one and may pass null; equality
 * and copy cover all fields, and colours are split into separate a, r, g, b channels.
 */
data class Property(
val color_a:Int?,
val color_r:Int?,
val color_g:Int?,
val color_b:Int?,
val intensity:Float?,
val gamma:Float?,
val glossDetail:Float?,
val contrastBoost:Float?,
val wetness:Float?,
val envMappingIntensity:Float?,
val envMappingR:Int?,
val envMappingG:Int?,
val envMappingB:Int?,
val envMappingRotationY:Float?,
val envMappingCurve:Float?,
val envMappingBumpIntensity:Float?,
val sparkle_a:Float?,
val sparkle_r:Int?,
val sparkle_g:Int?,
val sparkle_b:Int?,
val sparkleSize:Float?,
val sparkleDensity:Float?,
val sparkleColorVariation:Float?,
val sparkleSizeVariation:Float?,
val sparkleBaseReflectivity:Float?,
val skinClearing:Float?,
val skinGlow:Float?,
val isSkinGlowDynamicByRotation:Boolean?,
val enableDynamicColor:Boolean?,
val vinylIntensity:Float?,
val metallicIntensity:Float?,
val matteness:Float?,
val lipPlumping:Float?,
val placement:String?,
val presetStyle:String?,
val overlay:String?,
val overlay_amount:Float?,
val sub_category:String?,
val family:String?,
val finish:String?
)
