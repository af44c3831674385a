package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.Observer
import androidx.paging.PagedList

/**
 * Ignores the list and only gives A's pageList an observer.
 */
object MyAfterSalePageObserver10: Observer<PagedList<MyAfterSaleData>> {
    override fun onChanged(list: PagedList<MyAfterSaleData>?) {

    }
}
