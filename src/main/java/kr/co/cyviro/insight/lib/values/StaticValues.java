package kr.co.cyviro.insight.lib.values;

public class StaticValues {

    /** Install time from the time server, written once (BSConfig prefs, long ms). */
    public static final String PREF_INSTALL_TIMEMILLIS = "PREF_INSTALL_TIMEMILLIS";
}
