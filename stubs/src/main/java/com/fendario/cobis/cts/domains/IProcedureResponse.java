// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.domains;

import com.fendario.cobis.cts.dtos.MessageBlock;

public interface IProcedureResponse {

	void addParam(String name, int dataType, int len, String value);

	String readValueParam(String name);

	void addResponseBlock(MessageBlock block);

	boolean hasError();

	int getMessageListSize();

	/**
	 * Numbered from 1.
	 */
	MessageBlock getMessage(int number);
}
