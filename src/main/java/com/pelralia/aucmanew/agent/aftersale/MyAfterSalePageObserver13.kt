package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.Observer
import androidx.paging.PagedList

/**
 * Ignores the list and only gives D's pageList an observer.
 */
object MyAfterSalePageObserver13 : Observer<PagedList<MyAfterSaleData>> {
    override fun onChanged(list: PagedList<MyAfterSaleData>?) {

    }
}
