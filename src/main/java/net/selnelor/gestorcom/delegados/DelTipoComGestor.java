package net.selnelor.gestorcom.delegados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.UtilTipoComGestor;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceTipoComGestor;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;
import net.obj.InfoTipoComGestor;

/**
 * Delegado de la pantalla de Gestor de comunicación.
 */
public class DelTipoComGestor implements InterfaceAcciones,InterfaceTipoComGestor,CtesTipoComGestor{

		SiThinlet sithinlet;
		
		/** Delegado para conectar con el servidor **/
		UtilTipoComGestor util;

	
	/**
	 * Constructor:
	 * Inicializa la clase con la referencia al objeto siThinlet que utiliza y el delegado para conectar
	 * con el servidor.
	 * 
	 * @param oSiThinlet objeto que utilizara el delegado como clase para acceder al panel.
	 * @param oUtil delegado para conectar con el servidor.
	 */
	public DelTipoComGestor(SiThinlet oSiThinlet, UtilTipoComGestor oUtil){
		sithinlet=oSiThinlet;
		util=oUtil;
	}
	
	public void getPlantillasVacias(){
		sithinlet.iraComponente("AGR_GESTOR_COM");
		sithinlet.limpiar("pnl_GESTOR_COM");
		getPlantillasMedios();
	}
	
	/**
	* Codigo que lanza a mostrar todos los resultados de la
	* busqueda
	*/
	public void getPlantillasMedios() {
		try{
			if (!sithinlet.validaCaducados("pnl_GESTOR_COM")) return;
			
			Map filtro = getFiltro();
			
			InfoProceso ip = util.peticionSrv("GES_COM_CON",filtro);
			if (ip!=null)
				if (!sithinlet.verBotonErrores(null,ip)) {
					List lista = (List)ip.getDatos(0);
					if (lista == null || lista.size() == 0) {
						sithinlet.rellenaTabla("AGR_GESTOR_COM",new ArrayList());
						return;
					}
					sithinlet.rellenaTabla("AGR_GESTOR_COM",lista);
					ordenarDatos("combo_busq_lista","busq_Asc","AGR_GESTOR_COM");
					sithinlet.paginado("AGR_GESTOR_COM","pnl_pag_AGR_GESTOR_COM",lista);
					if (sithinlet.validaCaducados("pnl0_AGR_GESTOR_COM",false)) return;
				}
		}catch(Exception e){
			Debug.error(this,e);
		}
	}
	
	public void ordenarDatos(Object combo, Object checkAsc, Object tabla) {
		String lsnombre = sithinlet.recuperaCombo(combo);
		int liorden = 0;
		if (!sithinlet.activadoCheck(checkAsc)){
			liorden = 1;
		}
		sithinlet.ordenaTabla(tabla,liorden,lsnombre);
	}
	
	
	/** Codigo que ejecuta el boton "detalle" de la pantalla **/
	public void verDetallePlantillaMedio(){
		
		InfoTipoComGestor mapa = getInfoGestorCom(getPlantillaMedioSeleccionado());
		
		sithinlet.limpiar("pnl_GESTOR_COM");
		if (mapa!=null){
			sithinlet.rellenaInput("CAM_MPM_INF_ID",mapa.getInforme());
			sithinlet.rellenaInput("CAM_MPM_SMP_ID",mapa.getMensajePredefinido());
			sithinlet.seleccionarCombo("CAM_MPM_MED_CONT",mapa.getTipoMedioContacto());
			sithinlet.seleccionarCombo("CAM_MPM_SUB_APLI",mapa.getSubsistemaComunicacion());
			sithinlet.rellenaInput("CAM_MPM_DES_COR",mapa.getDescripcionCorta());
		}
		
	}
	
	
	
	public void insertarPlantillaMedio(){
		sithinlet.abrirDialogo("dlgplantillanueva");
		sithinlet.ocultarComp("b_actualizar");
	}

	public void crearPlantillaMedio()	{
		realizaAccionMedioComunicacion("GES_COM_ALT");
	}
	
	/** Codigo que guarda las modificaciones de la plantilla **/
	public void actPlantillaMedio(){
		realizaAccionMedioComunicacion("GES_COM_MOD");
	}
	
