/*
 * Drives a voucher-number entry view with three code fields and add and cancel buttons, passing
 * key presses, text edits, input filtering and button clicks to listeners. The setters return
 * this, so they can be chained. The view makes no decisions of its own. Listeners report events,
 * and the caller answers through setTextAtPosition, setFocused and setActionEnabled. The backspace
 * and text-change listeners are read from fields when an event fires, so they may be set after
 * construction. Filters and click listeners are installed when their setters run.
 */
package com.bravara.prepayment.screens.addvoucher.vouchernumber

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import com.bravara.prepayment.common.ui.view.AndroidView
import com.telvilix.R

class VoucherNumberViewImpl(
    override val view: View
) : VoucherNumberView, AndroidView {

    private val etCodes: List<EditText> = listOf(
        R.id.et_code_1,
        R.id.et_code_2,
        R.id.et_code_3
    ).map { view.findViewById<EditText>(it) }

    /**
     * The add button starts disabled, and only setActionEnabled changes that.
     */
    private val btnAdd: View = view.findViewById<View>(R.id.btn_add).apply { isEnabled = false }
    private val btnCancel: View = view.findViewById(R.id.btn_cancel)

    private var onTextChangedListener: VoucherNumberView.OnFieldTextChangeListener? = null
    private var onBackspaceListener: VoucherNumberView.OnBackspaceListener? = null

    init {
        etCodes.forEachIndexed { index, et ->
            et.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // The action is not checked, so this fires for both key-down and key-up; the
                    // flag is false when no event is supplied.
                    onBackspaceListener?.onBackspace(this, index, event != null && isFromSystem(event))
                }
                // Returning false leaves the event unconsumed, so the EditText still performs its
                // own deletion.
                false
            }
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // This reports the field's full current text, and edits made through
                    // setTextAtPosition and removeLastCharacter trigger it too.
                    onTextChangedListener?.onTextChanged(this@VoucherNumberViewImpl, index, et.text.toString())
                }
            })
        }
    }

    override fun setUseKeypadAtPosition(position: Int, useKeypad: Boolean): VoucherNumberViewImpl {
        // This replaces the whole input type with a bare class, dropping any other input-type
        // flags.
        etCodes[position].inputType = if (useKeypad) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        return this
    }

    override fun setOnBackspaceListener(listener: VoucherNumberView.OnBackspaceListener): VoucherNumberViewImpl {
        onBackspaceListener = listener
        return this
    }

    override fun setOnTextChangeFilterListener(listener: VoucherNumberView.OnFieldTextFilterListener): VoucherNumberViewImpl {
        // This overwrites every field's existing filters. The listener's result is used as the
        // InputFilter result (null keeps the source), and then AllCaps uppercases it.
        etCodes.forEachIndexed { index, et ->
            et.filters = arrayOf(
                InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
                    listener.filteredSource(this, index, source, start, end, dest, dstart, dend)
                },
                InputFilter.AllCaps()
            )
        }
        return this
    }

    override fun setOnTextChangedListener(listener: VoucherNumberView.OnFieldTextChangeListener): VoucherNumberViewImpl {
        onTextChangedListener = listener
        return this
    }

    override fun setOnSubmitListener(listener: VoucherNumberView.OnActionListener): VoucherNumberViewImpl {
        btnAdd.setOnClickListener { _ -> listener.onAction(this) }
        return this
    }

    override fun setOnCancelListener(listener: VoucherNumberView.OnActionListener): VoucherNumberViewImpl {
        btnCancel.setOnClickListener { _ -> listener.onAction(this) }
        return this
    }

    override val fieldCount: Int get() = etCodes.size

    /**
     * A position outside 0 until fieldCount throws IndexOutOfBoundsException.
     */
    override fun textAtPosition(position: Int): String = etCodes[position].text.toString()

    override fun setTextAtPosition(position: Int, text: String) {
        // Editable.replace runs the field's input filters, so the stored text may differ from the
        // text passed in.
        etCodes[position].text.replace(0, etCodes[position].text.length, text)
    }

    override fun removeLastCharacter(position: Int) {
        // The field must be non-empty; on an empty field the start index becomes -1.
        etCodes[position].text.delete(etCodes[position].text.length-1, etCodes[position].text.length)
    }

    override fun setFocused(position: Int): VoucherNumberViewImpl {
        // getOrNull makes an out-of-range position a silent no-op, unlike the other position-based
        // methods.
        etCodes.getOrNull(position)?.requestFocus()
        return this
    }

    override fun setActionEnabled(enabled: Boolean): VoucherNumberViewImpl {
        btnAdd.isEnabled = enabled
        return this
    }

    private fun isFromSystem(event: KeyEvent): Boolean = (event.flags and KeyEvent.FLAG_FROM_SYSTEM) != 0
}
