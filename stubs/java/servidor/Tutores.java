// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obj.InfoProceso;

/**
 * Servlet GestorCom, proceso AGE/GES_COM_NOT_COM_TUTOR, clave CL_GESTOR_COMU: si el usuario es tutor
 * y sus b&uacute;squedas parametrizadas. Y los criterios del tutor, que a&ntilde;aden a sus filtros
 * las peticiones *_TUTOR de Comunicados y Notificaciones.
 */
class Tutores {

	/** Criterios del tutor (valor tal cual; vac&iacute;o o en blanco, sin criterio) y su columna de la persona. */
	private static final Map<String, String> CRITERIOS = Map.of("CAM_PFS_COD_COL_PRO", "PER_COD_COL_PRO",
			"CAM_COD_ETG_CON_ESP", "PER_COD_ETG_CON_ESP", "CAM_CCAA_PFS_IND_CONF", "PER_IND_CONF");

	/** B&uacute;squedas que se pueden usar, propias (P) o compartidas con el usuario tutor (T). */
	private static final String SELECT_BP = "SELECT DBP_ID, DBP_DES_CON, CASE WHEN AUD_USR_ID = ? THEN 'P' ELSE 'T' END"
			+ " FROM API_DEMA_BUSQ_PARA_OPVI_INT WHERE DBP_EST_CON IN ('02', '03') AND (AUD_USR_ID = ? OR DBP_TUTOR = ?)"
			+ " AND UPPER(DBP_DES_CON) LIKE UPPER(?)";

	private final Servidor srv;

	Tutores(Servidor srv) {
		this.srv = srv;
		String g = "GestorCom", p = "GES_COM_NOT_COM_TUTOR", c = "CL_GESTOR_COMU";
		srv.registrar(g, "AGE", p, "GET_USU", c, this::usuario);
		srv.registrar(g, "AGE", p, "CONSULTA_BP", c, this::busquedas);
	}

	/** Respuesta: {TUTOR: "S" si el usuario es tutor, "N" si no}. */
	void usuario(Object dato, InfoProceso r) throws Exception {
		r.addDatos(srv.fila(HashMap::new, new String[] { "TUTOR" }, "SELECT CASE WHEN EXISTS (SELECT 1"
				+ " FROM API_USUA_ENTI_GEST_INT WHERE AUD_USR_ID = ? AND USU_TUTOR = 'S') THEN 'S' ELSE 'N' END",
				Servidor.usuario()));
	}

	/**
	 * Dato = {filtro: {cadena: texto de la descripci&oacute;n, DBP_ID: id}}, los dos opcionales.
	 * Respuesta: lista de b&uacute;squedas DBP_ID, DBP_DES_CON, DBP_ORIGEN (P propia, T de tutor&iacute;a).
	 */
	void busquedas(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> filtro = (Map<?, ?>) ((Map<?, ?>) dato).get("filtro");
		Object cadena = filtro.get("cadena") == null ? "" : filtro.get("cadena");
		String usuario = Servidor.usuario(), sql = SELECT_BP;
		List<Object> valores = new ArrayList<>(List.of(usuario, usuario, usuario, "%" + cadena + "%"));
		if (filtro.get("DBP_ID") != null) {
			sql += " AND CAST(DBP_ID AS VARCHAR) = ?";
			valores.add(filtro.get("DBP_ID"));
		}
		r.addDatos(srv.filas(HashMap::new, new String[] { "DBP_ID", "DBP_DES_CON", "DBP_ORIGEN" },
				sql + " ORDER BY DBP_ID", valores.toArray()));
	}

	/**
	 * Quita del filtro los criterios del tutor y CCAA_PER_IND_CON (el indicador repetido como fragmento).
	 * Respuesta: PER_COD de las personas que los cumplen, con "s&oacute;lo mis tutor&iacute;as"
	 * (CAM_CRI_TUT_MEU_GESCOM_TUTOR "true") las del usuario; null si no se informa ninguno.
	 */
	static List<String> tutorados(Servidor srv, Map<?, ?> filtro) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT PER_COD FROM API_PERS_FIS_INT WHERE 1=1");
		List<Object> valores = new ArrayList<>();
		for (Map.Entry<String, String> e : CRITERIOS.entrySet()) {
			Object valor = filtro.remove(e.getKey());
			if (valor != null && !valor.toString().isBlank()) {
				sql.append(" AND ").append(e.getValue()).append(" = ?");
				valores.add(valor.toString().trim());
			}
		}
		filtro.remove("CCAA_PER_IND_CON");
		if ("true".equals(filtro.remove("CAM_CRI_TUT_MEU_GESCOM_TUTOR"))) {
			sql.append(" AND PER_TUTOR = ?");
			valores.add(Servidor.usuario());
		}
		if (valores.isEmpty())
			return null;
		List<String> personas = new ArrayList<>();
		for (String[] fila : srv.consultar(sql.toString(), valores.toArray()))
			personas.add(fila[0]);
		return personas;
	}
}