	/**
	 * Codigo que ejecuta el boton "modificar" de la tabla plantillas *
	 */	
	public void modificarPlantillaMedio(){
		try{
			Map fila = getPlantillaMedioSeleccionado();
			if (fila==null){
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel("tipocomgestor","MSG_COMU_NO_SELEC"));
			}else{
				sithinlet.abrirDialogo("dlgplantillanueva");
				sithinlet.ocultarComp("b_aceptar");
				sithinlet.mostrarComp("b_actualizar");
				sithinlet.setString(sithinlet.find("dlgplantillanueva"),"text",sithinlet.getEtiquetaDialogo("dlgplantillanueva","TXT_TITULODIALOGO2"));
				sithinlet.rellenaPanel("camposPlantilla",fila);
			}
		}catch(Exception e){
			Debug.error(this,e);
		}
	}
	
	/**
	 * Codigo que ejecuta el boton "consultar" de la tabla plantillas *
	 */
	public void consultarPlantillaMedio(){
		try{
			Map fila = getPlantillaMedioSeleccionado();
			if (fila==null)
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel("tipocomgestor","MSG_COMU_NO_SELEC"));
			else{
				sithinlet.abrirDialogo("dlgplantillacon");
				sithinlet.setString(sithinlet.find("dlgplantillacon"),"text",sithinlet.getEtiquetaDialogo("dlgplantillanueva","TXT_TITULODIALOGO3"));
				sithinlet.rellenaPanel("camposPlantilla",fila);
			}
		}catch(Exception e){
			Debug.error(this,e);
		}
	}
	
	/** 
	 * Codigo que muestra un mensaje de confirmacion al usuario antes de realizar la baja**/
	public void confirmarAccion(){
		InfoTipoComGestor mapa=getInfoGestorComSeleccionado();
		if (mapa==null)
			sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel("tipocomgestor","MSG_COMU_NO_SELEC"));
		else
			if (!estaVigente(mapa))
				sithinlet.verPopUpConfirmacion(sithinlet.getEtiquetaPanel("tipocomgestor","MSJ_CONF_EXE_ELI"),"borrarPlantillaMedio");
			else
				sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel("tipocomgestor","MSG_COMU_NO_ELI"));
	}
	
	
	/** 
	 * Codigo que ejecuta el boton "baja" **/
	public void borrarPlantillaMedio(){
		
		InfoTipoComGestor mapa=getInfoGestorComSeleccionado();
		InfoProceso ip =util.peticionSrv("GES_COM_BOR",mapa);
		if(!sithinlet.verBotonErrores(null,ip))
			getPlantillasVacias();
	}
	
	/** Codigo que recupera los datos seleccionados de la plantilla **/
	private Map getPlantillaMedioSeleccionado(){
		return (Map)sithinlet.getElementoSeleccionado("AGR_GESTOR_COM");
	}


	private InfoTipoComGestor getInfoGestorCom(Map datos){
		if (datos==null) return null;
		InfoTipoComGestor infoTipoCom= new InfoTipoComGestor();
		infoTipoCom.putAll(datos);
		return infoTipoCom;
	}

	/** Codigo que recupera los datos seleccionados de la plantilla**/
	private InfoTipoComGestor getInfoGestorComSeleccionado(){
		Map fila=getPlantillaMedioSeleccionado();
		if (fila==null) return null;
		
		InfoTipoComGestor infoTipoCom= new InfoTipoComGestor();
		infoTipoCom.putAll(fila);
		return infoTipoCom;
	}

	
	/** Codigo que recoge los filtros introducidos para la busqueda **/
	private Map getFiltro(){
		
		Map filtro = new HashMap();
		try {
			String inf_id = sithinlet.valorInput("CAM_MPM_INF_ID");
			String smp_id = sithinlet.valorInput("CAM_MPM_SMP_ID");
			String medio = sithinlet.recuperaCombo("CAM_MPM_MED_CONT");
			String sub_apli = sithinlet.recuperaCombo("CAM_MPM_SUB_APLI");
			String desc = sithinlet.valorInput("CAM_MPM_DES_COR");
			
			if (inf_id != null && !inf_id.equals("")) filtro.put("INF_ID"," ='"+ escapaComillas(inf_id) +"'");
			if (smp_id != null && !smp_id.equals("")) filtro.put("SMP_ID"," ='"+ escapaComillas(smp_id) +"'");
			if (medio != null && !medio.equals("")) filtro.put("GCC_TIP_MED_CON"," ='"+ escapaComillas(medio) +"'");
			if (sub_apli != null && !sub_apli.equals("")) filtro.put("GCC_SSI_APL"," ='"+ escapaComillas(sub_apli) +"'");
			if (desc != null && !desc.equals("")) filtro.put("GCC_DES_COR"," like('%"+ escapaComillas(desc) +"%')");
        } 
        catch (Exception e) { Debug.error(this,e); } 
    	
		return filtro;
		
	}
	
	/** Duplica las comillas simples para que el valor no cierre el literal SQL del filtro **/
	private String escapaComillas(String valor){
		return valor.replace("'","''");
	}
	
	
	/** Codigo que cierra el dialogo que rellena los datos para el tipo de plantilla medios **/
	private void cerrarPlantillaMedio(){
		sithinlet.cerrarDialogo("dlgplantillanueva");
		getPlantillasVacias();    // Recargar la pantalla GESTOR_de_COMUNICACION
	}

	/** Comprueba que se ha introducido el informe o el mensaje predefinido
	 */private boolean comprobarComunicacion(Object padre){
		 
		 Object inf = sithinlet.buscarComp(padre,"CAM_MPM_INF_ID");
		 Object smp = sithinlet.buscarComp(padre,"CAM_MPM_SMP_ID");
		 
		 if(sithinlet.recupera(inf) == null  &&  sithinlet.recupera(smp) == null ) {
			 sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel("tipocomgestor","MSJ_MED_COM"));
			 return false;
		 }
		 else return true;
		 
	 }
	 

	/** Comprueba si el registro ya ha sido activado (esta vigente) **/
	private boolean estaVigente(InfoTipoComGestor mapa) {
		try{
			Fecha fecha_ini=new Fecha(mapa.getFechaIniVigencia());
			Fecha hoy=new Fecha(sithinlet.fechaServidor);
			if (hoy.comparaFechas(fecha_ini)!=-1)
				return true;
			else
				return false;
		}catch(Exception e){
			Debug.error(this,e);
			return true;
		}
	}
	
	private void realizaAccionMedioComunicacion(String accion)
	{
		try{
			
			if (!sithinlet.estaCompleto("camposPlantilla")) {
				sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
                return;
			}
			Object padre = sithinlet.find("camposPlantilla");
            if (comprobarComunicacion(padre)) {
                Map datos = (HashMap)sithinlet.recupera("camposPlantilla");
                InfoProceso ip=util.peticionSrv(accion,getInfoGestorCom(datos));
                if (!sithinlet.verBotonErrores(null,ip))
       				cerrarPlantillaMedio();
               }
            
			
		}catch(Exception e){
			Debug.error(this,e);
		}
	}


	
}
