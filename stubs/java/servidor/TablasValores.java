// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.obj.InfoProceso;

/**
 * Servlet TablasValores (m&oacute;dulo TV): listas codificadas, vistas y fecha del servidor.
 */
class TablasValores {

	private final Servidor srv;

	TablasValores(Servidor srv) {
		this.srv = srv;
		String t = "TablasValores", x = Servidor.CUALQUIERA;
		srv.registrar(t, "TV", "TABLA", x, x, this::tabla);
		srv.registrar(t, "TV", "VISTA", x, x, this::vista);
		srv.registrar(t, "TV", "FECHA", x, x, this::fecha);
	}

	/**
	 * Clave = nombre de la tabla. Respuesta: c&oacute;digo &rarr; (atributo &rarr; valor), con la
	 * descripci&oacute;n en DESCRIPCION. Una vista o tabla de la base con ese nombre se lee en lugar
	 * de TABLA_VALORES.
	 */
	void tabla(Object dato, InfoProceso r) throws Exception {
		String tabla = r.getClave();
		boolean propia = !srv.consultar("SELECT 1 FROM INFORMATION_SCHEMA.TABLES"
				+ " WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ?", tabla).isEmpty();
		Map<String, HashMap<String, String>> elementos = new LinkedHashMap<>();
		String sql = propia
				? "SELECT CODIGO, DESCRIPCION FROM \"" + tabla.replace("\"", "\"\"") + "\" ORDER BY CODIGO"
				: "SELECT CODIGO, DESCRIPCION FROM TABLA_VALORES WHERE TABLA = ? ORDER BY CODIGO";
		for (String[] f : srv.consultar(sql, propia ? new Object[0] : new Object[] { tabla })) {
			HashMap<String, String> atributos = new HashMap<>();
			atributos.put("DESCRIPCION", f[1]);
			elementos.put(f[0], atributos);
		}
		for (String[] f : srv.consultar("SELECT CODIGO, ATRIBUTO, VALOR FROM TABLA_VALORES_ATRIB WHERE TABLA = ?", tabla))
			if (elementos.containsKey(f[0]))
				elementos.get(f[0]).put(f[1], f[2]);
		r.addDatos(elementos);
	}

	/** Dato = mapa VISTA, CLAVE, VALOR, FILTRO (SQL dado). Respuesta: clave &rarr; valor. */
	void vista(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> p = (Map<?, ?>) dato;
		Object filtro = p.get("FILTRO");
		String sql = "SELECT " + p.get("CLAVE") + ", " + p.get("VALOR") + " FROM " + p.get("VISTA");
		if (filtro != null && filtro.toString().trim().length() > 0)
			sql += " WHERE " + filtro;
		Map<String, String> valores = new LinkedHashMap<>();
		for (String[] f : srv.consultar(sql))
			valores.put(f[0], f[1]);
		r.addDatos(valores);
	}

	void fecha(Object dato, InfoProceso r) {
		r.addDatos(Servidor.hoy());
	}
}
