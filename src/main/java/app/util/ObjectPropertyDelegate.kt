/*
 * Lets a property hand its reads and writes to another property or to getter and setter lambdas.
 * The secondary constructor turns a property reference into those lambdas, and getValue and
 * setValue just invoke them.
 */
package app.util

import kotlin.jvm.internal.PropertyReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

/**
 * 简化基于属性引用get set委托
 */

class ObjectPropertyDelegate0<T>(
    val getter: () -> T,
    val setter: ((T) -> Unit)? = null,
    defaultValue: T? = null
) :
    ReadWriteProperty<Any, T> {

    /**
     * A non-null default is written through the setter at construction, replacing the target's
     * current value; with no setter it is dropped.
     */
    init {
        if (defaultValue != null) {
            setter?.invoke(defaultValue)
        }
    }

    /**
     * The reference must be a KProperty0 or the cast throws. A read-only reference yields no
     * setter, so later writes are ignored.
     */
    constructor(
        propertyRef: PropertyReference,
        defaultValue: T? = null
    ) : this(
        (propertyRef as KProperty0<T>)::get,
        (propertyRef as? KMutableProperty0<T>)?.let { p -> { value: T -> p.set(value) } },
        defaultValue
    )

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return getter.invoke()
    }

    /**
     * With a null setter, the write is silently discarded.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        setter?.invoke(value)
    }
}
