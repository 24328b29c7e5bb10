/*
 * Shorthands for lazy with an explicit thread-safety mode: NONE takes no lock, and SYNCHRONIZED
 * locks on first access.
 */
package app.util

internal fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
internal fun <T> lazySynchronized(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
