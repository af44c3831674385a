/*
 * Subclass of MyScrapViewModel that adds nothing and inherits all behavior.
 */
package com.pelralia.aucmanew.agent.scrap

class MyScrapBackViewModel : MyScrapViewModel() {
}
