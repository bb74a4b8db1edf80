// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import dori.jasper.engine.JasperPrint;
import net.obj.InfoGestorCom;
import net.obj.InfoOfe;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

/**
 * Servlet GestorCom, clave CL_GESTOR_COMU: destinatarios de los comunicados (demandantes,
 * candidatos y oferta, tambi&eacute;n con los criterios del tutor; demandantes de convenio, env&iacute;o
 * masivo) y su emisi&oacute;n. Cada fila lleva, adem&aacute;s de los campos que muestra el cliente,
 * PER_COD, OFE_SEC, CON_SEC y EMA_COD, que la emisi&oacute;n guarda en la comunicaci&oacute;n. Y, en el
 * servlet Emparejamiento, la cabecera de un sondeo para el env&iacute;o masivo.
 */
class Comunicados {

	/**
	 * Columnas de persona de las filas de demandantes, candidatos y convenios: las de CAMPOS_PFS y
	 * c&oacute;digo, nombre, apellidos (el segundo, vac&iacute;o si no hay: el cliente une los de
	 * convenio sin mirar nulos) y "apellidos, nombre".
	 */
	private static final String PERSONA = "p.PER_COD, p.PER_TIP_DOC, p.PER_NUM_DOC, p.PER_LET_DOC, p.PER_TLF,"
			+ " p.PER_IND_MEN_TLF, p.PER_COR_ELE, p.PER_MUN_RES, p.PER_MUN_RES, p.PER_NOM_VIA, p.PER_NUM_VIA, p.PER_CPS,"
			+ " p.PER_COD, p.PER_NOM, p.PER_APE_1, COALESCE(p.PER_APE_2, ''),"
			+ " p.PER_APE_1 || COALESCE(' ' || p.PER_APE_2, '') || ', ' || p.PER_NOM";

	/** Las comunes; el domicilio de notificaci&oacute;n est&aacute; en el municipio de residencia. */
	private static final String[] CAMPOS_PFS = { "PER_COD", "CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC",
			"CAM_PFS_TLF_CON_1", "CAM_PFS_IND_MEN_TLF_1", "CAM_PFS_DAT_VAL_COR_ELE", "CAM_PFS_MUN_RES", "CAM_PFS_MUN_NOT",
			"CAM_PFS_NOM_VIA_NOT", "CAM_PFS_NUM_VIA_NOT", "CAM_PFS_CPS_NOT" };

	private static final String SELECT_DEM = "SELECT " + PERSONA + " FROM API_PERS_FIS_INT p WHERE 1=1";

	/** Condici&oacute;n de los demandantes de una b&uacute;squeda parametrizada (su id). */
	private static final String BUSQUEDA = " AND p.PER_MUN_RES IN (SELECT DBP_MUN_RES FROM API_DEMA_BUSQ_PARA_OPVI_INT"
			+ " WHERE CAST(DBP_ID AS VARCHAR) = ?)";

	private static final String[] CAMPOS_DEM = campos("CAM_GCP_COM_DEM_ID", "CAM_PFS_NOM", "CAM_PFS_APE_1",
			"CAM_PFS_APE_2", "CAM_GCC_COM_DEM_NOM_APE");

	private static final String SELECT_CAN = "SELECT " + PERSONA + ", o.OFE_SEC, o.EMA_COD, o.ETG_ID,"
			+ " o.OFE_TIP_OFE, o.EPL_MUN FROM API_CAND_OFER_INT c JOIN API_PERS_FIS_INT p ON p.PER_COD = c.PER_COD"
			+ " JOIN API_OFER_G1_INT o ON o.OFE_SEC = c.OFE_SEC WHERE o.CMA_COD = ? AND o.OFE_ANO = ? AND o.OFE_NUM_SEC = ?";

