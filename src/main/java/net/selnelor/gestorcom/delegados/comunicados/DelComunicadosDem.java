package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

public class DelComunicadosDem extends DelComunicados {
	// Variable para comprobar si el campo busqueda de comunicados informado
	// o no
	boolean info_busq = false;

	public DelComunicadosDem(SiThinlet thinlet) {
		super(thinlet);
	}

	private boolean validaDatosFiltro() {
		String tip_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_TIP_DOC");
		String num_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_NUM_DOC");
		String let_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_LET_DOC");

		boolean val_pfs = ValidacionesGestorCom.validaIdPfs(
				sithinlet.getTablasValores(),
				tip_id, num_id, let_id);

		if (sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC") && !val_pfs) {
			Debug.mensaje(this, "validaDatosFiltro:");
			sithinlet.verMsjEmergente(
					sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),
							"MSJ_ID_PFS_NO_VALIDO"));
			return false;
		} else {
			info_busq = sithinlet
					.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
			if (!info_busq && !(
					sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC")
					&& val_pfs)) {
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(
						utgescom.nombrePanelGC(), "MSJ_FALTA_INFO_BUS"));
				return false;
			}
		}
		return true;
	}

	@Override
	public void getDestinatarios() {
		try {
			if (validaDatosFiltro()) {
				Map datos = new HashMap();
				boolean anadir = true;
				datos.put("FILTRO", getFiltro());
				Debug.mensaje(this, "Datos a enviar:" + datos);
				InfoProceso ip = peticionSrv("DEM", "GES_COM_DEM", "GET_DEM",datos);
				if (!sithinlet.verBotonErrores(null, ip)) {
					List lista = (List) ip.getDatos(0);
					lista = lista == null ? new ArrayList() : lista;
					Debug.mensaje(this, "Demandantes encontrados:" + lista);
					if (!sithinlet
							.estaInformado("CAM_COMU_DEM_BUSQ_PARA")) {
						if (!lista.isEmpty()) {
							Map dem = (Map) lista.get(0);
							String dem_id = (String)dem.get("CAM_GCP_COM_DEM_ID");
							List lfilas = sithinlet  
									.recuperaTabla("AGR_COMU_DEM");
							for (int i = 0; i < lfilas.size(); i++)    {
								HashMap ent = (HashMap)lfilas.get(i);
								String id = (String) ent.get("CAM_GCP_COM_DEM_ID");
								if(dem_id.equals(id)){
									anadir = false;
									break;
								}     
							}
							if (!anadir && lfilas.size() != 0) {
								sithinlet.verMsjEmergente(sithinlet
										.getEtiquetaPanel(utgescom
												.nombrePanelGC(),
												"MSJ_DEM_YA_EXI"));
								return;
							} else {
								sithinlet.addFilaTabla("AGR_COMU_DEM", dem);
							}
						}
					} else {
						sithinlet
								.rellenaTabla("AGR_COMU_DEM", lista);
					}
					datos_destino.clear();
					if (lista.size() == 0) {
						sithinlet.verMsjEmergente(sithinlet
								.getEtiquetaPanel(utgescom
										.nombrePanelGC(),
										"MSJ_NO_EXIS_REG"));
					} else {
						ordenarDatos("combo_busq_lista", "busq_Asc",
								"AGR_COMU_DEM");
						sithinlet.paginado("AGR_COMU_DEM",
								"pnl_pag_AGR_COMU_DEM", lista);
					}
				}
				sithinlet.limpiar("pnl0_com_filtro_dem");
				sithinlet.rellenaInput("CAM_PFS_TIP_DOC", "D");// Por defecto dejamos el tipo de documento
				// de demandante en DNI
				
				// El foco se lleva al campo de identificacion

				sithinlet.irA("CAM_PFS_NUM_DOC");
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}
	
	/**
	 * Obtiene del servidor los demandantes indicados y los carga en la tabla
	 * de destinatarios.
	 * @param ldem demandantes a recuperar
	 */
	public void getDemandantes(List ldem) {
		try {
			Map datos = new HashMap();
			datos.put("DEMANDANTES", ldem);
			Debug.mensaje(this, "Datos a enviar:" + datos);
			InfoProceso ip = peticionSrv("DEM", "GES_COM_DEM", "GET_DEM",datos);
			sithinlet.rellenaTabla("AGR_COMU_DEM",	new ArrayList());
			if (!sithinlet.verBotonErrores(null, ip)) {
				List lista = (List) ip.getDatos(0);
				lista = lista == null ? new ArrayList() : lista;
				Debug.mensaje(this, "Demandantes encontrados:" + lista);
				sithinlet.rellenaTabla("AGR_COMU_DEM",	lista);
				datos_destino.clear();
				if (lista.size() == 0) {
					sithinlet.verMsjEmergente(sithinlet
							.getEtiquetaPanel(utgescom
									.nombrePanelGC(),
									"MSJ_NO_EXIS_REG"));
				} else {
					ordenarDatos("combo_busq_lista", "busq_Asc",
							"AGR_COMU_DEM");
					sithinlet.paginado("AGR_COMU_DEM",
							"pnl_pag_AGR_COMU_DEM", lista);
				}
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}

	@Override
	public Map getFiltro() {
		Map filtro = new HashMap();
		try {
			String tip_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_TIP_DOC");
			String num_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_NUM_DOC");
			String let_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_LET_DOC");

			id_busq = getValorCampo("pnl0_com_filtro_dem", "CAM_COMU_DEM_BUSQ_PARA");
			// Si se ha informado el campo id de la persona
			
			if (sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC")) {
				// Las comillas simples se duplican para no romper el literal SQL
				if (tip_id != null && !tip_id.equals("")) {
					filtro.put("CAM_PFS_TIP_DOC", " ='" + tip_id.replace("'", "''") + "'");
				}

				if (num_id != null && !num_id.equals("")) {
					filtro.put("CAM_PFS_NUM_DOC", " ='" + num_id.replace("'", "''") + "'");
				}
				if (let_id != null && !let_id.equals("")) {
					filtro.put("CAM_PFS_LET_DOC", " ='" + let_id.replace("'", "''") + "'");
				}
			}
			if (filtro.isEmpty() && id_busq != null && !id_busq.equals("")) {
				filtro.put("CAM_COMU_DEM_BUSQ_PARA", id_busq);
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}
		return filtro;
	}

	// --------------------> MANEJO DE LA BUSQUEDA POR PARAMETROS <----------------------

	/**
	 * Rellena el campo de búsqueda por parámetros con el identificador recibido,
	 * desactiva el panel de filtro y busca los destinatarios.
	 */
	public void preVincularBusqParam(String ide_busq) {
		Object cdbp = sithinlet.buscarComp("pnl0_com_filtro_dem", "CAM_COMU_DEM_BUSQ_PARA");
		sithinlet.rellenaInput(cdbp, ide_busq);
		sithinlet.desactivar("pnl0_com_filtro_dem");
		getDestinatarios();
	}

	/**
	 * Abre para el input recibido la ventana de tabla con las búsquedas
	 * por parámetros disponibles.
	 * @param obj input desde el que se abre la ventana
	 */
	public void prepararBusquedas(Object obj) {
		Map valores = obtenerBusquedas(null);
		sithinlet.abrirVentanaTabla(obj, valores);
	}

	/**
	 * Busca la descripción de la búsqueda por parámetro; si no se encuentra
	 * se vacía el input.
	 * @param obj input con el identificador de la búsqueda
	 * @return resultado de evaluar la salida del componente
	 */
	public boolean obtenerDesBusq(Object obj) {
		boolean result = true;
		String desc = "";
		String id = sithinlet.valorInput(obj);
		if (id != null) {
			desc = (String)obtenerBusquedas(id).get(id);
		}
		if (desc == null || desc.equals("")) {
			sithinlet.rellenaInput(obj, "");
		}
		result = sithinlet.evaluarSalidaComponente(obj);
		return result;
	}

	/**
	 * Devuelve las búsquedas de los parámetros que se van a mostrar en la tabla de búsqueda.
	 * @param valor_selec: parámetro que se busca
	 * @return datos a representar en la tabla.
	 */
	private Map obtenerBusquedas(String valor_selec) {
		Map valores = new HashMap();
		String filtro = "(DBP_EST_CON = '02'  OR (DBP_EST_CON = '03'))";
		filtro += "AND AUD_USR_ID =  '"+System.getProperty("sicas.usuario.identificador")+"'";
		if (valor_selec != null && !"".equals(valor_selec)) {
			filtro += " AND DBP_ID='" + valor_selec.replace("'", "''") + "'";
		}
			valores = sithinlet.getTablasValores().getElementos("API_DEMA_BUSQ_PARA_OPVI_INT",
				"DBP_ID", "DBP_DES_CON", filtro, "");
		Debug.mensaje(this, "MAp valores : " +valores);
		return valores;
	}
	
	// --------------------> FIN BUSQUEDA POR PARAMETROS <-----------------------------------------

	// ---------------> COMUNICADOS <----------------------------

	@Override
	public void prepararComunicado(Object tabla) {
		subsistema_aplicable = "00";

		List ldem = getFilasSeleccionadas(tabla);
		if (ldem.size() > 0) {
			abrirEmitirComunicado("AGR_COMU_DEM","GES_COM_DEM");
			sithinlet.rellenaTabla("AGR_COMU_DEM", ldem);
			sithinlet.iraComponente("AGR_COMU_DEM");
			sithinlet.setMethod(sithinlet.find("AGR_COMU_DEM"),
					"action2click", "nada", null, this);
		} else {
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(
					utgescom.nombrePanelGC(), "MSJ_FALTA_DEMANDANTES"));
		}
	}

	@Override
	public void emitirComunicado(Object dialogo) {
		List lista_dest = sithinlet.recuperaTabla("AGR_COMU_DEM");
		datos_destino.clear();
		id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");
		if (!sithinlet.estaCompleto(dialogo)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
		} else {
			Debug.mensaje(this, "Lista destinatarios : " + lista_dest);
			// Obtenemos datos del tipo de comunicación seleccionado.
			datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
			Debug.mensaje(this,"Datos del tipo de comunicacion :" + datos_comu);
			if (datos_comu.isEmpty()) {
				return;
			}
			
			String medio = datos_comu.getTipoMedioContacto();
			
			List no_envio = new ArrayList();
			// Validamos la lista de destinatarios para observar si cuentan
			// con los medios necesarios para rellenar la comunicación.
			for (int i=0; i<lista_dest.size();i++) {
				InfoPfsDemCan datos = (InfoPfsDemCan)lista_dest.get(i);
				if (!utgescom.validarMedioDem(datos, medio)) {
					Debug.mensaje(this,"El demandante '"
							+ datos.get("CAM_GCP_COM_DEM_ID")
							+ "' no tiene los datos necesarios para el tipo de comunicación seleccionada.");
					// Cuando no cumpla las características se añade a la
					// lista de demandantes a los que no se enviará.
					no_envio.add(datos.get("CAM_GCP_COM_DEM_ID")
							+ " : " + datos.get("CAM_GCC_COM_DEM_NOM_APE"));
				} else {
					datos_destino.add(datos);
				}
			}
			boolean continuar = false;
			if (datos_destino.size()>0) {
				continuar = true;
			}

			// Si existen se formará el aviso para confirmar los que no
			// se enviarán.
			if (no_envio.size() > 0) {
				String texto = sithinlet.getEtiquetaDialogo(
						"dlgtipocomu", "MSJ_CONF_EMI_COM_DEM");
				String titulo = sithinlet.getEtiquetaDialogo(
						"dlgtipocomu", "MSJ_TIT_CONF_EMI_COM");
				String boton_ok = sithinlet.getEtiquetaDialogo(
						"dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM");
				String boton_ko = sithinlet.getEtiquetaDialogo(
						"dlgtipocomu", "MSJ_BTN_KO_CONF_EMI_COM");
				continuar = sithinlet.abrirDialogoConfirmacion(titulo,
						texto, boton_ok, boton_ko, "", no_envio);
			}
			// Si no queda ningún destinatario válido no se envía el comunicado.
			if (datos_destino.size() == 0) {
				sithinlet.verMsjEmergente(sithinlet
						.getEtiquetaPanel(utgescom .nombrePanelGC(),
								"MSJ_NO_ENVIO"));
				continuar = false;
			}
			if (continuar) {
				if (! utgescom.requiereDialogo(datos_comu)) {
					datos_envio = new ArrayList();
					emitir("GES_COM_DEM");
				} else {
					delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu, lista_dest); 
					delPlanInfr.abrirDialogo();
				}
			}
		}
	}
	
	public void insertarDem(Object tabla) {
		info_busq = sithinlet
				.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
		if (!info_busq) {
			getDestinatarios();
		}
	}
	
	public void eliminarDem(Object tabla) {
		info_busq = sithinlet
				.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
		if (info_busq) {
			return;
		} else {
			Object fila = sithinlet.getElementoSeleccionado(tabla);
			if (fila != null) {
				sithinlet.borrarFilaTabla(tabla, true);
			}
		}
	}
}
