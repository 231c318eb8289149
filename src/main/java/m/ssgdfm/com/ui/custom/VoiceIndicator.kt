/*
 * Shows five vertical bars whose heights follow a voice level. init adds the bars in a symmetric
 * short-tall-short pattern. setVoiceAnimation addresses children 0 to 4 by index, so it depends on
 * exactly these five bars being the layout's children.
 */
package m.ssgdfm.com.ui.custom

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m.ssgdfm.com.R

//声音动画控件
class VoiceIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    init {
        //垂直居中
        gravity = Gravity.CENTER_VERTICAL;
        //通过代码添加 view
        //添加主要包括设置view的基本属性以及LinearLayout.LayoutParams
        addBar((6 * Resources.getSystem().displayMetrics.density).toInt());
        addBar((12 * Resources.getSystem().displayMetrics.density).toInt());
        // The middle bar is the tallest, and the heights are mirrored around it.
        addBar((16 * Resources.getSystem().displayMetrics.density).toInt());
        addBar((12 * Resources.getSystem().displayMetrics.density).toInt());
        addBar((6 * Resources.getSystem().displayMetrics.density).toInt());
    }

    /**
     * Each bar is 6 dp wide, with 6 dp margins on each side. barHeight is already in pixels.
     */
    fun addBar(barHeight: Int){
        val view = View(getContext())
        //背景资源
        view.setBackgroundResource(R.drawable.bar_bg)
        //添加的时候就指定好高度
        addView(view,(6 * Resources.getSystem().displayMetrics.density).toInt(), barHeight)
        // addView with a width and height created LinearLayout params, which are read back here to
        // add the margins.
        val params = view.getLayoutParams() as? LayoutParams
        params?.leftMargin = (6 * Resources.getSystem().displayMetrics.density).toInt()
        params?.rightMargin =(6 * Resources.getSystem().displayMetrics.density).toInt()
        view.setLayoutParams(params);
    }

    /**
     * 按声音强度设置五个动画条的高度
     */
    fun setVoiceAnimation(voice:Float){
        // Taking the absolute value gives negative and positive levels the same heights. Example:
        // voice 3 gives bars of 9, about 16.3, 28, about 16.3 and 9 dp.
        val height = abs(voice)

        getChildAt(0).animateBar(
            //最小值为 6
            height = (6+height).toFloat()
        )

        getChildAt(1).animateBar(
            height = (12+height/0.7).toFloat()
        )
        getChildAt(2).animateBar(
            height = (18+height/0.3).toFloat()
        )

        getChildAt(3).animateBar(
            height = (12+height/0.7).toFloat()
        )
        getChildAt(4).animateBar(
            height = (6+height).toFloat()
        )

    }

    companion object{
        //在主线程更新动画条高度
        @JvmStatic
        fun View.animateBar(height: Float) {
            // Each call starts a new coroutine on the main thread, so callers on other threads can
            // use it. The height is in dp and is converted to pixels here.
            CoroutineScope(Dispatchers.Main).launch {
                val params = layoutParams
                params.height = (height * Resources.getSystem().displayMetrics.density).toInt()
                layoutParams = params
            }
        }
    }


}