	private static final String[] CAMPOS_CAN = campos("CAM_GCP_COM_CAN_ID", "CAM_PFS_NOM", "CAM_PFS_APE_1",
			"CAM_PFS_APE_2", "CAM_GCC_COM_CAN_NOM_APE", "OFE_SEC", "EMA_COD", "CAM_OFE_ENT_GES_GES", "CAM_OFE_TIP_OFE",
			"CAM_EPL_MUN");

	private static final String SELECT_OFE = "SELECT o.OFE_SEC, o.EMA_COD, o.OFE_TIP_OFE, m.EMA_NIF, m.EMA_RAZ_SOC,"
			+ " m.EMA_COR_ELE, m.EMA_FAX, m.EMA_TEL, o.EPL_REG_COT, o.EPL_PRO_COT, o.EPL_NUM_SEC, o.EPL_COR_ELE,"
			+ " o.EPL_FAX, o.EPL_PRI_TEL, o.EPL_SEG_TEL, o.EPL_MUN FROM API_OFER_G1_INT o"
			+ " LEFT JOIN API_EMPR_INT m ON m.EMA_COD = o.EMA_COD WHERE o.CMA_COD = ? AND o.OFE_ANO = ? AND o.OFE_NUM_SEC = ?";

	private static final String[] CAMPOS_OFE = { "OFE_SEC", "EMA_COD", "CAM_OFE_TIP_OFE", "CAM_EPR_IDE",
			"CAM_EPR_RAZ_SOC", "CAM_EPR_COR_ELE", "CAM_EPR_FAX", "CAM_EPR_TEL", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT",
			"CAM_EPL_NUM_SEC", "CAM_EPL_COR_ELE", "CAM_EPL_FAX", "CAM_EPL_PRI_TEL", "CAM_EPL_SEG_TEL", "CAM_EPL_MUN" };

	private static final String SELECT_CONV = "SELECT " + PERSONA + ", r.CON_SEC, c.CON_COD, a.AGE_NIF, e.ETG_COD,"
			+ " r.DEM_CON_FEC_INI, r.DEM_CON_EST FROM API_DEMA_CONV_INT r JOIN API_PERS_FIS_INT p ON p.PER_COD = r.PER_COD"
			+ " JOIN API_AGEN_CONV_INT c ON c.CON_SEC = r.CON_SEC JOIN API_AGEN_INT a ON a.AGE_COD = r.AGE_COD"
			+ " LEFT JOIN API_ENTI_GEST_INT e ON e.ETG_ID = r.ETG_ID WHERE 1=1";

	/** El nombre va en CAM_NOM y CAM_COGNOM_*, que el cliente une en CAM_PFS_NOM. */
	private static final String[] CAMPOS_CONV = campos("CAM_GCP_COM_DEM_ID", "CAM_NOM", "CAM_COGNOM_1", "CAM_COGNOM_2",
			"CAM_PFS_NOM_APE", "CON_SEC", "CAM_CON_COD", "CAM_EPR_IDE", "CAM_ETG_COD", "DEM_CON_FEC_INI", "DEM_CON_EST");

	/** Valores del filtro de convenios (sin SQL, "" si no se informan) y su columna. */
	private static final Map<String, String> FILTRO_CONV = Map.of("CAM_ID_CONVENI", "c.CON_COD", "CAM_ID_AGENCIA",
			"a.AGE_NIF", "CAM_ID_ENTITATG", "e.ETG_COD", "CAM_PFS_TIP_DOC", "p.PER_TIP_DOC", "CAM_PFS_NUM_DOC",
			"p.PER_NUM_DOC", "CAM_PFS_LET_DOC", "p.PER_LET_DOC");

	/** Destinatarios del env&iacute;o masivo: las personas con correo electr&oacute;nico. */
	private static final String SELECT_ENV = "SELECT p.PER_NOM, p.PER_APE_1, COALESCE(p.PER_APE_2, ''), p.PER_COR_ELE,"
			+ " p.PER_IDI_COM, p.PER_COD, p.PER_TIP_DOC, p.PER_NUM_DOC, p.PER_LET_DOC FROM API_PERS_FIS_INT p"
			+ " WHERE p.PER_COR_ELE IS NOT NULL";

