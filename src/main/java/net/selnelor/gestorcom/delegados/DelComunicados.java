/*
 * Issues communications from the selection screens as an abstract base whose subclasses supply
 * recipient lookup, preparation, filtering and emission. Open methods set the communication-type
 * combo's data source from the subsystem code. Accept methods copy template data into datos_envio
 * and call emitir. emitir rebuilds datos_destino for the subsystem, sends everything in one
 * request map through utgescom, and then collects returned prints and errors and shows the
 * outcome. The public fields hold the state these steps share, so subsistema_aplicable, datos_comu
 * and delPlanInfr must be set before the accept methods run.
 */
package net.selnelor.gestorcom.delegados;

import dori.jasper.engine.JasperPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.informes.obj.ClienteInformes;

import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceEmpresario;
import net.interfaces.InterfaceOferta;
import net.interfaces.InterfacePersonaFisica;
import net.interfaces.InterfacePfsDemCan;
import net.obj.InfoError;
import net.obj.InfoGestorCom;
import net.obj.InfoProceso;
import net.obj.InfoTipoComGestor;

public abstract class DelComunicados implements InterfaceAcciones, InterfacePfsDemCan,
		CtesGestorCom, InterfacePersonaFisica, InterfaceOferta, InterfaceEmpleador,
		InterfaceEmpresario {

    public SiThinlet sithinlet;
    public UtilGestorCom utgescom;
    /**
     * Null after construction; aceptarDatosPlantilla, aceptarDatosCorreoMasivo and
     * cancelarDatosPlantilla call it directly, so a subclass must assign it before those run.
     */
    public DelComunicadoGenerico delPlanInfr;

    /**
     * Code compared with "00" to "05" to pick the combo source, the recipient enrichment and the
     * server module. It is null after construction, and the equals calls on it throw
     * NullPointerException until it is set.
     */
    public String subsistema_aplicable;
    public String id_comu;
    public String id_busq;
    /**
     * After the server call, a contact-medium type of "4" makes emitir send the returned prints to
     * ClienteInformes; a null value there ends up in emitir's catch block.
     */
    public InfoTipoComGestor  datos_comu;
    /**
     * For agency free-text sends, element 0 must be a map whose "DATOS" list holds the text fields
     * in its first map.
     */
    public List datos_envio; 
    /**
     * Rows of recipient data; emitir replaces this list with the enriched version before building
     * the request.
     */
    public List datos_destino; 
    public Map datos_aux;
    public String idEtgOferta;

	/**
	 * Null means not yet loaded; esUsuariTutor loads it lazily through cargaUsuariTutor.
	 */
	protected String usuariTutor;
    
    public DelComunicados(SiThinlet t){

        this.sithinlet = t;
        utgescom = new UtilGestorCom(t);
        delPlanInfr = null;
        subsistema_aplicable = null;
        id_comu = null;
        id_busq = null;
        datos_comu = null;
        // Empty collections rather than null, so emitir's size() loops and the put into DATOS_AUX
        // work before a subclass fills them.
        datos_envio = new ArrayList();
        datos_destino = new ArrayList();
        datos_aux = new HashMap();
    }

    public abstract void getDestinatarios();
    public abstract void prepararComunicado(Object tabla_seleccionada);
    public abstract Map getFiltro();
    public abstract void emitirComunicado(Object dlg_tipo);

    public void nada(){
    }

    /**
     * Opens the type dialog, points CAM_TIP_COMU at a source chosen by subsystem and process, then
     * copies the named component into pnl_tabla. For example, "03" with proc "GES_COM_DEM_TUTOR"
     * gets the tutor source because the tutor test comes before the "03" test. Codes other than
     * "00" to "03" leave origendato unchanged.
     */
    public void abrirEmitirComunicado(String nombre_comp,String proc){

        sithinlet.abrirDialogo("dlgtipocomu");

        if (subsistema_aplicable.equals("00") || subsistema_aplicable.equals("03")){
            if ("GES_COM_DEM_TUTOR".equals(proc)) {
                sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUDEMTUT");
            } else {
                if (subsistema_aplicable.equals("03")){
                    sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUDEMCONV");
                } else {
                    sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUDEM");
                }
            }
        }else if (subsistema_aplicable.equals("02")){
            if ("GES_COM_CAN_TUTOR".equals(proc)) {
                sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUCANTUT");
            } else {
                sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUCAN");
            }
        }else if (subsistema_aplicable.equals("01")){

            sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUOFE");
        }

        // Processing comes after origendato is set, so the combo loads from the source just
        // chosen.
        sithinlet.procesaComp("CAM_TIP_COMU");
        Debug.mensaje("PCA: origendato: " + sithinlet.getString(sithinlet.find("CAM_TIP_COMU"), "origendato"));
        // The component found by name is serialised to XML and added as a new copy at position 0
        // of the dialog's pnl_tabla.
        Object elemento_pantalla = sithinlet.buscarComp("",nombre_comp);
        String xml = sithinlet.toXML(elemento_pantalla);
        sithinlet.addToThinlet(sithinlet.find("pnl_tabla"),xml,0);

    }
    
    /**
     * Forces subsistema_aplicable to "04" so a later emitir takes the agency path for both
     * dialogs. Other dialog names are only opened.
     */
    public void abrirEmitirComunicadoAgencia(String dialogo){
    	
    	subsistema_aplicable = "04";
    	
        sithinlet.abrirDialogo(dialogo);
        
        if (dialogo.equals("dlgtipocomuage")){

            sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUAGE");
            sithinlet.procesaComp("CAM_TIP_COMU");
            
        } else if (dialogo.equals("dlgtipocomuagevigent")) {
        	
        	// The vigent dialog fills the combo from a fixed map of two codes instead of a data
        	// source.
        	Map mAcciones = new HashMap();
        	
        	mAcciones.put("350","CARTA TEXT LLIURE AGENCIES PER CORREU");
        	mAcciones.put("355", "CARTA TEXT LLIURE AGENCIES PER MAIL");
        	
        	sithinlet.rellenaCombo("CAM_TIP_COMU", mAcciones);
        	
		}
    }

    public void ordenarDatos(Object combo,Object checkAsc,Object tabla){
        utgescom.ordenarDatos(combo,checkAsc,tabla);
    }

    public String getValorCampo(String panel,String campo){
        String valor = sithinlet.valorInput(sithinlet.buscarComp(panel,campo));
        // An empty string replaces null so callers can compare the value without a null check.
        return valor == null ? "" : valor;
    }

    /**
     * Keeps only rows whose CAM_SELECCIONADO is exactly "S"; null or any other value is skipped.
     * The result holds the same row maps, not copies. An empty table gives an empty list.
     */
    public List getFilasSeleccionadas(Object tabla){
        List retorno = new ArrayList();
        List datos = sithinlet.recuperaTabla(tabla);
        for (int i=0;i<datos.size();i++){
            Map elemento = (Map) datos.get(i);
            String selec = (String) elemento.get("CAM_SELECCIONADO");
            selec = selec == null ? "" : selec;
            if (selec.equals("S")){
                retorno.add(elemento);
            }
        }
        return retorno;
    }

    public void emitir(String proc){


        List result;
        List datos_res = new ArrayList();
        Debug.mensaje(this,"Emitir Comunicado para",subsistema_aplicable);
        Debug.mensaje("Antes del bucle. Recuperando datos del destinatario");
        Debug.mensaje("Numero de destinatarios: " + datos_destino.size());
        // "04" and "05" rebuild recipients into new maps with different keys. Every other code
        // adds province and island codes to the existing row maps.
        if (subsistema_aplicable.equals("04")){
        	datos_res = recuperaDatosDestinoAge();
        } else if (subsistema_aplicable.equals("05")) {
        	datos_res = recuperaDatosDestinoEnvMas();
		} else {
        	datos_res = recuperaDatosDestino();
        }        
        Debug.mensaje("DATOS ---->"+datos_res);
        // The old list is emptied before the field points at the enriched one, so any other holder
        // of the old list reference then sees it empty.
        datos_destino.clear();
        datos_destino=datos_res;

        Map datosSer = creaDatosSer();

        InfoProceso ip;

        // "00" and "03" share the DEM module. Any code not listed, including "02", falls to CAN,
        // which first writes idEtgOferta into DATOS_AUX. That map is the datos_aux field itself,
        // so the key stays there for later calls.
        if (subsistema_aplicable.equals("00") || subsistema_aplicable.equals("03")){
            ip = peticionSrv("DEM","GES_COM_DEM","EMITIR",datosSer);
        }else if (subsistema_aplicable.equals("01")){
            ip = peticionSrv("OFE","GES_COM_OFE","EMITIR",datosSer);
        } else if (subsistema_aplicable.equals("04")) {
			ip = peticionSrv("ADM", "GES_COM_AGE", "EMITIR", datosSer);
		} else if (subsistema_aplicable.equals("05")){
        	ip = peticionSrv("DEM","GES_COM_ENV_MAS","EMITIR",datosSer);
        }else {
            ((Map) datosSer.get("DATOS_AUX")).put("CAM_OFE_ENT_GES_GES" , this.idEtgOferta);
            ip = peticionSrv("CAN","GES_COM_CAN","EMITIR",datosSer);
        }

        // Dialogs close before the result is read, so they are gone even when the response reports
        // errors or the catch block runs.
        sithinlet.cerrarDialogo("dlgtipocomu");
        
        if (subsistema_aplicable.equals("04")) {
			
        	sithinlet.cerrarDialogo("dlgiddemanda");
        	sithinlet.cerrarDialogo("dlgtipocomuage");
        	sithinlet.cerrarDialogo("dlgtipocomuagevigent");
        	
		} else if (subsistema_aplicable.equals("05")) {
        	
        	sithinlet.cerrarDialogo("dlgtipocomuenvmas");
        	sithinlet.cerrarDialogo("dlgcorreuenvmas");
        	
		}
        
        // The first data element is expected to be a list of InfoGestorCom, one per generated
        // communication.
        result = ip.getDatos();
        InfoError mapaMsgErrores = ip.getMapaMsgErrores();
        
        List lJasperPrint = new ArrayList();

        boolean comunicadoOk=true;
        Debug.mensaje(this,"Resultado de la petición",result);
        
        try{
        
	        if (result != null && !result.isEmpty()) {
	            List lInfoGestorCom = (List) result.get(0);
	            for (int i=0; i < lInfoGestorCom.size(); i++) {
	              InfoGestorCom igc =(InfoGestorCom) lInfoGestorCom.get(i);
	              // An item with errors adds them to the process error map and marks the send as
	              // failed. Otherwise the first element of its data is taken as a JasperPrint.
	              if (igc.existenErrores()) {
	                  List lerrores = igc.getErrores();
	                  ip.getMapaMsgErrores().addError(lerrores);
	                  comunicadoOk=false;
	              } else {
	                  if (igc.getDatos() != null) {
	                          JasperPrint objJP = (JasperPrint) (igc.getDatos().get(0));
	                          lJasperPrint.add(objJP);
	                  }
	              }
	            }
	              
	            // Only contact-medium type "4" prints the collected reports, and only when at
	            // least one JasperPrint was gathered.
	            if (datos_comu.getTipoMedioContacto().equals("4")) {
	                Debug.mensaje(this,"Lista de obj JP", lJasperPrint);
	                ClienteInformes cInformes = new ClienteInformes(sithinlet.getCodeBase());
	                if (lJasperPrint != null && !lJasperPrint.isEmpty()){
	                	cInformes.emiteInforme(lJasperPrint,"0", null);
	                }
	            }
	        }
	        
        
	        if(!sithinlet.verBotonErrores(null,ip)) {
        
	        }
	        
	        // A non-empty error map marks failure even when no InfoGestorCom item reported errors
	        // itself.
	        if(mapaMsgErrores.size()>0) {
	        	comunicadoOk=false;
	        }
        }catch (Exception ex) {
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_EMI_COM_KO"));
			sithinlet.cerrarDialogo("dlgtipocomu");
			comunicadoOk=false;
		}
         
        // Mass mailing ("05") shows a message from the ERRORES value table; other subsystems show
        // the panel's OK label.
        if(comunicadoOk) {
        	if (subsistema_aplicable.equals("05")){
        		sithinlet.verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRDEM0555", ""));
        	}else {
        		sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_EMI_COM_OK"));
        	}
        }
    }

    /**
     * Mutates each row map in place, deriving province and island from each municipality code
     * through parent lookups in the municipality value tables.
     */
    private List recuperaDatosDestino(){

      List datos_res = new ArrayList();

      for(int j=0;j<datos_destino.size();j++){
          Map datos_epl_pfs = (Map) datos_destino.get(j);

          //municipio, provincia e isla empleador
          String municipio_epl = (String) datos_epl_pfs.get("CAM_EPL_MUN");
          // Employer and residence results are stored even when a lookup returns null.
          String provincia_epl = sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TCGPROVI",municipio_epl, "");
          datos_epl_pfs.put("CAM_EPL_PRO",provincia_epl);
          String isla_epl = sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TBLISLAS",municipio_epl, "");
          datos_epl_pfs.put("CAM_EPL_ISL",isla_epl);
          //municipio, provincia e isla persona fisica
          String municipio_pfs_res = (String) datos_epl_pfs.get("CAM_PFS_MUN_RES");
          String provincia_pfs_res = sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TCGPROVI",municipio_pfs_res, "");
          datos_epl_pfs.put("CAM_PFS_PRO_RES",provincia_pfs_res);
          String isla_pfs_res = sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TBLISLAS",municipio_pfs_res, "");
          datos_epl_pfs.put("CAM_PFS_ISL_RES",isla_pfs_res);
          //municipio, provincia e isla notificacion
          String municipio_pfs_not = (String) datos_epl_pfs.get("CAM_PFS_MUN_NOT");
          String provincia_pfs_not = sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TCGPROVI",municipio_pfs_not, "");
          // A missing notification province or island falls back to the residence value, so the
          // report always carries the residence values when notification ones are absent.
          if (provincia_pfs_not!=null){
              datos_epl_pfs.put("CAM_PFS_PRO_NOT",provincia_pfs_not);
          }
          else{
            datos_epl_pfs.put("CAM_PFS_PRO_NOT",provincia_pfs_res);
          }
          String isla_pfs_not =sithinlet.getTablasValores().getCodPadreElemento("TDPMUNIC-TBLISLAS",municipio_pfs_not, "");
          if(isla_pfs_not!=null){
                datos_epl_pfs.put("CAM_PFS_ISL_NOT",isla_pfs_not);
          }
          else{
            datos_epl_pfs.put("CAM_PFS_ISL_NOT",isla_pfs_res);
          }

          datos_res.add(datos_epl_pfs);

      }

      return datos_res;

    }

    /**
	 * 1.- Datos de la Agencia (ETG)
	 * -Vía -Nombre de la Vía -Número de la vía -Dup -Esc -Piso -Puerta -Dirección electrónica (correo) -Provincia -Municipio -Zona/Población
	 * 2.- Datos del institución de capacitación
	 * -Número identificación (CIF de la Agencia) -Nombre de la agencia
	 * 3.- Datos de los alumnos. 
	 * -Número identificación -Nombre y apellidos.
	 */    
    private List recuperaDatosDestinoAge(){
    	
    	// Unlike recuperaDatosDestino, each recipient gets a fresh map with report keys, and the
    	// source row is left unchanged.
    	List datos_res = new ArrayList();
    	
    	for(int j=0;j<datos_destino.size();j++){
    		HashMap hDatosDestino = new HashMap();
    		HashMap hDatosActuales = (HashMap)datos_destino.get(j);
    		
    		// Datos del Centro de trabajo
    		if (hDatosActuales.containsKey("CAM_CEN_TRE_MAIL")) {
    			// The mere presence of the CAM_CEN_TRE_MAIL key, even with a null value, selects
    			// workplace address fields instead of agency ones.
    			hDatosDestino.putAll(getDatosCT(hDatosActuales));
			// Datos de la Agencia
			} else {
				hDatosDestino.putAll(getDatosAgencia(hDatosActuales));				
			}
    		
    		// Datos del alumno.
    		if (UtilGestorCom.isComunicatAgencia(id_comu)) {
        		// Agency communication types carry the student's identity and agency id instead of
        		// free text.
        		hDatosDestino.put("CAM_PFS_NUM_DOC", hDatosActuales.get("CAM_PFS_NUM_DOC"));
        		hDatosDestino.put("CAM_PFS_LET_DOC", hDatosActuales.get("CAM_PFS_LET_DOC"));
        		hDatosDestino.put("CAM_PFS_NOM", hDatosActuales.get("CAM_PFS_NOM"));
        		hDatosDestino.put("CAM_PFS_APE_1", hDatosActuales.get("CAM_PFS_APE_1"));
        		hDatosDestino.put("CAM_PFS_APE_2", hDatosActuales.get("CAM_PFS_APE_2"));
            		
        		if (UtilGestorCom.isCanviIdPFS(id_comu)) {
        			// The identity-change data is added after the student fields. If the server
        			// returned an old document, its CAM_PFS_NUM_DOC and CAM_PFS_LET_DOC overwrite
        			// the ones put above, and the current ones move to the _NEW keys.
        			hDatosDestino.putAll(getDatosCanviIdPfs(hDatosActuales));
        		}
        			
        		hDatosDestino.put("CAM_ID_AGENCIA", hDatosActuales.get("CAM_ID_AGENCIA"));
        			
    		} else {
    				
    			// Free-text sends read the text from the first template map of datos_envio, so
    			// every recipient gets the same text.
    			HashMap hDatosTxtLliure = (HashMap)((List)((HashMap)datos_envio.get(0)).get("DATOS")).get(0);
    				
    			hDatosDestino.put("CAM_TXT_TEXTO_LIBRE", hDatosTxtLliure.get("CAM_TXT_TEXTO_LIBRE"));
    			hDatosDestino.put("CAM_TXT_CARGO_OFICINA", hDatosTxtLliure.get("CAM_TXT_CARGO_OFICINA"));
    			
    			// The ETG request runs once per recipient inside this loop, and its keys overwrite
    			// any of the same name put earlier.
    			hDatosDestino.putAll(getDatosETG());
    			
    		}
    		
    		hDatosDestino.put("CAM_NOM_AGE", hDatosActuales.get("CAM_AGE_NOM"));
    		
    		//Convenio:
    		hDatosDestino.put("CAM_NUM_CNV", hDatosActuales.get("CAM_CNV_COD"));

    		// Concatenating "" turns a null convenio code into the key "null" for the CONVENISIN
    		// lookup.
    		String sCNVId = sithinlet.getTablasValores().getElemento("CONVENISIN", hDatosActuales.get("CAM_CNV_COD")+"", "");
    		
    		hDatosDestino.put("CAM_CON_SEC", sCNVId);
    		
    		// Fecha de emision
    		hDatosDestino.put("CAM_DATA_AVUI",sithinlet.fechaServidor);
    			
    		// The output list has one map per input row, in the same order.
    		datos_res.add(hDatosDestino);
    		
    	}
			
    	return datos_res;
    }    
    
	/**
	 * Renames workplace (CEN_TRE) fields to the same keys getDatosAgencia uses, so the report
	 * reads one key set; via, bis and municipality codes are turned into their value-table
	 * descriptions.
	 */
	private HashMap getDatosCT(HashMap hDatosActuales) {
		HashMap hDatosDestino = new HashMap();
		hDatosDestino.put("CAM_VIA_COD", sithinlet.getTablasValores().getElemento("TDGTPVIA", hDatosActuales.get("CAM_CEN_TRE_VIA_COD")+"", ""));
		hDatosDestino.put("CAM_NOM_VIA", hDatosActuales.get("CAM_CEN_TRE_NOM_VIA"));
		hDatosDestino.put("CAM_NUM_VIA", hDatosActuales.get("CAM_CEN_TRE_NUM_VIA"));
		hDatosDestino.put("CAM_DUP_COD", sithinlet.getTablasValores().getElemento("TAGBISDU", hDatosActuales.get("CAM_CEN_TRE_BIS_DUP_COD")+"", ""));
		hDatosDestino.put("CAM_ESC", hDatosActuales.get("CAM_CEN_TRE_ESC"));
		hDatosDestino.put("CAM_PIS", hDatosActuales.get("CAM_CEN_TRE_PIS"));
		hDatosDestino.put("CAM_LET_PUE", hDatosActuales.get("CAM_CEN_TRE_LET_NUM_PUE"));
		hDatosDestino.put("CAM_AGN_MAIL", hDatosActuales.get("CAM_CEN_TRE_MAIL"));
		
		String prov = "";
		// With no province, the first two characters of the municipality code are used, for
		// example "08019" gives "08". A null or shorter municipality code throws here.
		if (hDatosActuales.get("CAM_CEN_TRE_PRO") == null) {
			prov = (((String)hDatosActuales.get("CAM_CEN_TRE_MUN")).substring(0,2));
		} else {
			prov = (String)hDatosActuales.get("CAM_CEN_TRE_PRO");
		}
		
		hDatosDestino.put("CAM_PROVINCIA", sithinlet.getTablasValores().getElemento("TCGPROVI", prov, ""));
		hDatosDestino.put("CAM_MUN_COD", sithinlet.getTablasValores().getElemento("TDPMUNIC", hDatosActuales.get("CAM_CEN_TRE_MUN")+"", ""));					
		hDatosDestino.put("CAM_POBLACIO", hDatosActuales.get("CAM_CPS_NOT"));
		
		// "1" marks workplace data, as opposed to the "0" that getDatosAgencia sets.
		hDatosDestino.put("CAM_DADES_ETG", "1");
		return hDatosDestino;
	}

	private HashMap getDatosAgencia(HashMap hDatosActuales) {
		HashMap hDatosDestino = new HashMap();
		// Codes are concatenated with "" before lookup, so a null code is looked up as "null".
		hDatosDestino.put("CAM_VIA_COD", sithinlet.getTablasValores().getElemento("TDGTPVIA", hDatosActuales.get("CAM_VIA_COD")+"", ""));
		hDatosDestino.put("CAM_NOM_VIA", hDatosActuales.get("CAM_NOM_VIA"));			
		hDatosDestino.put("CAM_NUM_VIA", hDatosActuales.get("CAM_NUM_VIA"));
		hDatosDestino.put("CAM_DUP_COD", sithinlet.getTablasValores().getElemento("TAGBISDU", hDatosActuales.get("CAM_DUP_COD")+"", ""));
		hDatosDestino.put("CAM_ESC", hDatosActuales.get("CAM_ESC"));
		hDatosDestino.put("CAM_PIS", hDatosActuales.get("CAM_PIS"));
		hDatosDestino.put("CAM_LET_PUE", hDatosActuales.get("CAM_LET_PUE"));
		hDatosDestino.put("CAM_AGN_MAIL", hDatosActuales.get("CAM_AGN_MAIL"));
		// Los datos de la provincia pueden venir vacios: se toman entonces
		// los 2 primeros dígitos del código del municipio.
		String prov = "";
		if (hDatosActuales.get("CAM_PROVINCIA") == null) {
			prov = (((String)hDatosActuales.get("CAM_MUN_COD")).substring(0,2));
		} else {
			prov = (String)hDatosActuales.get("CAM_PROVINCIA");
		}
		hDatosDestino.put("CAM_PROVINCIA", sithinlet.getTablasValores().getElemento("TCGPROVI", prov, ""));				
		hDatosDestino.put("CAM_MUN_COD", sithinlet.getTablasValores().getElemento("TDPMUNIC", hDatosActuales.get("CAM_MUN_COD")+"", ""));			
		hDatosDestino.put("CAM_POBLACIO", hDatosActuales.get("CAM_CPS_NOT"));
		
		// "0" marks agency-address data, as opposed to the "1" from getDatosCT.
		hDatosDestino.put("CAM_DADES_ETG", "0");

		return hDatosDestino;
	}
	
	/**
	 * Sends the current document with type "D" to the server to get the previous one. The current
	 * values go under the _NEW keys and the old ones under the regular keys.
	 */
	private HashMap getDatosCanviIdPfs(HashMap hDatosActuales) {
		
		HashMap hDatosDestino = new HashMap();
		
		hDatosDestino.put("CAM_NUM_DOC_NEW", hDatosActuales.get("CAM_PFS_NUM_DOC"));
		hDatosDestino.put("CAM_LET_DOC_NEW", hDatosActuales.get("CAM_PFS_LET_DOC"));
			
		//Recuperamos el identificador actual para el usuario:
		HashMap hDatos = new HashMap();
			
		hDatos.put("CAM_PFS_TIP_DOC", "D");
		hDatos.put("CAM_PFS_NUM_DOC", hDatosActuales.get("CAM_PFS_NUM_DOC"));
		hDatos.put("CAM_PFS_LET_DOC", hDatosActuales.get("CAM_PFS_LET_DOC"));
		
		InfoProceso ip = peticionSrv("ADM", "GES_COM_AGE", "GET_OLD_PFS_IDEN", hDatos);
		
		HashMap hResult = (HashMap)ip.getDatos(0);
		
		// An empty result leaves only the _NEW keys, so the caller keeps the current document
		// under the regular keys. Concatenating "" makes a missing old value the text "null".
		if (!hResult.isEmpty()) {
			hDatosDestino.put("CAM_PFS_NUM_DOC", hResult.get("PER_NUM_DOC_OLD")+"");
			hDatosDestino.put("CAM_PFS_LET_DOC", hResult.get("PER_LET_DOC_OLD")+"");
		}
		
		return hDatosDestino;
		
	}
	
	/**
	 * Uses the overload with false as the first argument and "" as data. The returned first data
	 * map is copied whole into the recipient.
	 */
	private HashMap getDatosETG() {
		
		HashMap hDatosDestino = new HashMap();
		
		//Recuperamos datos ETG:
		
		InfoProceso ip = peticionSrv(false,"ADM", "GES_COM_AGE", "GET_ETG", "");
		hDatosDestino.putAll((HashMap)ip.getDatos(0));
		
		return hDatosDestino;
		
	}

    public void aceptarDatosPlantilla(Object panel){

        // Emits only when the template validates and delPlanInfr reports it complete; otherwise
        // nothing is sent and no message is shown here.
        if(delPlanInfr.validarDatos(panel)){
            datos_envio = delPlanInfr.recuperarDatos(panel);
            if(delPlanInfr.estaCompleto()){
                emitir(sithinlet.procesoActual);
            }
        }
    }

   /**
    * Puts the field objects themselves into the map, not copies, so the request reflects the state
    * at call time, including the DATOS_AUX change emitir makes afterwards.
    */
   private Map creaDatosSer(){

       Map datosSer = new HashMap();
       datosSer.put("TIPO_COMU", datos_comu);
       datosSer.put("DATOS_ENVIO", datos_envio);
       datosSer.put("INFO_DEST",datos_destino);
       datosSer.put("SUBSISTEMA", subsistema_aplicable);
       datosSer.put("IDE_BUSQ", id_busq);
       datosSer.put("DATOS_AUX", datos_aux);

       return datosSer;
   }


    public void cancelarDatosPlantilla(Object panel){
        delPlanInfr.cerrarDialogo();
    }

	/**
	 * Every request goes to the "GestorCom" application with the "CL_GESTOR_COMU" client; callers
	 * supply only module, process, action and data.
	 */
	protected InfoProceso peticionSrv(String modulo, String proceso, String accion, Object datos) {
		return utgescom.peticionSrv("GestorCom", modulo, proceso, accion, "CL_GESTOR_COMU", datos);
	}	  	  	

	protected InfoProceso peticionSrv(boolean barraProgeso, String modulo, String proceso, String accion, Object datos) {
		return utgescom.peticionSrv(barraProgeso, "GestorCom", modulo, proceso, accion, "CL_GESTOR_COMU", datos);
	}
	
	/**
	 * Does not set subsistema_aplicable, so emitir takes the mass-mailing path only if that field
	 * is already "05".
	 */
	public void abrirEmitirComunicadoEnvMas(String dialogo) {
		if (Debug.isMensajeEnabled()) {
			Debug.mensaje(this, "DelComunicados.abrirEmitirComunicadoEnvMas()");
		}
		sithinlet.abrirDialogo(dialogo);
		if (dialogo.equals("dlgtipocomuenvmas")) {
			sithinlet.setString(sithinlet.find("CAM_TIP_COMU"), "origendato", "TIPOCOMU-GESCOMUMAS");
			sithinlet.procesaComp("CAM_TIP_COMU");
		}		
	}

	public void aceptarDatosCorreoMasivo(Object panel) {
		if (Debug.isMensajeEnabled()) {
			Debug.mensaje(this, "DelComunicados.aceptarDatosCorreoMasivo()");
		}
        if(delPlanInfr.validarDatos(panel)){
            datos_envio = delPlanInfr.recuperarDatos(panel);
            // Unlike aceptarDatosPlantilla, completeness is checked on the panel itself, the user
            // must confirm before sending, and an incomplete form shows a message.
            if(sithinlet.estaCompleto(panel)){
            	String mensaje  = sithinlet.getTablasValores().getElemento("ERRORES", "ARDEM0050", "");
            	if (sithinlet.abrirDialogoConfirmacion(mensaje)) {
            		emitir(sithinlet.procesoActual);
				}
            }else{
                sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
            }
        }		
	}	

	private List recuperaDatosDestinoEnvMas() {
		if (Debug.isMensajeEnabled()) {
			Debug.mensaje(this, "DelComunicados.recuperaDatosDestinoEnvMas: Recuperamos datos");
		}
		List datos_resp = new ArrayList();
		// Builds only the fields the mass mailing uses. Missing name parts appear as the text
		// "null" because string concatenation is used.
		for (int j = 0; j < datos_destino.size(); j++) {
			HashMap datosDestino = new HashMap();
			HashMap datosActuales = (HashMap)datos_destino.get(j);
			datosDestino.put("NOMBRE_COMPLETO", datosActuales.get("CAM_PFS_NOM")+ " "+ datosActuales.get("CAM_PFS_APE_1")+ " "+ datosActuales.get("CAM_PFS_APE_2"));
			datosDestino.put("CAM_PFS_COR_ELE", datosActuales.get("CAM_PFS_COR_ELE"));
			datosDestino.put("CAM_PFS_IDI_COM", datosActuales.get("CCAA_PER_IDI_COM"));
			datosDestino.put("CAM_PFS_COD", datosActuales.get("PER_COD"));
			// Joins type, number and letter with ";", for example "D;12345678;Z".
			datosDestino.put("IDENTIFICADOR", datosActuales.get("CAM_PFS_TIP_DOC")+";"+datosActuales.get("CAM_PFS_NUM_DOC")+";"+datosActuales.get("CAM_PFS_LET_DOC"));
			datos_resp.add(datosDestino);			
		}
		return datos_resp;
	}				

	/**
	 * Recupera el usuari tutor.
	 */
	public void cargaUsuariTutor() {
		// Errors are swallowed and usuariTutor stays null, so the next esUsuariTutor call asks the
		// server again.
		try {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "cargaUsuariTutor");
			}
			InfoProceso ip = peticionSrv("AGE", "GES_COM_NOT_COM_TUTOR", "GET_USU", null);
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "cargaUsuariTutor: IP RETORNO=", ip);
			}
	
			Map result =  (Map) ip.getDatos(0);
	
			if (result != null && !result.isEmpty()) {
				// A result without TUTOR stores null, which also leads to a reload on the next
				// check.
				usuariTutor = (String) result.get("TUTOR");
			}
		} catch (Exception e) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "cargaUsuariTutor: error ", e);
			}
		}
	}

	/**
	 * True only for the value "S". A loaded non-null value of anything else is cached and never
	 * reloaded, while null triggers a server request on every call.
	 */
	public boolean esUsuariTutor() {
		boolean retorno = false;
		try {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "esUsuariTutor: usuariTutor ", usuariTutor);
			}
			if(usuariTutor == null ) {
				cargaUsuariTutor();
			}
			retorno = ( usuariTutor!= null && usuariTutor.equals("S"));	
			
		} catch (Exception e) {
			if (Debug.isMensajeEnabled()) {
				Debug.mensaje(this, "esUsuariTutor: error, ",e);
			}
		}
		return retorno;
	}
	

}
