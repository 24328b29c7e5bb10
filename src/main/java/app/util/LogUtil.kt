/*
 * Thin wrappers that send verbose log messages through Logger.
 */
package app.util

/**
 * Always uses the fixed tag ytylog.
 */
fun logDebug(s: String) {
        Logger.verbose("ytylog", s)
}

@Suppress("unused")
fun logDebugTagged(tag: String, s: String) {
        Logger.verbose(tag, s)
}
