/*
 * Lets consumers depend on a DataSteam alone, not on what produces it.
 */
package com.pelralia.aucmanew.base

interface DataSteamGetter<T> {
    val dataSteam: DataSteam<T>
}
