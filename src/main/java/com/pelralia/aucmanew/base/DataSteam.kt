/*
 * Read-only bundle of result, error message, loading flag and retry callback.
 */
package com.pelralia.aucmanew.base

import androidx.lifecycle.LiveData

class DataSteam<T>(val data: LiveData<T>, val msg: LiveData<String>,val networkDoing:LiveData<Boolean>, val retry: () -> Unit)
