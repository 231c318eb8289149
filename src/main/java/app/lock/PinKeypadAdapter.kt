/*
 * Supplies the PIN keypad rows: twelve keys bound from digits, one delete-all key and one delete
 * key, each click passed to itemClickCallback as a string value. Position 13 gets the delete view
 * type and sends "-2". Position 12 lies past the list and is bound as "-1". Other positions show
 * their digits entry, and blanks are drawn without a border and disabled. Shuffling digits and
 * calling notifyDataSetChanged moves only the first twelve keys.
 */
package app.lock

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import app.ui.binding.ListRowBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.setting.PinCodeActivity

class PinKeypadAdapter(
    activity: PinCodeActivity,
    val itemClickCallback: (Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val keyViewType = 1

    /**
     * The two empty strings act as blank keys, which the PIN handler ignores because it skips
     * empty values.
     */
    val digits = arrayListOf("0","1","2","3","4","5","6","7","8","9","", "")


    /**
     * 14 rows: 12 list entries plus delete-all and delete.
     */
    override fun getItemCount(): Int = 2 + digits.size

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            keyViewType
        } else {
            0 // 기본 숫자 버튼 타입
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val numberHolder = holder as? PinNumberViewHolder
        numberHolder?.let {
            // Positions beyond the list's last index become "-1"; with 12 entries only position 12
            // reaches this, since 13 uses the delete holder.
            val number = if(digits.size-1 < position) "-1" else digits[position]
            val label = it.binding.labelView as TextView
            val itemView: View = it.itemView

            label.text = if (number == "-1") {
                val content = itemView.context.getString(R.string.setting_login_pin_all_delete)

                com.bumptech.glide.ViewHelpers.withSizedPart(15, content, content, false)

            } else {
                com.bumptech.glide.ViewHelpers.withSizedPart(18, number, number, true)
            }

            // "-1" is non-empty, so the delete-all key is also bordered and enabled.
            if(number.length > 0) {
                label.setBackgroundResource(R.drawable.circle_border)
                itemView.isEnabled = true
            } else {
                label.setBackgroundResource(0)
                itemView.isEnabled = false
            }

            com.bumptech.glide.ViewHelpers.onClick(itemView) {
                itemClickCallback(number)
            }
        }

        val deleteHolder = holder as? PinDeleteViewHolder
        deleteHolder?.let {
            com.bumptech.glide.ViewHelpers.onClick(it.itemView) { itemClickCallback("-2") }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == keyViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pin_delete, parent, false)
                ?: throw NullPointerException("rootView")
            PinDeleteViewHolder(view as ConstraintLayout)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pin_number, parent, false)
            val label = ViewBindings.findChildViewById<TextView>(view, R.id.labelView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.labelView))
                )
            PinNumberViewHolder(ListRowBinding(view as CardView, label, 5))
        }
    }
}
