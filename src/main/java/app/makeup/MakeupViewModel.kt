/*
 * Holds the state for a makeup try-on screen. It reads product codes from the saved state, sets up
 * an MFEMakeupEngine with a default skin-only look, and turns a picked MakeupItem into a new
 * MFEMakeupLook. On each pick, applySelection marks the item selected in a copied list and maps
 * the item's category name to an MFEMakeupProductCategory. It then builds engine layers from the
 * item's shades through MakeupProductMapper and hands the finished look to the engine.
 * applySelection relies on the engine and LiveData objects created in init, each ...View property
 * is the same LiveData object as its mutable counterpart, and mergedSource re-emits Unit whenever
 * selectedItem changes.
 */
package app.makeup

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.callbacks.ApplicationHolder
import app.makeup.adapter.MakeupItem
import app.makeup.MakeupProductMapper
import app.util.clampFloat
import app.util.clampInt
import com.selverel.mfemakeupkit.MFEMakeupEngine
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters
import com.selverel.mfemakeupkit.effects.BrowColoringParams
import com.selverel.mfemakeupkit.effects.BrowLayer
import com.selverel.mfemakeupkit.effects.BrowOverlayParams
import com.selverel.mfemakeupkit.effects.MFEMakeupBlushLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupConcealerLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeLinerLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeshadowLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupLipLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupLook
import com.selverel.mfemakeupkit.effects.MFEMakeupMascaraLayer
import com.selverel.mfemakeupkit.effects.MFEMakeupProductCategory
import com.selverel.mfemakeupkit.effects.MFEMakeupShadeInfo
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.api.RetrofitClient
import java.util.ArrayList

/**
 * Built through MakeupViewModelFactory, which supplies the SavedStateHandle that the codes come
 * from; the application seen in init must be an SsgDfsApplication, otherwise the casts there throw
 * ClassCastException.
 */
