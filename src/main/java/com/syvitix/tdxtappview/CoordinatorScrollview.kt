/*
 * Provides a nested-scroll parent that scrolls itself upward to maxScrollY before its scrolling
 * child moves. A strong downward drag while fully scrolled makes it snap back to the top.
 */
package com.syvitix.tdxtappview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.view.NestedScrollingParent2
import androidx.core.widget.NestedScrollView

class CoordinatorScrollview : NestedScrollView, NestedScrollingParent2 {

    /**
     * Set by the caller. A value of 0 disables both the upward pre-scroll and the snap back.
     */
    public var maxScrollY = 0;
    /**
     * The `!!` assertion makes a null context throw NullPointerException in each constructor.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        Log.d("NestedScrollView", "onNestedPreScroll dy" + dy + "," + scrollY + ",max" + maxScrollY + ",")
        //上滑时自身先滚动到maxScrollY为止，并消耗相应的滚动距离
        if (dy > 0) {
            if (scrollY < maxScrollY) {
                var realDelta = dy
                // Clamps the move to the remaining room. For example, with scrollY 80, maxScrollY
                // 100 and dy 50, realDelta becomes 20 and the child receives the remaining 30.
                if (scrollY + dy > maxScrollY) {
                    realDelta = maxScrollY - scrollY
                }
                smoothScrollBy(0, realDelta)
                consumed[1] = realDelta
            }
        }

        //下滑距离超过maxScrollY的一半且自身已滚动到maxScrollY时，回滚到顶部并消耗全部滚动距离
        if (maxScrollY > 0 && dy < -maxScrollY/2) {
            if (scrollY == maxScrollY) {
                smoothScrollTo(0,0)
                // The whole dy is consumed, so the child does not scroll during the snap back.
                consumed[1] = dy
            }
        }
    }

    /**
     * Accepts every nested scroll on any axis and of any input type.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }


}
