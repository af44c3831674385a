package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.Observer
import androidx.paging.PagedList

/**
 * Ignores the list and only gives the TO_SERVE model's pageList an observer.
 */
object MyAfterSaleToServePageObserver: Observer<PagedList<MyAfterSaleData>> {
    override fun onChanged(list: PagedList<MyAfterSaleData>?) {

    }
}
