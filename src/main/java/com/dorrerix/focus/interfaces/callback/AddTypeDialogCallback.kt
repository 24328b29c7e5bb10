/*
 * Serializable listener that the add-type dialog calls when it finishes.
 */
package com.dorrerix.focus.interfaces.callback

import java.io.Serializable

interface AddTypeDialogCallback: Serializable {
    fun addTypeDialogFinish()
}
