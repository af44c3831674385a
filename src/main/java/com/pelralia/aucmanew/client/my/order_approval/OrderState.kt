/*
 * Approval states, each with an Int code v; codes don't follow declaration order.
 */
package com.pelralia.aucmanew.client.my.order_approval

/**
 * 订单审批状态
 */
enum class OrderState(val v: Int) {
    WAIT(0), DONE(1), AGENT_NEED_SUBMIT(6), AGENT_WAIT(2), AGENT_AL_PASS(3), AGENT_AL_BACK(4), AGENT_AL_CANCEL(5)
}
