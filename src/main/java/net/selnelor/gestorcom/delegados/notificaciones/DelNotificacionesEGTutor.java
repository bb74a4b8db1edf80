/*
 * Tutor variant of the EG notification query, following the parent flow but against the tutor
 * service operations. It first adjusts the protected-person controls through condicionaEG. It
 * sends filtro to GET_IDS whenever filtro is non-empty, rather than only when a person is
 * selected. Its getFiltro adds special-group, entity and confidentiality criteria.
 * condicionaCamposIdenPfs and activarFiltroConf switch those extra controls: a complete person
 * document clears and disables them, and anything else re-enables them and clears the result
 * table.
 */
package net.selnelor.gestorcom.delegados.notificaciones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

public class DelNotificacionesEGTutor extends DelNotificacionesEG{
	/**
	 * Own reference to the SiThinlet, set to the same object given to the parent constructor; this
	 * class's methods use it.
	 */
	SiThinlet sithinlet;
	/**
	 * A separate UtilGestorCom on the same SiThinlet, used for message panel names and for
	 * condicionaPerProtegida.
	 */
	UtilGestorCom utgescom;
	
	public DelNotificacionesEGTutor(SiThinlet t){
		super(t);
		this.sithinlet = t;
		this.utgescom = new UtilGestorCom(t);
	}
	
	/**
	 * Método que consulta las notificaciones del tutor según el filtro del panel y rellena la tabla.
	 */
	@Override
	public void getNotificaciones() {
		
		// Runs before the completeness check, so that check sees the protected-person controls as
		// condicionaEG leaves them.
		condicionaEG();
		
		if (!sithinlet.estaCompleto("pnl0_filtro_not_eg")) {
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
			return;
		}

		try {

			String sTipo	= getValorCampoEG("CAM_PFS_TIP_DOC");
			String sNumero 	= getValorCampoEG("CAM_PFS_NUM_DOC");
			String sLetra 	= getValorCampoEG("CAM_PFS_LET_DOC");
			boolean val_pfs 	= ValidacionesGestorCom.validaIdPfs(sithinlet.getTablasValores(), sTipo, sNumero, sLetra);

			boolean info_pfs = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet.find("pnl0_filtro_not_eg"),"pnl0_CAM_NOTIF_DEM_TIP"));

			// A selected person whose document fails validaIdPfs ends the query with its own
			// message.
			if (info_pfs && !val_pfs) {
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_ID_PFS_NO_VALIDO"));
				return;
			}

			//Si están rellenos todos los documentos de identificación, o ninguno
			boolean algunoNulo = (sLetra == null || sLetra.equals("")) || 
								 (sNumero == null || sNumero.equals("")) || 
								 (sTipo == null || sTipo.equals(""));	
			
			boolean algunoRell = (sLetra != null && !sLetra.equals("")) || 
					 (sNumero != null && !sNumero.equals("")) || 
					 (sTipo != null && !sTipo.equals(""));
			
			// Partly filled document fields are refused. Example: letra alone makes algunoNulo and
			// algunoRell both true; all empty or all filled passes.
			boolean bIncorrecto = algunoNulo && algunoRell;


