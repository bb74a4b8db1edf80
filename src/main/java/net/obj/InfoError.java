package net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Errores de un proceso: los c&oacute;digos de la tabla de valores ERRORES, en el orden en que
 * se produjeron.
 */
public class InfoError extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public void addError(String codigo) {
		add(codigo);
	}

	/** Error de un campo: se guarda el c&oacute;digo; el campo no se muestra. */
	public void addError(String campo, String codigo) {
		add(codigo);
	}

	public void addError(List codigos) {
		for (Object codigo : codigos)
			add(String.valueOf(codigo));
	}
}
