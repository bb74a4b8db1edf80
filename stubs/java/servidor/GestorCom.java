// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obj.InfoProceso;

/**
 * Servlet GestorCom (m&oacute;dulo AGE): mantenimiento y consulta de tipos de comunicaci&oacute;n.
 */
class GestorCom {

	/** Campos CAM_MPM_* del cliente, en el orden de las columnas de SELECT_TIPO. */
	private static final String[] CAMPOS = { "CAM_MPM_GCC_ID", "CAM_MPM_INF_ID", "CAM_MPM_SMP_ID",
			"CAM_MPM_MED_CONT", "CAM_MPM_SUB_APLI", "CAM_MPM_DES_COR", "CAM_MPM_FEC_INI_VIG", "CAM_MPM_INF_RUTA" };

	private static final String SELECT_TIPO = "SELECT GCC_ID, INF_ID, SMP_ID, GCC_TIP_MED_CON, GCC_SSI_APL,"
			+ " GCC_DES_COR, GCC_FEC_INI_VIG, INF_RUTA, GCC_DIALOGO, GCC_DELEGADO FROM GES_COM_TIPO_COMU principal";

	private static final String COLUMNAS = "INF_ID, SMP_ID, GCC_TIP_MED_CON, GCC_SSI_APL, GCC_DES_COR,"
			+ " GCC_FEC_INI_VIG, INF_RUTA";

	private final Servidor srv;

	GestorCom(Servidor srv) {
		this.srv = srv;
		String g = "GestorCom", tipos = "CL_TIPO_COMU_GESTOR";
		srv.registrar(g, "AGE", "GES_COM_CON", "", tipos, this::consultarTipos);
		srv.registrar(g, "AGE", "GES_COM_ALT", "", tipos, this::altaTipo);
		srv.registrar(g, "AGE", "GES_COM_MOD", "", tipos, this::modificarTipo);
		srv.registrar(g, "AGE", "GES_COM_BOR", "", tipos, this::borrarTipo);
		srv.registrar(g, "AGE", "GES_COM_CON", "", "CL_GESTOR_COMU", this::consultarTipo);
	}

	/** Dato = columna &rarr; fragmento SQL (" ='x'", " like('%x%')"). Respuesta: lista de tipos. */
	void consultarTipos(Object dato, InfoProceso r) throws Exception {
		StringBuilder sql = new StringBuilder(SELECT_TIPO).append(" WHERE 1=1");
		if (dato != null)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) dato).entrySet())
				sql.append(" AND ").append(e.getKey()).append(e.getValue());
		ArrayList<HashMap<String, Object>> lista = new ArrayList<>();
		for (String[] fila : srv.consultar(sql.append(" ORDER BY GCC_ID").toString()))
			lista.add(campos(fila));
		r.addDatos(lista);
	}

	/** Dato = id del tipo. Respuesta: sus campos y FICHERO_CONF (DIALOGO, DELEGADO); vac&iacute;o si no existe. */
	void consultarTipo(Object dato, InfoProceso r) throws Exception {
		HashMap<String, Object> tipo = new HashMap<>();
		for (String[] fila : srv.consultar(SELECT_TIPO + " WHERE CAST(GCC_ID AS VARCHAR) = ?", dato)) {
			tipo = campos(fila);
			HashMap<String, String> conf = new HashMap<>();
			if (fila[8] != null)
				conf.put("DIALOGO", fila[8]);
			if (fila[9] != null)
				conf.put("DELEGADO", fila[9]);
			tipo.put("FICHERO_CONF", conf);
		}
		r.addDatos(tipo);
	}

	void altaTipo(Object dato, InfoProceso r) throws Exception {
		List<Object> v = valores((Map<?, ?>) dato, r);
		if (v != null)
			srv.ejecutar("INSERT INTO GES_COM_TIPO_COMU (GCC_ID, " + COLUMNAS
					+ ") VALUES (NEXT VALUE FOR SEQ_GES_COM_TIPO_COMU, ?, ?, ?, ?, ?, ?, ?)", v.toArray());
	}

	void modificarTipo(Object dato, InfoProceso r) throws Exception {
		List<Object> v = valores((Map<?, ?>) dato, r);
		if (v == null)
			return;
		v.add(valor((Map<?, ?>) dato, CAMPOS[0]));
		srv.ejecutar("UPDATE GES_COM_TIPO_COMU SET (" + COLUMNAS + ") = (?, ?, ?, ?, ?, ?, ?) WHERE GCC_ID = ?",
				v.toArray());
	}

	void borrarTipo(Object dato, InfoProceso r) throws Exception {
		srv.ejecutar("DELETE FROM GES_COM_TIPO_COMU WHERE GCC_ID = ?", valor((Map<?, ?>) dato, CAMPOS[0]));
	}

	/** Fila de SELECT_TIPO como mapa CAM_MPM_* sin los valores nulos. */
	private static HashMap<String, Object> campos(String[] fila) {
		HashMap<String, Object> m = new HashMap<>();
		for (int i = 0; i < CAMPOS.length; i++)
			if (fila[i] != null)
				m.put(CAMPOS[i], fila[i]);
		return m;
	}

	/** Valores de COLUMNAS tomados de los campos CAM_MPM_*; null y error ERGCO0002 si la fecha no vale. */
	private static List<Object> valores(Map<?, ?> datos, InfoProceso r) {
		List<Object> v = new ArrayList<>();
		for (int i = 1; i < CAMPOS.length; i++)
			v.add(valor(datos, CAMPOS[i]));
		String fecha = (String) v.get(5);
		if (fecha != null)
			try {
				v.set(5, LocalDate.parse(fecha, Servidor.FECHA));
			} catch (DateTimeParseException e) {
				r.getMapaMsgErrores().addError("ERGCO0002");
				return null;
			}
		return v;
	}

	/** Valor de un campo como texto; la cadena vac&iacute;a vale null. */
	private static String valor(Map<?, ?> datos, String campo) {
		Object v = datos.get(campo);
		return v == null || v.toString().isEmpty() ? null : v.toString();
	}
}
