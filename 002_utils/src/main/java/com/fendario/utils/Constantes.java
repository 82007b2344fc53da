/*
 * Declares status codes as string constants and one shared map. DEVUELTA, RECHAZADO and
 * NO_AUTORIZADO all hold "003", so comparing codes cannot tell those three apart.
 */
package com.fendario.utils;

import java.util.HashMap;
import java.util.Map;

public interface Constantes {
	public final static String RECIBIDA = "002";
	public final static String DEVUELTA = "003";
	public final static String RECHAZADO = "003";
	public final static String PENDIENTE_ENVIO = "004";
	public final static String AUTORIZADO = "005";
	public final static String NO_AUTORIZADO = "003";
	public final static String PENDIENTE_REENVIO = "006";
	
	public final static Map<String, String> mapa = new HashMap<String, String>();
}
