/*
 * Inherits everything from OrderModel; exists only as a separately named model type.
 */
package com.pelralia.aucmanew.client.my.order

class OrderAgentPassViewModel : OrderModel()
