package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resultado de la emisi&oacute;n de un comunicado a un destinatario: sus datos (la carta
 * generada, si la hay) y sus errores.
 */
public class InfoGestorCom implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Null mientras el destinatario no tiene datos de salida. */
	private List datos;
	private final List errores = new ArrayList();

	public void addDatos(Object dato) {
		if (datos == null)
			datos = new ArrayList();
		datos.add(dato);
	}

	public boolean existenErrores() {
		return !errores.isEmpty();
	}

	public List getDatos() {
		return datos;
	}

	public List getErrores() {
		return errores;
	}
}
