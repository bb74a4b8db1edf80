package net.obj;

import java.util.HashMap;

/**
 * Relaci&oacute;n de un demandante con un convenio y una agencia.
 */
public class InfoDemConv extends HashMap {

	private static final long serialVersionUID = 1L;
}
