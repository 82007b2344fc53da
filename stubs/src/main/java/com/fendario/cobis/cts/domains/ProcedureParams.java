// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.domains;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params of a request or a response, by name. Adding a name again replaces it.
 */
public abstract class ProcedureParams {

	public record Param(String name, int dataType, int ioType, int len, String value) {
	}

	private final Map<String, Param> params = new LinkedHashMap<>();

	protected void putParam(String name, int dataType, int ioType, int len, String value) {
		params.put(name, new Param(name, dataType, ioType, len, value));
	}

	public Param getParam(String name) {
		return params.get(name);
	}

	public String readValueParam(String name) {
		Param param = params.get(name);
		return param == null ? null : param.value();
	}

	@Override
	public String toString() {
		return params.values().toString();
	}
}
