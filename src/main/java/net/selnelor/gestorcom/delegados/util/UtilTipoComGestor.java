package net.selnelor.gestorcom.delegados.util;

import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.obj.InfoProceso;

/**
 * Utilidades comunes de Componentes del Gestor de comunicaciones.
 */
public class UtilTipoComGestor {
	
	/**
	 * Interfaz de la arquitectura con el servidor por donde circulan las
	 * peticiones.
	 */
	SiThinlet sithinlet;
	
	/**
	 * @param sithinlet DECA actual del framework
	 */
	public UtilTipoComGestor(SiThinlet sithinlet){
		this.sithinlet = sithinlet;
	}
	
	/**
	 * Realiza una petici&oacute;n al servlet GestorCom.
	 * @param proceso Proceso invocado del delegado en el servidor
	 * @param datos Datos de petici&oacute;n
	 * @return InfoProceso InfoProceso Respuesta de la petici&oacute;n que
	 * 				realiza el cliente
	 */
	public InfoProceso peticionSrv( String proceso, Object datos ){
		try{
			// Module, empty action and key are fixed. Only the process and the data vary between
			// calls.
			InfoProceso obj = new InfoProceso("AGE",proceso,"",
					"CL_TIPO_COMU_GESTOR",
					sithinlet.getTablasValores());
			
			obj.addDatos(datos);	
		
			return (InfoProceso)sithinlet.procesarPeticion(obj,"GestorCom");
		}
		catch(Exception e){
			Debug.error(this,e);
			// Errors are logged and returned as null, so callers must check the response before
			// using it.
			return null;
		}		
	}
	
}
