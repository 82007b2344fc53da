// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.domains;

/**
 * ioType 0 is an input param, 1 an output param.
 */
public class ProcedureRequest extends ProcedureParams implements IProcedureRequest {

	@Override
	public void addParam(String name, int dataType, int ioType, int len, String value) {
		putParam(name, dataType, ioType, len, value);
	}
}
