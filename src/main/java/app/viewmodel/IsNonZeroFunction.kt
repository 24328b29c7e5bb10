/*
 * Reports whether a nullable Int is non-zero, counting null as non-zero, for use with
 * Transformations.map.
 */
package app.viewmodel

import androidx.arch.core.util.Function

object IsNonZeroFunction : Function<Int?, Boolean> {

    fun isNonZero(value: Int?): Boolean {
        return value == null || value != 0
    }

    override fun apply(input: Int?): Boolean {
        return isNonZero(input)
    }

}
