// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obj.InfoConvenio;
import net.obj.InfoProceso;

/**
 * Servlet GestorCom, proceso ADM/GES_COM_AGE, clave CL_GESTOR_COMU: agencias de colocaci&oacute;n,
 * sus convenios y centros de trabajo, y los datos que pide la emisi&oacute;n a agencias (que guarda
 * Comunicados). Los n&uacute;meros llegan como texto ("null" si el cliente no tiene ninguno).
 */
class Agencias {

	/** Agencia con su domicilio; la provincia son las dos primeras cifras del municipio. */
	private static final String SELECT_AGE = "SELECT AGE_COD, AGE_NOM, AGE_NIF, AGE_VIA_COD, AGE_NOM_VIA, AGE_NUM_VIA,"
			+ " AGE_DUP_COD, AGE_ESC, AGE_PIS, AGE_LET_PUE, AGE_COR_ELE, LEFT(AGE_MUN, 2), AGE_MUN, AGE_CPS FROM API_AGEN_INT";

	private static final String[] CAMPOS_AGE = { "CAM_AGE_NUM", "CAM_AGE_NOM", "CAM_ID_AGENCIA", "CAM_VIA_COD",
			"CAM_NOM_VIA", "CAM_NUM_VIA", "CAM_DUP_COD", "CAM_ESC", "CAM_PIS", "CAM_LET_PUE", "CAM_AGN_MAIL",
			"CAM_PROVINCIA", "CAM_MUN_COD", "CAM_CPS_NOT" };

	private static final String SELECT_CT = "SELECT CTR_COR_ELE, CTR_VIA_COD, CTR_NOM_VIA, CTR_NUM_VIA, CTR_DUP_COD,"
			+ " CTR_ESC, CTR_PIS, CTR_LET_PUE, LEFT(CTR_MUN, 2), CTR_MUN, CTR_CPS FROM API_AGEN_CENT_TRAB_INT"
			+ " WHERE CAST(AGE_COD AS VARCHAR) = ? ORDER BY CTR_SEC";

	/** El primero va siempre, nulo si no hay correo: por esa clave el cliente distingue un centro de la agencia. */
	private static final String[] CAMPOS_CT = { "CAM_CEN_TRE_MAIL", "CAM_CEN_TRE_VIA_COD", "CAM_CEN_TRE_NOM_VIA",
			"CAM_CEN_TRE_NUM_VIA", "CAM_CEN_TRE_BIS_DUP_COD", "CAM_CEN_TRE_ESC", "CAM_CEN_TRE_PIS",
			"CAM_CEN_TRE_LET_NUM_PUE", "CAM_CEN_TRE_PRO", "CAM_CEN_TRE_MUN", "CAM_CPS_NOT" };

	private final Servidor srv;

	Agencias(Servidor srv) {
		this.srv = srv;
		String g = "GestorCom", p = "GES_COM_AGE", c = "CL_GESTOR_COMU";
		srv.registrar(g, "ADM", p, "GET_AGE_NUM_BY_NIF", c, this::numero);
		srv.registrar(g, "ADM", p, "REL_AGE_CNV", c, this::relacionadas);
		srv.registrar(g, "ADM", p, "GET_AGE", c, this::agencia);
		srv.registrar(g, "ADM", p, "GET_AGE_VIG", c, this::vigentes);
		srv.registrar(g, "ADM", p, "GET_OLD_PFS_IDEN", c, this::documentoAnterior);
		srv.registrar(g, "ADM", p, "GET_ETG", c, this::entidadGestora);
	}

	/** Dato = NIF. Respuesta: n&uacute;mero de la agencia (AGE_COD), null si no existe. */
	void numero(Object dato, InfoProceso r) throws Exception {
		List<String[]> filas = srv.consultar("SELECT AGE_COD FROM API_AGEN_INT WHERE AGE_NIF = ?", dato);
		r.addDatos(filas.isEmpty() ? null : filas.get(0)[0]);
	}

	/** Dato = {CAM_ID_CONVENI: CON_SEC, CAM_ID_AGENCIA: n&uacute;mero}. Respuesta: "true" si est&aacute;n relacionados. */
	void relacionadas(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> d = (Map<?, ?>) dato;
		r.addDatos(String.valueOf(!srv.consultar("SELECT 1 FROM API_CONV_AGEN_INT WHERE CAST(CON_SEC AS VARCHAR) = ?"
				+ " AND CAST(AGE_COD AS VARCHAR) = ?", d.get("CAM_ID_CONVENI"), d.get("CAM_ID_AGENCIA")).isEmpty()));
	}

	/** Dato = el de relacionadas. Respuesta: InfoConvenio, agencia y lista de sus centros de trabajo. */
	void agencia(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> d = (Map<?, ?>) dato;
		Object agencia = d.get("CAM_ID_AGENCIA");
		r.addDatos(srv.fila(InfoConvenio::new, new String[] { "CAM_CNV_COD" },
				"SELECT CON_COD FROM API_AGEN_CONV_INT WHERE CAST(CON_SEC AS VARCHAR) = ?", d.get("CAM_ID_CONVENI")));
		r.addDatos(srv.fila(HashMap::new, CAMPOS_AGE, SELECT_AGE + " WHERE CAST(AGE_COD AS VARCHAR) = ?", agencia));
		ArrayList<Map<String, Object>> centros = srv.filas(HashMap::new, CAMPOS_CT, SELECT_CT, agencia);
		for (Map<String, Object> centro : centros)
			centro.putIfAbsent(CAMPOS_CT[0], null);
		r.addDatos(centros);
	}

	/** Respuesta: lista de las agencias vigentes (sin fecha de fin o con una que no ha pasado). */
	void vigentes(Object dato, InfoProceso r) throws Exception {
		r.addDatos(srv.filas(HashMap::new, CAMPOS_AGE, SELECT_AGE
				+ " WHERE AGE_FEC_FIN_VIG IS NULL OR AGE_FEC_FIN_VIG >= CURRENT_DATE ORDER BY AGE_COD"));
	}

	/** Dato = documento actual CAM_PFS_*. Respuesta: PER_NUM_DOC_OLD y PER_LET_DOC_OLD, vac&iacute;a si no cambi&oacute;. */
	void documentoAnterior(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> d = (Map<?, ?>) dato;
		r.addDatos(srv.fila(HashMap::new, new String[] { "PER_NUM_DOC_OLD", "PER_LET_DOC_OLD" },
				"SELECT PER_NUM_DOC_OLD, PER_LET_DOC_OLD FROM API_PERS_FIS_INT WHERE PER_TIP_DOC = ? AND PER_NUM_DOC = ?"
						+ " AND PER_LET_DOC = ? AND PER_NUM_DOC_OLD IS NOT NULL",
				d.get("CAM_PFS_TIP_DOC"), d.get("CAM_PFS_NUM_DOC"), d.get("CAM_PFS_LET_DOC")));
	}

	/** Respuesta: c&oacute;digo y nombre de la entidad gestora del usuario; vac&iacute;a si no tiene. */
	void entidadGestora(Object dato, InfoProceso r) throws Exception {
		r.addDatos(srv.fila(HashMap::new, new String[] { "CAM_ETG_COD", "CAM_ETG_NOM" },
				"SELECT e.ETG_COD, e.ETG_NOM FROM API_USUA_ENTI_GEST_INT u JOIN API_ENTI_GEST_INT e ON e.ETG_ID = u.ETG_ID"
						+ " WHERE u.AUD_USR_ID = ?", Servidor.usuario()));
	}
}
