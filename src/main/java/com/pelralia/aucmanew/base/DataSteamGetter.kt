package com.pelralia.aucmanew.base

/**
 * Implemented by sources that expose their data as a DataSteam.
 */
interface DataSteamGetter<T> {
    fun getDataSteam(): DataSteam<T>
}

val <T> DataSteamGetter<T>.dataSteam: DataSteam<T>
    get() = getDataSteam()
