/*
 * Declares OrderWaitViewModel as an OrderModel subclass that adds no members.
 */
package com.pelralia.aucmanew.client.my.order

class OrderWaitViewModel : OrderModel()
