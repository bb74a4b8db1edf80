/*
 * Looks up bulk-sent notifications for one person, identified by document type, number and letter,
 * and shows them in the AGR_COMU_ENV_MAS table. getNotificaciones first checks the filter panel
 * and validates the identifier. It then calls the DEM service with GET_IDS to resolve that person.
 * The first data map of that answer becomes the filter for a second DEM query, narrowed to GCC_ID
 * 361 or 362 and to the date range from getFiltroFechas. Rows pass through getDocIdent to gain a
 * combined DOC_IDENT column before the table is filled, sorted and paginated. Request errors go to
 * the error button, and exceptions are only logged.
 */
package net.selnelor.gestorcom.delegados.notificaciones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;

public class DelNotificacionesEnvMas extends DelNotificacionesEG {
	SiThinlet sithinlet;
	UtilGestorCom utgescom;
	
	public DelNotificacionesEnvMas(SiThinlet sithinlet) {
		super(sithinlet);
		this.sithinlet = sithinlet;
		this.utgescom = new UtilGestorCom(sithinlet);		
	}
	
	@Override
	public void getNotificaciones() {
		if (Debug.isMensajeEnabled())Debug.mensaje(this, "Entra en DelNotificacionesEnvMas.getnotificaciones");
		
		Map hPantalla=sithinlet.recuperaPanel("pnl0_filtro_not_env");	
		Map filtro= new HashMap();
		Map filtro2= new HashMap();		
		InfoProceso ipPerCod = null;
		InfoProceso ipNotis = null;		
		
		// The required document number is checked before any request is made; if it is missing,
		// the completeness message is shown and nothing is queried.
		if (!sithinlet.estaCompleto("pnl0_CAM_PFS_NUM_DOC_ENVMAS")){
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());	
			return;		
		}
		InfoProceso ip = new InfoProceso(sithinlet.getTablasValores());
		
