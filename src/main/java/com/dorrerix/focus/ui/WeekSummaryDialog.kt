/*
 * Shows a full-screen dialog with one week's focus summary taken from the navigation arguments: a
 * grass count, focus days, focus minutes and one bar row per category. Work that needs sizes, such
 * as bar widths and the scroll height cap, runs in a post on the content container so the measured
 * sizes are ready. The share and save buttons draw the content area and an inflated footer layout
 * into one bitmap. That bitmap is sent to the chosen platform or saved to the gallery, and either
 * action logs the same analytics event.
 */
package com.dorrerix.focus.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.bean.SHARE_MEDIA
import com.dorrerix.focus.R
import app.util.ImageSaver
import app.util.ShareUtils
import app.util.ToastUtils
import app.util.ImageLoaders
import app.util.setHeight
import app.ui.dialog.LoadingDialog
import app.ui.dialog.WeekSummaryItemView
import com.dorrerix.focus.view.WeekSummaryViewModel

class WeekSummaryDialog : DialogFragment() {

    private val viewModel: WeekSummaryViewModel by viewModels()

    private val args: WeekSummaryDialogArgs by navArgs()
    /**
     * Built the first time it is used, since it needs a context; onStop reads isShowing, which
     * also builds it if no share ever happened.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, or the style is not applied.
        setStyle(STYLE_NO_TITLE, R.style.tips_dialog)
    }

    override fun onStop() {
        super.onStop()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_week_summary, container, false)
        // The transparent background, zero padding and MATCH_PARENT size let the layout fill the
        // whole screen instead of a framed dialog box.
        dialog!!.window!!.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0f //设置对话框后面阴影
            it.attributes = lp
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // A tap anywhere on the backdrop closes the dialog; child views with their own listeners
        // take their own clicks first.
        view.findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener {
            dismiss()
        }
        viewModel.getAvatar().observe(viewLifecycleOwner, Observer {
            ImageLoaders.getInstance().load(it, view.findViewById(R.id.iv_avatar))
        })
        // With a null summary the labels keep their layout text and no rows are added, but every
        // share and save listener below is still set.
        args.summary?.let { summary ->
            view.findViewById<TextView>(R.id.tv_grass).text = "${summary.grassAmount}"

            // The span assumes the formatted text starts with the number and then one separator
            // character; e.g. focusDays 5 gives a start index of 2, so everything from index 2 to
            // the end is drawn at 70% size.
            val daysStr = getString(R.string.week_days).format(summary.focusDays)
            val days = SpannableString(daysStr).apply {
                setSpan(RelativeSizeSpan(0.7f), "${summary.focusDays}".length + 1, daysStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            view.findViewById<TextView>(R.id.tv_days).text = days

            val minutesStr = getString(R.string.week_minutes).format(summary.focusTime)
            val minutes = SpannableString(minutesStr).apply {
                setSpan(RelativeSizeSpan(0.7f), "${summary.focusTime}".length + 1, minutesStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            view.findViewById<TextView>(R.id.tv_time).text = minutes
            // The longest category time is the 100% reference for every bar. An empty list adds no
            // rows, and the share and save listeners below are still set.
            val longest = summary.focusTimeByCategory.maxByOrNull { it.focusTime }?.focusTime ?: 0

            // Posted so that measuredHeight and measuredWidth are known by the time this runs.
            view.findViewById<LinearLayout>(R.id.ll_content).post {
                // Estimates the final content height as the current height plus dp45 for each row
                // about to be added.
                val contentHeight = view.findViewById<LinearLayout>(R.id.ll_content).measuredHeight.toFloat() + summary.focusTimeByCategory.size * resources.getDimension(R.dimen.dp45)
                val rootViewHeight = view.findViewById<ConstraintLayout>(R.id.root_view).measuredHeight.toFloat() - resources.getDimension(R.dimen.dp88)

                // E.g. root 1000px minus 88px gives 912px, and 80% of that is 729.6px; content of
                // 500px plus 6 rows × 45px is 770px, so the scroll view is fixed at 729.6px.
                if (contentHeight > rootViewHeight * 0.8f) {
                    view.findViewById<ScrollView>(R.id.scroll_view).setHeight(rootViewHeight * 0.8f)
                }
                summary.focusTimeByCategory.forEach {
                    WeekSummaryItemView(requireContext()).apply {
                        view.findViewById<LinearLayout>(R.id.ll_content).addView(this)
                        // The longest category gets 90% of the inner width; e.g. a width of 600px
                        // minus 40px leaves 560px, times 0.9 is 504px, and a category with half
                        // the longest time gets 252px. If every time is 0, 0/0f is NaN and toInt
                        // turns it into 0.
                        val progress = ((view.findViewById<LinearLayout>(R.id.ll_content).measuredWidth - resources.getDimension(R.dimen.dp20) * 2).toDouble() * 0.9 * (it.focusTime / longest.toFloat())).toInt()
                        bind(it, progress)
                    }
                }
            }
        }
        view.findViewById<TextView>(R.id.tv_weixin).setOnClickListener {
            share(SHARE_MEDIA.WEIXIN)
        }

        view.findViewById<TextView>(R.id.tv_wexin_circle).setOnClickListener {
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        view.findViewById<TextView>(R.id.tv_qq).setOnClickListener {
            share(SHARE_MEDIA.QQ)
        }

        view.findViewById<TextView>(R.id.tv_qq_zone).setOnClickListener {
            share(SHARE_MEDIA.QZONE)
        }

        view.findViewById<TextView>(R.id.tv_weibo).setOnClickListener {
            share(SHARE_MEDIA.SINA)
        }
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The current time in milliseconds gives each saved file a distinct name.
            ImageSaver.saveToGallery(requireContext(), getBitmap(), "share${System.currentTimeMillis()}")
            ToastUtils.showShortToast(getString(R.string.save_success))
            MobclickAgent.onEvent(requireContext(), "Summary_of_the_week-save_or_share_to_social_platforms")
        }
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            share(SHARE_MEDIA.MORE)
        }
    }

    /**
     * The loading dialog is not dismissed here; it stays up until onStop runs, for example when
     * the share target opens over this screen.
     */
    private fun share(media: SHARE_MEDIA) {
        loadingDialog.show()
        ShareUtils.shareBitmap(media, getBitmap(), requireActivity())
        MobclickAgent.onEvent(requireContext(), "Summary_of_the_week-save_or_share_to_social_platforms")
    }


