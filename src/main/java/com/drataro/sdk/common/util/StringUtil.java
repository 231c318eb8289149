package com.drataro.sdk.common.util;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern HTML = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z#0-9]+;");

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** True when the text holds a tag or an entity. */
    public static boolean isHtml(String value) {
        return value != null && HTML.matcher(value).find();
    }
}
