// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

/**
 * Servlet GestorCom, clave CL_GESTOR_COMU_NOT: consulta de las comunicaciones emitidas. El dato es
 * un filtro columna (o nombre CAM_* o subconsulta sobre el alias principal) &rarr; fragmento SQL; en
 * las peticiones del tutor, adem&aacute;s, sus criterios (valores), que pasan a principal.PER_COD.
 */
class Notificaciones {

	/** Nombres l&oacute;gicos del filtro y su columna; las dem&aacute;s claves se usan tal cual. */
	static final Map<String, String> COLUMNAS = Map.of("CAM_AUD_FEC", "AUD_FEC",
			"CAM_PFS_TIP_DOC", "PER_TIP_DOC", "CAM_PFS_NUM_DOC", "PER_NUM_DOC", "CAM_PFS_LET_DOC", "PER_LET_DOC",
			"CAM_OFE_COD_AUT", "CMA_COD", "CAM_OFE_ANO_REG", "OFE_ANO", "CAM_OFE_NUM_SEC", "OFE_NUM_SEC");

	/** Campos de cada fila, en el orden de las columnas de SELECT_NOT; los nulos no se env&iacute;an. */
	private static final String[] CAMPOS = { "CAM_GCC_ID", "CAM_GCC_DES_COR", "CAM_AUD_FEC", "CAM_MED_CON",
			"CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC", "CAM_PFS_NOM_APE", "CAM_PFS_NOM_VIS", "CAM_PFS_NOM",
			"CAM_PFS_APE_1", "CAM_PFS_APE_2", "CAM_GCE_COM_DEM_ID", "CAM_OFE_ID", "CAM_GCE_COM_ETG_NOM", "CAM_CON_COD",
			"CAM_AGE_NOM" };

	/** El nombre va en CAM_PFS_NOM_VIS y, para las autom&aacute;ticas del tutor, en CAM_PFS_NOM. */
	private static final String SELECT_NOT = "SELECT GCC_ID, GCC_DES_COR, AUD_FEC, MED_DES, PER_TIP_DOC, PER_NUM_DOC,"
			+ " PER_LET_DOC, PER_NOM_APE, PER_NOM, PER_NOM, PER_APE_1, PER_APE_2, PER_IDEN, OFE_ID, ETG_NOM, CON_COD, AGE_NOM"
			+ " FROM GES_COM_NOTIFICACION_V principal WHERE GCN_FAMILIA = ?";

	private final Servidor srv;

	Notificaciones(Servidor srv) {
		this.srv = srv;
		String g = "GestorCom", c = "CL_GESTOR_COMU_NOT";
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI", "GET_IDS", c, this::obtenerIds);
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI", "DEM", c, (d, r) -> consultar(d, r, "DEM", HashMap::new));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI", "AUTO", c, (d, r) -> consultar(d, r, "AUTO", InfoPfsDemCan::new));
		srv.registrar(g, "OFE", "GES_COM_CON_NOTI", "OFE", c, (d, r) -> consultar(d, r, "OFE", HashMap::new));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI_DE", "EG", c, (d, r) -> consultar(d, r, "EG", InfoPfsDemCan::new));
		srv.registrar(g, "ADM", "GES_COM_CON_NOTI_AGE", "", c, (d, r) -> consultar(d, r, "AGE", HashMap::new));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI_TUTOR", "GET_IDS", c, (d, r) -> obtenerIds(tutor(d), r));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI_TUTOR", "DEM", c, (d, r) -> consultar(tutor(d), r, "DEM", HashMap::new));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI_TUTOR", "AUTO", c,
				(d, r) -> consultar(tutor(d), r, "AUTO", InfoPfsDemCan::new));
		srv.registrar(g, "OFE", "GES_COM_CON_NOTI_TUTOR", "OFE", c, (d, r) -> consultar(tutor(d), r, "OFE", HashMap::new));
		srv.registrar(g, "DEM", "GES_COM_CON_NOTI_DE_TUTOR", "EG", c,
				(d, r) -> consultar(tutor(d), r, "EG", InfoPfsDemCan::new));
	}

	/** Copia del filtro sin los criterios del tutor y, si trae alguno, con quienes los cumplen en principal.PER_COD. */
	private HashMap<Object, Object> tutor(Object dato) throws SQLException {
		HashMap<Object, Object> filtro = new HashMap<>((Map<?, ?>) dato);
		List<String> personas = Tutores.tutorados(srv, filtro);
		if (personas != null)
			filtro.put("principal.PER_COD", en(personas));
		return filtro;
	}

	/**
	 * Dato = filtro con la identidad de la persona (CAM_PFS_*) y de la oferta (CAM_OFE_*).
	 * Respuesta: filtro modificable con PER_COD y OFE_SEC " IN (...)" y las dem&aacute;s claves tal cual.
	 */
	void obtenerIds(Object dato, InfoProceso r) throws Exception {
		HashMap<Object, Object> filtro = new HashMap<>();
		StringBuilder pfs = new StringBuilder(), ofe = new StringBuilder();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) dato).entrySet()) {
			String clave = e.getKey().toString();
			StringBuilder donde = clave.startsWith("CAM_PFS_") ? pfs : clave.startsWith("CAM_OFE_") ? ofe : null;
			if (donde == null)
				filtro.put(e.getKey(), e.getValue());
			else
				donde.append(" AND ").append(COLUMNAS.getOrDefault(clave, clave)).append(e.getValue());
		}
		if (pfs.length() > 0)
			filtro.put("PER_COD", ids("SELECT PER_COD FROM API_PERS_FIS_INT WHERE 1=1" + pfs));
		if (ofe.length() > 0)
			filtro.put("OFE_SEC", ids("SELECT OFE_SEC FROM API_OFER_G1_INT WHERE 1=1" + ofe));
		r.addDatos(filtro);
	}

	private String ids(String sql) throws SQLException {
		List<String> ids = new ArrayList<>();
		for (String[] fila : srv.consultar(sql))
			ids.add(fila[0]);
		return en(ids);
	}

	/** " IN (...)" con los c&oacute;digos; " IN (NULL)" si no hay ninguno. */
	private static String en(List<String> codigos) {
		return codigos.isEmpty() ? " IN (NULL)" : " IN (" + String.join(", ", codigos) + ")";
	}

	/**
	 * Comunicaciones de una familia que cumplen el filtro, las m&aacute;s recientes primero, hasta
	 * servidor.limite.registros filas (100); si hay m&aacute;s, advertencia LIMITE_REG_RESULT.
	 */
	private void consultar(Object dato, InfoProceso r, String familia, Supplier<Map<String, Object>> nueva)
			throws Exception {
		StringBuilder sql = new StringBuilder(SELECT_NOT);
		if (dato != null)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) dato).entrySet())
				sql.append(" AND ").append(COLUMNAS.getOrDefault(e.getKey(), e.getKey().toString()))
						.append(e.getValue());
		int limite = Integer.getInteger("servidor.limite.registros", 100);
		sql.append(" ORDER BY AUD_FEC DESC, GCN_ID DESC LIMIT ?");
		ArrayList<Map<String, Object>> lista = srv.filas(nueva, CAMPOS, sql.toString(), familia, limite + 1);
		if (lista.size() > limite) {
			lista.remove(limite);
			r.getMapaMsgAdvertencias().put("LIMITE_REG_RESULT", "S");
		}
		r.addDatos(lista);
	}
}
