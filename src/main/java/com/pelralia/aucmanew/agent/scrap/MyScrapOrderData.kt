/*
 * One row of the scrap request list, built by the repository's result: content holds the scrap
 * reason, orderState the approver name and state the status code.
 */
package com.pelralia.aucmanew.agent.scrap

data class MyScrapOrderData(val time: String,
                            val id: String,
                            val band: String,
                            val title: String,
                            val content: String,
                            val state: Int,
                            val usedTime: String,
                            val orderState: String,
                            val reason: String)
