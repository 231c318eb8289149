/*
 * Layouts a common dialog can use: full layout, one button or two buttons.
 */
package m.ssgdfm.com.ui.custom.common_dialog;

public enum CommonDialog$CommonDialogType {
        FullLayout,
        OneButton,
        TwoButton,
    }
