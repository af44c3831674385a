/*
 * Backs a property's get and set with SharedPreferences. init must run before any delegated
 * property is used, because preferences is lateinit and throws until then. The type of default
 * picks the getter and the type of the new value picks the setter. Anything that is not a Boolean,
 * Int or Long is handled as a String.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's one SharedPreferences file under [name]; [default] gives its type.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private lateinit var preferences: SharedPreferences

        fun init(context: Context) {
            preferences = context.getSharedPreferences("aucma", Context.MODE_PRIVATE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preferences) {
        when (default) {
            is Boolean -> getBoolean(name, default)
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            else -> getString(name, default as String)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The inner apply is Kotlin's scope function. The outer apply() saves the edit
        // asynchronously.
        preferences.edit().apply {
            when (value) {
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                else -> putString(name, value as String)
            }
        }.apply()
    }
}
