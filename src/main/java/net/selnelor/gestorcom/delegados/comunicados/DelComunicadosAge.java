/*
 * Drives the screen that sends communications to agencies. It finds an agency and its convenio,
 * lets the user choose the agency's own data or one of its work centres, and routes the emission
 * through one or two dialogs or to all current agencies. getDestinatarios must run first, because
 * prepararComunicado reads the agency panel and work-centre table that it fills. emitirComunicado
 * then dispatches on the dialog name, and each path loads the communication type, collects
 * recipients in the inherited datos_destino list and hands off to continuarProceso. Every server
 * call goes through consulta, which maps a local selector to a request name.
 */
package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceTV;
import net.obj.InfoConvenio;
import net.obj.InfoProceso;

public class DelComunicadosAge extends DelComunicados {
	
	/**
	 * Selectors for consulta; their values only need to be distinct switch labels.
	 */
	private static final int CONSULTA_EXISTEIX_REL_CNV_AGE = 0;
	private static final int CONSULTA_NUM_AGE_BY_NIF = 1;
	private static final int CONSULTA_INFO_CNV_AGE = 2;
	private static final int CONSULTA_AGE_VIG = 3;
	
	public DelComunicadosAge(SiThinlet oSiThinlet) {
		super(oSiThinlet);
	}
	
	@Override
	public void emitirComunicado(Object dialogo) {
		// An incomplete dialog stops here with the generic message, before the dispatch on the
		// dialog name.
		if(!sithinlet.estaCompleto(dialogo))sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
		else {
			String sDialogo = sithinlet.getString(dialogo, "name");
			// dlgtipocomuage is the first step and dlgiddemanda is the demand-id step opened from
			// abrirDialogoDatos; any other dialog name emits to all current agencies.
			if (sDialogo.equals("dlgtipocomuage")) abrirDialogoDatos(dialogo);
			else if (sDialogo.equals("dlgiddemanda")) emitirComunicadoAge(dialogo);
			else emitirComunicadoAgeVig(dialogo);
		}
			
	}

	private void abrirDialogoDatos(Object dialogo) {
		// id_comu is kept on the instance so the later dlgiddemanda step, which reads no combo of
		// its own, still knows the communication type.
		this.id_comu=sithinlet.recuperaCombo("CAM_TIP_COMU");
		Map hDatos=sithinlet.recuperaPanel(sithinlet.getString(dialogo, "name"));
		// Agency-type communications need a demand id, so the second dialog opens instead of
		// emitting; for a PFS id change the label asks for the new id.
		if(UtilGestorCom.isComunicatAgencia((String)hDatos.get("CAM_TIP_COMU"))){
			sithinlet.abrirDialogo("dlgiddemanda");
			if(UtilGestorCom.isCanviIdPFS(id_comu))sithinlet.rellenaLabel("lbl0_CAM_ID_DEMANDA","Id.Demanda (Nou)");
		}else emitirComunicadoAge(dialogo);
	}

