// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger.filter;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds back lines that contain an entry's text while the entry is active: between its start and end time
 * (HH:mm or HH:mm:ss; none means the whole day) on its days (1 = Sunday .. 7 = Saturday as in java.util.Calendar,
 * or day names such as MON; none means every day).
 */
public class ContentFilter implements ILogFilter
{
	private final List<Entry> mvEntries = new ArrayList<>();

	private record Entry(String mvContent, LocalTime mvStart, LocalTime mvEnd, Set<Integer> mvDays)
	{
	}

	public ContentFilter()
	{
	}

	public void addEntry(String pContent, String pStartTime, String pEndTime, String[] pDaysEnable)
	{
		Set<Integer> lvDays = new HashSet<>();
		if (pDaysEnable != null)
		{
			for (String lvDay : pDaysEnable)
			{
				if (lvDay != null && !lvDay.isBlank())
				{
					lvDays.add(parseDay(lvDay.trim()));
				}
			}
		}
		mvEntries.add(new Entry(pContent, parseTime(pStartTime, LocalTime.MIN), parseTime(pEndTime, LocalTime.MAX), lvDays));
	}

	@Override
	public boolean accept(long pTime, String pText)
	{
		LocalDateTime lvTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(pTime), ZoneId.systemDefault());
		int lvDay = lvTime.getDayOfWeek().getValue() % 7 + 1;
		LocalTime lvClock = lvTime.toLocalTime();
		for (Entry lvEntry : mvEntries)
		{
			boolean lvInTime = lvEntry.mvStart().isAfter(lvEntry.mvEnd())
					? !lvClock.isBefore(lvEntry.mvStart()) || !lvClock.isAfter(lvEntry.mvEnd())
					: !lvClock.isBefore(lvEntry.mvStart()) && !lvClock.isAfter(lvEntry.mvEnd());
			if (pText != null && pText.contains(lvEntry.mvContent()) && lvInTime
					&& (lvEntry.mvDays().isEmpty() || lvEntry.mvDays().contains(lvDay)))
			{
				return false;
			}
		}
		return true;
	}

	private static LocalTime parseTime(String pTime, LocalTime pDefault)
	{
		return pTime == null || pTime.isBlank() ? pDefault : LocalTime.parse(pTime.trim());
	}

	private static int parseDay(String pDay)
	{
		if (pDay.chars().allMatch(Character::isDigit))
		{
			int lvDay = Integer.parseInt(pDay);
			if (lvDay < 1 || lvDay > 7)
			{
				throw new IllegalArgumentException("Day of week out of 1..7: " + pDay);
			}
			return lvDay;
		}
		for (DayOfWeek lvDay : DayOfWeek.values())
		{
			if (pDay.length() >= 3 && lvDay.name().startsWith(pDay.toUpperCase(Locale.ROOT)))
			{
				return lvDay.getValue() % 7 + 1;
			}
		}
		throw new IllegalArgumentException("Unknown day of week: " + pDay);
	}

	@Override
	public String toString()
	{
		return "ContentFilter" + mvEntries;
	}
}