	private static final String[] CAMPOS_ENV = { "CAM_PFS_NOM", "CAM_PFS_APE_1", "CAM_PFS_APE_2", "CAM_PFS_COR_ELE",
			"CCAA_PER_IDI_COM", "PER_COD", "CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC" };

	/** La agencia se reconoce por su nombre, lo &uacute;nico suyo que env&iacute;a siempre el cliente. */
	private static final String INSERT_NOT = "INSERT INTO GES_COM_NOTIFICACION (GCC_ID, AUD_USR_ID, GCN_MED_CON,"
			+ " GCN_FAMILIA, PER_COD, OFE_SEC, CON_SEC, EMA_COD, AGE_COD, GCN_TEXTO) VALUES (?, ?, ?, ?, ?, ?, ?, ?,"
			+ " (SELECT MIN(AGE_COD) FROM API_AGEN_INT WHERE AGE_NOM = ?), ?)";

	private final Servidor srv;

	Comunicados(Servidor srv) {
		this.srv = srv;
		String g = "GestorCom", c = "CL_GESTOR_COMU";
		srv.registrar(g, "DEM", "GES_COM_DEM", "GET_DEM", c, this::demandantes);
		srv.registrar(g, "CAN", "GES_COM_CAN", "GET_CAN", c, this::candidatos);
		srv.registrar(g, "OFE", "GES_COM_OFE", "GET_OFE", c, this::oferta);
		srv.registrar(g, "DEM", "GES_COM_DEM_CONV", "GET_DEM", c, this::demandantesConvenio);
		srv.registrar(g, "DEM", "GES_COM_DEM_TUTOR", "GET_DEM", c, this::demandantesTutor);
		srv.registrar(g, "CAN", "GES_COM_CAN_TUTOR", "GET_CAN", c, (d, r) -> tutor(d, r, this::candidatos));
		srv.registrar(g, "OFE", "GES_COM_OFE_TUTOR", "GET_OFE", c, this::oferta);
		srv.registrar(g, "DEM", "GES_COM_DEM", "EMITIR", c, this::emitir);
		srv.registrar(g, "CAN", "GES_COM_CAN", "EMITIR", c, this::emitir);
		srv.registrar(g, "OFE", "GES_COM_OFE", "EMITIR", c, this::emitir);
		srv.registrar(g, "ADM", "GES_COM_AGE", "EMITIR", c, this::emitir);
		srv.registrar(g, "DEM", "GES_COM_ENV_MAS", "EMITIR", c, this::emitir);
		srv.registrar(g, "DEM", "GES_COM_ENV_MAS", "GET_DEM", c, this::demandantesEnvMas);
		srv.registrar(g, "DEM", "GES_COM_ENV_MAS", "GET_DEM_FILTRO", c, this::demandantesEnvMas);
		srv.registrar("Emparejamiento", "CAN", "SONDEOLIBRE", "", "CONSULTA_SONDEO_HABILITADO_ENVIO_MASIVO", this::sondeo);
	}

	/**
	 * Dato = {FILTRO: identidad CAM_PFS_* (fragmentos SQL) o CAM_COMU_DEM_BUSQ_PARA (id de la
	 * b&uacute;squeda)} o {DEMANDANTES: lista de PER_COD}. Respuesta: lista de InfoPfsDemCan.
	 */
	void demandantes(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> d = (Map<?, ?>) dato, filtro = (Map<?, ?>) d.get("FILTRO");
		StringBuilder sql = new StringBuilder(SELECT_DEM);
		List<Object> valores = new ArrayList<>();
		if (filtro != null) {
			identidad(sql, filtro);
			Object busqueda = filtro.get("CAM_COMU_DEM_BUSQ_PARA");
			if (busqueda != null) {
				sql.append(BUSQUEDA);
				valores.add(busqueda);
			}
		}
		if (d.get("DEMANDANTES") != null) {
			sql.append(" AND p.PER_COD IN (NULL");
			for (Object codigo : (List<?>) d.get("DEMANDANTES")) {
				sql.append(", ?");
				valores.add(codigo);
			}
			sql.append(")");
		}
		r.addDatos(srv.filas(InfoPfsDemCan::new, CAMPOS_DEM, sql + " ORDER BY p.PER_COD", valores.toArray()));
	}

