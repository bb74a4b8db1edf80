/*
 * Lets a tutor find recipients, pick some, and send them a communication. Filter values are read
 * from panel pnl0_com_filtro_dem and checked by validaDatosFiltro. getFiltro turns them into a
 * map, and getDestinatarios sends that map to service GES_COM_DEM_TUTOR/GET_DEM, loading the
 * result into table AGR_COMU_DEM. prepararComunicado opens the emission dialog with the selected
 * rows. emitirComunicado then splits those rows into inherited datos_destino and a rejected list,
 * based on the contact medium of the chosen communication type. Parametrized searches come from
 * CONSULTA_BP and are cached in m_lBusqParam for the ClGestorCom search window.
 */
package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.ClGestorCom;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;



public class DelComunicadosDemTutor extends DelComunicadosDem {

	/**
	 * True when field CAM_COMU_DEM_BUSQ_PARA (parametrized search) is filled. It is recomputed in
	 * validaDatosFiltro, insertarDem and eliminarDem rather than trusted from earlier calls.
	 */
	boolean info_busq;
	/**
	 * Last list returned by consultaBusquedasParametrizadas(null), set by abrirVentanaBP and
	 * refrescarVentanaBP and reused by filtrarOrigenBP. It stays null until one of those runs, or
	 * if the query threw.
	 */
	protected List m_lBusqParam = null;

