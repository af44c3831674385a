package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.Observer
import androidx.paging.PagedList

/**
 * Ignores the list and only gives C's pageList an observer.
 */
object MyAfterSalePageObserver12 : Observer<PagedList<MyAfterSaleData>> {
    override fun onChanged(list: PagedList<MyAfterSaleData>?) {

    }
}
