/*
 * Declares an empty class with no properties, parameters or members.
 */
package com.pelralia.aucmanew.api

class AfterSaleEvaluate
