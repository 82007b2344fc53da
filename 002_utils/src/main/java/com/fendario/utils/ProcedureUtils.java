/*
 * Static helpers that copy parameter values between procedure requests and responses and turn a
 * procedure response into a CoreResponse. extractResponse stores the response in the CoreResponse
 * with setProcResponse, and the CoreResponse-based mappers read it back through getProcResponse.
 * Each mapper declares a parameter length from getDataTypeLength, which sizes a value by a numeric
 * data type code. The request-side mapOutputParam uses the same codes to build placeholder output
 * values.
 */
package com.fendario.utils;

import com.fendario.cobis.commons.log.ILogger;
import com.fendario.cobis.commons.log.LogFactory;
import com.fendario.cobis.cts.domains.IProcedureRequest;
import com.fendario.cobis.cts.domains.IProcedureResponse;
import com.fendario.cobis.cts.dtos.MessageBlock;

public class ProcedureUtils {

	private static ILogger logger = LogFactory.getLogger(ProcedureUtils.class);

	/**
	 * Formats one space right-aligned to width len and turns every space into pad, e.g. len 3 and
	 * '0' give "000"; len 0 builds the pattern "%0s", which the formatter rejects, so len must be
	 * at least 1.
	 */
	public static String genString(int len, char pad) {
		return String.format("%" + len + "s", " ").replace(' ', pad);
	}

	public static void setMessageInResponse(CoreResponse coreResponse, IProcedureResponse finalResponse) {
		MessageBlock mb = new MessageBlock();
		mb.setMessageText(coreResponse.getMessage());
		mb.setMessageNumber(coreResponse.getNumError());

		finalResponse.addResponseBlock(mb);
	}

	/**
	 * Priority order: a nonzero integer in errorParamName wins; otherwise a response error takes
	 * the message at index 1, or the defaults when the message list is empty.
	 */
	public static void extractResponse(CoreResponse coreResponse, IProcedureResponse resp, String errorParamName, String messageParamName, int defaultError,
			String defaultMessage) {

		String errorStr = null;
		String messageStr = null;

		int error = 0;
		coreResponse.setProcResponse(resp);
		coreResponse.setSuccess(!resp.hasError());
		// Defaults are set first so that a failing response keeps them when the error parameter
		// carries a code but no message.
		if (resp.hasError()) {
			coreResponse.setNumError(defaultError);
			coreResponse.setMessage(defaultMessage);
		}

		errorStr = resp.readValueParam(errorParamName);
		messageStr = resp.readValueParam(messageParamName);

		logger.logDebug("Error en \"" + errorParamName + "\": " + errorStr);
		logger.logDebug("Mensaje en \"" + messageParamName + "\": " + messageStr);

		// A missing or non-numeric error value counts as 0, so "abc" is ignored, while "50001"
		// marks failure with 50001 even when hasError is false.
		if (errorStr != null) {
			try {
				error = Integer.parseInt(errorStr);
			} catch (NumberFormatException e) {
				error = 0;
			}
		}

		if (error != 0) {
			coreResponse.setSuccess(false);
			coreResponse.setNumError(error);
			if (messageStr != null) {
				coreResponse.setMessage(messageStr.trim());
			}
		} else if (resp.hasError()) {
			if (resp.getMessageListSize() > 0) {
				coreResponse.setMessage(resp.getMessage(1).getMessageText());
				coreResponse.setNumError(resp.getMessage(1).getMessageNumber());
				coreResponse.setSuccess(false);
			} else {
				coreResponse.setMessage(defaultMessage);
				coreResponse.setNumError(defaultError);
				coreResponse.setSuccess(false);
			}
		}

		logger.logDebug("NumError: " + coreResponse.getNumError());
		logger.logDebug("Message: " + coreResponse.getMessage());
		logger.logDebug("Success: " + coreResponse.isSuccess());
	}

	/**
	 * A null value becomes "", so the parameter is added with length 0; the length is the
	 * character count, not getDataTypeLength.
	 */
	public static void addOutputParam(String paramName, int dataType, IProcedureResponse procResponse, IProcedureResponse finalResponse) {
		String val = procResponse.readValueParam(paramName);
		if( val == null ) {
			val = "";
		}

		finalResponse.addParam(paramName, dataType, val.length(), val);
	}

	/**
	 * Trims the value before sizing, so padding never adds to the length given for types 39 and
	 * 47.
	 */
	public static void mapInputParam(
			String requestParamName, String responseParamName, 
			int dataType, 
			IProcedureRequest request, CoreResponse response) {

		String val = response.getProcResponse().readValueParam(responseParamName);
		if( val != null ) {
			val = val.trim();
		}
		int len = getDataTypeLength(dataType, val);

		logger.logDebug("Valor Obtenido de Respuesta: " + response.getDescription() + ":" + responseParamName + ":[" + val + "]:" + len);

		request.addParam(requestParamName, dataType, 0, len, val);
	}

