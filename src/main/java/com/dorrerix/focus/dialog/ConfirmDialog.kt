/*
 * Stores a title and a confirm action before showing, then reads both when onCreate builds the
 * layout and attaches them to the two buttons.
 */
package com.dorrerix.focus.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dorrerix.focus.R

/**
 * A title with Cancel and Confirm. Cancel only closes; Confirm closes and runs the action.
 */
class ConfirmDialog(context: Context) : Dialog(context, R.style.dialog_style) {

    /**
     * Null until setTitle is called; the title view then shows no text.
     */
    private var title: CharSequence? = null
    private var onConfirm: (() -> Unit)? = null

    // Kept until onCreate, since the title is set before show() inflates the layout.
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setOnConfirm(block: () -> Unit) {
        onConfirm = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Closes first, so the action runs with the dialog already dismissed; with no action
            // set, Confirm only closes.
            dismiss()
            onConfirm?.invoke()
        }
    }
}
