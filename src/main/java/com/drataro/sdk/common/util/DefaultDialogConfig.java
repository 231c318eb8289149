/*
 * Answers every query with a fixed default and holds no state: false for flags, null for strings
 * and 0 for sizes. Each styled setting comes as a value getter paired with an isXSet check. A
 * reader should test the Set method first and fall back to its own default when it returns false,
 * because the value getter answers the same way whether or not anything was chosen.
 */
package com.drataro.sdk.common.util;

/** Popup dialog settings for PMS.setDefaultDialogConfig. Nothing in the app builds one, so every setting reads as "not set". */
public class DefaultDialogConfig {
    /**
     * The same rule holds for every pair here: the Set check returns false, so the value beside it
     * carries no choice.
     */
    public boolean isCancellable() { return false; }
    public boolean isCancellableSet() { return false; }
    public String getCornerStyle() { return null; }
    public boolean isCornerStyleSet() { return false; }
    public boolean isHasShadow() { return false; }
    public boolean isHasShadowSet() { return false; }
    public boolean isDimOnOutside() { return false; }
    public boolean isDimOnOutsideSet() { return false; }
    public boolean isHasTransition() { return false; }
    public boolean isHasTransitionSet() { return false; }
    public boolean isShowOnLockScreen() { return false; }
    public boolean isShowOnLockScreenSet() { return false; }
    public String getBackgroundColor() { return null; }
    public boolean isBackgroundColorSet() { return false; }
    public String getTitleTextColor() { return null; }
    public boolean isTitleTextColorSet() { return false; }
    /**
     * A size of 0 means "not set" only because its Set check is false; read on its own, it is not
     * a usable text size.
     */
    public int getTitleTextSize() { return 0; }
    public boolean isTitleTextSizeSet() { return false; }
    public String getContentTextColor() { return null; }
    public boolean isContentTextColorSet() { return false; }
    public int getContentTextSize() { return 0; }
    public boolean isContentTextSizeSet() { return false; }
    public String getLeftButtonTextColor() { return null; }
    public boolean isLeftButtonTextColorSet() { return false; }
    public int getLeftButtonTextSize() { return 0; }
    public boolean isLeftButtonTextSizeSet() { return false; }
    public String getLeftButtonBackgroundColor() { return null; }
    public boolean isLeftButtonBackgroundColorSet() { return false; }
    public String getRightButtonTextColor() { return null; }
    public boolean isRightButtonTextColorSet() { return false; }
    public int getRightButtonTextSize() { return 0; }
    public boolean isRightButtonTextSizeSet() { return false; }
    public String getRightButtonBackgroundColor() { return null; }
    public boolean isRightButtonBackgroundColorSet() { return false; }
    /**
     * The two button texts have no Set check, so null is their only sign that nothing was chosen.
     */
    public String getLeftButtonText() { return null; }
    public String getRightButtonText() { return null; }
    /**
     * Both buttons return null for their action and receiver names, so there is no broadcast to
     * send on a click.
     */
    public String getLeftButtonClickListenerAction() { return null; }
    public String getLeftButtonClickListenerReceiver() { return null; }
    public String getRightButtonClickListenerAction() { return null; }
    public String getRightButtonClickListenerReceiver() { return null; }
}
