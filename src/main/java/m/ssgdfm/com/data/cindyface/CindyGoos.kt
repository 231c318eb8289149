/*
 * Holds one product record; every string field may be null.
 */
package m.ssgdfm.com.data.cindyface

/**
 * shadeArray is the only non-null field, a mutable ArrayList.
 */
data class CindyGoos(
        val goos_cd: String?,
        val goos_nm: String?,
        val goos_type_cd: String?,
        val clr_cd:  String?,
        val clr_chip_cd: String?,
        val sindy_face_ctg_nm:  String?,
        val hadl_bran_cd:  String?,
        val bran_nm: String?,
        val goos_prop_val_nm:  String?,
        val shadeArray: ArrayList<Property>
)