	/**
	 * Dato = {FILTRO: CAM_OFE_* y CAM_COMU_CAN_GRP_EJE (valores), identidad CAM_PFS_* (fragmentos
	 * SQL)}. Respuesta: {CANDIDATOS: lista de InfoPfsDemCan, GRUPOS_EJE: c&oacute;digos de los grupos
	 * de ejecuci&oacute;n de los candidatos de la oferta}.
	 */
	void candidatos(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> filtro = (Map<?, ?>) ((Map<?, ?>) dato).get("FILTRO");
		ArrayList<Object> valores = new ArrayList<>(List.of(idOferta(filtro)));
		StringBuilder sql = new StringBuilder(SELECT_CAN);
		if (filtro.get("CAM_COMU_CAN_GRP_EJE") != null) {
			sql.append(" AND c.CAN_GRP_EJE = ?");
			valores.add(filtro.get("CAM_COMU_CAN_GRP_EJE"));
		}
		HashMap<String, Object> respuesta = new HashMap<>();
		respuesta.put("CANDIDATOS", srv.filas(InfoPfsDemCan::new, CAMPOS_CAN,
				identidad(sql, filtro) + " ORDER BY p.PER_COD", valores.toArray()));
		ArrayList<String> grupos = new ArrayList<>();
		for (String[] grupo : srv.consultar("SELECT DISTINCT c.CAN_GRP_EJE FROM API_CAND_OFER_INT c JOIN API_OFER_G1_INT o"
				+ " ON o.OFE_SEC = c.OFE_SEC WHERE o.CMA_COD = ? AND o.OFE_ANO = ? AND o.OFE_NUM_SEC = ?"
				+ " AND c.CAN_GRP_EJE IS NOT NULL ORDER BY 1", idOferta(filtro)))
			grupos.add(grupo[0]);
		respuesta.put("GRUPOS_EJE", grupos);
		r.addDatos(respuesta);
	}

	/**
	 * Dato = el de demandantes, con los criterios del tutor en FILTRO. Respuesta: la de demandantes
	 * de las personas que los cumplen; sin b&uacute;squeda parametrizada en FILTRO, cada fila dentro de
	 * una lista (el cliente toma el elemento 0).
	 */
	void demandantesTutor(Object dato, InfoProceso r) throws Exception {
		tutor(dato, r, this::demandantes);
		Map<?, ?> filtro = (Map<?, ?>) ((Map<?, ?>) dato).get("FILTRO");
		if (filtro != null && filtro.get("CAM_COMU_DEM_BUSQ_PARA") == null) {
			ArrayList<List<?>> lista = new ArrayList<>();
			for (Object fila : (List<?>) r.getDatos(0))
				lista.add(new ArrayList<>(List.of(fila)));
			r.getDatos().set(0, lista);
		}
	}

	/**
	 * Atiende con sinTutor el dato con una copia de FILTRO sin los criterios del tutor y deja en su
	 * respuesta (la lista o CANDIDATOS) las filas de las personas que los cumplen.
	 */
	private void tutor(Object dato, InfoProceso r, Servidor.Manejador sinTutor) throws Exception {
		HashMap<Object, Object> d = new HashMap<>((Map<?, ?>) dato), filtro = new HashMap<>();
		if (d.get("FILTRO") != null) {
			filtro.putAll((Map<?, ?>) d.get("FILTRO"));
			d.put("FILTRO", filtro);
		}
		List<String> personas = Tutores.tutorados(srv, filtro);
		sinTutor.atender(d, r);
		Object respuesta = r.getDatos(0);
		List<?> filas = (List<?>) (respuesta instanceof Map ? ((Map<?, ?>) respuesta).get("CANDIDATOS") : respuesta);
		if (personas != null)
			filas.removeIf(fila -> !personas.contains(((Map<?, ?>) fila).get("PER_COD")));
	}

