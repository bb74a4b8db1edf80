package net.obj;

import java.util.HashMap;

/**
 * B&uacute;squeda parametrizada que otro proceso vincula al gestor (TIPO_OPERACION y su id).
 */
public class InfoBusqParam extends HashMap {

	private static final long serialVersionUID = 1L;

	public String getIdBusquedaParam() {
		return (String) get("DBP_ID");
	}
}