	private void emitirComunicadoAge(Object dialogo) {
		// Cleared so that recipients from an earlier emission are not sent again.
		datos_destino.clear();
		this.datos_comu=utgescom.getDatosTipoComunicacion(this.id_comu);
		Debug.mensaje(this,"Datos del tipo de comunicacion :"+datos_comu);
		// An unknown communication type ends the emission without a message.
		if(datos_comu.isEmpty())return;
		boolean continuar=false;
		String medio=datos_comu.getTipoMedioContacto();
		Map datos=sithinlet.recuperaPanel(sithinlet.getString(dialogo, "name"));	
		Map datosPanel=sithinlet.recuperaPanel("pnl0_GES_COM_AGE");
		boolean isAge=true;	
		datos.putAll(datosPanel);
		// With the agency-data check off, the first selected work-centre row overrides same-named
		// keys from the dialog and panel, and the medium is validated as a work centre, not an
		// agency.
		String sCheck = sithinlet.recuperaCheck("chk_dadesAge");
		if("false".equals(sCheck)){
			HashMap datosCTG=(HashMap)sithinlet.getElementosSeleccionados("tbl0_CENTRES_DE_TREBALL").get(0);
			datos.putAll(datosCTG);
			isAge=false;
		}
		if(utgescom.validarMedioAge(datos,medio,isAge))
			continuar=true;
		// The recipient is recorded even when validation fails; the failure only stops the
		// hand-off.
		datos_destino.add(datos);
		if(!continuar)sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),"MSJ_NO_ENVIO"));
		else continuarProceso(datos);
	}
	
	private void emitirComunicadoAgeVig(Object dialogo) {
		datos_destino.clear();
		this.id_comu=sithinlet.recuperaCombo("CAM_TIP_COMU");
		this.datos_comu=utgescom.getDatosTipoComunicacion(this.id_comu);
		Debug.mensaje(this,"Datos del tipo de comunicacion :"+datos_comu);
		if(datos_comu.isEmpty())return;
		
		List lNoEnvio = new ArrayList();
		List lDestinatarios = getInfoDestinatariosAgeVig();
		// Each current agency is checked against the type's contact medium; those that fail go to
		// lNoEnvio and are left out of datos_destino.
		for(int i=0; i<lDestinatarios.size(); i++){
			Map mDestinatario = (Map) lDestinatarios.get(i);
			if (!utgescom.validarMedioAge(mDestinatario,datos_comu.getTipoMedioContacto(), true)) lNoEnvio.add(mDestinatario);
			else datos_destino.add(mDestinatario);
		}
		boolean continuar=false;
		if(datos_destino.size()>0)continuar=true;
		else sithinlet.verMsjEmergente("En aquests moments no hi ha cap agència vigent");
		// When only some agencies fail, a warning is shown but emission goes on; for example, 5
		// agencies with 2 bad addresses give 3 entries in datos_destino and a warning.
		if(lNoEnvio.size()>0 && datos_destino.size()>0){
			continuar=true;
			sithinlet.verMsjEmergente("No totes les agències vigents tenen el correu correcte");
		}
		if(continuar) continuarProceso(lDestinatarios);
	}
	
	private void continuarProceso(Object oDestinatarios){
		// Types that need no template dialog are sent at once with an empty datos_envio; otherwise
		// the template delegate chosen for the type opens its own dialog.
		if(!utgescom.requiereDialogo(datos_comu)){
			this.datos_envio=new ArrayList();
			emitir("GES_COM_AGE");
		}else{
			delPlanInfr=utgescom.getDelegadoPlantilla(datos_comu,oDestinatarios);
			delPlanInfr.abrirDialogo();
		}
	}
	
	/**
	 * Metode que escull com es preparen les dades del comunicat segons l'estat del check de dades de l'agència.
	 */
	@Override
	public void prepararComunicado(Object tabla){
		String sCheck = sithinlet.recuperaCheck("chk_dadesAge");
		// The check value is compared with the string "true"; any other value takes the
		// work-centre path.
		if(sCheck.equals("true"))preparaComunicadoDadesAge();
		else preparaComunicadoDadesCT(tabla);
	}
	
	/** 
	 * Metodo que extrae les dades del panell de l'agencia, recullint els valors del numAgencia, que s'utilitza per saber,si hi ha o no la selecio validament una agencia,
	 * que es quan aquest ha de ser diferent del null, les dades de l'agencia es preparen i s'obre el dialeg corresponent per introduir las dades del comunicat  
	 */
	private void preparaComunicadoDadesAge() {
		Map mPanel = sithinlet.recuperaPanel("pnl0_com_info_age");
		String sAgeNum = ""+mPanel.get("CAM_AGE_NUM");
		// sAgeNum is built by string concatenation, so a missing number arrives as "null", which
		// isEmpty treats as empty.
		if(!isEmpty(sAgeNum)){	
			abrirEmitirComunicadoAgencia("dlgtipocomuage");
			sithinlet.rellenaPanel("pnl0_tipocomuage", mPanel);
		}
		else sithinlet.verMsjEmergente("S'ha de seleccionar una agència");
	}

	/** 
	 * Metode que, quan el check de dades de l'agència està desactivat, comprova que hi ha un centre de treball seleccionat
	 * a la taula i obre el dialeg del comunicat amb les dades del panell de l'agència; si no n'hi ha cap, mostra un missatge.
	 * @param oTabla taula dels centres de treball
	 */
	private void preparaComunicadoDadesCT(Object oTabla) {
		int iIndex = sithinlet.getSelectedIndex(oTabla);
		// -1 means no work-centre row is selected.
		if (iIndex != -1){
			abrirEmitirComunicadoAgencia("dlgtipocomuage");
			Map mPanel = sithinlet.recuperaPanel("pnl0_com_info_age");
			sithinlet.rellenaPanel("pnl0_tipocomuage", mPanel);
		}
		else sithinlet.verMsjEmergente("S'ha de seleccionar un centre de treball");
	}

	@Override
	public void getDestinatarios(){
		try{
			Map mFiltro=getFiltro();
			if(validaDatosFiltro(mFiltro)){
				// GET_AGE returns three data blocks: index 0 is the convenio, 1 the agency and 2
				// the work-centre list. Both panel fills target the same panel, so the agency fill
				// wins on shared keys.
				InfoProceso ip=consulta(CONSULTA_INFO_CNV_AGE,mFiltro);
				sithinlet.rellenaPanel("pnl0_com_info_age",getInfoDestinatarioCnv(ip));
				sithinlet.rellenaPanel("pnl0_com_info_age",getInfoDestinatarioAge(ip));
				sithinlet.rellenaTabla("tbl0_CENTRES_DE_TREBALL",getInfoDestinatarioCT(ip));
			}
		}catch(Exception e){
			Debug.error(this, e);
		}
	}
	
	private Map getInfoDestinatarioCnv(InfoProceso ip){
		Map mDatos= new HashMap();
		mDatos.putAll((InfoConvenio)ip.getDatos(0));
		return mDatos;
	}
	
	private Map getInfoDestinatarioAge(InfoProceso ip){
		Map mDatos = new HashMap();
		mDatos.putAll((Map)ip.getDatos(1)); 
		InterfaceTV oTV=sithinlet.getTablasValores();
		// The municipality code is resolved at level 3 of the geographic scope tables to get the
		// island and province codes for the panel.
		InterfaceAmbitoGeografico oAmbGeo=oTV.getInfoAmbito(""+mDatos.get("CAM_MUN_COD"), 3);
		mDatos.put("CAM_ILLA",oAmbGeo.getCodIsla());
		mDatos.put("CAM_PROVINCIA",oAmbGeo.getCodProvincia());
		return mDatos;
	}
	
	private List getInfoDestinatarioCT(InfoProceso ip){
		return (List)ip.getDatos(2);
	}
	
	private List getInfoDestinatariosAgeVig(){
		InfoProceso ip = consulta(CONSULTA_AGE_VIG,null);
		return (List)ip.getDatos(0);
	}
	
	@Override
	public Map getFiltro(){
		Map mFiltro = new HashMap();
		try {
			String sCodiConveni = getValorCampo("pnl0_com_filtro_age", "CAM_ID_CONVENI");
			String sNIFAgencia = getValorCampo("pnl0_com_filtro_age", "CAM_ID_AGENCIA");
				
			// The agency is looked up by NIF to get its number, and the convenio code is
			// translated through the CONVENISIN value table; either may come back empty.
			InfoProceso ip = consulta(CONSULTA_NUM_AGE_BY_NIF, sNIFAgencia);
			String sCNVId=sithinlet.getTablasValores().getElemento("CONVENISIN", sCodiConveni, "");
			String sNumAge=""+ip.getDatos(0);
			mFiltro.put("CAM_ID_CONVENI",sCNVId);
			mFiltro.put("CAM_ID_AGENCIA",sNumAge);
			// The message only informs; the map is returned anyway and validaDatosFiltro decides
			// whether the query runs.
			if(isEmpty(sCNVId)||isEmpty(sNumAge))
				sithinlet.verMsjEmergente("El conveni o l'agència no existeix");
        } 
        catch (Exception e) { Debug.error(this,e); } 
		return mFiltro;
	}
	
	private boolean validaDatosFiltro(Map mFiltro){
		boolean bCorrecto = sithinlet.estaCompleto("pnl0_com_filtro_age");
		if(bCorrecto){
			// The server answer is turned into a string and must equal "true"; any other value,
			// including null, counts as an unrelated pair.
			InfoProceso ip=consulta(CONSULTA_EXISTEIX_REL_CNV_AGE,mFiltro);
			String sTrobat=""+ip.getDatos(0);
			bCorrecto = sTrobat.equals("true");
			if(!bCorrecto)sithinlet.verMsjEmergente("El conveni i l'agència seleccionats no estan relacionats");
		}
		else sithinlet.verMsjEmergente("Falten camps obligatoris");
		return bCorrecto;
	}
	
	private InfoProceso consulta(int iPeticion, Object oDatos){
		InfoProceso ip=null;
		// Only GET_AGE shows a progress bar; an unknown selector leaves the request name empty
		// with the bar on.
		boolean bProgresBar=true;
		String sNombrePeticion="";
		switch(iPeticion){
			case CONSULTA_EXISTEIX_REL_CNV_AGE:
				sNombrePeticion="REL_AGE_CNV";
				bProgresBar=false;
				break;
			case CONSULTA_NUM_AGE_BY_NIF:
				sNombrePeticion="GET_AGE_NUM_BY_NIF";
				bProgresBar=false;
				break;
			case CONSULTA_INFO_CNV_AGE:
				sNombrePeticion="GET_AGE";
				break;
			case CONSULTA_AGE_VIG:
				sNombrePeticion="GET_AGE_VIG";
				bProgresBar=false;
				break;
		}
		ip=peticionSrv(bProgresBar, "ADM", "GES_COM_AGE", sNombrePeticion, oDatos);
		return ip;
	}
	
	private boolean isEmpty(String sString){
		// The literal "null" counts as empty because callers build these strings with ""+value.
		return sString==null||sString.equals("")||sString.equals("null");
	}
}
