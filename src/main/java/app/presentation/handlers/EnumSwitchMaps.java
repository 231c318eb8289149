/*
 * Lookup tables that turn an enum constant's ordinal into a small case number for switch
 * statements, one for Gender and one for BaseUrl.Stage.
 */
package app.presentation.handlers;

import com.kakao.sdk.user.model.Gender;

import m.ssgdfm.com.api.BaseUrl;

public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$com$kakao$sdk$user$model$Gender;
    public static final int[] $SwitchMap$m$ssgdfm$com$api$BaseUrl$Stage;

    public EnumSwitchMaps() {
        super();
    }

    // Ordinal lookup tables for switches over enums; constants missing at runtime are skipped
    static {
        // Sized from values() so every ordinal has a slot; slots never assigned stay 0, which
        // matches no case.
        int[] genderMap = new int[Gender.values().length];
        try {
            // FEMALE maps to 1 and MALE to 2 whatever their ordinals; if MALE had ordinal 0,
            // genderMap[0] would hold 2.
            genderMap[Gender.FEMALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            genderMap[Gender.MALE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kakao$sdk$user$model$Gender = genderMap;
        int[] stageMap = new int[BaseUrl.Stage.values().length];
        try {
            // Local through Dev4 get 1 to 5 in that order; any stage not listed here keeps 0.
            stageMap[BaseUrl.Stage.Local.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[BaseUrl.Stage.Dev.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[BaseUrl.Stage.Dev2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[BaseUrl.Stage.Dev3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[BaseUrl.Stage.Dev4.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$m$ssgdfm$com$api$BaseUrl$Stage = stageMap;
    }
}