class MakeupViewModel(
    app: Application,
    savedStateHandle: SavedStateHandle
) : ApplicationHolder(app) {

    /**
     * Obtained in init from RetrofitClient.getInstance().
     */
    val retrofitClient: RetrofitClient
    /**
     * Read from the "goos_cd" key of the SavedStateHandle; becomes an empty string when the key is
     * absent, so a missing code and an empty one look the same.
     */
    val goosCd: String
    /**
     * Read from "goos_type_cd", with the same empty-string fallback as goosCd.
     */
    val goosTypeCd: String
    /**
     * Read from "chg_goos_cd", with the same empty-string fallback as goosCd.
     */
    val chgGoosCd: String
    /**
     * Created and loaded in init; each applySelection call passes it a freshly built look holding
     * only the picked item's category plus the fixed skin settings, so layers from earlier picks
     * are not carried over.
     */
    val makeupEngine: MFEMakeupEngine
    /**
     * Starts at 0 in init.
     */
    val selectionState: MutableLiveData<Int>
    /**
     * The same instance as selectionState, not a copy, so a write through either property is seen
     * through both.
     */
    val selectionStateView: MutableLiveData<Int>
    val cameraParameters: MFEAndroidCameraParameters


    var lastBitmap: Bitmap? = null

    var processedBitmap: Bitmap? = null

    /** Set to false once a picked photo has been loaded into lastBitmap. */
    val loading = MutableLiveData<Boolean>()
    /**
     * Written by applySelection with a new list of copied items in which only entries whose
     * goos_cd equals the picked item's are selected; it holds null until a value is set, and while
     * it is null applySelection leaves it alone.
     */
    val selectedShades: MutableLiveData<MutableList<MakeupItem>>
    /**
     * Alias of selectedShades: applySelection reads the current list through this property and
     * writes the update through selectedShades.
     */
    val selectedShadesView: MutableLiveData<MutableList<MakeupItem>>
    /**
     * Set first in applySelection, before any layer is built; its changes drive mergedSource.
     */
    val selectedItem: MutableLiveData<MakeupItem>

    /**
     * Emits Unit each time selectedItem changes, because the observer lambda in init ignores its
     * argument; it signals that a pick happened without carrying the item.
     */
    val mergedSource: MediatorLiveData<Unit>

    /**
     * Applies one picked item. It updates selectedItem and the selection flags, then builds a new
     * look from that item's shades and sets it on makeupEngine; since the look is new on every
     * call, shades from earlier picks are dropped.
     */
    fun applySelection(selectItem:MakeupItem){
        selectedItem.value = selectItem

        // 키에 해당하는 값을 새로운 리스트에 변경하려면 복사본을 수정합니다.
        val updatedList = selectedShadesView.value?.map { it.copy() }?.toMutableList()
        val goos = selectItem.goos

        // Example: items with goos_cd A, B and C and a pick with B give selected false, true,
        // false; several entries sharing B would all be selected.
        if (updatedList != null) {
            // ID가 "선택한 아이템"에 해당하는 항목의 selected 값을 변경합니다.
            updatedList.forEach { it.selected = it.goos.goos_cd == goos.goos_cd }

            // 새로운 값을 LiveData에 설정합니다.
            selectedShades.value = updatedList
        }
        // These skin values repeat the default look from init, so every selected look keeps the
        // same base skin treatment.
        val look = MFEMakeupLook()
        // Skin clearance
        look.skinClearingAmount = 0.65f
        // Skin brightening
        look.skinBrighteningAmount = 0.65f
        // Overall makeup intensity
        look.intensity = 0.5f
        // Skin related effects
        look.shouldApplySkinEffectsToBaseLook = true
        // sindy_face_ctg_nm must be non-null, or !! throws NullPointerException; trimming lets "
        // blush " match, but matching is case-sensitive, so "Blush" falls to Undefined.
        val category = when (goos.sindy_face_ctg_nm!!.trim()) {
            "foundation" -> MFEMakeupProductCategory.Foundation
            "highlight" -> MFEMakeupProductCategory.Highlight
            "contour" -> MFEMakeupProductCategory.Contour
            "brow" -> MFEMakeupProductCategory.Brow
            "cushion" -> MFEMakeupProductCategory.Cushion
            "blush" -> MFEMakeupProductCategory.Blush
            "eyeliner" -> MFEMakeupProductCategory.EyeLiner
            "eyeshadow" -> MFEMakeupProductCategory.EyeShadow
            "mascara" -> MFEMakeupProductCategory.Mascara
            "concealer" -> MFEMakeupProductCategory.Concealer
            "lipcolor" -> MFEMakeupProductCategory.Lip
            "lipliner" -> MFEMakeupProductCategory.LipLiner
            "settingspray" -> MFEMakeupProductCategory.SettingSpray
            else -> MFEMakeupProductCategory.Undefined
        }
        // Undefined and any category without its own branch add no layers, so the look sent to the
        // engine carries only the skin settings.
        when (category) {
            MFEMakeupProductCategory.Undefined -> {

            }

            // A layer is built for every shade, but only the first is applied, with true as the
            // last argument; an empty shadeArray leaves the look unchanged.
            MFEMakeupProductCategory.Foundation -> {
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val foundationLayer = MFEMakeupLayer(product)
                    MFEMakeupShadeInfo(foundationLayer)
                }
                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            // Follows the same first-shade-only rule as Foundation, with each shade wrapped in a
            // concealer layer using the Default preset.
            MFEMakeupProductCategory.Concealer -> {
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val foundationLayer = MFEMakeupConcealerLayer.Presets.Default.let {
                        MFEMakeupConcealerLayer(
                            it,
                            product
                        )
                    }
                    MFEMakeupShadeInfo(foundationLayer)
                }
                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            // Mirrors the Mascara branch: it clears mascara layers, then applies every shade,
            // using its preset when presetStyle is given.
            MFEMakeupProductCategory.FalseLash -> {
                look.mascaraLayers.clear()

                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    val mascaraLayer = when {
                        shadeArr.presetStyle != null -> {
                            val presetEnum =
                                MFEMakeupMascaraLayer.Presets.get(shadeArr.presetStyle)
                            MFEMakeupMascaraLayer(presetEnum, product)
                        }

                        else -> {
                            MFEMakeupMascaraLayer(product)
                        }
                    }

                    MFEMakeupShadeInfo(mascaraLayer)
                }

                // applyToLook에 넘겨주기
                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Unlike the first-shade categories, every shade is passed to applyToLook with false
            // as the last argument, in shadeArray order.
            MFEMakeupProductCategory.Mascara -> {
                // 이전 레이어 클리어
                look.mascaraLayers.clear()

                // goos.shadeArray를 MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    // presetStyle이 있는 경우, 해당 Preset으로 MFEMakeupMascaraLayer 생성
                    val mascaraLayer = when {
                        // presetStyle is passed unchanged to Presets.get; a null value falls back
                        // to the constructor that takes only the product.
                        shadeArr.presetStyle != null -> {
                            val presetEnum =
                                MFEMakeupMascaraLayer.Presets.get(shadeArr.presetStyle)
                            MFEMakeupMascaraLayer(presetEnum, product)
                        }

                        else -> {
                            MFEMakeupMascaraLayer(product)
                        }
                    }

                    MFEMakeupShadeInfo(mascaraLayer)
                }

                // applyToLook에 넘겨주기
                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // The first shade's layer is assigned straight to primerLayer instead of going through
            // applyToLook.
            MFEMakeupProductCategory.Primer -> {
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val primerLayer = MFEMakeupLayer(product)
                    MFEMakeupShadeInfo(primerLayer)
                }

                if (shadeInfos.isNotEmpty()) {
                    look.primerLayer = shadeInfos[0].makeupLayer
                }
            }

            // Clears eyeliner layers, then applies one eyeliner layer per shade, with the preset
            // looked up from presetStyle when it is present.
            MFEMakeupProductCategory.EyeLiner -> {
                look.eyeLinerLayers.clear()
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val eyelinerLayer = if (shadeArr.presetStyle != null) {
                        val eyeline =
                            MFEMakeupEyeLinerLayer.Presets.get(shadeArr.presetStyle)
                        MFEMakeupEyeLinerLayer(eyeline, product)
                    } else {
                        MFEMakeupEyeLinerLayer(product)
                    }
                    MFEMakeupShadeInfo(eyelinerLayer)
                }
                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Nothing is cleared here; a shade without presetStyle gets the Lid preset rather than
            // a constructor without a preset.
            MFEMakeupProductCategory.EyeShadow -> {
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val eyeshadowLayer = if (shadeArr.presetStyle != null) {
                        val presetEnum = MFEMakeupEyeshadowLayer.Presets.get(shadeArr.presetStyle)
                        MFEMakeupEyeshadowLayer(presetEnum, product)
                    } else {
                        MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Lid, product)
                    }
                    MFEMakeupShadeInfo(eyeshadowLayer)
                }
                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Clears lip layers, then builds one lip layer per shade, each with its own style,
            // placement and plumping, and applies all of them.
            MFEMakeupProductCategory.Lip -> {
                look.lipLayers.clear()

                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    val lipLayer = MFEMakeupLipLayer(product)

                    // presetStyle
                    lipLayer.presetStyle = when (shadeArr.presetStyle) {
                        "MFEMakeupLipstickStyleDefault" -> MFEMakeupLipLayer.Presets.Default
                        "MFEMakeupLipstickStyleBrilliant" -> MFEMakeupLipLayer.Presets.Brilliant
                        else -> MFEMakeupLipLayer.Presets.Default
                    }

                    // placement
                    lipLayer.placement = when (shadeArr.placement) {
                        "outer_vertical" -> MFEMakeupLipLayer.Placement.OuterVertical
                        "inner_vertical" -> MFEMakeupLipLayer.Placement.InnerVertical
                        "inner_horizontal" -> MFEMakeupLipLayer.Placement.InnerHorizontal
                        "outer_horizontal" -> MFEMakeupLipLayer.Placement.OuterHorizontal
                        "default" -> MFEMakeupLipLayer.Placement.Full
                        else -> MFEMakeupLipLayer.Placement.Full
                    }

                    // Plumping is stored on the shade info, not on the lip layer; a missing
                    // lipPlumping counts as 0.0f and goes through clampFloat with 1.0f as its
                    // bound.
                    val shadeInfo = MFEMakeupShadeInfo(lipLayer)

                    // lipPlumping
                    val plumpingAmount = (shadeArr.lipPlumping ?: 0.0f).clampFloat(1.0f)

                    shadeInfo.lipPlumping = plumpingAmount


                    shadeInfo
                }

                // applyToLook에 넘겨주기
                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Uses a lip layer for the liner and, like Foundation, applies only the first shade.
            MFEMakeupProductCategory.LipLiner -> {

                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val foundationLayer =
                        MFEMakeupLipLayer(product)
                    MFEMakeupShadeInfo(foundationLayer)
                }
                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            // Clears blush layers, then gives each shade a blush layer with the Blush preset; all
            // of them are applied in shadeArray order.
            MFEMakeupProductCategory.Blush -> {
                look.blushLayers.clear()

                // shadeArray -> MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    // MakeupProductMapper를 사용해 MakeupProduct 생성
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    // 블러시 레이어 생성
                    val blushLayer = MFEMakeupBlushLayer(
                        MFEMakeupBlushLayer.Presets.Blush,
                        product
                    )

                    MFEMakeupShadeInfo(blushLayer)
                }

                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Highlight reuses MFEMakeupBlushLayer with its own preset, clears blushLayers first,
            // and applies every shade.
            MFEMakeupProductCategory.Highlight -> {
                look.blushLayers.clear()

                // shadeArray -> MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    // MakeupProductMapper를 사용해 MakeupProduct 생성
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    // 블러시 레이어 생성
                    val blushLayer = MFEMakeupBlushLayer(
                        MFEMakeupBlushLayer.Presets.Highlight,
                        product
                    )

                    val shadeInfo = MFEMakeupShadeInfo(blushLayer)
                    shadeInfo
                }

                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Contour also uses MFEMakeupBlushLayer, with the Contour preset; it clears nothing
            // and applies every shade.
            MFEMakeupProductCategory.Contour -> {
                // shadeArray -> MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    // MakeupProductMapper를 사용해 MakeupProduct 생성
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)

                    // 블러시 레이어 생성
                    val blushLayer = MFEMakeupBlushLayer(
                        MFEMakeupBlushLayer.Presets.Contour,
                        product
                    )

                    MFEMakeupShadeInfo(blushLayer)
                }

                shadeInfos.forEach { shadeInfo ->
                    shadeInfo.applyToLook(look, category, false)
                }
            }

            // Builds a plain MFEMakeupLayer, as Foundation does, and applies only the first shade.
            MFEMakeupProductCategory.Cushion -> {
                // shadeArray -> MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    // MakeupProductMapper를 사용해 MakeupProduct 생성
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    // 쿠션 프로덕트는 파운데이션 레이어와 동일
                    val customPreset = MFEMakeupLayer(
                        product
                    )
                    MFEMakeupShadeInfo(customPreset)
                }

                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            // Follows the same first-shade-only path with a plain layer.
            MFEMakeupProductCategory.SettingSpray -> {
                val shadeInfos = goos.shadeArray.map { shadeArr ->
                    val product = MakeupProductMapper.toMakeupProduct(shadeArr)
                    val sprayLayer = MFEMakeupLayer(product)
                    MFEMakeupShadeInfo(sprayLayer)
                }

                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            // Each brow shade becomes a BrowLayer with coloring params and an optional fill
            // overlay; only the first is applied.
            MFEMakeupProductCategory.Brow -> {
                // shadeArray -> MFEMakeupShadeInfo 리스트로 변환
                val shadeInfos = goos.shadeArray.map { shadeArr ->

                    val coloringParams = BrowColoringParams().apply {
                        // Each colour channel uses the shade's value when present and the
                        // BrowColoringParams default otherwise, then goes through clampFloat with
                        // 255.0f as its bound; for example, color_r 120 gives colorR 120.0f.
                        colorA = (shadeArr.color_a ?: colorA).toFloat().clampFloat(255.0f)
                        colorR = (shadeArr.color_r ?: colorR).toFloat().clampFloat(255.0f)
                        colorG = (shadeArr.color_g ?: colorG).toFloat().clampFloat(255.0f)
                        colorB = (shadeArr.color_b ?: colorB).toFloat().clampFloat(255.0f)
                        // intensity feeds colorAmount and sparkle_a feeds sparkleIntensity, each
                        // with 1.0f as the clamp bound.
                        colorAmount = (shadeArr.intensity ?: colorAmount).clampFloat(1.0f)
                        sparkleIntensity = (shadeArr.sparkle_a ?: sparkleIntensity).clampFloat(1.0f)

                        // The sparkle channels pass through Int, so a fractional default such as
                        // 12.7f becomes 12 before clampInt(255) and is then turned back into a
                        // Float.
                        sparkleR = (shadeArr.sparkle_r ?: sparkleR.toInt()).clampInt(255).toFloat()
                        sparkleG = (shadeArr.sparkle_g ?: sparkleG.toInt()).clampInt(255).toFloat()
                        sparkleB = (shadeArr.sparkle_b ?: sparkleB.toInt()).clampInt(255).toFloat()

                        // The remaining sparkle settings take the shade's value when it is
                        // non-null and keep the default otherwise, with no clamping.
                        sparkleDensity = shadeArr.sparkleDensity?.let { it } ?: sparkleDensity
                        sparkleSize = shadeArr.sparkleSize?.let { it } ?: sparkleSize

                        sparkleColorVariation = shadeArr.sparkleColorVariation?.let { it }
                            ?: sparkleColorVariation
                        sparkleSizeVariation = shadeArr.sparkleSizeVariation?.let { it }
                            ?: sparkleSizeVariation
                        sparkleBaseReflectivity = shadeArr.sparkleBaseReflectivity?.let { it }
                            ?: sparkleBaseReflectivity
                    }

                    // coloringParams is always set; overlay settings are added only when overlay
                    // names a known style.
                    val browLayer = BrowLayer().apply {
                        this.coloringParams = coloringParams
                    }
                    // overlay가 있으면 스타일과 overlay 파라미터를 설정
                    shadeArr.overlay?.let { ov ->
                        val style = when (ov) {
                            "feathered1" -> BrowLayer.FillOverlayStyle.Xtrabrow2
                            "feathered2" -> BrowLayer.FillOverlayStyle.XXXtrabrow4
                            "feathered3" -> BrowLayer.FillOverlayStyle.XXXtrabrowNewmask3
                            "microblade" -> BrowLayer.FillOverlayStyle.Microblade
                            else -> null
                        }
                        // An unrecognised overlay name gives a null style, so fillOverlayStyle and
                        // fillOverlayParams stay as BrowLayer set them and overlay_amount is
                        // ignored.
                        style?.let {
                            browLayer.fillOverlayStyle = it
                            val params = BrowOverlayParams().apply {
                                // overlay_amount falls back to the BrowOverlayParams default and
                                // uses 1.0f as the clamp bound.
                                overlayAmount =
                                    (shadeArr.overlay_amount ?: overlayAmount).clampFloat(1.0f)
                            }
                            browLayer.fillOverlayParams = params
                        }
                    }


                    MFEMakeupShadeInfo(browLayer)
                }

                // Only the first brow shade reaches the look.
                if (shadeInfos.isNotEmpty()) {
                    shadeInfos[0].applyToLook(look, category, true)
                }
            }

            else -> {

            }
        }


        // Runs for every category, including Undefined, so picking an unmapped item sends the
        // engine the skin-only look.
        makeupEngine.setMakeupLook(look);
    }

    /**
     * Runs at construction and assigns every val above; the engine is created, given rendering
     * parameters, loaded, given an error callback and only then handed its default look.
     */
    init {
        // SavedStateHandle로부터 값 추출
        goosCd = savedStateHandle["goos_cd"] ?: ""
        goosTypeCd = savedStateHandle["goos_type_cd"] ?: ""
        chgGoosCd = savedStateHandle["chg_goos_cd"] ?: ""

        // Retrofit 클라이언트 인스턴스
        retrofitClient = RetrofitClient.getInstance()

        // Both this call and loadResources cast application to SsgDfsApplication; the region is
        // fixed to US.
        makeupEngine = MFEMakeupEngine((application as SsgDfsApplication), MFEMakeupEngine.Region.US)

        makeupEngine.makeupRenderingParameters = MFEMakeupRenderingParameters(false)

        // Load engine resources
        makeupEngine.loadResources((application as SsgDfsApplication), null)




        // Set error callback
        makeupEngine.setErrorCallback(GlErrorCallback())

        // This default look carries only the skin settings, which applySelection reapplies on
        // every call.
        val look = MFEMakeupLook()

        // Skin clearance
        look.skinClearingAmount = 0.65f
        // Skin brightening
        look.skinBrighteningAmount = 0.65f
        // Overall makeup intensity
        look.intensity = 0.5f
        // Skin related effects
        look.shouldApplySkinEffectsToBaseLook = true
        makeupEngine.setMakeupLook(look)

        selectionState = MutableLiveData(0) // Initial selection state: 0
        selectionStateView = selectionState


        cameraParameters = MFEAndroidCameraParameters().apply {
            // Use the front camera
            isFrontCamera = true
            // Continuous autofocus
            this.isContinuousAutoFocusOn = true
        }

        val mutableList: ArrayList<MakeupItem> = ArrayList()

        // Created empty, so selectedShades.value stays null until set, and applySelection skips
        // its list update until then.
        selectedShades = MutableLiveData<MutableList<MakeupItem>>()
        selectedShadesView = selectedShades

        // 선택된 아이템을 관찰하는 LiveData
        selectedItem = MutableLiveData<MakeupItem>()

        val observer: (MakeupItem?) -> Unit = { }

        // 선택된 아이템이 바뀌면 observer 결과를 mergedSource에 반영
        mergedSource = MediatorLiveData()
        // The observer always returns Unit, so mergedSource receives Unit on every selectedItem
        // update, even when the same item is set again.
        mergedSource.addSource(selectedItem) { mergedSource.value = observer(it) }
    }


}
