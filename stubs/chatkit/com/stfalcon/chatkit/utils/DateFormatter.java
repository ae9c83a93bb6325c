// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// Formats dates for the chat lists with patterns or named templates.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter
{
	public enum Template
	{
		STRING_DAY_MONTH_YEAR("d MMMM yyyy"),
		STRING_DAY_MONTH("d MMMM"),
		TIME("HH:mm");

		private String template;

		Template(String template)
		{
			this.template = template;
		}

		public String get()
		{
			return template;
		}
	}

	public interface Formatter
	{
		String format(Date date);
	}

	private DateFormatter()
	{
	}

	public static String format(Date date, Template template)
	{
		return format(date, template.get());
	}

	public static String format(Date date, String format)
	{
		return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public static boolean isSameDay(Date date1, Date date2)
	{
		// A null date gives false in this stub, so isToday(null) is false too, whereas ChatKit
		// throws IllegalArgumentException for null dates.
		if (date1 == null || date2 == null) return false;
		Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		return c1.get(Calendar.ERA) == c2.get(Calendar.ERA) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isToday(Date date)
	{
		return isSameDay(date, new Date());
	}
}
