package net.interfaces;

import java.util.Map;

/**
 * Tablas de valores: listas codificadas, vistas y par&aacute;metros servidos por el servidor.
 */
public interface InterfaceTV {

	/** Descripci&oacute;n (campo vac&iacute;o o nulo) o atributo de un elemento; null si no existe. */
	String getElemento(String tabla, String codigo, String campo);

	/** Todos los elementos de una tabla: c&oacute;digo &rarr; descripci&oacute;n. */
	Map getElementos(String tabla, String filtro);

	/** Pares columna clave &rarr; columna valor de una vista, con un filtro SQL. */
	Map getElementos(String vista, String clave, String valor, String filtro, String orden);

	/** C&oacute;digo padre de un elemento en la relaci&oacute;n "TABLA-TABLAPADRE". */
	String getCodPadreElemento(String relacion, String codigo, String campo);

	/** &Aacute;mbito geogr&aacute;fico de un municipio. */
	InterfaceAmbitoGeografico getInfoAmbito(String codigo, int nivel);

	/** Valor de un par&aacute;metro de configuraci&oacute;n. */
	String getValor(String parametro);
}
