package com.dorrerix.focus.util

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Calls onChange with the new value after every assignment.
 */
fun <T> observable(initialValue: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initialValue) { _, _, newValue -> onChange(newValue) }
