package com.yandex.mobile.ads.impl

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the view to position when run, e.g. posted to retry after a layout. */
class ScrollToPositionRunnable(private val view: RecyclerView, private val position: Int) : Runnable {
    override fun run() = view.scrollToPosition(position)
}
