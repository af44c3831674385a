package com.pelralia.aucmanew.client.my.order

/**
 * The DONE tab's twin of OrderWaitViewModel; its own class gives it its own ViewModelProvider entry.
 */
class OrderDoneViewModel : OrderModel()
