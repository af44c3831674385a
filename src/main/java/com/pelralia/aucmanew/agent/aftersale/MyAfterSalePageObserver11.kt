package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.Observer
import androidx.paging.PagedList

/**
 * Ignores the list and only gives B's pageList an observer.
 */
object MyAfterSalePageObserver11: Observer<PagedList<MyAfterSaleData>> {
    override fun onChanged(list: PagedList<MyAfterSaleData>?) {

    }
}
