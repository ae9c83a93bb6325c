package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.View

/**
 * Screen's view abstraction
 */
interface VoucherNumberView : View {

    /**
     * Action listener such as submit or cancel events
     */
    fun interface OnActionListener {
        /**
         * Receives the view that raised the event.
         */
        fun onAction(view: VoucherNumberView)
    }

    /**
     * Filters the text that can be entered by the user into the edit text.
     */
    fun interface OnFieldTextFilterListener {
        /**
         * Parameters follow Android's InputFilter.filter: source[start, end) is about to replace
         * dest[dstart, dend).
         */
        fun filteredSource(
            view: VoucherNumberView,
            position: Int,
            source: CharSequence,
            start: Int,
            end: Int,
            dest: CharSequence,
            dstart: Int,
            dend: Int,
        ): CharSequence?
    }

    /**
     * Backspace listener. The `Boolean` parameter is used to denote whether backspace
     * was hit from a hardware keyboard
     */
    fun interface OnBackspaceListener {
        /**
         * Is dispatched when backspace is hit on the respective field of [view]
         */
        fun onBackspace(view: VoucherNumberView, position: Int, isFromHardwareKeyboard: Boolean)
    }

    /**
     * newText is the field's whole text after the change, not only the inserted part.
     */
    fun interface OnFieldTextChangeListener {
        /**
         * Is dispatched whenever the field text changes.
         */
        fun onTextChanged(view: VoucherNumberView, position: Int, newText: String)
    }

    // The `position` parameter is used to identify individual fields.

    val fieldCount: Int

    fun setUseKeypadAtPosition(position: Int, enable: Boolean): VoucherNumberView

    /**
     * Positions are field indexes from 0 until fieldCount.
     */
    fun setFocused(position: Int): VoucherNumberView

    fun setActionEnabled(isEnabled: Boolean): VoucherNumberView

    fun textAtPosition(position: Int): String

    /**
     * Returns Unit, unlike the setters that return the view, so it cannot be chained.
     */
    fun setTextAtPosition(position: Int, text: String)

    /**
     * Setters return this view so configuration calls can be chained.
     */
    fun setOnTextChangeFilterListener(listener: OnFieldTextFilterListener): VoucherNumberView

    fun setOnBackspaceListener(listener: OnBackspaceListener): VoucherNumberView

    fun setOnTextChangedListener(listener: OnFieldTextChangeListener): VoucherNumberView

    fun setOnSubmitListener(listener: OnActionListener): VoucherNumberView

    fun setOnCancelListener(listener: OnActionListener): VoucherNumberView

    fun removeLastCharacter(position: Int)

}