			if ((info_pfs && (!info_pfs || !val_pfs)) || bIncorrecto) {
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_ID_NO_OK"));
			}else {
				Map filtro2 = new HashMap<String, String>();
				Map filtro = getFiltro();	

				Debug.mensaje(this,"filtro:"+filtro);
				
				// getFiltro puts the confidentiality and tutor-check keys unconditionally, so
				// unless it failed before them, filtro is never empty and GET_IDS runs; its result
				// map becomes the base of filtro2.
				if (filtro.size()>0) {
					InfoProceso ip = peticionSrv("DEM", "GES_COM_CON_NOTI_TUTOR", "GET_IDS", filtro);
					// A service error shown by verBotonErrores ends the method without the
					// notification query.
					if (sithinlet.verBotonErrores(null,ip)) return;
					filtro2 = (Map) ip.getDatos(0);
				}

				String etg_id = obtenerIdEtg(filtro);
				Debug.mensaje(this,"etg_id = "+ etg_id);
				
				if (etg_id != null && !etg_id.equals("")){
					filtro2.put("ETG_ID", "='"+literalSql(etg_id)+"'");
				}
				
				// Removes any CAM_SEG_ETG_COD predicate; the entity reaches the query only as
				// ETG_ID.
				filtro2.remove("CAM_SEG_ETG_COD");
				
				// Date predicates are merged last, so they replace any CAM_AUD_FEC key that came
				// from the GET_IDS map.
				filtro2.putAll(getFiltroFechas()); //Filtro de fechas
				
				Debug.mensaje(this,"filtro2:"+filtro2);

				//OBTENGO NOTIFICACIONES
				InfoProceso ip2 = peticionSrv("DEM","GES_COM_CON_NOTI_DE_TUTOR","EG", filtro2);

				Debug.mensaje(this,"ip2ip2ip2ip2ip2ip2:"+ip2);
				
				//si salta el mensaje, se elimina la entrada del mapa
				Map mMsgAdv = ip2.getMapaMsgAdvertencias();
				// The row-limit warning is shown and removed from the map before verBotonErrores
				// looks at ip2.
				if(mMsgAdv.get("LIMITE_REG_RESULT") !=null){
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_LIM_REG_SUP"));
					mMsgAdv.remove("LIMITE_REG_RESULT");
				}
				if (!sithinlet.verBotonErrores(null,ip2)) {

					java.util.List lista = (java.util.List) ip2.getDatos(0);

					Debug.mensaje(this,"lista:" + lista);

					// A null list becomes empty, so the no-records message shows and the table is
					// still filled.
					lista = (lista == null) ? new ArrayList() : lista;

					if(lista.size() == 0){
						sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_NO_EXIS_REG"));
					}
					
					if(lista!=null && lista.size()>0){
						for(int i=0;i < lista.size();i++) {
							if (Debug.isMensajeEnabled()) Debug.mensaje(this,"voy a CAM_GCE_COM_ETG_NOM lista = ",lista);
							// Rows must be InfoPfsDemCan; any other type throws and is logged by
							// the outer catch.
							InfoPfsDemCan mNot = (InfoPfsDemCan) lista.get(i);
							String sDest = (String) mNot.get("CAM_GCE_COM_ETG_NOM");
							mNot.put("CAM_GCE_COM_ETG_NOM", sDest);

							String iden = (String) mNot.get("CAM_GCE_COM_DEM_ID");
							mNot.put("CAM_GCE_COM_DEM_ID", iden);
							
							if (Debug.isMensajeEnabled()) Debug.mensaje(this,"tras CAM_GCE_COM_DEM_ID lista = ",lista);
						}
					}

					sithinlet.rellenaTabla("AGR_COMU_EG", lista);

					// Sorting and paging apply only with two or more rows.
					if(lista.size() > 1) {
						ordenarDatos("dem_combo_busq_lista_eg", "busq_Asc", "AGR_COMU_EG");
						sithinlet.paginado("AGR_COMU_EG", "pnl_pag_AGR_COMU_EG", lista);
					}

					if (sithinlet.validaCaducados("pnl0_AGR_COMU_EG", false)) {
						//validacion de los caducados de la lista
					}
				}
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}

	/**
	 * Método que extrae de los componentes el filtro.
	 */
	@Override
	public Map getFiltro() {
		Map filtro = new HashMap();
		try {
			String tip_id 	= getValorCampoEG("CAM_PFS_TIP_DOC");
			String num_id 	= getValorCampoEG("CAM_PFS_NUM_DOC");
			String let_id 	= getValorCampoEG("CAM_PFS_LET_DOC");
			String cod_eg 	= getValorCampoEG("CAM_SEG_ETG_COD"); 

			// Document and entity fields become quoted equality fragments only when non-empty,
			// with quotes doubled by literalSql.
			if(tip_id!=null && !tip_id.equals("")) filtro.put("CAM_PFS_TIP_DOC", " ='"+literalSql(tip_id)+"'");
			if(num_id!=null && !num_id.equals(""))filtro.put("CAM_PFS_NUM_DOC", " ='"+literalSql(num_id)+"'");
			if(let_id!=null && !let_id.equals(""))filtro.put("CAM_PFS_LET_DOC", " ='"+literalSql(let_id)+"'");
			if(cod_eg!=null && !cod_eg.equals(""))filtro.put("CAM_SEG_ETG_COD", " ='"+literalSql(cod_eg)+"'");
			
			String colEsp = getValorCampoEG("CAM_PFS_COD_COL_PRO_NOT_OTG");
			String etgColEsp = getValorCampoEG("CAM_COD_ETG_CON_ESP_NOT_OTG");
			// The special-group and entity values are stored as raw values, not as " =" fragments,
			// and only when non-empty.
			if(colEsp!=null && !colEsp.equals(""))filtro.put("CAM_PFS_COD_COL_PRO", colEsp);
			if(etgColEsp!=null && !etgColEsp.equals("")){
				filtro.put("CAM_COD_ETG_CON_ESP", etgColEsp);
			}

			String indPerProt = getValorCampoEG("txf0_CAM_CCAA_PFS_IND_CONF_NOT_OTG");
			// Both keys are put even when the value is null, so they are present in the returned
			// map unless an earlier exception stopped the method.
			filtro.put("CAM_CCAA_PFS_IND_CONF", indPerProt);
			filtro.put("CAM_CRI_TUT_MEU_GESCOM_TUTOR", sithinlet.recuperaCheck("CAM_CRI_TUT_MEU_NOT_OTG"));
			
		} catch (Exception e) {
			Debug.error(this, e);
		}
		return filtro;
	}

