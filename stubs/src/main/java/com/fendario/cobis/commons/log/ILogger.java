// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.commons.log;

public interface ILogger {

	void logDebug(String text);
}