	public DelComunicadosDemTutor(SiThinlet st) {
		super(st);
		info_busq = false;	
	}
	
	
	/**
	 * Returns false with a popup in two cases: the identity number is filled but the three
	 * document parts fail validaIdPfs, or no search criterion is filled at all.
	 */
	private boolean validaDatosFiltro(){
		
		// Runs first so the protected-person field state matches the current entity value before
		// validation.
		condicionaEG();
		
		boolean val_pfs;
		String tip_id;
		String num_id;
		String let_id;
		
		tip_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_TIP_DOC");
		num_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_NUM_DOC");
		let_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_LET_DOC");
		
		sithinlet.limpiar("AGR_COMU_DEM");
		val_pfs  = ValidacionesGestorCom.validaIdPfs(sithinlet.getTablasValores(), tip_id,num_id,let_id);
		if (sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC") && !val_pfs){
			Debug.mensaje(this, "validaDatosFiltro:");
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_ID_PFS_NO_VALIDO"));
			return false;
		}
		
		info_busq = sithinlet.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
		
		// The check passes if any one of these is present: a search parameter, a valid document,
		// an entity, or a collective. For example, with all four empty it shows
		// MSJ_FALTA_INFO_BUS; with only a valid document it passes.
		if (!info_busq && (!sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC") || !val_pfs) && 
				!sithinlet.estaInformado("CAM_COD_ETG_CON_ESP_COM_DEM")
				&& !sithinlet.estaInformado("CAM_PFS_COD_COL_PRO_COM_DEM")){
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_FALTA_INFO_BUS"));
			return false;
		} 
		return true;
	}
	
	/**
	 * Searches with the current filter and loads the matches into AGR_COMU_DEM. It returns
	 * silently when validation fails, and logs any exception without rethrowing.
	 */
	@Override
	public void getDestinatarios(){
		try {
			if(validaDatosFiltro()){
				Map datos;
				boolean anadir=true;
				InfoProceso ip;
				List lista;

				datos = new HashMap();
				datos.put("FILTRO", getFiltro());

				Debug.mensaje(this,"Datos a enviar:" + datos);

				ip = peticionSrv("DEM", "GES_COM_DEM_TUTOR","GET_DEM",datos);

				// verBotonErrores returns true when the response carries errors, so the rows are
				// processed only on a clean response.
				if (!sithinlet.verBotonErrores(null, ip)) {
					lista = (List) ip.getDatos(0);
					lista = lista == null ? new ArrayList() : lista;
					Debug.mensaje(this,"Demandantes encontrados:" + lista);
					List demandes;
					// Without a parametrized search, rows are merged instead of replacing the
					// table. A row is appended only if its CAM_GCP_COM_DEM_ID is not already
					// present. For example, with A already in the table and results A and B, only
					// B is added.
					if (!sithinlet.estaInformado("CAM_COMU_DEM_BUSQ_PARA")){
						if (!lista.isEmpty()){

							for(int j=0;j<lista.size();j++){

								anadir=true;
								// Each result element is itself a list; only its first map is used
								// as the row.
								demandes=(List) lista.get(j);
								Map dem=(Map) demandes.get(0);			
								String dem_id=(String) dem.get("CAM_GCP_COM_DEM_ID");
								List lfilas= sithinlet.recuperaTabla("AGR_COMU_DEM");
								for (int i = 0; i < lfilas.size(); i++) {
									HashMap ent;
									ent = (HashMap) lfilas.get(i); 
									String id= (String)ent.get("CAM_GCP_COM_DEM_ID");
									if(dem_id.equals(id)){
										anadir=false;
										break;
									}
								}

								// The size check is redundant: with an empty table the inner loop
								// never clears anadir.
								if (anadir || lfilas.size()==0){	
									sithinlet.addFilaTabla("AGR_COMU_DEM",dem);
								}
								else{
									// A duplicate found while all three document fields are filled
									// ends the whole method. This skips the empty check, sorting
									// and paging.
									if (sithinlet.estaInformado("CAM_PFS_TIP_DOC") && sithinlet.estaInformado("CAM_PFS_NUM_DOC") &&
											sithinlet.estaInformado("CAM_PFS_LET_DOC")){
										sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_DEM_YA_EXI"));
										return;
									}
								}
							}
						}
					}
					else
						sithinlet.rellenaTabla("AGR_COMU_DEM", lista);

					// Cleared so that recipients validated in an earlier emission are not reused.
					datos_destino.clear();

					if (lista.size() == 0) {
						sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_NO_EXIS_REG"));
						return;
					}

					ordenarDatos("combo_busq_lista", "busq_Asc", "AGR_COMU_DEM");
					// Paging receives the server list lista, not the merged table contents.
					sithinlet.paginado("AGR_COMU_DEM", "pnl_pag_AGR_COMU_DEM", lista);
				} 
			}
		} catch (Exception e1) {
			Debug.error(this, e1);			
		}
	}


	/**
	 * Same request as getDestinatarios, but it sends an explicit recipient list under DEMANDANTES
	 * instead of a filter. The table is emptied before the response is checked, so an error leaves
	 * it empty.
	 */
	@Override
	public void getDemandantes(List ldem) {
		try {
			InfoProceso ip;
			List lista;
			Map datos;

			datos = new HashMap();
			datos.put("DEMANDANTES", ldem);
			Debug.mensaje(this,"Datos a enviar:" + datos);
			ip = peticionSrv("DEM", "GES_COM_DEM_TUTOR","GET_DEM",datos);
			sithinlet.rellenaTabla("AGR_COMU_DEM", new ArrayList());					
			if (!sithinlet.verBotonErrores(null, ip)) {

				lista = (List) ip.getDatos(0);
				lista = lista == null ? new ArrayList() : lista;
				Debug.mensaje(this,"Demandantes encontrados:" + lista);

				sithinlet.rellenaTabla("AGR_COMU_DEM", lista);
				datos_destino.clear();

				if (lista.size() == 0) {
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_NO_EXIS_REG"));
				}else{
					ordenarDatos("combo_busq_lista", "busq_Asc", "AGR_COMU_DEM");
					sithinlet.paginado("AGR_COMU_DEM", "pnl_pag_AGR_COMU_DEM", lista);

				}
			} 
		} catch (Exception e1) {
			Debug.error(this, e1);
		}		
	}




	/**
	 * Builds the filter map sent to GET_DEM. Document parts are wrapped as a comparison fragment:
	 * tip_id D becomes " ='D'". Other values go in raw. On an exception, whatever has been put so
	 * far is returned.
	 */
	@Override
	public Map getFiltro() {
		String tip_id;
		String num_id;
		String let_id;
		String indPerProt;
		Map<String, Object> filtro = new HashMap<>();

		try {
			Debug.mensaje(this,"Lista destinatarios : ");
			Debug.mensaje(this,"Lista destinatarios : "
					+ sithinlet.recuperaPanel("pnl0_com_filtro_dem"));
			tip_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_TIP_DOC");
			num_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_NUM_DOC");
			let_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_LET_DOC");
			// Also updates the inherited id_busq as a side effect.
			id_busq = getValorCampo("pnl0_com_filtro_dem", "CAM_COMU_DEM_BUSQ_PARA");

			// Document parts are only considered when the identity number field is filled.
			if (sithinlet.estaInformado("pnl0_CAM_PFS_NUM_DOC")){
				if (tip_id != null && !tip_id.equals(""))
					filtro.put("CAM_PFS_TIP_DOC", " ='" + tip_id + "'");
				if (num_id != null && !num_id.equals(""))
					filtro.put("CAM_PFS_NUM_DOC", " ='" + num_id + "'");
				if (let_id != null && !let_id.equals(""))
					filtro.put("CAM_PFS_LET_DOC", " ='" + let_id + "'");
			}

			// The search parameter is used only when no document part was added, so a document
			// takes precedence.
			if (filtro.isEmpty() && (id_busq != null && !id_busq.equals("")))	{
				filtro.put("CAM_COMU_DEM_BUSQ_PARA", id_busq);
			}

			String colEsp = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_COD_COL_PRO_COM_DEM");
			String etgColEsp = getValorCampo("pnl0_com_filtro_dem", "CAM_COD_ETG_CON_ESP_COM_DEM");
			if (colEsp != null && !colEsp.equals("")){
				filtro.put("CAM_PFS_COD_COL_PRO" , colEsp);}
			if (etgColEsp != null && !etgColEsp.equals("")){
				filtro.put("CAM_COD_ETG_CON_ESP" , etgColEsp);}

			indPerProt= getValorCampo("pnl0_com_filtro_dem", "txf0_CAM_CCAA_PFS_IND_CONF_COM_DEM");
			// Always put, even when the field is null or empty.
			filtro.put("CAM_CCAA_PFS_IND_CONF" , indPerProt);		

			filtro.put("CAM_CRI_TUT_MEU_GESCOM_TUTOR",sithinlet.recuperaCheck("CAM_CRI_TUT_MEU_COM_DEM"));

		} catch (Exception ex) {
			Debug.error(this, ex);
		}
		return filtro;
	}


	/**
	 * Fills the search field and disables the filter panel before searching. Because the field is
	 * now filled, getDestinatarios replaces the table instead of merging.
	 */
	@Override
	public void preVincularBusqParam(String ide_busq){
		Object cdbp;
		
		cdbp=sithinlet.buscarComp("pnl0_com_filtro_dem","CAM_COMU_DEM_BUSQ_PARA");
		
		sithinlet.rellenaInput(cdbp,ide_busq);
		sithinlet.desactivar("pnl0_com_filtro_dem");
		
		getDestinatarios();
	}		
	
	/**
	 * Looks up the description of the search id typed in obj. If the id is null, unknown, or has
	 * an empty DBP_DES_CON, the input is cleared before evaluarSalidaComponente decides the
	 * result.
	 */
	@Override
	public boolean obtenerDesBusq(Object obj) {

		boolean result = true;
		String id;
		String desc = "";

		id = sithinlet.valorInput(obj);
		if (id != null) {
			List l = consultaBusquedasParametrizadas(id);
	
			if(l!=null && !l.isEmpty()){
				desc = (String) ((Map)l.get(0)).get("DBP_DES_CON");
			}
		}
		if (desc == null || desc.equals("")) {
			sithinlet.rellenaInput(obj,"");
		}
		result = sithinlet.evaluarSalidaComponente(obj);

		return result;
	}
	
	@Override
	public void prepararBusquedas(Object obj) {
		abrirVentanaBP(obj);
	}
	
	
	
	/**
	 * Passing null means the query is filtered only by the txfBuscar text, if any.
	 */
	public void abrirVentanaBP(Object res){
		try{
			m_lBusqParam = consultaBusquedasParametrizadas(null);	
		
			ClGestorCom m_thinlet = (ClGestorCom)sithinlet;

			m_thinlet.getUtilesClienteBusqParam().abrirVentanaBP(m_lBusqParam, esUsuariTutor());

		}catch(Exception e){
			Debug.error(this, e);
		}
	}
	
	
	public void refrescarVentanaBP(){
		try{
			m_lBusqParam = consultaBusquedasParametrizadas(null);	

			ClGestorCom m_thinlet = (ClGestorCom)sithinlet;

			m_thinlet.getUtilesClienteBusqParam().refrescarVentanaBP(m_lBusqParam, esUsuariTutor());

		}catch(Exception e){
			Debug.error(this, e);
		}
	}
	
	/**
	 * Sends CONSULTA_BP with an optional cadena (the txfBuscar text) and an optional DBP_ID, both
	 * wrapped under filtro. Returns the first data element, or null on an exception.
	 */
	private List consultaBusquedasParametrizadas(String valor_selec){
		try{
			InfoProceso ip;
			List l_RP;

			String cadena = sithinlet.valorInput("txfBuscar");
	
					
			HashMap filtro = new HashMap();
			if(cadena!=null){
				filtro.put("cadena", cadena);
			}
			if(valor_selec!=null && !"".equals(valor_selec)){
				filtro.put("DBP_ID", valor_selec);
			}
			
			Map hDatos = new HashMap();
			hDatos.put("filtro", 	filtro);
				
				
			ip = peticionSrv("AGE", "GES_COM_NOT_COM_TUTOR","CONSULTA_BP", hDatos);
			// Server errors are shown, but the data is still read and returned.
			if (sithinlet.verBotonErrores("bt_error", ip)) {
				if ( Debug.isWarningEnabled()) Debug.warning(this, "Errores en servidor");				
				sithinlet.verMsjError();
			}
			l_RP= (List) ip.getDatos(0);
			
			return l_RP;
			
		}catch(Exception e){
			Debug.error(this, e);
		}
		
		return null;
	}

	
	/**
	 * Filters the cached m_lBusqParam without querying the server again.
	 */
	public void filtrarOrigenBP() {
				
		
		ClGestorCom m_thinlet = (ClGestorCom)sithinlet;
		
		m_thinlet.getUtilesClienteBusqParam().filtrarOrigenBP(m_lBusqParam);	
		
	}
	
	
	
	/**
	 * Requires at least one selected row. The selected rows replace AGR_COMU_DEM in the emission
	 * dialog, and the table's double click is rebound to method nada.
	 */
	@Override
	public void prepararComunicado(Object tabla) {
		List ldem;
		
		subsistema_aplicable = "00";

		ldem = getFilasSeleccionadas(tabla);

		if (ldem.size() > 0) {
			abrirEmitirComunicado("AGR_COMU_DEM", "GES_COM_DEM_TUTOR");
			sithinlet.rellenaTabla("AGR_COMU_DEM", ldem);
			sithinlet.iraComponente("AGR_COMU_DEM");
			sithinlet.setMethod(sithinlet.find("AGR_COMU_DEM"), "action2click","nada", null, this);
		} else {
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_FALTA_DEMANDANTES"));
		}
	}


	/**
	 * Splits the recipients in AGR_COMU_DEM into datos_destino (valid for the contact medium) and
	 * no_envio, then either emits directly or opens a template dialog.
	 */
	@Override
	public void emitirComunicado(Object dialogo) {
		InfoPfsDemCan datos;
		List lista_dest;
		List no_envio;
		
		boolean continuar;

		lista_dest = sithinlet.recuperaTabla("AGR_COMU_DEM");

		datos_destino.clear();
		// Reads the chosen communication type before the completeness check, so id_comu is updated
		// even when the dialog is incomplete.
		id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");

		if (!sithinlet.estaCompleto(dialogo)) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
		} else {
			Debug.mensaje(this, "Lista destinatarios : " + lista_dest);
			
			datos_comu = utgescom.getDatosTipoComunicacion(id_comu);

			Debug.mensaje(this, "Datos del tipo de comunicacion :"+ datos_comu);

			// An empty type description stops emission without any message.
			if (datos_comu.isEmpty()) {
				return;
			}


			String medio = datos_comu.getTipoMedioContacto();
			no_envio = new ArrayList();
			for (int i = 0; i < lista_dest.size(); i++) {
			
				datos = (InfoPfsDemCan) lista_dest.get(i);
			
				// Rejected rows are recorded as "id : name" for the confirmation dialog.
				if (!utgescom.validarMedioDem(datos, medio)) {
					Debug.mensaje(this,"El demandante '"+ datos.get("CAM_GCP_COM_DEM_ID")+ 
							"' no tiene los datos necesarios para el tipo de comunicaci\u00f3n seleccionada.");
					no_envio.add(datos.get("CAM_GCP_COM_DEM_ID") + " : "
							+ datos.get("CAM_GCC_COM_DEM_NOM_APE"));
				} else {
					datos_destino.add(datos);
				}
			}

			continuar = false;
			if (datos_destino.size() > 0) {
				continuar = true;
		
			}

			// When some rows are rejected, the user's answer decides continuar. For example, 3
			// valid and 1 rejected proceeds only if the user confirms.
			if (no_envio.size() > 0) {
				String texto = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_CONF_EMI_COM_DEM");
				String titulo = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_TIT_CONF_EMI_COM");
				
				String boton_ok = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_BTN_OK_CONF_EMI_COM");
				String boton_ko = sithinlet.getEtiquetaDialogo("dlgtipocomu","MSJ_BTN_KO_CONF_EMI_COM");
				continuar =  sithinlet.abrirDialogoConfirmacion(titulo,texto, boton_ok, boton_ko, "", no_envio);
			}

			// With no valid recipient, emission stops even if the user confirmed.
			if (datos_destino.size() == 0) {
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_NO_ENVIO"));
				continuar = false;
			}
			
			if (continuar) {
				// Direct emission starts with a fresh datos_envio. The template delegate receives
				// the full lista_dest, rejected rows included.
				if (!utgescom.requiereDialogo(datos_comu)) {
					datos_envio = new ArrayList();
					emitir("GES_COM_DEM_TUTOR");
				} else {
					delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu,lista_dest);
					delPlanInfr.abrirDialogo();
				}
			}
		}
	}


	/**
	 * Adds search results only when no parametrized search is set; otherwise it does nothing.
	 */
	@Override
	public void insertarDem(Object tabla) {

		info_busq = sithinlet.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
		if (!info_busq)
			getDestinatarios();
	}


	/**
	 * Row removal is blocked while a parametrized search defines the table.
	 */
	@Override
	public void eliminarDem(Object tabla) {

		info_busq = sithinlet.estaInformado("CAM_COMU_DEM_BUSQ_PARA");
		if(info_busq)
			return;

		Object fila = sithinlet.getElementoSeleccionado(tabla);
		
		if (fila != null) 
			sithinlet.borrarFilaTabla(tabla, true);
	}

	
	/**
	 * When all three document parts are filled, the other criteria are cleared and disabled, so
	 * the search relies on the document alone. Otherwise activarFiltroConf re-enables them. Both
	 * paths return true.
	 */
	public boolean condicionaCamposIdenPfs(Object panel, String campo){
		
		String tip_id;
		String num_id;
		String let_id;

		
		tip_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_TIP_DOC");  
		num_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_NUM_DOC");
		let_id = getValorCampo("pnl0_com_filtro_dem", "CAM_PFS_LET_DOC");
		if (tip_id != null && !tip_id.equals("") && num_id != null && !num_id.equals("") 
				&& let_id != null && !let_id.equals("")) {
			
			sithinlet.limpiar("CAM_PFS_COD_COL_PRO_COM_DEM");
			sithinlet.limpiar("CAM_COD_ETG_CON_ESP_COM_DEM");
			sithinlet.deSeleccionarCombo("CAM_CCAA_PFS_IND_CONF_COM_DEM");
			sithinlet.desactivar("CAM_PFS_COD_COL_PRO_COM_DEM");
			sithinlet.desactivar("CAM_COD_ETG_CON_ESP_COM_DEM");
			
			sithinlet.noEditar("txf0_CAM_CCAA_PFS_IND_CONF_COM_DEM");
			sithinlet.desactivar("CAM_CCAA_PFS_IND_CONF_COM_DEM");
			sithinlet.desactivar("CAM_CRI_TUT_MEU_COM_DEM");

			return true;
		}
		else{
			return activarFiltroConf();
		}

	}
	
	/**
	 * Re-enables the criteria fields and also clears AGR_COMU_DEM, so earlier results do not
	 * outlive a filter change.
	 */
	public boolean activarFiltroConf()
	{
		sithinlet.activar("CAM_PFS_COD_COL_PRO_COM_DEM");
		sithinlet.activar("CAM_COD_ETG_CON_ESP_COM_DEM");

		sithinlet.editar("txf0_CAM_CCAA_PFS_IND_CONF_COM_DEM");
		sithinlet.activar("txf0_CAM_CCAA_PFS_IND_CONF_COM_DEM");
		sithinlet.activar("CAM_CCAA_PFS_IND_CONF_COM_DEM");
		sithinlet.activar("CAM_CRI_TUT_MEU_COM_DEM");

		sithinlet.limpiar("AGR_COMU_DEM");
		return true;

	}
	
	/**
	 * Passes the entity value and the protected-person combo and text-field ids to
	 * utgescom.condicionaPerProtegida, which sets the state of those fields.
	 */
	public void condicionaEG() {

		String etgColEsp= getValorCampo("pnl0_com_filtro_dem", "CAM_COD_ETG_CON_ESP_COM_DEM");
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "etgColEsp: "+ etgColEsp);
		utgescom.condicionaPerProtegida(etgColEsp,"CAM_CCAA_PFS_IND_CONF_COM_DEM","txf0_CAM_CCAA_PFS_IND_CONF_COM_DEM");	

	}


}
