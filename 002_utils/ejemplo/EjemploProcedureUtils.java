/*
 * Calls each ProcedureUtils helper on hand-built responses and prints what comes out. It first
 * extracts an error from output params, then from a return code together with a message block. It
 * then copies that second error into a new response, maps values into a request and adds output
 * params to the response. It ends by wrapping sample values as result-set cells. core, coreError
 * and respuestaFinal are reused by later steps, so the calls have to stay in this order.
 */
import com.fendario.cobis.cts.domains.ProcedureRequest;
import com.fendario.cobis.cts.domains.ProcedureResponse;
import com.fendario.cobis.cts.dtos.MessageBlock;
import com.fendario.cobis.cts.dtos.sp.ResultSetRowColumnData;
import com.fendario.utils.CoreResponse;
import com.fendario.utils.ProcedureUtils;
import com.fendario.utils.ResultSetRowColumnDataUtil;

/**
 * Ejemplo de 002_utils sobre el stand-in del framework (stubs/). Desde la raiz, tras el build:
 * java -cp stubs/target/classes:002_utils/target/classes 002_utils/ejemplo/EjemploProcedureUtils.java
 */
public class EjemploProcedureUtils {

	public static void main(String[] args) {
		// Lo que hace el framework: la respuesta de un sp con el error y el mensaje en sus
		// parametros de salida.
		ProcedureResponse respuestaSp = new ProcedureResponse();
		// The values carry spaces so the printout shows which helpers trim; the return code is
		// never set here, so it stays 0.
		respuestaSp.addParam("@o_error", 56, 4, "1801");
		respuestaSp.addParam("@o_mensaje", 39, 30, "  Cuenta no existe  ");
		respuestaSp.addParam("@o_saldo", 60, 8, " 1500.75 ");
		CoreResponse core = new CoreResponse();
		core.setDescription("sp_consulta_saldo");
		ProcedureUtils.extractResponse(core, respuestaSp, "@o_error", "@o_mensaje", 50000, "Error no controlado");
		imprimir("Error en parametros de salida", core);

		// Una respuesta con error (codigo de retorno) y un bloque de mensaje.
		ProcedureResponse respuestaError = new ProcedureResponse();
		// Any return code other than 0 makes hasError true.
		respuestaError.setReturnCode(1);
		MessageBlock bloque = new MessageBlock();
		bloque.setMessageNumber(2101);
		bloque.setMessageText("Saldo insuficiente");
		respuestaError.addResponseBlock(bloque);
		CoreResponse coreError = new CoreResponse();
		coreError.setDescription("sp_debito");
		ProcedureUtils.extractResponse(coreError, respuestaError, "@o_error", "@o_mensaje", 50000, "Error no controlado");
		imprimir("Error con bloque de mensaje", coreError);

		ProcedureResponse respuestaFinal = new ProcedureResponse();
		// The println below reads coreError's number and text back as the first message of
		// respuestaFinal.
		ProcedureUtils.setMessageInResponse(coreError, respuestaFinal);
		System.out.println("setMessageInResponse -> mensaje 1: " + respuestaFinal.getMessage(1).getMessageNumber() + " "
				+ respuestaFinal.getMessage(1).getMessageText());

		ProcedureRequest request = new ProcedureRequest();
		// Reads @o_saldo from the response that extractResponse stored in core, so this depends on
		// that earlier call.
		ProcedureUtils.mapInputParam("@i_saldo", "@o_saldo", 60, request, core);
		ProcedureUtils.mapInputParam("@i_cuenta", 39, request, "0012345678");
		ProcedureUtils.mapOutputParam("@o_nombre", 39, request, 20);
		ProcedureUtils.mapOutputParam("@o_oficina", 52, request, 0);
		System.out.println("mapInputParam / mapOutputParam -> request: " + request);

		// @o_no_existe is not in respuestaSp, which shows how addOutputParam handles a missing
		// name.
		ProcedureUtils.mapOutputParam("@o_saldo", 60, respuestaFinal, core);
		ProcedureUtils.addOutputParam("@o_mensaje", 39, respuestaSp, respuestaFinal);
		ProcedureUtils.addOutputParam("@o_no_existe", 39, respuestaSp, respuestaFinal);
		System.out.println("mapOutputParam / addOutputParam -> respuesta: " + respuestaFinal);

		// A null and the text " null " both give isNull true with an empty value, and the number
		// comes back as its text.
		for (Object dato : new Object[] { "0012345678", 1500.75, null, " null " }) {
			ResultSetRowColumnData celda = ResultSetRowColumnDataUtil.getResultSetRowColumnDataObject(dato);
			System.out.println("ResultSetRowColumnDataUtil(" + dato + ") -> isNull=" + celda.isNull() + " value=[" + celda.getValue() + "]");
		}
	}

	private static void imprimir(String caso, CoreResponse core) {
		System.out.println(caso + " -> success=" + core.isSuccess() + " numError=" + core.getNumError() + " message=[" + core.getMessage() + "]");
	}
}
