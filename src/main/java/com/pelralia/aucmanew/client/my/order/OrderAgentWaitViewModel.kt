package com.pelralia.aucmanew.client.my.order

/**
 * Unchanged OrderModel subclass, distinguished from its siblings only by its class type.
 */
class OrderAgentWaitViewModel: OrderModel()