		try {			
			String tipDoc=(String)hPantalla.get("CAM_PFS_TIP_DOC_ENVMAS"); 
			String numDoc=(String)hPantalla.get("CAM_PFS_NUM_DOC_ENVMAS"); 
			String letDoc=(String)hPantalla.get("CAM_PFS_LET_DOC_ENVMAS"); 															
			
			// Each value becomes a comparison fragment of the form " ='X'", with single quotes
			// doubled by literal.
			filtro.put("CAM_PFS_TIP_DOC", " ='"+literal(tipDoc)+"'");
			filtro.put("CAM_PFS_NUM_DOC", " ='"+literal(numDoc)+"'");
			filtro.put("CAM_PFS_LET_DOC", " ='"+literal(letDoc)+"'");   

			// An invalid identifier stops the search with error ERPFS0096, so GET_IDS is only
			// called with an identifier that passed validation.
			if (!ValidacionesGestorCom.validaIdPfs(ip.getInterfaceTV(), tipDoc, numDoc, letDoc)){
				ip.getMapaMsgErrores().addError("ERPFS0096");
				sithinlet.verBotonErrores("bt_error", ip, true);						
				return;		
			}
			ipPerCod = peticionSrv("DEM", "GES_COM_CON_NOTI", "GET_IDS", filtro);
			if (!ipPerCod.getMapaMsgErrores().isEmpty()){
				sithinlet.verBotonErrores("bt_error", ipPerCod);
				sithinlet.verMsjError();
			}else{
				// The map returned by getDatos(0) is extended in place with the GCC_ID and date
				// conditions, so the person ids from GET_IDS and the new conditions form one
				// filter.
				filtro2=(Map)ipPerCod.getDatos(0);
	
				filtro2.put("GCC_ID", " IN (361, 362)");
				filtro2.putAll(this.getFiltroFechas());
				
				ipNotis = peticionSrv("DEM", "GES_COM_CON_NOTI", "DEM", filtro2);
	
				Map mMsgAdv= ipNotis.getMapaMsgAdvertencias();
				// When the service flags the result limit, a popup says so and the flag is taken
				// out of the warnings map.
				if (mMsgAdv.get("LIMITE_REG_RESULT")!=null){
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_LIM_REG_SUP" ));
					mMsgAdv.remove("LIMITE_REG_RESULT");
				}
								
				// The table is only touched when verBotonErrores returns false.
				if (!sithinlet.verBotonErrores(null, ipNotis)) {					
					List lista = (List)ipNotis.getDatos(0);
					lista = (lista == null) ? new ArrayList() : lista;
					List dadesNoti = getDocIdent(lista);
					// An empty result still reaches rellenaTabla with an empty list, which
					// replaces the rows of an earlier search.
					if (dadesNoti.size()==0){
						sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_NO_EXIS_REG" ));
					} 
					sithinlet.rellenaTabla("AGR_COMU_ENV_MAS", dadesNoti);
					if (lista.size()>0){
						ordenarDatos("combo_busq_lista_envmas", "busq_Asc_not_envmas", "AGR_COMU_ENV_MAS");
						
						//Paginamos la tabla de resultados
						sithinlet.paginado("AGR_COMU_ENV_MAS", "pnl_pag_AGR_COMU_ENV_MAS", dadesNoti);	
					}
					
					// Comprobamos los notificados ya caducados
					if (sithinlet.validaCaducados("pnl0_AGR_COMU_ENV_MAS", false)){
					}
				}
			}
		}catch (Exception e) {
			Debug.error(this, e);
		}
	}
	
	
	/**
	 * Doubles each single quote, so O'Neil becomes O''Neil and stays inside the quoted fragment;
	 * null stays null.
	 */
	private static String literal(String valor) {
		return (valor == null) ? null : valor.replaceAll("'", "''");
	}
	
	@Override
	public Map getFiltroFechas(){
		Map filtro = new HashMap();
		try{
			String fec_ini = getValorEnvMas("CAM_NOTIF_ENV_FEC_INI");
			String fec_fin = getValorEnvMas("CAM_NOTIF_ENV_FEC_FIN");	
			Fecha f_ini = new Fecha(fec_ini);
			Fecha f_fin = new Fecha(fec_fin);
			// Both dates give BETWEEN, only a start gives >=, only an end gives <=, and neither
			// gives an empty map. For example, with only the start date filled, CAM_AUD_FEC maps
			// to " >=" followed by f_ini.fecha2Query().
			if (fec_ini !=null && !fec_ini.equals("") && fec_fin !=null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " BETWEEN "+f_ini.fecha2Query()+" AND "+f_fin.fecha2Query());
			}else if (fec_ini !=null && !fec_ini.equals("")){
				filtro.put("CAM_AUD_FEC", " >="+f_ini.fecha2Query());
			}else if (fec_fin !=null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " <="+f_fin.fecha2Query());
			}
			
		}catch (Exception e) {
			// On any exception the filter built so far, usually empty, is returned, so the search
			// runs without a date condition.
			Debug.error(this, e);
			
		}
		return filtro;
	}
	
	/**
	 * En notificaciones se muestra el tipo de documento, numero y letra del mismo para identificar a los destinatarios
	 * @param lista filas de notificaciones
	 * @return List con DOC_IDENT y datos para desplegar en la tabla
	 */
	private List getDocIdent(List lista){
		
		if (Debug.isMensajeEnabled())Debug.mensaje(this, "DelComunicados.recuperaDatosDestinoEnvMas: Recuperamos datos");		
		
		List datosResp = new ArrayList();
		try {						
			
			for (int j=0; j<lista.size(); j++){			
				HashMap datosDestino=new HashMap();						
				HashMap datosActuales = (HashMap)lista.get(j);				
				// With type NIF, number 123 and letter Z, DOC_IDENT is NIF-123-Z; a missing part
				// appears as the text null. Because putAll runs afterwards, a DOC_IDENT key
				// already present in the row wins.
				datosDestino.put("DOC_IDENT", datosActuales.get("CAM_PFS_TIP_DOC")+"-"+datosActuales.get("CAM_PFS_NUM_DOC")+"-"+datosActuales.get("CAM_PFS_LET_DOC"));
				datosDestino.putAll(datosActuales);
				datosResp.add(datosDestino);
			}				
		}catch (Exception e) {
			// A row that is not a HashMap throws here, and only the rows converted before it are
			// returned.
			Debug.error(this, e);				
		}
		return datosResp;
	}
	
	

}
