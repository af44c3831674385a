/*
 * Plain OrderModel subclass; its own class type keeps it apart from sibling models.
 */
package com.pelralia.aucmanew.client.my.order

class OrderAgentCancelViewModel : OrderModel()
