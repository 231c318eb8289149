/*
 * Abstract base whose isOutLink is true only when the private linkTypeCd equals "20".
 */
package m.ssgdfm.com.data

abstract class LinkTypeBase {

    private var linkTypeCd: String? = null

    val isOutLink: Boolean
        get() = "20" == linkTypeCd

}
