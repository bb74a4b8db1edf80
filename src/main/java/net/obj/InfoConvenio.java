package net.obj;

import java.util.HashMap;

/**
 * Datos de un convenio de colaboraci&oacute;n.
 */
public class InfoConvenio extends HashMap {

	private static final long serialVersionUID = 1L;
}
