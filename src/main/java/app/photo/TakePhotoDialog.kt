/*
 * Shows a centered, screen-wide dialog offering two choices, taking a photo or picking one. Each
 * choice calls the matching method on onClickListener and then closes the dialog, so the caller
 * must assign the listener before the dialog is shown.
 */
package app.photo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.dorrerix.focus.R

/**
 * 日记中提示拍照还是选择照片的弹框
 */
class TakePhotoDialog(context: Context) : Dialog(context, R.style.dialog_diary) {

    /**
     * Must be assigned before either button is tapped. Reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClickListener: OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_take_photo)
        window!!.setGravity(Gravity.CENTER)
        // The width and height are changed on the attributes and then assigned back to the window,
        // so the window applies the new full-width size.
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams

        // 拍照
        findViewById<TextView>(R.id.take_photo).setOnClickListener {
            // The listener runs before dismiss(), so its work starts while the dialog is still
            // open.
            onClickListener.onTakePhoto()
            dismiss()
        }
        // 选择照片
        findViewById<TextView>(R.id.pick_photo).setOnClickListener {
            onClickListener.onPickPhoto()
            dismiss()
        }
    }

    interface OnClickListener {
        fun onTakePhoto()
        fun onPickPhoto()
    }
}
