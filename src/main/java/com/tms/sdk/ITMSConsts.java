package com.tms.sdk;

/**
 * The push SDK's constants: the image options of the expanded notification. The enums are the
 * first commit's ITMSConsts$IMAGE_PADDING_TYPE.java and ITMSConsts$IMAGE_RATIO_TYPE.java, which
 * are this interface's nested types written as files of their own.
 */
public interface ITMSConsts {
    /** Two padding options for an image. ordinal() follows this order. */
    enum IMAGE_PADDING_TYPE {
        HAS_PADDING,
        NO_PADDING
    }

    /** Two ratio options for an image. ordinal() follows this order. */
    enum IMAGE_RATIO_TYPE {
        FIXED,
        DEPEND_ON_IMAGE
    }
}
