package net.obj;

import java.util.HashMap;

/**
 * Demandante o candidato: una fila de datos de persona, demanda y contacto.
 */
public class InfoPfsDemCan extends HashMap {

	private static final long serialVersionUID = 1L;
}
