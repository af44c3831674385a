/*
 * Empty ViewModel base that adds no behaviour of its own.
 */
package com.pelralia.aucmanew.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {}
