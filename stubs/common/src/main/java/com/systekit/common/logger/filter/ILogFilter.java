// Stands in for the outside library com.systekit.common.
package com.systekit.common.logger.filter;

public interface ILogFilter
{
	/** Whether the line, logged at pTime (epoch millis), may go on. */
	boolean accept(long pTime, String pText);
}
