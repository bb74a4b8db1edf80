/*
 * Looks up notifications tied to one offer, identified by authorization code, registration year
 * and sequence number, and shows them in the AGR_COMU_OFER table. getNotificaciones checks the
 * filter panel and validates the offer identity when a sequence number is filled in. It builds the
 * identity conditions with getFiltro and turns them into an offer id through obtenerIdOfe. It then
 * queries the OFE service under the process chosen by getProcesoActual, adding the date range from
 * getFiltroFechas. Results are filled, sorted and paginated; service errors go to the error
 * button, and exceptions are logged.
 */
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

public class DelNotificacionesOfe extends DelNotificaciones {
	SiThinlet sithinlet;
	UtilGestorCom utgescom;
	
	public DelNotificacionesOfe(SiThinlet sithinlet) {
		super(sithinlet);
		this.sithinlet = sithinlet;
		this.utgescom = new UtilGestorCom(sithinlet);		
	}
	
	/**
	 * Doubles single quotes, so a value like O'Neil stays inside the quoted condition; null stays
	 * null.
	 */
	private static String literal(String valor) {
		return (valor == null) ? null : valor.replaceAll("'", "''");
	}
	
	private String getProcesoActual(){
		// The screen process GES_COM_NOT_COM maps to GES_COM_CON_NOTI, and any other process maps
		// to the tutor variant.
		if(sithinlet.procesoActual.equals("GES_COM_NOT_COM")) return "GES_COM_CON_NOTI";
		else return "GES_COM_CON_NOTI_TUTOR";
	}
	
	@Override
	public void getNotificaciones() {
		if(!sithinlet.estaCompleto("pnl0_filtro_not_ofe")){
			sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());	
			return;		
		}			
		InfoProceso ipr = new InfoProceso(sithinlet.getTablasValores());		
		
		try {
			
							
			String cod_id=this.getValorCampoOfe("CAM_OFE_COD_AUT");
			String ano=this.getValorCampoOfe("CAM_OFE_ANO_REG");
			String num_sec=this.getValorCampoOfe("CAM_OFE_NUM_SEC");			
			
			// Validation errors are collected in ipr, and the else branch shows that object.
			boolean val_ofe=ValidacionesGestorCom.validaIdenOfer(ipr, ano, cod_id, num_sec,"CAM_OFE_NUM_SEC");
			boolean info_ofe = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet.find("pnl0_filtro_not_ofe"),"pnl0_CAM_OFE_NUM_SEC"));
			// This reduces to "sequence number empty, or validation passed", so the offer is only
			// validated when its sequence number was typed.
			if( !info_ofe || (info_ofe && val_ofe  && info_ofe )  ){
				
				Map filtro= getFiltro();
				Map filtro2= new HashMap();		
													
				String ofe_sec = obtenerIdOfe(filtro);			
				
				Debug.mensaje(this, "id de oferta:"+ofe_sec);
				// When obtenerIdOfe yields null or an empty string, no OFE_SEC condition is added,
				// and the query is filtered by dates only.
				if (ofe_sec!=null && !ofe_sec.equals("")){
					filtro2.put("OFE_SEC", "='"+literal(ofe_sec)+"'");
				}	
				
				filtro2.putAll(this.getFiltroFechas());
										
				InfoProceso ip2 = peticionSrv("OFE", this.getProcesoActual(), "OFE", filtro2);
																	
				Map mMsgAdv= ip2.getMapaMsgAdvertencias();
				// A result-limit warning is shown as a popup and then removed from the warnings
				// map.
				if (mMsgAdv.get("LIMITE_REG_RESULT")!=null){
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_LIM_REG_SUP" ));
					mMsgAdv.remove("LIMITE_REG_RESULT");
				}
								
				if (!sithinlet.verBotonErrores(null, ip2)) {
					List lista = (List)ip2.getDatos(0);
					lista = (lista == null) ? new ArrayList() : lista;
					// An empty list still refills the table, which clears rows from an earlier
					// search.
					if (lista.size()==0){
						sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_NO_EXIS_REG" ));
					}
					
					sithinlet.rellenaTabla("AGR_COMU_OFER", lista);
					Debug.mensaje("Lista de notificaciones para la tabla:"+lista);
					if (lista.size()>0){
						ordenarDatos("combo_busq_lista_not_ofe", "busq_Asc_not_ofe", "AGR_COMU_OFER");
						
						//Paginamos la tabla de resultados
						sithinlet.paginado("AGR_COMU_OFER", "pnl_pag_AGR_COMU_OFER", lista);
					}
					
					// Comprobamos los notificados ya caducados
					if (sithinlet.validaCaducados("pnl0_AGR_COMU_OFER", false)){
					}
				}
			} else {
				sithinlet.verBotonErrores(null, ipr);
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}
	
	
	
	@Override
	public Map getFiltro() {	
		Map filtro=new HashMap();
		try {
										
			String cod_id=this.getValorCampoOfe("CAM_OFE_COD_AUT");
			String ano=this.getValorCampoOfe("CAM_OFE_ANO_REG");
			String num_sec=this.getValorCampoOfe("CAM_OFE_NUM_SEC");
				
			// Only fields with text become conditions; with all three empty the map is empty.
			if (cod_id!=null && !cod_id.equals("")){
				filtro.put("CAM_OFE_COD_AUT", " ='"+literal(cod_id)+"'");
			}
			if (ano!=null && !ano.equals("")){
				filtro.put("CAM_OFE_ANO_REG", " ='"+literal(ano)+"'");
			}
			if (num_sec!=null && !num_sec.equals("")){
				filtro.put("CAM_OFE_NUM_SEC", " ='"+literal(num_sec)+"'");
			}
				
		}catch (Exception e) {
			Debug.error(this, e);
			
		}
		return filtro;		
	}
	
	public Map getFiltroFechas(){
		Map filtro = new HashMap();
		try{
			String fec_ini = getValorCampoOfe("CAM_NOTIF_OFE_FEC_INI");
			String fec_fin = getValorCampoOfe("CAM_NOTIF_OFE_FEC_FIN");	
			Fecha f_ini = new Fecha(fec_ini);
			Fecha f_fin = new Fecha(fec_fin);
			// Both dates give BETWEEN, a lone start gives >=, a lone end gives <=, and none gives
			// an empty map.
			if (fec_ini !=null && !fec_ini.equals("") && fec_fin !=null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " BETWEEN "+f_ini.fecha2Query()+" AND "+f_fin.fecha2Query());
			}else if (fec_ini !=null && !fec_ini.equals("")){
				filtro.put("CAM_AUD_FEC", " >="+f_ini.fecha2Query());
			}else if (fec_fin !=null && !fec_fin.equals("")){
				filtro.put("CAM_AUD_FEC", " <="+f_fin.fecha2Query());
			}
			
		}catch (Exception e) {
			// On any exception the map is returned as built so far, so the query then carries no
			// date condition.
			Debug.error(this, e);
			
		}
		return filtro;
	}
}
