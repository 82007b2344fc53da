/*
 * Checks ProcedureUtils and ResultSetRowColumnDataUtil on requests and responses built in memory.
 * respuesta builds a response with a return code, an optional error param, an optional message
 * param and numbered message blocks. extraer runs extractResponse with fixed param names and
 * defaults, and assertCore checks all three outcome fields together. The remaining tests check the
 * placeholder value and length given to each type code, the length of a value, trimming while
 * params are mapped, and how null cells are made.
 */
package com.fendario.utils;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendario.cobis.cts.domains.ProcedureParams.Param;
import com.fendario.cobis.cts.domains.ProcedureRequest;
import com.fendario.cobis.cts.domains.ProcedureResponse;
import com.fendario.cobis.cts.dtos.MessageBlock;
import com.fendario.cobis.cts.dtos.sp.ResultSetRowColumnData;

import org.junit.jupiter.api.Test;

class ProcedureUtilsTest {

	/**
	 * Blocks are numbered 100, 101 and so on, so a test can tell which block extractResponse
	 * picked; a null error or message leaves that param out.
	 */
	private static ProcedureResponse respuesta(int returnCode, String error, String mensaje, String... bloques) {
		ProcedureResponse resp = new ProcedureResponse();
		resp.setReturnCode(returnCode);
		if (error != null) {
			resp.addParam("@o_error", 56, 4, error);
		}
		if (mensaje != null) {
			resp.addParam("@o_mensaje", 39, mensaje.length(), mensaje);
		}
		for (int i = 0; i < bloques.length; i++) {
			MessageBlock mb = new MessageBlock();
			mb.setMessageNumber(100 + i);
			mb.setMessageText(bloques[i]);
			resp.addResponseBlock(mb);
		}
		return resp;
	}

	private static CoreResponse extraer(ProcedureResponse resp) {
		CoreResponse core = new CoreResponse();
		// 50000 and "Error por defecto" are what a failed response with no usable error param
		// falls back to, as the fourth case below shows.
		ProcedureUtils.extractResponse(core, resp, "@o_error", "@o_mensaje", 50000, "Error por defecto");
		return core;
	}

	private static void assertCore(CoreResponse core, boolean success, int numError, String message) {
		assertAll(() -> assertEquals(success, core.isSuccess()), () -> assertEquals(numError, core.getNumError()),
				() -> assertEquals(message, core.getMessage()));
	}

	@Test
	void extractResponsePrecedencia() {
		// A non-zero error param wins over the response's messages; its message is trimmed.
		assertCore(extraer(respuesta(1, "1801", " Cuenta no existe ", "bloque")), false, 1801, "Cuenta no existe");
		// Without a message param, a failed response keeps the default message.
		assertCore(extraer(respuesta(1, "1801", null)), false, 1801, "Error por defecto");
		// Error param 0 on a failed response: the first message block.
		assertCore(extraer(respuesta(1, "0", "ignorado", "primero", "segundo")), false, 100, "primero");
		// A failed response with neither: the defaults.
		assertCore(extraer(respuesta(1, null, null)), false, 50000, "Error por defecto");
		// A successful response with a non-numeric error param stays successful.
		assertCore(extraer(respuesta(0, "abc", "texto")), true, 0, null);
	}

	@Test
	void mapOutputParamPlaceholdersYLongitudes() {
		ProcedureRequest request = new ProcedureRequest();
		// Each code gets an output param with a requested length of 3, and 99 is a code none of
		// the others share.
		int[] tipos = { 37, 45, 38, 48, 52, 56, 39, 47, 60, 110, 122, 61, 111, 99 };
		for (int tipo : tipos) {
			ProcedureUtils.mapOutputParam("@o_" + tipo, tipo, request, 3);
		}
		// In the same order as tipos: only 37, 45, 39 and 47 keep the requested length 3, the rest
		// get a length fixed by their code, and every value is zeros or spaces.
		String[] valores = { "000000", "000000", "0", "0", "0", "0", "   ", "   ", "0", "0", "0", " ", " ", " " };
		int[] longitudes = { 3, 3, 0, 1, 2, 4, 3, 3, 8, 8, 0, 8, 8, 0 };
		for (int i = 0; i < tipos.length; i++) {
			Param param = request.getParam("@o_" + tipos[i]);
			// ioType 1 marks each of them as an output param on the request.
			assertEquals(new Param("@o_" + tipos[i], tipos[i], 1, longitudes[i], valores[i]), param);
		}
	}

	@Test
	void getDataTypeLengthRedondeaYNulos() {
		// Five digits give 3 and four digits give 2, so for these codes the length is the digit
		// count halved and rounded up; a null value gives 0 whatever the code.
		assertAll(() -> assertEquals(3, ProcedureUtils.getDataTypeLength(37, "12345")),
				() -> assertEquals(2, ProcedureUtils.getDataTypeLength(45, "1234")),
				() -> assertEquals(0, ProcedureUtils.getDataTypeLength(39, null)),
				() -> assertEquals(0, ProcedureUtils.getDataTypeLength(56, null)));
	}

	@Test
	void mapInputYOutputParamRecortan() {
		// extraer stores the response in core, so it is cast back here to add the param that the
		// mapping calls read.
		CoreResponse core = extraer(respuesta(0, "0", null));
		((ProcedureResponse) core.getProcResponse()).addParam("@o_nombre", 39, 10, "  Ana  ");
		ProcedureRequest request = new ProcedureRequest();
		ProcedureResponse destino = new ProcedureResponse();

		ProcedureUtils.mapInputParam("@i_nombre", "@o_nombre", 39, request, core);
		ProcedureUtils.mapOutputParam("@o_nombre", 39, destino, core);
		ProcedureUtils.mapOutputParam("@o_alias", "@o_nombre", 39, destino, core);
		ProcedureUtils.mapInputParam("@i_vacio", "@o_no_existe", 39, request, core);

		// Values are trimmed and the length is counted on the trimmed text, 3 for "Ana"; a missing
		// source gives a null value with length 0.
		assertEquals(new Param("@i_nombre", 39, 0, 3, "Ana"), request.getParam("@i_nombre"));
		assertEquals(new Param("@o_nombre", 39, 1, 3, "Ana"), destino.getParam("@o_nombre"));
		assertEquals(new Param("@o_alias", 39, 1, 3, "Ana"), destino.getParam("@o_alias"));
		assertEquals(new Param("@i_vacio", 39, 0, 0, null), request.getParam("@i_vacio"));
	}

	@Test
	void resultSetRowColumnDataNulos() {
		ResultSetRowColumnData nulo = ResultSetRowColumnDataUtil.getResultSetRowColumnDataObject(null);
		ResultSetRowColumnData textoNull = ResultSetRowColumnDataUtil.getResultSetRowColumnDataObject(" null ");
		ResultSetRowColumnData numero = ResultSetRowColumnDataUtil.getResultSetRowColumnDataObject(15);

		// null and " null " both become null cells with an empty value, while a number becomes its
		// text.
		assertAll(() -> assertTrue(nulo.isNull()), () -> assertEquals("", nulo.getValue()),
				() -> assertTrue(textoNull.isNull()), () -> assertEquals("", textoNull.getValue()),
				() -> assertFalse(numero.isNull()), () -> assertEquals("15", numero.getValue()));
	}
}
