package net.selnelor.gestorcom.delegados.notificaciones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelNotificaciones;
import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;

public class DelNotificacionesDemCan extends
        DelNotificaciones {

	SiThinlet sithinlet;
	UtilGestorCom utgescom;

	public DelNotificacionesDemCan(SiThinlet sithinlet) {
		super(sithinlet);

		this.sithinlet = sithinlet;
		utgescom = new UtilGestorCom(this.sithinlet);
	}

	public void getNotificaciones() {
		// validacion
		if (!sithinlet.estaCompleto("pnl0_filtro_not_dem")) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
			return;
		}

		// Creamos el objeto InfoProceso para devolver los errores
		InfoProceso ipr = new InfoProceso(sithinlet.getTablasValores());
		try {
			String sTipo = this.getValorCampoDem("CAM_PFS_TIP_DOC");
			String sNumero = this.getValorCampoDem("CAM_PFS_NUM_DOC");
			String sLetra = this.getValorCampoDem("CAM_PFS_LET_DOC");
			String cod_id = this.getValorCampoDem("CAM_OFE_COD_AUT");
			String ano = this.getValorCampoDem("CAM_OFE_ANO_REG");
			String num_sec = this.getValorCampoDem("CAM_OFE_NUM_SEC");

			// Validamos identificador de persona si esta informado
			boolean val_pfs = ValidacionesGestorCom.validaIdPfs(sithinlet
					.getTablasValores(), sTipo, sNumero, sLetra);

			if (sithinlet.estaInformado("pnl0_CAM_NOTIF_DEM_TIP") && !val_pfs) {
				sithinlet
						.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom
								.nombrePanelGC(), "MSJ_ID_PFS_NO_VALIDO"));
			} else {

				boolean info_pfs = sithinlet.estaInformado(sithinlet.buscarComp(
						sithinlet.find("pnl0_filtro_not_dem"),
						"pnl0_CAM_NOTIF_DEM_TIP"));

				// Validamos el identificador de oferta si esta informado
				boolean val_ofe = ValidacionesGestorCom.validaIdenOfer(ipr, ano,
						cod_id, num_sec, "CAM_OFE_NUM_SEC");

				boolean info_ofe = sithinlet.estaInformado(sithinlet.buscarComp(
						sithinlet.find("pnl0_filtro_not_dem"),
						"pnl0_CAM_OFE_NUM_SEC"));

				if ((!info_pfs || (info_pfs && val_pfs))
						&& (!info_ofe || (info_ofe && val_ofe))) {

					// si hemos validado bien
					Map filtro = this.getFiltro();

					// Filtro de la consulta de notificaciones
					Map filtro2 = new HashMap();

					// Obtenemos el map de informacion de la llamada a esta
					// transaccion
					InfoProceso ip = this.peticionSrv("DEM", "GES_COM_CON_NOTI",
							"GET_IDS", filtro);

					if (!sithinlet.verBotonErrores(null, ip)) {

						// le meto al map los id que me salen de la bd en map filtro
						filtro2 = (Map) ip.getDatos(0);

						String ofe_sec = this.obtenerIdOfe(filtro);

						// Filtramos por la oferta si se ha obtenido su
						// identificador
						if (ofe_sec != null && !ofe_sec.equals("")) {

							filtro2.put("OFE_SEC", "='" + escaparLiteral(ofe_sec) + "'");

						}

						filtro2.putAll(getFiltroFechas());

						// filtro por código de convenio
						String conv_id = this.getValorCampoDem("CAM_NOTIF_CON_COD");
						// modificamos el map de filtro de consulta.
						if (conv_id != null && !conv_id.equals("")) {

							filtro2
									.put(
											"(select conv.con_cod from api_agen_conv_int conv where principal.con_sec=conv.con_sec)",
											" like '%" + escaparLiteral(conv_id) + "%'");

						}

						String ema_nif = this.getValorCampoDem("CAM_NOTIF_EMA_NIF");
						// modificamos el map de filtro de consulta.
						if (ema_nif != null && !ema_nif.equals("")) {

							filtro2
									.put(
											"(select empr.ema_nif from api_empr_int empr where principal.ema_cod=empr.ema_cod)",
											" like '%" + escaparLiteral(ema_nif) + "%'");

						}

						InfoProceso ip2 = this.peticionSrv("DEM",
								"GES_COM_CON_NOTI", "DEM", filtro2);

						Map mMsgAdv = ip2.getMapaMsgAdvertencias();
						// CASO 1: Se superó el limite de registros de BD.
						if (mMsgAdv.get("LIMITE_REG_RESULT") != null) {
							sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(
									utgescom.nombrePanelGC(), "MSJ_LIM_REG_SUP"));
							mMsgAdv.remove("LIMITE_REG_RESULT");
						}

						if (!sithinlet.verBotonErrores(null, ip2)) {

							List lista = (List) ip2.getDatos(0);
							lista = (lista == null) ? new ArrayList() : lista;

							// mostramos el mensaje de que no existe ningun
							// identificador registrado asociado a los datos de
							// búsqueda introducidos
							if (lista.size() == 0) {
								sithinlet.verMsjEmergente(sithinlet
										.getEtiquetaPanel(utgescom
												.nombrePanelGC(), "MSJ_NO_EXIS_REG"));
							}
							sithinlet.rellenaTabla("AGR_COMU_PERS", lista);
							// ordenamos los datos
							if (lista.size() > 0) {
								this.ordenarDatos("dem_combo_busq_lista",
										"busq_Asc", "AGR_COMU_PERS");
								sithinlet.paginado("AGR_COMU_PERS",
										"pnl_pag_AGR_COMU_PERS", lista);
							}

							// comprobamos los registros caducados
							if (sithinlet.validaCaducados("pnl0_AGR_COMU_PERS",
									false)) {
							}
						}

					}

				} else {
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom
							.nombrePanelGC(), "MSJ_ID_NO_OK"));
				}
			}

		} catch (Exception e) {
			Debug.error(this, e);
		}

	}

	public Map getFiltro() {
		Map filtro = new HashMap();
		try {

			String tip_id = this.getValorCampoDem("CAM_PFS_TIP_DOC");
			String num_id = this.getValorCampoDem("CAM_PFS_NUM_DOC");
			String let_id = this.getValorCampoDem("CAM_PFS_LET_DOC");
			String cod_id = this.getValorCampoDem("CAM_OFE_COD_AUT");
			String ano = this.getValorCampoDem("CAM_OFE_ANO_REG");
			String num_sec = this.getValorCampoDem("CAM_OFE_NUM_SEC");

			// Identificador de la persona
			if (tip_id != null && !tip_id.equals("")) {
				filtro.put("CAM_PFS_TIP_DOC", " ='" + escaparLiteral(tip_id) + "'");
			}
			if (num_id != null && !num_id.equals("")) {
				filtro.put("CAM_PFS_NUM_DOC", " ='" + escaparLiteral(num_id) + "'");
			}
			if (let_id != null && !let_id.equals("")) {
				filtro.put("CAM_PFS_LET_DOC", " ='" + escaparLiteral(let_id) + "'");
			}

			// Identificador de la oferta
			if (cod_id != null && !cod_id.equals("")) {
				filtro.put("CAM_OFE_COD_AUT", " ='" + escaparLiteral(cod_id) + "'");
			}
			if (ano != null && !ano.equals("")) {
				filtro.put("CAM_OFE_ANO_REG", " ='" + escaparLiteral(ano) + "'");
			}
			if (num_sec != null && !num_sec.equals("")) {
				filtro.put("CAM_OFE_NUM_SEC", " ='" + escaparLiteral(num_sec) + "'");
			}

		} catch (Exception e) {
			Debug.error(this, e);
		}

		return filtro;

	}

	/**
	 * Duplica las comillas simples de un valor para usarlo como literal
	 */
	private static String escaparLiteral(String valor) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < valor.length(); i++) {
			char c = valor.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Método encargado de recuperar el filtro con los campos de fechas
	 */
	public Map getFiltroFechas() {
		Map filtro = new HashMap();
		try {
			String fec_ini = this.getValorCampoDem("CAM_NOTIF_DEM_FEC_INI");
			String fec_fin = this.getValorCampoDem("CAM_NOTIF_DEM_FEC_FIN");

			Fecha f_ini = new Fecha(fec_ini);
			Fecha f_fin = new Fecha(fec_fin);

			if (fec_ini != null && !fec_ini.equals("") && fec_fin != null
					&& !fec_fin.equals("")) {
				filtro.put("CAM_AUD_FEC", " BETWEEN " + f_ini.fecha2Query()
						+ " AND " + f_fin.fecha2Query());
			} else if (fec_ini != null && !fec_ini.equals("")) {
				filtro.put("CAM_AUD_FEC", " >=" + f_ini.fecha2Query());
			} else if (fec_fin != null && !fec_fin.equals("")) {
				filtro.put("CAM_AUD_FEC", " <=" + f_fin.fecha2Query());
			}
			Debug.mensaje(this, "Filtro con fechas:" + filtro);
		} catch (Exception e) {
			Debug.error(this, e);
		}

		return filtro;

	}

}
