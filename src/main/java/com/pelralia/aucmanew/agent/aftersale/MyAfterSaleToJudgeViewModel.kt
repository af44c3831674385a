/*
 * Subclasses MyAfterSaleViewModel unchanged, giving this list its own view model.
 */
package com.pelralia.aucmanew.agent.aftersale

class MyAfterSaleToJudgeViewModel:MyAfterSaleViewModel()
