/*
 * Formats dates through an Android DateFormat that is rebuilt from a context on every call, so
 * each result follows that context's current locale and format settings. Two companion factories
 * pick a date-only style or a time-only style.
 */
package com.bravara.prepayment.common.date

import android.content.Context
import com.telvilix.App
import java.text.DateFormat
import java.util.Date

class DateFormatterImpl(
    private val dateFormatterProvider: (Context) -> DateFormat,
    private val contextProvider: () -> Context = { App.getInstance().applicationContext },
) : DateFormatter {
    private fun formatter(): DateFormat {
        val context = contextProvider()
        return dateFormatterProvider(context)
    }

    override fun stringFromDate(date: Date): String {
        return formatter().format(date)
    }

    companion object {
        fun dateFormatter(): DateFormatterImpl {
            return DateFormatterImpl(dateFormatterProvider = android.text.format.DateFormat::getDateFormat)
        }
        fun timeFormatter(): DateFormatterImpl {
            return DateFormatterImpl(dateFormatterProvider = android.text.format.DateFormat::getTimeFormat)
        }
    }
}
