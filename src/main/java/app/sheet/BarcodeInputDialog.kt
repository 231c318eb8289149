package app.sheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The bottom sheet in which a barcode number is typed by hand (BarcodeActionLambda 1). */
class BarcodeInputDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
