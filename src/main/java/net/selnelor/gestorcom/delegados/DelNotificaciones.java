package net.selnelor.gestorcom.delegados;

import java.util.HashMap;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceOferta;
import net.interfaces.InterfacePersonaFisica;
import net.interfaces.InterfacePfsDemCan;
import net.obj.InfoProceso;

/**
 * Clase delegado para Filtro y Tablas Notificaciones Ofertas y
 * Demandas
 * 
 * 
 */
public abstract class DelNotificaciones implements InterfaceAcciones,
		InterfacePfsDemCan, CtesGestorCom, InterfacePersonaFisica,
		InterfaceOferta {

	SiThinlet sithinlet;

	UtilGestorCom utgescom;

	public DelNotificaciones(SiThinlet th) {
		this.sithinlet = th;
		// Each delegate gets its own UtilGestorCom bound to the same sithinlet.
		this.utgescom = new UtilGestorCom(th);
	}

	/**
	 * Realiza la peticion al servidor delegando en <CODE>UtilGestorCom</CODE>.
	 * 
	 * @param modulo
	 *            M&oacute;dulo
	 * @param proceso
	 *            &nbsp; Proceso
	 * @param accion
	 *            Accion a realizar
	 * @param datos
	 *            Objeto con los datos a anotar
	 * @return Un objeto <CODE>InfoProceso</CODE> con la informaci&oacute;n de
	 *         lo realizado en el servidor.
	 */
	protected InfoProceso peticionSrv(String modulo, String proceso,
			String accion, Object datos) {
		// Every request from this delegate uses the fixed values GestorCom and CL_GESTOR_COMU_NOT,
		// so only modulo, proceso and accion vary.
		return this.utgescom.peticionSrv("GestorCom", modulo, proceso, accion,
				"CL_GESTOR_COMU_NOT", datos);
	}

	/**
	 * Ordena los datos de una lista por el campo <CODE>Combo</CODE>
	 * 
	 * @param combo
	 *            Con los campos por los se puede ordenar
	 * @param check_asc
	 *            Indica si es ascendente o descendente
	 * @param tabla
	 *            Tabla sobre la que realizar la accion
	 * 
	 * */
	public void ordenarDatos(Object combo, Object check_asc, Object tabla) {
		this.utgescom.ordenarDatos(combo, check_asc, tabla);
	}

	public String getValorCampoDem(String componente) {
		return sithinlet.valorInput(sithinlet.buscarComp(
				CtesGestorCom.NOM_PNL_NOT_DEM, componente));
	}

	public String getValorCampoOfe(String componente) {
		return sithinlet.valorInput(sithinlet.buscarComp(
				CtesGestorCom.NOM_PNL_NOT_OFE, componente));
	}

	public String getValorCampoEG(String componente) {
		return sithinlet.valorInput(sithinlet.buscarComp(
				CtesGestorCom.NOM_PNL_NOT_EG, componente));
	}

	public String getValorCampoAuto(String componente) {
		// These two panel names are literals rather than constants from CtesGestorCom.
		return sithinlet.valorInput(sithinlet.buscarComp(
				"pnl0_filtro_not_auto", componente));
	}

	public String getValorEnvMas(String componente) {
		return sithinlet.valorInput(sithinlet.buscarComp(
				"pnl0_filtro_not_env", componente));
	}

	public String getValorCampoAge(String componente) {
		return sithinlet.valorInput(sithinlet.buscarComp(
				PANEL_NOTIF_AGE_FILTROS, componente));
	}

	/**
	 * abstract, obtiene los valores del filtro
	 * */
	public abstract Map getFiltro();

	/**
	 * abstract, obtiene las notificaciones
	 */
	public abstract void getNotificaciones();

	/**
	 * de los campos a los que corresponde agregar IdParametro obtenemos el Id
	 * 
	 * @return String IdOferta
	 */
	public String obtenerIdOfe(Map datosOfe) {
		Map valores = new HashMap();
		String filtro = "";
		String id = "";
		// All three parts are required. If any is missing, no lookup runs and "" is returned. A
		// null datosOfe throws.
		if (datosOfe.get("CAM_OFE_COD_AUT") != null
				&& datosOfe.get("CAM_OFE_ANO_REG") != null
				&& datosOfe.get("CAM_OFE_NUM_SEC") != null) {
			// With code 9, year 21 and sequence 305, this builds (CMA_COD 9 AND (OFE_ANO 21 AND
			// OFE_NUM_SEC 305)).
			filtro = "(CMA_COD " + datosOfe.get("CAM_OFE_COD_AUT") + " AND "
					+ "(OFE_ANO " + datosOfe.get("CAM_OFE_ANO_REG") + " AND "
					+ "OFE_NUM_SEC " + datosOfe.get("CAM_OFE_NUM_SEC") + "))";
			valores = this.sithinlet.getTablasValores().getElementos(
					"API_OFER_G1_INT", "OFE_NUM_SEC", "OFE_SEC", filtro, "");
			// A match by key only counts when the map is empty. If the lookup finds nothing, the
			// method returns null rather than "".
			id = (String) valores.get(datosOfe.get("CAM_OFE_NUM_SEC"));
			// nos quedamos con el primer val
			Object[] val = valores.values().toArray();
			// When the map has any values, the first one in iteration order replaces the keyed
			// result.
			if (val.length > 0)
				id = (String) val[0];
		}
		return id;
	}

	/**
	 * de los campos a los que corresponde agregar IdParametro obtenemos el Id
	 * 
	 * @return String id
	 */
	public String obtenerIdEtg(Map datosEtg) {
		Map valores = new HashMap();
		String filtro = "";
		String id = "";
		// Only the code is required. If it is missing, "" is returned without a lookup.
		if (datosEtg.get("CAM_SEG_ETG_COD") != null) {
			filtro = "(ETG_COD " + datosEtg.get("CAM_SEG_ETG_COD") + ")";
			valores = this.sithinlet.getTablasValores().getElementos(
					"API_ENTI_GEST_INT", "ETG_COD", "ETG_ID", filtro, "");
			id = (String) valores.get(datosEtg.get("CAM_SEG_ETG_ID"));
			// nos quedamos con el primer val
			Object[] val = valores.values().toArray();
			// As in obtenerIdOfe, the first value in iteration order wins, and an empty result
			// leaves the id null.
			if (val.length > 0)
				id = (String) val[0];
		}
		return id;
	}

}
