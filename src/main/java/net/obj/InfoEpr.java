package net.obj;

import java.util.HashMap;

/**
 * Empresa. Su identificador CAM_EPR_IDE distingue las empresas Eures.
 */
public class InfoEpr extends HashMap {

	private static final long serialVersionUID = 1L;

	/** Identificador gen&eacute;rico de las empresas Eures sin identificar. */
	public static final String ID_EURES_GENERICO = "EURES";

	private String getIdentificador() {
		Object id = get("CAM_EPR_IDE");
		return id == null ? "" : id.toString().trim().toUpperCase();
	}

	public boolean isIdentificadorEmprEures() {
		return getIdentificador().startsWith(ID_EURES_GENERICO);
	}

	public boolean isIdentificadorEmprEuresGeneric() {
		return getIdentificador().equals(ID_EURES_GENERICO);
	}
}
