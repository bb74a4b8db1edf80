package net.selnelor.sithinlet.util;

/**
 * Utilidades de texto del cliente.
 */
public class UtilApplet {

	/** Sustituye en el texto la marca por el valor: todas sus apariciones o solo la primera. */
	public static String replace(String texto, String marca, String valor, boolean todas) {
		if (texto == null || marca == null || marca.length() == 0)
			return texto;
		String v = valor == null ? "" : valor;
		if (todas)
			return texto.replace(marca, v);
		int i = texto.indexOf(marca);
		return i < 0 ? texto : texto.substring(0, i) + v + texto.substring(i + marca.length());
	}
}
