package net.obj;

import java.util.HashMap;

/**
 * Datos de una oferta, su empresa y su cuenta de cotizaci&oacute;n.
 */
public class InfoOfe extends HashMap {

	private static final long serialVersionUID = 1L;
}