	/** Dato = {FILTRO: CAM_OFE_* (valores)}. Respuesta: {INFO_OFERTA: InfoOfe con todos sus campos (null los vac&iacute;os), vac&iacute;a si no existe}. */
	void oferta(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> filtro = (Map<?, ?>) ((Map<?, ?>) dato).get("FILTRO");
		HashMap<String, Object> respuesta = new HashMap<>();
		Map<String, Object> oferta = srv.fila(InfoOfe::new, CAMPOS_OFE, SELECT_OFE, idOferta(filtro));
		if (!oferta.isEmpty())
			for (String campo : CAMPOS_OFE)
				oferta.putIfAbsent(campo, null); // every field, so the screen clears the empty ones
		respuesta.put("INFO_OFERTA", oferta);
		r.addDatos(respuesta);
	}

	/** Dato = InfoDemConv {FILTRO: valores de FILTRO_CONV}. Respuesta: lista de relaciones. */
	void demandantesConvenio(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> filtro = (Map<?, ?>) ((Map<?, ?>) dato).get("FILTRO");
		StringBuilder sql = new StringBuilder(SELECT_CONV);
		List<Object> valores = new ArrayList<>();
		for (Map.Entry<String, String> e : FILTRO_CONV.entrySet()) {
			Object valor = filtro.get(e.getKey());
			if (valor != null && !valor.toString().isEmpty()) {
				sql.append(" AND ").append(e.getValue()).append(" = ?");
				valores.add(valor);
			}
		}
		r.addDatos(srv.filas(HashMap::new, CAMPOS_CONV, sql + " ORDER BY c.CON_COD, p.PER_COD", valores.toArray()));
	}

	/**
	 * Dato = {FILTRO: CAM_RECERCA_PARAM (id de la b&uacute;squeda), DEMANDANTS (lista de documentos
	 * CAM_PFS_*) o CAM_SONDEIG_LLIURE {CAM_SOL_SEC[, CAM_ESTADO]}}, o "" para todos. Respuesta: lista
	 * de las personas con correo que cumplen el filtro.
	 */
	void demandantesEnvMas(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> filtro = dato instanceof Map ? (Map<?, ?>) ((Map<?, ?>) dato).get("FILTRO") : Map.of();
		StringBuilder sql = new StringBuilder(SELECT_ENV);
		List<Object> valores = new ArrayList<>();
		if (filtro.get("CAM_RECERCA_PARAM") != null) {
			sql.append(BUSQUEDA);
			valores.add(filtro.get("CAM_RECERCA_PARAM"));
		}
		if (filtro.get("DEMANDANTS") != null) {
			sql.append(" AND (1=0");
			for (Object o : (List<?>) filtro.get("DEMANDANTS")) {
				sql.append(" OR p.PER_TIP_DOC = ? AND p.PER_NUM_DOC = ? AND p.PER_LET_DOC = ?");
				for (String campo : new String[] { "CAM_PFS_TIP_DOC", "CAM_PFS_NUM_DOC", "CAM_PFS_LET_DOC" })
					valores.add(((Map<?, ?>) o).get(campo));
			}
			sql.append(")");
		}
		Map<?, ?> sondeo = (Map<?, ?>) filtro.get("CAM_SONDEIG_LLIURE");
		if (sondeo != null) {
			sql.append(" AND p.PER_COD IN (SELECT PER_COD FROM API_SOND_LIBR_DEMA_INT WHERE CAST(SOL_SEC AS VARCHAR) = ?");
			valores.add(sondeo.get("CAM_SOL_SEC"));
			if (sondeo.get("CAM_ESTADO") != null) {
				sql.append(" AND SDE_ESTADO = ?");
				valores.add(sondeo.get("CAM_ESTADO"));
			}
			sql.append(")");
		}
		r.addDatos(srv.filas(HashMap::new, CAMPOS_ENV, sql + " ORDER BY p.PER_COD", valores.toArray()));
	}

