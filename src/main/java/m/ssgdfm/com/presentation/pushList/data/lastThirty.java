/*
 * Two positions, top and bottom, for the push list data.
 */
package m.ssgdfm.com.presentation.pushList.data;

public enum lastThirty {
    /**
     * 상단
     */
    LAST_THIRTY_TOP,

    /**
     * 하단
     */
    LAST_THIRTY_BOTTOM
}
