/*
 * Lets the user choose the robot's chat style from two rows of tags supplied by the app text
 * config. The choice saved in PreferenceStore under "robot_style" is preselected, with "随机" used
 * when nothing is stored. Each tag gets a top-to-bottom gradient that cycles through seven color
 * pairs, counted across both rows. Tapping a tag updates selectedStyle and the selected state of
 * every tag overlay; confirm saves the choice and closes. onStart makes the window transparent,
 * full width and of fixed height.
 */
package com.eltalin.message.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.eltalin.base.base.dialog.BottomBaseDialogFragment
import com.eltalin.message.R

import util.PreferenceStore
import util.ScreenUtils
import core.AppConfigManager

class RobotStyleSelectDialog : BottomBaseDialogFragment() {

    /**
     * Running position in the color cycle, shared by both rows and reset at the start of
     * showStyles.
     */
    private var styleIndex = 0
    private var confirmView: TextView? = null
    /**
     * The clickable overlays of all tags. Each overlay's tag holds its style string, which
     * selectStyle compares against.
     */
    private val styleViews: MutableList<View> = ArrayList()
    private val styleColorPairs: MutableList<StyleColorPair> = ArrayList()
    private var selectedStyle: String = ""

    /**
     * Seven start/end pairs form the top and bottom of each tag gradient, used in insertion order.
     */
    init {
        styleColorPairs.add(StyleColorPair(Color.parseColor("#CCE3FE"), Color.parseColor("#E8F3FF")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#FFD5E3"), Color.parseColor("#FFECF3")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#C9F7B5"), Color.parseColor("#E6FCDB")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#FFDBC6"), Color.parseColor("#FFEFE5")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#FBCDF4"), Color.parseColor("#FDE8FA")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#FFCDCC"), Color.parseColor("#FFE8E8")))
        styleColorPairs.add(StyleColorPair(Color.parseColor("#E0D2FF"), Color.parseColor("#F2EBFF")))
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_robot_style_select
    }

    override fun bindView(view: View) {
        selectedStyle = PreferenceStore.getInstance().get("robot_style", "随机")
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        confirmView = findViewById(R.id.tv_robot_style_confirm)
        confirmView?.setOnClickListener {
            // Only confirm writes the preference; closing with the X leaves the stored style
            // unchanged.
            PreferenceStore.getInstance().put("robot_style", selectedStyle)
            dismissAllowingStateLoss()
        }

        val robotInfo = AppConfigManager.getInstance().getAppTextMap().robotInfo
        showStyles(robotInfo?.firstStyles, robotInfo?.secondStyles)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog exists, so the dialog is expected to be non-null here.
        val dialog = dialog!!
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.gravity = gravity.toInt()
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // The height is fixed rather than wrapping content.
            attributes.height = ScreenUtils.getDimenPx(R.dimen.dp_272)
            window.attributes = attributes
        }
        dialog.setCanceledOnTouchOutside(true)
    }

    private fun showStyles(list1: List<String>?, list2: List<String>?) {
        // Resetting here makes the first tag of the first row always get the first color pair, and
        // clears overlays left from an earlier call.
        styleIndex = 0
        styleViews.clear()
        list1?.let {
            val container = findViewById<LinearLayout>(R.id.ll_robot_style_container_1)
            addStyleTags(container, it)
        }
        list2?.let {
            val container = findViewById<LinearLayout>(R.id.ll_robot_style_container_2)
            addStyleTags(container, it)
        }
        // If the saved style is in neither list, no tag is marked, yet the confirm text still
        // names it and confirm would save it again.
        selectStyle(selectedStyle)
    }

    private fun addStyleTags(container: LinearLayout, styles: List<String>) {
        styles.forEach { style ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_robot_style, null)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(38f))
            lp.marginStart = ScreenUtils.getDimenPx(R.dimen.dp_7_5)
            lp.marginEnd = ScreenUtils.getDimenPx(R.dimen.dp_7_5)
            itemView.layoutParams = lp
            val tagView = itemView.findViewById<TextView>(R.id.tv_robot_style_tag)
            tagView.background = nextStyleBackground()
            tagView.text = style
            val selectView = itemView.findViewById<View>(R.id.v_style_select)
            // The tag lets both the click handler and selectStyle recover the style text from the
            // view.
            selectView.tag = style
            selectView.setOnClickListener {
                val selected = it.tag as String
                selectStyle(selected)
            }
            styleViews.add(selectView)
            container.addView(itemView)
        }
    }

    private fun selectStyle(style: String) {
        selectedStyle = style
        confirmView?.text = "确定并使用“${style}”聊天风格"
        styleViews.forEach { view ->
            val tag = (view.tag ?: "") as String
            view.isSelected = tag == style
        }
    }

    private fun nextStyleBackground(): GradientDrawable {
        // The modulo wraps the cycle: the eighth tag (index 7) gets 7 % 7 = 0, the first pair
        // again. If the first row has three tags, the second row starts with the fourth pair.
        val colorPair = styleColorPairs[styleIndex % styleColorPairs.size]
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(colorPair.startColor, colorPair.endColor)
        )
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = ScreenUtils.getDimenPx(R.dimen.dp_14).toFloat()
        styleIndex += 1
        return drawable
    }

    /**
     * Top and bottom colors of one tag's vertical gradient.
     */
    inner class StyleColorPair(
        @ColorInt val startColor: Int,
        @ColorInt val endColor: Int
    )
}
