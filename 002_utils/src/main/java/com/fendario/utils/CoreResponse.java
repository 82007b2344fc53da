/*
 * Holds the outcome of one procedure call: whether it succeeded, the error number and message, the
 * response they were read from, and a description set by the caller. Until these are set, a new
 * instance has success false, numError 0 and null strings.
 */
package com.fendario.utils;

import com.fendario.cobis.cts.domains.IProcedureResponse;

/**
 * What a called procedure answered: filled by ProcedureUtils.extractResponse.
 */
public class CoreResponse {

	private String message;
	private int numError;
	private boolean success;
	/**
	 * Kept so that later mapping calls can read output params from the response.
	 */
	private IProcedureResponse procResponse;
	private String description;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNumError() {
		return numError;
	}

	public void setNumError(int numError) {
		this.numError = numError;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public IProcedureResponse getProcResponse() {
		return procResponse;
	}

	public void setProcResponse(IProcedureResponse procResponse) {
		this.procResponse = procResponse;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