	/** Dato = id del sondeo. Respuesta: el id y, en el bloque 1, su cabecera (vac&iacute;a si no existe). */
	void sondeo(Object dato, InfoProceso r) throws Exception {
		r.addDatos(dato);
		r.addDatos(srv.fila(HashMap::new, new String[] { "CAM_SOL_ENV_MAS", "CAM_SOL_SOL_ESTADO", "AUD_FEC" },
				"SELECT SOL_ENV_MAS, SOL_SOL_ESTADO, AUD_FEC FROM API_SOND_LIBR_INT WHERE CAST(SOL_SEC AS VARCHAR) = ?", dato));
	}

	/**
	 * Dato = mapa TIPO_COMU, DATOS_ENVIO, INFO_DEST, SUBSISTEMA... Guarda una comunicaci&oacute;n
	 * por destinatario, de la familia OFE (subsistema 01), AGE (04) o DEM. Respuesta: lista de
	 * InfoGestorCom, con la carta si el medio es 4.
	 */
	void emitir(Object dato, InfoProceso r) throws Exception {
		Map<?, ?> d = (Map<?, ?>) dato;
		Object id = ((Map<?, ?>) d.get("TIPO_COMU")).get("CAM_MPM_GCC_ID");
		List<String[]> tipo = srv.consultar("SELECT GCC_ID, GCC_TIP_MED_CON, GCC_DES_COR FROM GES_COM_TIPO_COMU"
				+ " WHERE CAST(GCC_ID AS VARCHAR) = ?", id);
		Object subsistema = d.get("SUBSISTEMA");
		String familia = "01".equals(subsistema) ? "OFE" : "04".equals(subsistema) ? "AGE" : "DEM";
		String texto = texto((List<?>) d.get("DATOS_ENVIO"));
		ArrayList<InfoGestorCom> resultado = new ArrayList<>();
		for (Object o : (List<?>) d.get("INFO_DEST")) {
			Map<?, ?> dest = (Map<?, ?>) o;
			InfoGestorCom igc = new InfoGestorCom();
			if (tipo.isEmpty()) {
				igc.getErrores().add("ERGCO0003");
			} else {
				String[] t = tipo.get(0);
				srv.ejecutar(INSERT_NOT, t[0], Servidor.usuario(), t[1], familia, valor(dest, "PER_COD", "CAM_PFS_COD"),
						dest.get("OFE_SEC"), valor(dest, "CON_SEC", "CAM_CON_SEC"), dest.get("EMA_COD"),
						dest.get("CAM_NOM_AGE"), texto.isEmpty() ? null : texto);
				if ("4".equals(t[1]))
					igc.addDatos(carta(t[2], dest, texto));
			}
			resultado.add(igc);
		}
		r.addDatos(resultado);
	}

