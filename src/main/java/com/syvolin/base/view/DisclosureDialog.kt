/*
 * A centered dialog with no title bar that explains why a permission is needed and reports the
 * user's choice through a listener. When the view is created, the confirm and cancel buttons are
 * wired first, and only then is created() called on the listener. So created() is a safe point to
 * call setType, which reads the view with view!! and throws if no view exists yet. Both buttons
 * dismiss the dialog and then notify the listener. System cancellation, such as a back press, goes
 * through onCancel instead.
 */
package com.syvolin.base.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syvolin.base.util.ScreenUtil
import com.syvolin.yicamerasdkcore.R

class DisclosureDialog : DialogFragment(), View.OnClickListener {

    /**
     * Receives the created, confirm and cancel events; while it is null, these events are dropped.
     */
    private var clickListener: BaseStyleDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE, // 通过设置STYLE_NO_TITLE删除标题栏
            R.style.YiDialogStyle
        )
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        val dialogWindow = dialog!!.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val layoutParams = dialogWindow!!.attributes
        // Width is the screen width minus ScreenUtil.dip2px(60f); for example, on a 1080px screen
        // where that call returns 180, the width is 900.
        layoutParams.width =
           (requireActivity().resources.displayMetrics.widthPixels * 1f).toInt() - ScreenUtil.dip2px(60f, context!!)
        dialogWindow.attributes = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_disclosure, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps do not cancel by default; setCanceledOnTouchOutside can change this after
        // the dialog exists.
        dialog?.setCanceledOnTouchOutside(false)
        initView()
        clickListener?.created()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
    }

    fun setCanceledOnTouchOutside(canCancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(canCancel)
    }

    /**
     * Any type other than the four constants leaves the layout's text as it was.
     */
    fun setType(type: Int) {
        if (type == TYPE_CAMERA) {
            view!!.findViewById<TextView>(R.id.tv_text)?.text =
                "The app requires access to your phone's camera to scan QR codes. Please grant permission to proceed. Otherwise, the process cannot continue."
        } else if (type == TYPE_NETWORK) {
            view!!.findViewById<TextView>(R.id.tv_text)?.text =
                "The app requires access to your phone's Wi-Fi network and location in order to connect to the network. Please grant permission to proceed. Otherwise, the process cannot continue."
        } else if (type == TYPE_AUDIO) {
            view!!.findViewById<TextView>(R.id.tv_text)?.text =
                "The app requires access to your phone's audio recording to enable its talking and speaking function. Please grant permission to proceed. Otherwise, it won't function properly."
        } else if (type == TYPE_STORAGE) {
            view!!.findViewById<TextView>(R.id.tv_text)?.text =
                "The app requires access to your phone's storage to store images, videos or audio files. Please grant permission to proceed. Otherwise, it won't function properly."
        }
    }

    fun setConfirmListener(clickListener: BaseStyleDialogClickListener?) {
        this.clickListener = clickListener
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_confirm) {
            // Dismissing before the callback means the listener runs with the dialog already
            // closing.
            dismiss()
            clickListener?.confirm()
        } else if (id == R.id.tv_cancel) {
            dismiss()
            clickListener?.cancel()
        }
    }

    /**
     * Runs on system cancellation, not on dismiss(), so the cancel button and this path each
     * report cancel() once.
     */
    override fun onCancel(dialog: DialogInterface) {
        clickListener?.cancel()
        super.onCancel(dialog)
    }

    interface BaseStyleDialogClickListener {
        fun created()
        fun confirm()
        fun cancel()
    }

    companion object {
        const val TYPE_CAMERA = 0
        const val TYPE_NETWORK = 1
        const val TYPE_AUDIO = 2
        const val TYPE_STORAGE = 3
    }
}
