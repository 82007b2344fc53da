// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.commons.log;

import java.util.logging.Logger;

public class LogFactory {

	/**
	 * The text goes on to java.util.logging at a debug level (FINE).
	 */
	public static ILogger getLogger(Class<?> clazz) {
		Logger logger = Logger.getLogger(clazz.getName());
		return logger::fine;
	}
}
