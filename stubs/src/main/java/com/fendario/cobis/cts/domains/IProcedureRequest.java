// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.domains;

public interface IProcedureRequest {

	void addParam(String name, int dataType, int ioType, int len, String value);

	String readValueParam(String name);
}
