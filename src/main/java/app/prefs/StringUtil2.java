package app.prefs;

import java.util.regex.Pattern;

/** String checks of the push SDK. */
public final class StringUtil2 {
    /** An HTML tag, e.g. "<b>" or "</font>". */
    public static final Pattern htmlPattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

    private StringUtil2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty, or the text "null". */
    public static boolean isNull(String s) {
        return isEmpty(s) || "null".equals(s);
    }

    /** Null, empty or white space only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
