package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

/**
 * Esta clase implementa la extensi&oacute;n de la funcionalidad de env&iacute;o
 * de comunicados a candidatos.
 */
public class DelComunicadosCanTutor extends DelComunicadosCan {

	/**
	 * Constructor.
	 * 
	 * @param sithinlet
	 *            Applet actual.
	 */
	public DelComunicadosCanTutor(SiThinlet sithinlet) {
		super(sithinlet);
	}

	/**
	 * Valida los valores del panel de filtrado realizando las comprobaciones
	 * oportunas.
	 * 
	 * @param ipr
	 *            El InfoProceso a rellenar en caso de error.
	 * @return Si los datos se consideran v&aacute;lidos.
	 */
	private boolean validaDatosFiltro(InterfaceInfoProceso ipr) {
		condicionaEG();
		String tip_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_TIP_DOC");
		String num_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_NUM_DOC");
		String let_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_LET_DOC");
		boolean val_pfs = ValidacionesGestorCom.validaIdPfs(sithinlet
				.getTablasValores(), tip_id, num_id, let_id);

		boolean info_pfs = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet
				.find("pnl0_com_filtro_can"), "pnl0_CAM_PFS_NUM_DOC"));

		// validamos la oferta
		String cod_id = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_COD_AUT");
		String ano = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_ANO_REG");
		String num_sec = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_NUM_SEC");
		boolean info_ofe = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet
				.find("pnl0_com_filtro_can"), "pnl0_CAM_OFE_COD_AUT"));
		boolean val_ofe = ValidacionesGestorCom.validaIdenOfer(ipr, ano,
				cod_id, num_sec, "CAM_OFE_NUM_SEC");
		Debug.mensaje(this, "año:" + ano + " cod" + cod_id + " num_sec"
				+ num_sec);
		Debug.mensaje(this, "validar oferta:" + val_ofe);

		if (val_ofe
				&& info_ofe
				&& (!info_pfs
						|| info_pfs && val_pfs
						|| sithinlet.estaInformado("CAM_COD_ETG_CON_ESP_COM_CAN")
						|| sithinlet.estaInformado("CAM_PFS_COD_COL_PRO_COM_CAN"))) {
			return true;
		}

		sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom
				.nombrePanelGC(), "MSJ_FALTA_INFO_CAN"));
		return false;
	}

	/**
	 * Realiza la petici&oacute;n de datos al servidor y despliega los
	 * destinatarios en la tabla, removiendo los anteriores.
	 */
	@Override
	public void getDestinatarios() {
		InfoProceso ipr = new InfoProceso(sithinlet.getTablasValores());
		try {
			if (validaDatosFiltro(ipr)) {
				Map datos = new HashMap();
				datos.put("FILTRO", getFiltro());

				Debug.mensaje(this, "Datos a enviar:" + datos);
				InfoProceso ip = peticionSrv("CAN", "GES_COM_CAN_TUTOR",
						"GET_CAN", datos);
				if (!sithinlet.verBotonErrores(null, ip)) {
					Map mdatos = (Map) ip.getDatos(0);
					List listaCan = (List) mdatos.get("CANDIDATOS");

					List gruposEje = (List) mdatos.get("GRUPOS_EJE");
					if (gruposEje != null && gruposEje.size() > 0) {
						rellenaGruposEje(gruposEje);
						Debug.mensaje(this, "Candidatos encontrados:" + listaCan);
						if (listaCan == null) {
							listaCan = new ArrayList();
						}

						sithinlet.rellenaTabla("AGR_COMU_CAN", listaCan);

						datos_destino.clear();

						if (listaCan.size() > 0) {
							idEtgOferta = (String) ((Map) listaCan.get(0))
									.get("CAM_OFE_ENT_GES_GES");
							ordenarDatos("combo_busq_lista_can", "busq_Asc_can",
									"AGR_COMU_CAN");

							sithinlet.paginado("AGR_COMU_CAN",
									"pnl_pag_AGR_COMU_CAN", listaCan);
						}
					} else {
						if (listaCan == null) {
							listaCan = new ArrayList();
						}
						Debug.mensaje(this, "Candidatos encontrados:" + listaCan);

						sithinlet.rellenaTabla("AGR_COMU_CAN", listaCan);

						datos_destino.clear();

						if (listaCan.size() == 0) {
							sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(
									utgescom.nombrePanelGC(), "MSJ_NO_EXIS_REG"));
						} else {
							idEtgOferta = (String) ((Map) listaCan.get(0))
									.get("CAM_OFE_ENT_GES_GES");
							ordenarDatos("combo_busq_lista_can", "busq_Asc_can",
									"AGR_COMU_CAN");

							sithinlet.paginado("AGR_COMU_CAN",
									"pnl_pag_AGR_COMU_CAN", listaCan);
						}
					}

					if (sithinlet.validaCaducados("pnl0_AGR_COMU_CAN", false)) {
					}
				}
			} else {
				sithinlet.verBotonErrores(null, ipr);
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}

	}

	/**
	 * Recupera el grupo de ejecuci&oacute;n seleccionado en el combo.
	 */
	@Override
	public void getCandidatosGrupo() {
		try {
			sithinlet.recuperaCombo("CAM_COMU_CAN_GRP_EJE");
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}

	/**
	 * Devuelve un mapa con las restricciones para el filtrado de
	 * destinatarios.
	 * 
	 * @return Un mapa con las restricciones para el filtro.
	 */
	@Override
	public Map getFiltro() {
		Map filtro = new HashMap();
		try {
			// Filtramos por tipo y numero identificacion
			String tip_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_TIP_DOC");

			String num_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_NUM_DOC");

			String let_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_LET_DOC");

			String cod_id = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_COD_AUT");
			String ano = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_ANO_REG");
			String num_sec = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_NUM_SEC");
			String grupo_eje = sithinlet.recuperaCombo("CAM_COMU_CAN_GRP_EJE");

			if (ano != null && !ano.equals("")) {
				filtro.put("CAM_OFE_ANO_REG", ano);
			}
			if (num_sec != null && !num_sec.equals("")) {
				filtro.put("CAM_OFE_NUM_SEC", num_sec);
			}
			if (cod_id != null && !cod_id.equals("")) {
				filtro.put("CAM_OFE_COD_AUT", cod_id);
			}

			if (grupo_eje != null && !grupo_eje.equals("")) {
				filtro.put("CAM_COMU_CAN_GRP_EJE", grupo_eje);
			}

			// las comillas simples se duplican para no romper la condicion
			if (tip_id != null && !tip_id.equals("")) {
				filtro.put("CAM_PFS_TIP_DOC", " ='" + tip_id.replace("'", "''") + "'");
			}

			if (num_id != null && !num_id.equals("")) {
				filtro.put("CAM_PFS_NUM_DOC", " ='" + num_id.replace("'", "''") + "'");
			}
			if (let_id != null && !let_id.equals("")) {
				filtro.put("CAM_PFS_LET_DOC", " ='" + let_id.replace("'", "''") + "'");
			}
			String colEsp = getValorCampo("pnl0_com_filtro_can",
            				"CAM_PFS_COD_COL_PRO_COM_CAN");
            String etgColEsp = getValorCampo("pnl0_com_filtro_can",
      						"CAM_COD_ETG_CON_ESP_COM_CAN");
            
            if(colEsp != null && !colEsp.equals("")){
            	filtro.put("CAM_PFS_COD_COL_PRO", colEsp);
            }
            if(etgColEsp != null && !etgColEsp.equals("")){
            	filtro.put("CAM_COD_ETG_CON_ESP", etgColEsp);
            }
			// No Datos de persona
			String indPerProt = getValorCampo("pnl0_com_filtro_can",
			"txf0_CAM_CCAA_PFS_IND_CONF_COM_CAN");
			filtro.put("CAM_CCAA_PFS_IND_CONF", indPerProt);
			
			// Oferta de empleo propia de Tutor
			filtro.put("CAM_CRI_TUT_MEU_GESCOM_TUTOR", sithinlet
					.recuperaCheck("CAM_CRI_TUT_MEU_COM_CAN"));
		    
		} catch (Exception e) {
			Debug.error(this, e);
		}

		return filtro;
	}

	/**
	 * Abre el di&aacute;logo para emitir un comunicado con los candidatos que
	 * han sido seleccionados.
	 * 
	 * @param tabla
	 *            La tabla con las filas seleccionadas.
	 */
	@Override
	public void prepararComunicado(Object tabla) {
		subsistema_aplicable = "02";
		List lcan = getFilasSeleccionadas(tabla);
		if (lcan.size() > 0) {
			abrirEmitirComunicado("AGR_COMU_CAN", "GES_COM_CAN_TUTOR");
			sithinlet.rellenaTabla("AGR_COMU_CAN", lcan);
			sithinlet.iraComponente("AGR_COMU_CAN");
			sithinlet.setMethod(sithinlet.find("AGR_COMU_CAN"),
					"action2click", "nada", null, this);

		} else {
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom
					.nombrePanelGC(), "MSJ_FALTA_CANDIDATOS"));
		}
	}

	/**
	 * Emite el comunicado con los valores rellenados en el di&aacute;logo.
	 * 
	 * @param dialogo
	 *            El di&aacute;logo con los valores rellenados.
	 */
	@Override
	public void emitirComunicado(Object dialogo) {
		// recuperamos tipo comunicacion, candidatos

		List lista_dest = null;
		lista_dest = sithinlet.recuperaTabla("AGR_COMU_CAN");

		datos_destino.clear();
		id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");

		if (!sithinlet.estaCompleto(dialogo)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());

		} else {
			if (Debug.isMensajeEnabled())
				Debug.mensaje(this, "id_comu = " + id_comu);
			if (id_comu.equals("200") || id_comu.equals("201")) {
				// Leemos el Tipo de Oferta de la fila 0
				InfoPfsDemCan datos0 = (InfoPfsDemCan) lista_dest.get(0);

				InterfaceTV otv = sithinlet.getTablasValores();
				String elemento = null;
				String tipoOferta = (String) datos0.get("CAM_OFE_TIP_OFE");
				elemento = otv.getElemento("TIPODEOFER", tipoOferta,
						"CAM_OFE_TIP_OFE_CAR_TEXTO_LIB");
				if (Debug.isMensajeEnabled())
					Debug.mensaje(this, "tipoOferta = " + tipoOferta);

				// Verificar si el tipo de oferta tiene indicado elemento de
				// ámbito de acceso; elemento en blanco NO
				if (Debug.isMensajeEnabled())
					Debug
							.mensaje("elemento para control ámbito de acceso por Tipo de Oferta= "
									+ elemento);

				if (elemento == null || "".equals(elemento)) {
					if (Debug.isMensajeEnabled())
						Debug
								.mensaje("El tipo de oferta no pertenece al ambito de acceso ");
					InfoProceso tmpIp = new InfoProceso(sithinlet
							.getTablasValores());
					tmpIp.getMapaMsgErrores().addError("ERCAN0227");
					if (sithinlet.verBotonErrores(null, tmpIp)) {
						sithinlet.verMsjError();
					}
					return;
				}

			}

			Debug.mensaje(this, "Lista destinatarios : " + lista_dest);

			datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
			Debug.mensaje(this, "Datos del tipo de comunicacion :" + datos_comu);
			String texto = null;
			String titulo = null;
			String boton_ko = null;
			String boton_ok = null;
			if (datos_comu.isEmpty())
				return;

			String medio = datos_comu.getTipoMedioContacto();
			List no_envio = new ArrayList();
			boolean continuar = false;
			for (int i = 0; i < lista_dest.size(); i++) {
				InfoPfsDemCan datos = (InfoPfsDemCan) lista_dest.get(i);
				if (!utgescom.validarMedioDem(datos, medio)) {
					Debug.mensaje(this, "El candidato '"
							+ datos.get("CAM_GCP_COM_CAN_ID")
							+ "' no tiene los datos necesarios para el tipo de"
							+ " comunicaci"
							+ "\u00f3" + "n seleccionada.");
					no_envio.add(datos.get("CAM_GCP_COM_CAN_ID") + " : "
							+ datos.get("CAM_GCC_COM_CAN_NOM_APE"));
				} else {
					datos_destino.add(datos);
				}
			}

			if (datos_destino.size() > 0) {
				continuar = true;
			}

			if (no_envio.size() > 0) {
				// pedimos confirmación para enviar solo a los candidatos válidos
				texto       = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_CONF_EMI_COM_DEM");
				titulo      = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_TIT_CONF_EMI_COM");
				boton_ok    = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_BTN_OK_CONF_EMI_COM");
				boton_ko  = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_KO_CONF_EMI_COM");

				continuar = sithinlet.abrirDialogoConfirmacion(titulo, texto,
						boton_ok, boton_ko, "", no_envio);

			}

			if (datos_destino.size() == 0) {
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom
						.nombrePanelGC(), "MSJ_NO_ENVIO"));
				continuar = false;
			}

			if (continuar) {
				// Hemos comprobado que tenemos todos los datos necesarios.
				// Ahora podemos:
				// 1-comprobar que el comunicado requiere diálogo.
				// 2-No se necesita diálogo,directamente emitir comunicados.
				if (!utgescom.requiereDialogo(datos_comu)) {
					datos_envio = new ArrayList();
					emitir("GES_COM_CAN_TUTOR");

				} else {
					delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu,
							lista_dest);

					delPlanInfr.abrirDialogo();

				}
			}
		}
	}

	/**
	 * Comprueba si las identificaciones se han informado y desactiva el resto
	 * de opciones de b&uacute;squeda en consecuencia.
	 * 
	 * @param panel
	 *            El panel con los componentes que rellenar.
	 * @param campo
	 *            El campo que se ha modificado.
	 */
	public boolean condicionaCamposIdenPfs(Object panel, String campo) {
		// recogemos datos del filtro
		String tip_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_TIP_DOC");
		String num_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_NUM_DOC");
		String let_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_LET_DOC");
		// Si se han informado tipo, número y letra
		if (!(tip_id == null || tip_id.equals(""))
				&& !(num_id == null || num_id.equals(""))
				&& !(let_id == null || let_id.equals(""))) {
			sithinlet.limpiar("CAM_PFS_COD_COL_PRO_COM_CAN");
			sithinlet.limpiar("CAM_COD_ETG_CON_ESP_COM_CAN");
			// desactivar no Datos de personas
			sithinlet.deSeleccionarCombo("CAM_CCAA_PFS_IND_CONF_COM_CAN");
			sithinlet.desactivar("CAM_PFS_COD_COL_PRO_COM_CAN");
			sithinlet.desactivar("CAM_COD_ETG_CON_ESP_COM_CAN");
			sithinlet.noEditar("txf0_CAM_CCAA_PFS_IND_CONF_COM_CAN");
			sithinlet.desactivar("CAM_CCAA_PFS_IND_CONF_COM_CAN");
			// Se desactiva el filtro de oferta propia
			sithinlet.desactivar("CAM_CRI_TUT_MEU_COM_CAN");
			return true;
		}

		return activarFiltroConf();

	}

	public boolean activarFiltroConf() {
		// activar No Datos de personas
		sithinlet.activar("CAM_PFS_COD_COL_PRO_COM_CAN");
		sithinlet.activar("CAM_COD_ETG_CON_ESP_COM_CAN");
		sithinlet.editar("txf0_CAM_CCAA_PFS_IND_CONF_COM_CAN");
		sithinlet.activar("txf0_CAM_CCAA_PFS_IND_CONF_COM_CAN");
		sithinlet.activar("CAM_CCAA_PFS_IND_CONF_COM_CAN");
		// Se activa el filtro de oferta propia
		sithinlet.activar("CAM_CRI_TUT_MEU_COM_CAN");
		// siempre que se condiciona se limpia
		sithinlet.limpiar("AGR_COMU_CAN");
		return true;

	}

	/**
	 * Condiciona el campo No Datos Personas Protegidos tras escribir el
	 * identificador de Entidad Gestora
	 */
	public void condicionaEG() {
		String etgColEsp = getValorCampo("pnl0_com_filtro_can",
				"CAM_COD_ETG_CON_ESP_COM_CAN");
		// cuando hay EG se condiciona el campo indicador de protección de datos
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "etgColEsp: " + etgColEsp);
		utgescom.condicionaPerProtegida(etgColEsp,
				"CAM_CCAA_PFS_IND_CONF_COM_CAN",
				"txf0_CAM_CCAA_PFS_IND_CONF_COM_CAN");
	}

}