	/**
	 * The length is the raw character count for any dataType; a null value is added with length 0.
	 */
	public static void mapInputParam(String paramName, int dataType, IProcedureRequest request, String val) {
		int len = 0;
		if( val == null ) {
			len = 0;
		} else {
			len = val.length();
		}

		request.addParam(paramName, dataType, 0, len, val);
	}

	/**
	 * Copies the parameter under the same name without trimming, so padding is counted in the
	 * length.
	 */
	public static void mapInputParam(String paramName, int dataType, IProcedureRequest targetRequest, IProcedureRequest sourceRequest) {
		String val = sourceRequest.readValueParam(paramName);
		int len = getDataTypeLength(dataType, val);

		targetRequest.addParam(paramName, dataType, 0, len, val);
	}

	/**
	 * Same as the overload above, but the value is stored under a different target name.
	 */
	public static void mapInputParam(
			String targetName, String sourceName, 
			int dataType, 
			IProcedureRequest targetRequest, 
			IProcedureRequest sourceRequest) {

		String val = sourceRequest.readValueParam(sourceName);
		int len = getDataTypeLength(dataType, val);

		targetRequest.addParam(targetName, dataType, 0, len, val);
	}

	/**
	 * Trims the value and adds it to the target response under the same name, sized by
	 * getDataTypeLength.
	 */
	public static void mapOutputParam(String paramName, int dataType, IProcedureResponse targetResponse, CoreResponse sourceResponse) {
		String val = sourceResponse.getProcResponse().readValueParam(paramName);
		if( val != null ) {
			val = val.trim();
		}
		int len = getDataTypeLength(dataType, val);

		logger.logDebug("Valor Obtenido de Respuesta: " + sourceResponse.getDescription() + ":" + paramName + ":[" + val + "]:" + len);

		targetResponse.addParam(paramName, dataType, len, val);
	}

	public static void mapOutputParam(String targetParamName, String sourceParamName, int dataType, IProcedureResponse targetResponse,
			CoreResponse sourceResponse) {
		String val = sourceResponse.getProcResponse().readValueParam(sourceParamName);
		
		if( val != null ) {
			val = val.trim();
		}
		
		int len = getDataTypeLength(dataType, val);

		logger.logDebug("Valor Obtenido de Respuesta: " + sourceResponse.getDescription() + ":" + sourceParamName + ":[" + val + "]:" + len);
		
		targetResponse.addParam(targetParamName, dataType, len, val);
		
	}

	// Registers an output parameter with a placeholder value suited to its data type
	public static void mapOutputParam(String paramName, int dataType, IProcedureRequest request, int len) {
		String val = null;
		// Types 37 and 45 get len*2 zeros because getDataTypeLength counts two characters per
		// unit; e.g. len 4 gives "00000000", sized back to 4.
		switch (dataType) {
		case 37:
		case 45:
			val = genString(len * 2, '0');
			break;
		case 38:
		case 48:
		case 52:
		case 56:
			val = "0";
			break;
		// Types 39 and 47 get len spaces, so their length equals len; the other codes get "0" or "
		// " and a fixed length, e.g. 56 gives 4 and 38 or 122 give 0.
		case 39:
		case 47:
			val = genString(len, ' ');
			break;
		case 60:
		case 110:
		case 122:
			val = "0";
			break;
		default:
			val = " ";
		}
		// The len argument is replaced here, so it shapes only the value built for types 37, 39,
		// 45 and 47.
		len = getDataTypeLength(dataType, val);
		// Passes 1 as the third argument, where every input mapper passes 0.
		request.addParam(paramName, dataType, 1, len, val);	
		
	}

	/**
	 * Returns 0 for a null value and for any code not listed; 48, 52 and 56 give 1, 2 and 4, and
	 * 60, 61, 110 and 111 give 8, whatever the value.
	 */
	public static int getDataTypeLength(int dataType, String val) {
		int len = 0;
		if( val != null ) {
			switch (dataType) {
			case 37:
			case 45:
				// Half the character count, rounded up, e.g. 5 characters give 3.
				len = (val.length() % 2 == 0) ? val.length() / 2 : (val.length() / 2) + 1;
				break;
			case 39:
			case 47:
				len = val.length();
				break;
			case 48:
				len = 1;
				break;
			case 52:
				len = 2;
				break;
			case 56:
				len = 4;
				break;
			case 60:
			case 110:
				len = 8;
				break;
			case 61:
			case 111:
				len = 8;
				break;
			}
		}

		return len;
	}
}
