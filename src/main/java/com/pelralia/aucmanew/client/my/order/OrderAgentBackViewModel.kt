/*
 * Adds nothing to OrderModel; the separate type only distinguishes it from its siblings.
 */
package com.pelralia.aucmanew.client.my.order

class OrderAgentBackViewModel : OrderModel()