	/*
	 * Método que recoge las fechas y construye el map para la query.
	 */
	@Override
	public Map getFiltroFechas(){
		Map filtro = new HashMap(); 
		try {
			String fec_ini	= getValorCampoEG("CAM_NOTIF_EG_FEC_INI");
			String fec_fin 	= getValorCampoEG("CAM_NOTIF_EG_FEC_FIN");

			// Both Fecha objects are built before the emptiness checks; a constructor exception is
			// logged and an empty map is returned.
			Fecha f_ini = new Fecha(fec_ini);
			Fecha f_fin = new Fecha(fec_fin);

			// Both dates give BETWEEN, one date gives >= or <=, and no dates add no CAM_AUD_FEC.
			if(fec_ini != null && !fec_ini.equals("") && fec_fin != null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " BETWEEN " + f_ini.fecha2Query() + " AND " + f_fin.fecha2Query()); 
			}else if( fec_ini != null && !fec_ini.equals("")){ //Al menos hay fecha inicial
				filtro.put("CAM_AUD_FEC"," >=" + f_ini.fecha2Query());
			} else if(fec_fin != null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " <=" + f_fin.fecha2Query());
			}
			Debug.mensaje(this,"Filtro con fechas:"+ filtro);
		} catch (Exception e) {
			Debug.error(this, e);
		}		
		return filtro;
	}
	/**
	 * Always returns true. With all three document fields filled, the confidentiality controls are
	 * cleared and locked; otherwise activarFiltroConf re-enables them.
	 */
	public boolean condicionaCamposIdenPfs(Object panel, String campo){
		
		String tip_id 	= getValorCampoEG("CAM_PFS_TIP_DOC");
		String num_id 	= getValorCampoEG("CAM_PFS_NUM_DOC");
		String let_id 	= getValorCampoEG("CAM_PFS_LET_DOC");
		
		// Only a complete document (tipo, numero and letra all non-empty) locks the extra
		// criteria; a partial one leaves them enabled.
		if(tip_id!=null && !tip_id.equals("") && num_id!=null && !num_id.equals("") && 
				let_id!=null && !let_id.equals("")){
			//Cuando se rellena el identificador del particular, todos estos campos se vacían,
			//se deshabilitan
			sithinlet.limpiar("CAM_PFS_COD_COL_PRO_NOT_OTG");
			sithinlet.limpiar("CAM_COD_ETG_CON_ESP_NOT_OTG");
			sithinlet.deSeleccionarCombo("CAM_CCAA_PFS_IND_CONF_NOT_OTG");
			sithinlet.desactivar("CAM_PFS_COD_COL_PRO_NOT_OTG");
			sithinlet.desactivar("CAM_COD_ETG_CON_ESP_NOT_OTG");
			// The text field is made non-editable while its combo is deselected and disabled.
			sithinlet.noEditar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_OTG");
			sithinlet.desactivar("CAM_CCAA_PFS_IND_CONF_NOT_OTG");
			sithinlet.desactivar("CAM_CRI_TUT_MEU_NOT_OTG");
			return true;
		}
		return activarFiltroConf();
		
	}
	
	/**
	 * Re-enables each control that condicionaCamposIdenPfs disables, also activates the text
	 * field, then clears the AGR_COMU_EG table; always returns true.
	 */
	public boolean activarFiltroConf(){
		sithinlet.activar("CAM_PFS_COD_COL_PRO_NOT_OTG");
		sithinlet.activar("CAM_COD_ETG_CON_ESP_NOT_OTG");
		sithinlet.editar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_OTG");
		sithinlet.activar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_OTG");
		sithinlet.activar("CAM_CCAA_PFS_IND_CONF_NOT_OTG");
		sithinlet.activar("CAM_CRI_TUT_MEU_NOT_OTG");
		sithinlet.limpiar("AGR_COMU_EG");
		return true;
	}
		
	public void condicionaEG(){
		// The entity value is passed to condicionaPerProtegida along with the names of the
		// confidentiality combo and its text field.
		String etgColEsp = getValorCampoEG("CAM_COD_ETG_CON_ESP_NOT_OTG");
		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"etgColEsp: "+ etgColEsp);
		utgescom.condicionaPerProtegida(etgColEsp, "CAM_CCAA_PFS_IND_CONF_NOT_OTG",
				"txf0_CAM_CCAA_PFS_IND_CONF_NOT_OTG");

	}

	/*
	 * Duplica las comillas simples para usar el valor dentro de un literal SQL.
	 */
	private static String literalSql(String valor) {
		// The parent's copy is private and not visible here, so this class keeps its own; callers
		// pass only non-null values.
		return valor.replace("'", "''");
	}
}
