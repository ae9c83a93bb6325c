package com.telvilix.widgets

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A custom element for selecting a single date with navigation buttons
 */
class HorizontalDatePickerElement(
    view: View,
    btnPreviousId: Int,
    btnNextId: Int,
    tvDateId: Int
) {
    /**
     * Starts at the current moment, time of day included; only setDate and changeDate zero the
     * time fields.
     */
    private val currentDate = Calendar.getInstance()

    private val btnPrevious: ImageView = view.findViewById(btnPreviousId)
    private val btnNext: ImageView = view.findViewById(btnNextId)
    private val tvDate: TextView = view.findViewById(tvDateId)

    private var onDateChangeListener: OnDateChangeListener? = null

    /**
     * The next button's listener is attached in updateDateDisplay, because it depends on whether
     * the shown date is today.
     */
    init {
        // Update the date display
        updateDateDisplay()

        // Set listener for the previous button
        btnPrevious.setOnClickListener { changeDate(-1) }
    }

    /**
     * Set the date programmatically
     */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        // Calendar months are zero-based, so January is 0. Time fields are zeroed so the stored
        // moment is local midnight.
        currentDate.set(Calendar.YEAR, year)
        currentDate.set(Calendar.MONTH, month)
        currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        currentDate.set(Calendar.HOUR_OF_DAY, 0)
        currentDate.set(Calendar.MINUTE, 0)
        currentDate.set(Calendar.SECOND, 0)
        currentDate.set(Calendar.MILLISECOND, 0)
        updateDateDisplay()
    }

    /**
     * Changes the date by adding/subtracting days
     */
    private fun changeDate(dayDelta: Int) {
        // add carries across month and year ends, so one day after the 31st of a 31-day month is
        // the 1st of the next month.
        currentDate.add(Calendar.DAY_OF_MONTH, dayDelta)

        // Reset time to beginning of day
        currentDate.set(Calendar.HOUR_OF_DAY, 0)
        currentDate.set(Calendar.MINUTE, 0)
        currentDate.set(Calendar.SECOND, 0)
        currentDate.set(Calendar.MILLISECOND, 0)

        updateDateDisplay()
        // Fires only from button presses; setDate does not notify the listener.
        onDateChangeListener?.onDateChanged(currentDate.timeInMillis)
    }

    /**
     * Updates the date display
     */
    private fun updateDateDisplay() {
        val dateFormat = SimpleDateFormat("EEEE, MMM d, yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(currentDate.time)

        // Update next button state (disable if at current date)
        val today = Calendar.getInstance()
        // Year plus day-of-year ignores the time of day, so any moment today counts as today.
        val isToday = currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                currentDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)

        if (isToday) {
            // Disable next button for today
            btnNext.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
            btnNext.setOnClickListener(null) // Disable click
        } else {
            // Enable next button
            btnNext.clearColorFilter()
            btnNext.setOnClickListener { changeDate(1) }
        }
    }

    /**
     * Simple callback interface for date changes
     */
    interface OnDateChangeListener {
        /**
         * The timestamp is local midnight of the chosen day, in epoch milliseconds.
         */
        fun onDateChanged(timestamp: Long)
    }

    /**
     * Sets a listener to be called when the date changes
     */
    fun setOnDateChangeListener(listener: OnDateChangeListener?) {
        onDateChangeListener = listener
    }
}
