/*
 * Makes a RecyclerView with a LinearLayoutManager leave one item centred after flings, settled
 * scrolls and scrollToPosition. pick() switches every size, coordinate and velocity between x and
 * y by orientation. ItemOffsets turns the first and last visible views into scroll distances that
 * centre one of them. fling() issues a single smoothScrollBy instead of calling super,
 * onScrollStateChanged() corrects the position once idle, and scrollToPosition() scrolls with a
 * centring offset or retries after the next layout.
 */
package com.yandex.mobile.ads.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class CenterSnapRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * pick() treats any value other than HORIZONTAL as vertical.
     */
    private var orientation = HORIZONTAL

    /**
     * Read on each later fling, idle snap or scrollToPosition.
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    // Returns x for horizontal orientation, y otherwise.
    private fun <T> pick(x: T, y: T): T =
        if (orientation == HORIZONTAL) x else y

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val lm = layoutManager as LinearLayoutManager
        val lastPosition = lm.findLastCompletelyVisibleItemPosition()
        // NO_POSITION means no item is fully visible, so the last partially visible one is used.
        val lastView = lm.findViewByPosition(if (lastPosition == NO_POSITION) lm.findLastVisibleItemPosition() else lastPosition)
        val firstPosition = lm.findFirstCompletelyVisibleItemPosition()
        val firstView = lm.findViewByPosition(if (firstPosition == NO_POSITION) lm.findFirstVisibleItemPosition() else firstPosition)

        if (firstView != null && lastView != null) {
            val parentSize = pick(width, height)
            val offsets = ItemOffsets(parentSize, firstView, lastView)
            // Slow flings snap to the nearer item, fast ones follow the fling direction.
            val offset =
                if (abs(pick(velocityX, velocityY)) < 1000) {
                    // In this branch, a last view starting past the middle makes it centre the
                    // first view; a first view ending before the middle makes it centre the last
                    // view.
                    if (offsets.lastStart > parentSize / 2) {
                        offsets.endOffset
                    } else if (offsets.firstEnd < parentSize / 2) {
                        offsets.startOffset
                    } else {
                        if (pick(velocityX, velocityY).isForward)
                            offsets.endOffset
                        else
                            offsets.startOffset
                    }
                } else {
                    // Fast flings centre the last view when moving forward and the first view
                    // otherwise.
                    if (pick(velocityX, velocityY).isForward) {
                        offsets.startOffset
                    } else {
                        offsets.endOffset
                    }
                }
            // A zero distance becomes one pixel in the fling direction, so smoothScrollBy never
            // gets zero.
            val newOffset = if (offset == 0) {
                if (pick(velocityX, velocityY).isForward) 1 else -1
            } else {
                offset
            }

            if (orientation == HORIZONTAL)
                smoothScrollBy(newOffset, 0)
            else
                smoothScrollBy(0, newOffset)
            // The fling is consumed here; when an edge view is missing, false is returned and no
            // fling runs either.
            return true
        }
        return false
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Snapping only happens after scrolling stops.
        if (state == SCROLL_STATE_IDLE) {
            val lm = layoutManager as LinearLayoutManager
            val first = lm.findFirstCompletelyVisibleItemPosition()

            // A list at either end is not snapped; with an empty adapter itemCount - 1 is -1,
            // equal to NO_POSITION, so it returns too.
            if (first == 0)
                return
            val last = lm.findLastCompletelyVisibleItemPosition()
            if (last == (adapter?.itemCount ?: 0) - 1)
                return

            val firstPosition =
                if (first == NO_POSITION) lm.findFirstVisibleItemPosition() else first
            val lastPosition =
                if (last == NO_POSITION) lm.findLastVisibleItemPosition() else last
            val firstView = lm.findViewByPosition(firstPosition)
            val lastView = lm.findViewByPosition(lastPosition)

            if (firstView == null || lastView == null)
                return

            val parentSize = pick(width, height)
            val offsets = ItemOffsets(parentSize, firstView, lastView)
            when {
                // A single visible item is centred directly.
                firstPosition == lastPosition -> {
                    if (orientation == HORIZONTAL)
                        smoothScrollBy(offsets.startOffset, 0)
                    else
                        smoothScrollBy(0, offsets.startOffset)
                }
                // Idle snapping uses a quarter of the size, not fling's half: with size 1000, a
                // last view starting at 300 exceeds 250 and centres the first view. If neither
                // check holds, nothing scrolls.
                offsets.lastStart > parentSize / 4 -> {
                    if (orientation == HORIZONTAL)
                        smoothScrollBy(offsets.endOffset, 0)
                    else
                        smoothScrollBy(0, offsets.endOffset)
                }
                offsets.firstEnd < parentSize / 4 -> {
                    if (orientation == HORIZONTAL)
                        smoothScrollBy(offsets.startOffset, 0)
                    else
                        smoothScrollBy(0, offsets.startOffset)
                }
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        if (isLayoutFrozen) {
            return
        }
        stopScroll()
        val lm = layoutManager ?: return
        // Other layout managers get a plain scroll with no centring.
        if (lm !is LinearLayoutManager) {
            lm.scrollToPosition(position)
            awakenScrollBars()
            return
        }

        if ((adapter?.itemCount ?: 0) <= 0) {
            return
        }

        val first = lm.findFirstCompletelyVisibleItemPosition()
        val firstPosition = if (first == NO_POSITION) lm.findFirstVisibleItemPosition() else first
        val firstView = lm.findViewByPosition(firstPosition)
        if (firstView == null) {
            // No laid-out item to measure yet: scroll now and retry after the next layout.
            lm.scrollToPositionWithOffset(position, 0)
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener keeps the retry to one layout; posting runs it after
                    // the layout pass.
                    v.removeOnLayoutChangeListener(this)
                    post(
                        ScrollToPositionRunnable(
                            this@CenterSnapRecyclerView, position
                        )
                    )
                }
            })
        } else {
            // The first visible view's size is used for the target: parent 1000 and item 600 give
            // bias 200, so the target starts 200 in and sits centred.
            val bias = (pick(width, height) - pick(firstView.width, firstView.height)) / 2
            lm.scrollToPositionWithOffset(position, bias)
            awakenScrollBars()
        }
    }

    /**
     * startOffset is the scroll that centres lastView and endOffset the one that centres
     * firstView. Example: parent 1000, items 600 wide, lastView.left 800 and firstView.right 300
     * give lastOffset 200 and startOffset 600, while centeredFirstEnd 800 gives endOffset -500.
     */
    inner class ItemOffsets(parentSize: Int, firstView: View, lastView: View) {
        val startOffset: Int
        val endOffset: Int
        val firstEnd: Int
        val lastStart: Int

        init {
            val lastOffset = (parentSize - pick(lastView.width, lastView.height)) / 2
            val firstOffset = (parentSize - pick(firstView.width, firstView.height)) / 2
            val centeredFirstEnd =
                firstOffset + pick(firstView.width, firstView.height)
            lastStart = pick(lastView.left, lastView.top)
            firstEnd = pick(firstView.right, firstView.bottom)
            startOffset = lastStart - lastOffset
            endOffset = firstEnd - centeredFirstEnd
        }
    }

    /**
     * Positive velocity counts as forward; zero and negative as backward.
     */
    private val Int.isForward: Boolean
        get() = this > 0
}
