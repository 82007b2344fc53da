// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.dtos.sp;

public class ResultSetRowColumnData {

	private final boolean isNull;

	private final String value;

	public ResultSetRowColumnData(boolean isNull, String value) {
		this.isNull = isNull;
		this.value = value;
	}

	public boolean isNull() {
		return isNull;
	}

	public String getValue() {
		return value;
	}
}