	/**
	 * Carta de una p&aacute;gina: tipo, destinatario y domicilio, fecha y los datos enviados. A una
	 * agencia (CAM_NOM_AGE) el cliente le env&iacute;a el domicilio ya descrito, y la persona (el
	 * alumno), si la hay, va antes de los datos.
	 */
	private JasperPrint carta(String descripcion, Map<?, ?> dest, String texto) throws SQLException {
		Object municipio = dest.get("CAM_PFS_MUN_NOT") != null ? dest.get("CAM_PFS_MUN_NOT") : dest.get("CAM_EPL_MUN");
		StringJoiner localidad = unir(new StringJoiner(" "), dest, "CAM_PFS_CPS_NOT", "CAM_POBLACIO");
		for (String[] m : srv.consultar("SELECT DESCRIPCION FROM TABLA_VALORES WHERE TABLA = 'TDPMUNIC' AND CODIGO = ?",
				municipio))
			localidad.add(m[0]);
		unir(localidad, dest, "CAM_MUN_COD", "CAM_PROVINCIA");
		String persona = unir(new StringJoiner(" "), dest, "CAM_PFS_NOM", "CAM_PFS_APE_1", "CAM_PFS_APE_2",
				"CAM_EPR_RAZ_SOC").toString();
		String agencia = unir(new StringJoiner(" "), dest, "CAM_NOM_AGE").toString();
		JasperPrint carta = new JasperPrint();
		carta.setName(descripcion);
		carta.addPage(descripcion + "\n\n" + (agencia.isEmpty() ? persona : agencia) + "\n"
				+ unir(new StringJoiner(" "), dest, "CAM_PFS_NOM_VIA_NOT", "CAM_PFS_NUM_VIA_NOT", "CAM_VIA_COD",
						"CAM_NOM_VIA", "CAM_NUM_VIA", "CAM_DUP_COD", "CAM_ESC", "CAM_PIS", "CAM_LET_PUE")
				+ "\n" + localidad + "\n\n" + Servidor.hoy() + "\n\n"
				+ (agencia.isEmpty() || persona.isEmpty() ? "" : persona + "\n\n") + texto);
		return carta;
	}

	/**
	 * Valores no vac&iacute;os de los campos de DATOS_ENVIO, separados por una l&iacute;nea en blanco:
	 * por nombre de campo, con el cargo que firma (CAM_TXT_CARGO_*) al final.
	 */
	@SuppressWarnings("unchecked")
	private static String texto(List<?> envio) {
		Map<String, Object> campos = new TreeMap<>(
				Comparator.comparing((String c) -> c.contains("CARGO")).thenComparing(c -> c));
		if (envio != null)
			for (Object e : envio)
				for (Object datos : (List<?>) ((Map<?, ?>) e).get("DATOS"))
					campos.putAll((Map<String, Object>) datos);
		return unir(new StringJoiner("\n\n"), campos, campos.keySet().toArray(new String[0])).toString();
	}

	/** Valor de la primera de las claves que tiene uno. */
	private static Object valor(Map<?, ?> datos, String... claves) {
		for (String clave : claves)
			if (datos.get(clave) != null)
				return datos.get(clave);
		return null;
	}

	/** A&ntilde;ade a j los valores no vac&iacute;os de las claves. */
	private static StringJoiner unir(StringJoiner j, Map<?, ?> datos, String... claves) {
		for (String clave : claves)
			if (datos.get(clave) != null && !datos.get(clave).toString().isBlank())
				j.add(datos.get(clave).toString().trim());
		return j;
	}

	/** A&ntilde;ade al SQL los fragmentos de identidad CAM_PFS_* del filtro sobre sus columnas. */
	private static StringBuilder identidad(StringBuilder sql, Map<?, ?> filtro) {
		for (Map.Entry<?, ?> e : filtro.entrySet())
			if (e.getKey().toString().startsWith("CAM_PFS_"))
				sql.append(" AND ").append(Notificaciones.COLUMNAS.getOrDefault(e.getKey(), e.getKey().toString()))
						.append(e.getValue());
		return sql;
	}

	private static Object[] idOferta(Map<?, ?> filtro) {
		return new Object[] { filtro.get("CAM_OFE_COD_AUT"), filtro.get("CAM_OFE_ANO_REG"), filtro.get("CAM_OFE_NUM_SEC") };
	}

	/** CAMPOS_PFS seguidos de los propios de una consulta. */
	private static String[] campos(String... propios) {
		List<String> c = new ArrayList<>(List.of(CAMPOS_PFS));
		c.addAll(List.of(propios));
		return c.toArray(new String[0]);
	}
}
