/*
 * Enumerates two padding choices, HAS_PADDING and NO_PADDING, with no other behavior.
 */
package com.tms.sdk;

public enum ITMSConsts$IMAGE_PADDING_TYPE {

        HAS_PADDING,
        NO_PADDING
        ;
}
