// Stand-in for the COBIS framework, which can't be had here: only what 002_utils calls.
package com.fendario.cobis.cts.domains;

import com.fendario.cobis.cts.dtos.MessageBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework sets the procedure's return code; any code but 0 is an error. Its params are
 * output params (ioType 1).
 */
public class ProcedureResponse extends ProcedureParams implements IProcedureResponse {

	private int returnCode;

	private final List<MessageBlock> messages = new ArrayList<>();

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	@Override
	public void addParam(String name, int dataType, int len, String value) {
		putParam(name, dataType, 1, len, value);
	}

	@Override
	public void addResponseBlock(MessageBlock block) {
		messages.add(block);
	}

	@Override
	public boolean hasError() {
		return returnCode != 0;
	}

	@Override
	public int getMessageListSize() {
		return messages.size();
	}

	@Override
	public MessageBlock getMessage(int number) {
		return messages.get(number - 1);
	}
}