    /**
     * Needs ll_content to be laid out, because Bitmap.createBitmap rejects a width or height of
     * zero.
     */
    private fun getBitmap(): Bitmap {
        val shareBitmap = Bitmap.createBitmap(
            requireView().findViewById<LinearLayout>(R.id.ll_content).width,
            requireView().findViewById<LinearLayout>(R.id.ll_content).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(shareBitmap)
        // The white fill is used only when the container has no background drawable.
        requireView().findViewById<LinearLayout>(R.id.ll_content).background?.draw(canvas) ?: canvas.drawColor(Color.WHITE) //绘制背景

        requireView().findViewById<LinearLayout>(R.id.ll_content).draw(canvas)
        val qrView = LayoutInflater.from(requireContext()).inflate(R.layout.share_layout, null).apply {
            findViewById<ConstraintLayout>(R.id.root_view).setBackgroundColor(Color.WHITE) //绘制背景
        }
        // The footer is inflated with no parent, so it has no size until it is measured here at
        // the content width and dp56 and then laid out; drawing without these steps would give an
        // empty image.
        qrView.measure(View.MeasureSpec.makeMeasureSpec(requireView().findViewById<LinearLayout>(R.id.ll_content).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(resources.getDimension(R.dimen.dp56).toInt(), View.MeasureSpec.EXACTLY))
        qrView.layout(0, 0, qrView.measuredWidth, qrView.measuredHeight)
        val qrBitmap = Bitmap.createBitmap(qrView.measuredWidth, qrView.measuredHeight, Bitmap.Config.ARGB_8888)
        qrView.draw(Canvas(qrBitmap))
        // Stacks the footer under the content; e.g. 600×800 content and a 600×56 footer give a
        // 600×856 bitmap.
        return Bitmap.createBitmap(shareBitmap.width, shareBitmap.height + qrBitmap.height, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            canvas.drawBitmap(shareBitmap, 0f, 0f, null)
            canvas.drawBitmap(qrBitmap, 0f, shareBitmap.height.toFloat(), null)
            canvas.save()
            canvas.restore()
        }
    }
}
