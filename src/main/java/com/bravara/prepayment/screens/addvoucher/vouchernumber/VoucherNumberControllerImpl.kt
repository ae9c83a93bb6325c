package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.View

/**
 * Controls the Voucher Number screen by:
 * 1. When configured, it:
 * 1.1.  Focuses on the first field
 * 1.2.  Enables the keypad for all fields
 * 1.3.  Disables the Action button
 * 1.4.  Sets text change listener
 * 1.5.  Sets backspace listener
 * 1.6.  Sets text/character filtering rules
 * 1.7.  Sets action (submit/cancel) listener
 * 2. Shift text/characters between the fields
 * 3. Enables/Disables the Action button based on the entered text in the fields
 * 4. Notifies the [onSubmit] when user submits the Voucher Number
 * 5. Notifies the [onCancel] when the user cancels
 *
 * @param fieldMaxChars the individual field `maxLength`
 * @param segmentsSeparator the separator between the Voucher Number field segments.
 * @param viewFactory factory for the screen's view
 * @param onSubmit listener to fire when user submits the Voucher Number
 * @param onCancel listener to fire when user cancels
 */
class VoucherNumberControllerImpl(
    private val fieldMaxChars: Int,
    private val segmentsSeparator: String = "",
    private val viewFactory: VoucherNumberViewFactory = VoucherNumberViewFactoryImpl(),
    private val onSubmit: VoucherNumberController.OnSubmitListener,
    private val onCancel: VoucherNumberController.OnCancelListener
) : VoucherNumberController {

    // Track when user edit the EditText (typed text)
    // This is used to reset the focus to the previous field (if any) text deletion (backspace, in this case)
    private var fieldEdited = false

    /**
     * Length of a full voucher with every field filled; e.g. 4 fields of 4 chars give 16.
     */
    private fun voucherNumberTargetLength(view: VoucherNumberView): Int {
        return view.fieldCount * fieldMaxChars
    }

    /**
     * Fields are joined in position order, and an empty field adds an empty segment.
     */
    private fun voucherNumber(view: VoucherNumberView): String {
        val segments: MutableList<String> = mutableListOf()
        for (position in 0 until view.fieldCount) {
            segments.add(view.textAtPosition(position))
        }
        return segments.joinToString(separator = segmentsSeparator)
    }

    override fun configure(parent: View) {
        // configure fields
        val view: VoucherNumberView =
            viewFactory.createView(parent = parent)
                .setFocused(position = 0)
                .setActionEnabled(isEnabled = false)

        // set keyboard for each field
        (0 until view.fieldCount).forEach { position ->
            view.setUseKeypadAtPosition(position = position, enable = true)
        }
        // configure
        view.setOnBackspaceListener { view, position, isKeyFromHardware ->
            onBackspace(view, position, isKeyFromHardware)
        }.setOnTextChangeFilterListener { view, position, source, start, end, dest, dstart, dend ->
            filteredSource(view, position, source, start, end, dest, dstart, dend)
        }.setOnTextChangedListener { view, position, newText ->
            onTextChanged(view, position, newText)
        }.setOnSubmitListener { view ->
            onSubmit(view)
        }.setOnCancelListener { view ->
            onCancel(view)
        }
    }

    /**
     * Intercept backspace click event before it is processed.
     */
    private fun onBackspace(
        view: VoucherNumberView, position: Int, isFromHardwareKeyboard: Boolean,
    ) {
        val currentText = view.textAtPosition(position)
        // An empty field steps back only if no text change has happened since the last backspace,
        // or the key came from a hardware keyboard. Otherwise the backspace that just emptied this
        // field would also delete a character from the previous one.
        if (currentText.isEmpty() && (!fieldEdited || isFromHardwareKeyboard)) {
            val previousPosition = position - 1
            // The first field has nothing before it, so backspace on it does nothing extra.
            if (previousPosition >= 0) {
                // delete last character of previous field
                view.removeLastCharacter(position = previousPosition)
                // set the focus to the previous field
                view.setFocused(position = previousPosition)
            }
        }
        // Reset so the next backspace on this now-empty field moves to the previous field.
        fieldEdited = false
    }

    /**
     * Filter the text that can be entered by the user into the edit text.
     */
    private fun filteredSource(
        view: VoucherNumberView,
        position: Int,
        source: CharSequence,
        start: Int,
        end: Int,
        dest: CharSequence,
        dstart: Int,
        dend: Int,
    ): CharSequence {
        // only allow digits
        val inputText: String = source.subSequence(startIndex = start, endIndex = end).toString()
            .filter { it.isDigit() }
        // The same digits-only text is used for the candidate check and for the returned
        // replacement.
        val inputTextCS: CharSequence = inputText

        // new text that will result if input is accepted
        val candidateText = dest.replaceRange(startIndex = dstart, endIndex = dend, inputTextCS)
        // only allow digit-only text
        val allowed: CharSequence? = source.replaceRange(
            startIndex = start,
            endIndex = end,
            replacement = inputTextCS
        ).takeIf {
            // Checks what the field would hold after the edit, not just the inserted text.
            Regex(pattern = "\\d*").matches(input = candidateText)
        }

        // Returning an empty string rejects the input completely.
        return allowed ?: ""
    }

    /**
     * Handle [view] field text change ([position]) event by shifting as needed and
     * enabling/disabling the Action button (Submit).
     */
    private fun onTextChanged(view: VoucherNumberView, position: Int, newText: String) {
        // mark field edited
        fieldEdited = true

        // Overflow, e.g. from a paste. With fieldMaxChars 4 and "123456" in field 0, field 0 keeps
        // "1234" and "56" is put before field 1's text. On the last field, the excess is dropped.
        if (newText.length > fieldMaxChars) {
            // copy extra text of current field to next
            val currentText = newText.substring(startIndex = 0, endIndex = fieldMaxChars)
            view.setTextAtPosition(position = position, text = currentText)

            // get the next field position
            val nextPosition = position + 1
            // check if there is a next field
            if (nextPosition < view.fieldCount) {
                // get the extra text to copy to next field
                val nextText = newText.substring(startIndex = fieldMaxChars, endIndex = newText.length) +
                        view.textAtPosition(position = nextPosition)
                // nextText can itself be longer than fieldMaxChars. It is only split again if this
                // handler runs for nextPosition.
                view.setTextAtPosition(position = nextPosition, text = nextText)

                // set focus to next field
                // `nextText.length < fieldMaxChars`: next field still has room for more text
                // `nextPosition == view.fieldCount - 1`: next field is the last one
                if (nextText.length < fieldMaxChars || nextPosition == view.fieldCount - 1) {
                    // Focus stays put when a middle field becomes full without room left.
                    view.setFocused(position = nextPosition)
                }
            }
        }
        // enable/disable the Action button based on text length
        val voucherNumber = voucherNumber(view = view)
        // Submit is enabled only when the joined length exactly matches the target length.
        view.setActionEnabled(isEnabled = voucherNumber.length == voucherNumberTargetLength(view))
    }

    private fun onSubmit(view: VoucherNumberView) {
        onSubmit.onSubmit(voucherNumber = voucherNumber(view))
    }

    private fun onCancel(view: VoucherNumberView) {
        onCancel.onCancel()
    }

}
