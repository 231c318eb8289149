/*
 * Enumerates two ratio choices, FIXED and DEPEND_ON_IMAGE, with no other behavior.
 */
package com.tms.sdk;

public enum ITMSConsts$IMAGE_RATIO_TYPE {

        FIXED,
        DEPEND_ON_IMAGE
        ;
}
