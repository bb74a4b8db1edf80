package net.selnelor.gestorcom.delegados.util;

import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.CtesGestorCom;
import net.selnelor.gestorcom.delegados.DelComunicadoGenerico;
import net.selnelor.gestorcom.delegados.DelImplComunicadoGenerico;
import net.selnelor.gestorcom.delegados.PlantillasInformes.DelCartaTxtLibre;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfacePfsDemCan;
import net.interfaces.InterfaceTipoComGestor;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;
import net.obj.InfoTipoComGestor;

/**
 * Clase que realiza operaciones comunes para des Componentes relacionados con
 * la gesti&oacute;n de comunicaciones.
 */

public class UtilGestorCom implements InterfacePfsDemCan,
		InterfaceTipoComGestor, CtesGestorCom {

	/**
	 * Interfaz de la arquitectura con el servidor por donde circulan las
	 * peticiones.
	 */
	SiThinlet sithinlet;

	/**
	 * @param sithinlet
	 *            DECA actual del framework
	 */
	public UtilGestorCom(SiThinlet sithinlet) {
		this.sithinlet = sithinlet;
	}

	/**
	 * Realiza una petici&oacute;n a un servlet.
	 * 
	 * @param servlet
	 *            Servlet al cual se realiza la petici&oacute;n
	 * @param modulo
	 *            Modulo al cual pertenece el delegado consultor
	 * @param proceso
	 *            Proceso invocado del delegado en el servidor
	 * @param clave
	 *            Movimiento del obj de la petici&oacute;n
	 * @param datos
	 *            Datos de petici&oacute;n
	 * 
	 * @return Respuesta de la petici&oacute;n que realiza el cliente en caso de
	 *         error nulo
	 */

	public InfoProceso peticionSrv(String servlet, String modulo, String proceso, String clave,
			Object datos) {
		
		// Delegates with an empty action, for requests that go to no facade delegate; this path
		// always shows the progress bar.
		return peticionSrv(servlet, modulo, proceso, "", clave, datos);
		
	}
	

	/**
	 * Realiza una petici&oacute;n a un servlet.
	 * 
	 * @param servlet
	 *            Servlet al cual se realiza la petici&oacute;n
	 * @param modulo
	 *            Modulo al cual pertenece el delegado consultor
	 * @param proceso
	 *            Proceso invocado del delegado en el servidor
	 * @param accion
	 * 			  Delegado de acci&oacute;n (en caso de delegadofecada)
	 * @param clave
	 *            Movimiento del obj de la petici&oacute;n
	 * @param datos
	 *            Datos de petici&oacute;n
	 * 
	 * @return Respuesta de la petici&oacute;n que realiza el cliente en caso de
	 *         error nulo
	 */

	public InfoProceso peticionSrv(String servlet, String modulo, String proceso,
			String accion, String clave,
			Object datos) {
		
		
		// Any exception while building or sending the request is logged and ends as a null return,
		// so callers must check for null before reading the response.
		try {

			InfoProceso obj = new InfoProceso(modulo, proceso, accion, clave, sithinlet
					.getTablasValores());
			obj.addDatos(datos);
			// The progress bar is always requested here; use the overload with barraProgeso to
			// send without it.
			return (InfoProceso) sithinlet.procesarPeticion(obj, servlet, true);

		} catch (Exception e) {

			Debug.error(this, e);
		}
		return null;
	}

	/**
	 * Realiza una petici&oacute;n a un servlet.
	 * 
	 * @param barraProgeso 
	 * 			  Si se debe lanzar barra de progreso
	 * @param servlet
	 *            Servlet al cual se realiza la petici&oacute;n
	 * @param modulo
	 *            Modulo al cual pertenece el delegado consultor
	 * @param proceso
	 *            Proceso invocado del delegado en el servidor
	 * @param accion
	 * 			  Acci&oacute;n de delegado fecada 
	 * @param clave
	 *            Movimiento del obj de la petici&oacute;n
	 * @param datos
	 *            Datos de petici&oacute;n
	 *            
	 * @return Respuesta de la petici&oacute;n que realiza el cliente en caso de
	 *         error nulo
	 */

	public InfoProceso peticionSrv(boolean barraProgeso, String servlet, String modulo, String proceso,
			String accion, String clave, Object datos) {
		
		try {

			InfoProceso obj = new InfoProceso(modulo, proceso, accion, clave, sithinlet.getTablasValores());
			obj.addDatos(datos);
			// Same request as the six-argument overload, but the caller decides whether the
			// progress bar is shown.
			return (InfoProceso) sithinlet.procesarPeticion(obj, servlet, barraProgeso);

		} catch (Exception e) {

			Debug.error(this, e);
		}
		return null;
	}
	
	/**
	 * Procedmiento para obtener los datos de tipo de comunicación
	 * @param id_comunicacion
	 * @return Datos de la comunicación
	 */
	public InfoTipoComGestor getDatosTipoComunicacion(String id_comunicacion) {

		try {

			InfoProceso obj = new InfoProceso("AGE", "GES_COM_CON",
					"", "CL_GESTOR_COMU", sithinlet.getTablasValores());
			obj.addDatos(id_comunicacion);// ID.comunicacion
			InfoProceso ip = (InfoProceso) sithinlet.procesarPeticion(obj,
					"GestorCom");
			InfoTipoComGestor r = new InfoTipoComGestor();
			
			// When errors come back and the error button is shown, an empty InfoTipoComGestor is
			// returned rather than null. If the button is not shown, execution falls through and
			// the first data block is copied anyway.
			if (!ip.getMapaMsgErrores().isEmpty()) {
				if (sithinlet.verBotonErrores("btnERROR", ip)) {

					Debug
							.mensaje("Se han producido errores de consulta");
					sithinlet.verMsjError();
					return r;
				}
			}
			// Only the first data block of the response is used. A null response throws here and
			// ends as a null return through the catch.
			r.putAll((Map)ip.getDatos(0));

			return r;

		} catch (Exception e) {

			Debug.error(this, e);
		}
		return null;
	}

	
	/**
	 * Ordena los datos de una tabla
	 * 
	 * @param combo
	 *            Combo con los campos de la tabla a ordenar
	 * @param checkAsc
	 *            Check de orden ascendente o no
	 * @param tabla
	 *            Tabla a ordenar
	 */
	public void ordenarDatos(Object combo, Object checkAsc, Object tabla) {
		String lsnombre = sithinlet.recuperaCombo(combo, "name");
		// Checked means 0 and unchecked means 1, matching the ascending option in the check box.
		int liorden = (sithinlet.activadoCheck(checkAsc) ? 0 : 1);

		sithinlet.ordenaTabla(tabla, liorden, lsnombre);
	}

	/**
	 * Pasa el valor de un textfield en Mayusculas
	 * 
	 * @param panel
	 *            Panel emergente que contiene un textfield de entrada
	 * @param campo
	 *            nombre del campo a pasar a Mayusculas
	 * @return Resultado de la evaluaci&oacute;n de salida del componente
	 */
	public boolean pasoMayusculas(Object panel, String campo) {
		Object obj = sithinlet.find(panel, campo);
		// Evaluated before the value is uppercased, so the result reflects the text as typed.
		boolean retorno = sithinlet.evaluarSalidaComponente(obj);

		if (obj != null) {
			String val = (String) sithinlet.recupera(obj);
			if (val != null)
				sithinlet.rellena(obj, val.toUpperCase());
		}
		return retorno;

	}

	/**
	 * Comprueba si una cadena contiene s&oacute;lo d&iacute;gitos.
	 * 
	 * @param cad
	 *            Cadena a chequear
	 * @return true si todos los caracteres son d&iacute;gitos, false en otro caso
	 */

	private boolean soloNumeros(String cad) {
		// An empty string yields true. Character.isDigit also accepts digits from non-Latin
		// scripts.
		boolean resultado = true;
		for (int i = 0; i < cad.length(); i++) {
			if (Character.isDigit(cad.charAt(i)) || (cad.charAt(i) == '0')
					|| (cad.charAt(i) == '1') || (cad.charAt(i) == '2')
					|| (cad.charAt(i) == '3') || (cad.charAt(i) == '4')
					|| (cad.charAt(i) == '5') || (cad.charAt(i) == '6')
					|| (cad.charAt(i) == '7') || (cad.charAt(i) == '8')
					|| (cad.charAt(i) == '9'))
				resultado = true;
			else {
				resultado = false;
				break;
			}

		}
		return resultado;

	}

	/**
	 * Validaci&oacute;n del valor de un textfield a num&eacute;rico le el
	 * textfiel no lo es retorna false
	 * 
	 * @param obj
	 *            Componente a validar
	 * @return True en caso de validaci&oacute;n correcta false si no lo es
	 */
	public boolean validarNumero(Object obj) {
		boolean retorno = sithinlet.evaluarSalidaComponente(obj);

		if (obj != null) {
			String val = (String) sithinlet.recupera(obj);
			Debug.mensaje("El valor es:" + val);
			if (val != null) {
				// When the field has a value, the numeric check replaces the component evaluation
				// as the result. The message is shown only when the check fails.
				retorno = soloNumeros(val);
				if (!retorno)
					sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(nombrePanelGC()
							, "MSJ_NO_OK_NUM_DOC"));
			}
		}
		return retorno;

	}

	/**
	 * Selecciona o deseleciona los datos seleccionados en la tabla.
	 * 
	 * @param tabla
	 *            Tabla de datos.
	 */
	public void cambiarSeleccion(Object tabla) {
		tabla = (tabla instanceof String) ? sithinlet.find((String) tabla) : tabla;
		Map elem, fila;
		int j;
		String selec;
		List elementos_todos = sithinlet.recuperaTabla(tabla);
		List elementos_selec = sithinlet.getElementosSeleccionados(tabla);

		for (int i = 0; i < elementos_todos.size(); i++) {
			elem = (Map) elementos_todos.get(i);
			// Rows are matched by Map equality. Only rows that are also in the selection are
			// toggled, and the flag is read from the first equal entry in the selection.
			if (elementos_selec.contains(elem)) {
				j = elementos_selec.indexOf(elem);
				fila = (Map) elementos_selec.get(j);

				selec = (String) fila.get("CAM_SELECCIONADO");
				selec = (selec == null ? "" : selec);
				// A missing flag counts as not selected, so that row becomes "S".
				if (selec.equals("S"))
					elem.put("CAM_SELECCIONADO", "N");
				else
					elem.put("CAM_SELECCIONADO", "S");
			}
		}

		sithinlet.rellenaTabla(tabla, elementos_todos);
	}

	/**
	 * Selecciona TODOS los datos seleccionados en la tabla.
	 * 
	 * @param tabla
	 *            Tabla de datos.
	 */
	public void cambiarSeleccionTodos(Object tabla) {
		tabla = (tabla instanceof String) ? sithinlet.find((String) tabla) : tabla;
		Map elem;
		List elementos_todos = sithinlet.recuperaTabla(tabla);
		// Tabla vacia: no hay nada que seleccionar
		if (elementos_todos.isEmpty()) {
			// Returns before the table is refilled, so an empty table is left untouched.
			return;
		}
		// OJO: Asumimos que todas los campos se seleccionan o Deseleccionan
		// igualmente, igual que cuando se pulsa la cabecera de la TABLA
		Map elemZero = (Map) elementos_todos.get(0);

		// Por defecto, tratamos de poner los todos a seleccionados
		if ((elemZero.get("CAM_SELECCIONADO") == null)
				|| (elemZero.get("CAM_SELECCIONADO").equals("N"))) {
			for (int i = 0; i < elementos_todos.size(); i++) {
				elem = (Map) elementos_todos.get(i);
				elem.put("CAM_SELECCIONADO", "S");
			}
		} else {
			// Deseleccionamos todos
			for (int i = 0; i < elementos_todos.size(); i++) {
				elem = (Map) elementos_todos.get(i);
				elem.put("CAM_SELECCIONADO", "N");
			}
		}

		sithinlet.rellenaTabla(tabla, elementos_todos);
	}

	/**
	 * Valida que los datos de la demanda tiene los datos necesarios para ir por
	 * un tipo de medio concreto.
	 * 
	 * @param datos
	 *            Datos de una persona f&iacute;sica
	 * @param medio
	 *            Medio de comunicacion
	 * @return True en caso de que est&eacute; correctoy false en caso de
	 *         incorrecto
	 */
	public boolean validarMedioDem(InfoPfsDemCan datos, String medio) {
		boolean retorno = true;

		// A null medio throws. Codes not listed here leave the result true, as "4" does
		// explicitly.
		if (medio.equals("1"))
			retorno = ValidacionesGestorCom.tieneMovil(datos);
		else if (medio.equals("2"))
			retorno = ValidacionesGestorCom.tieneEmail(datos);
		else if (medio.equals("4"))
			retorno = true;
		else if (medio.equals("5"))
			retorno = ValidacionesGestorCom.tieneTelefono(datos);

		return retorno;

	}

	/**
	 * Valida que los datos de la oferta tiene los datos necesarios para ir por
	 * un tipo de medio concreto.
	 * 
	 * @param datos
	 *            Datos de una oferta
	 * @param medio
	 *            Medio de comunicacion
	 * @param epr
	 *            info pereceptor
	 * 
	 * @return True en caso de que est&eacute; correctoy false en caso de
	 *         incorrecto
	 * 
	 */
	public boolean validarMedioOfe(Map datos, String medio, boolean epr) {
		boolean retorno = true;
		// Only media "2", "5" and "6" are checked. Every other code passes.
		if (medio.equals("2")) {
			retorno = ValidacionesGestorCom.tieneEmailOfe(datos,
					epr);
		} else if (medio.equals("5")) {
			retorno = ValidacionesGestorCom.tieneTelefonoOfe(datos);
		} else if (medio.equals("6")) {
			retorno = ValidacionesGestorCom.tieneFaxOfe(datos,
					epr);
		}
		return retorno;
	}

	/**
	 * Valida que los datos de la agencia o convenio tiene los datos necesarios
	 * para ir por un tipo de medio concreto.
	 * 
	 * @param datos
	 *            Datos de una agencia o convenio
	 * @param medio
	 *            Medio de comunicacion
	 * @param esAgencia
	 *            si se trata de una agencia
	 * 
	 * @return True en caso de que est&eacute; correcto y false en caso de
	 *         incorrecto
	 * 
	 */
	public boolean validarMedioAge(Map datos, String medio, boolean esAgencia) {

		boolean retorno = true;

		// Only medium "2" is checked. Every other code, including "4", passes.
		if (medio.equals("2")) {
			retorno = ValidacionesGestorCom.tieneEmailAge(datos,
					esAgencia);
		} else if (medio.equals("4"))
			retorno = true; // en este medio no se valida nada

		return retorno;
	}

	// Metodos Plantillas

	/**
	 * Valida si el comunicado tiene dialogo asociado.
	 * 
	 * @Param comunicado
	 * @return true o false
	 */
	public boolean requiereDialogo(InfoTipoComGestor comunicado) {
		// Los delegados especiales con algun di&aacute;logo especial
		
		Map datosFicheroConf = (Map) comunicado.get("FICHERO_CONF");
		
		// Any DIALOGO entry in FICHERO_CONF requires a dialog, whatever the report route is.
		if (datosFicheroConf!=null) {
			String dialogo = (String) datosFicheroConf.get("DIALOGO");
			if (dialogo!=null) return true;
		}
		
		String rutaInforme = comunicado.getInfRuta();

		if (rutaInforme == null) return false;
		
		Debug.mensaje(this, "Tenemos el informe: " + rutaInforme);
		
		// "falsos informes" -> formularios de texto libre
		if (rutaInforme.equals("can/CartaTextoLibreCandidatos")) return true;
		if (rutaInforme.equals("demanda/CartaTextoLibreDemandantes")) return true;
		if (rutaInforme.equals("oferta/CartaTextoLibreOferentes")) return true;
		if (rutaInforme.equals("can/canDocRechazoOferta")) return true;
		if (rutaInforme.equals("administracion/CartaTextoLibreAgencies")) return true;
		if (rutaInforme.equals("administracion/CartaTextoLibreConvenis")) return true;

		return false;

	}

	/**
	 * Devuelve el delegado comunicado Los delegados especiales que ya tienen
	 * delegado autom&aacute;tico para plantilla
	 * 
	 * @Param comunicado
	 * @Param ld
	 * @return delegado comunicado
	 */
	public DelComunicadoGenerico getDelegadoPlantilla(InfoTipoComGestor  comunicado,
			Object ld) {
		DelComunicadoGenerico del = null; // Delegado del comunicado
		String dialogo = null;
		String delegado = null;
		
		Map datosFicheroConf = (Map) comunicado.get("FICHERO_CONF");
		// Without FICHERO_CONF, both dialogo and delegado stay null, and a generic delegate with
		// no dialog is built.
		if (datosFicheroConf!=null) {
			dialogo = (String) datosFicheroConf.get("DIALOGO");
			delegado = (String) datosFicheroConf.get("DELEGADO");
		}
		
		String rutaInforme = comunicado.getInfRuta();
		
		// Comprobamos delegados especificos a los "falsos informes"
		
		if (rutaInforme != null) {
			// The free-text routes take precedence over any DELEGADO entry in FICHERO_CONF.
			if (rutaInforme.equals("can/CartaTextoLibreCandidatos")) return new DelCartaTxtLibre(sithinlet, ld);
			if (rutaInforme.equals("demanda/CartaTextoLibreDemandantes")) return new DelCartaTxtLibre(sithinlet, ld);
			if (rutaInforme.equals("oferta/CartaTextoLibreOferentes")) return new DelCartaTxtLibre(sithinlet, ld);
			if (rutaInforme.equals("administracion/CartaTextoLibreAgencies")) return new DelCartaTxtLibre(sithinlet, ld);
			if (rutaInforme.equals("administracion/CartaTextoLibreConvenis")) return new DelCartaTxtLibre(sithinlet, ld);
			if (rutaInforme.equals("can/canDocRechazoOferta")) return new DelCartaTxtLibre(sithinlet, ld);
		}
		
		
		//Construye un comunicado generico
		
		if (delegado==null) {
			// When FICHERO_CONF names a DELEGADO and the route is not one of the free-text routes,
			// null is returned, and the caller must handle it.
			del = new DelImplComunicadoGenerico(sithinlet, ld);
			del.setDialogo(dialogo);    			
		}
			
		return del;
	}

	/**
	 * Retorna el nombre del panel de componentes de gestor com
	 */
	public String nombrePanelGC() {
		Debug.mensaje("nombrePanelGC:");
		// Uses "gestorcomtutor" whenever the "gestorcom" panel is not loaded. The validation
		// messages are read from the panel chosen here.
		if (sithinlet.misPaneles.containsKey("gestorcom")) {
			Debug.mensaje("nombrePanelGC:1");
			return "gestorcom";
		}
		else {
			Debug.mensaje("nombrePanelGC:2");
			return "gestorcomtutor";
		}
	}

	/**
	 * Condiciona la per&iacute;odo de validaci&oacute;n de las ofertas seg&uacute;n perfil de ofertas
	 * colectivo especial y si est&aacute; o no protegida.
	 * 
	 * @param etgColEsp
	 * 			   Etiqueta de colectivo especial.	
	 * @param camPPro
	 * 			   Campo per&iacute;odo protegida.
	 * @param desPPro
	 * 			   Descripci&oacute;n per&iacute;odo protegida.
	 */
	public void condicionaPerProtegida(String etgColEsp, String camPPro,
			String desPPro) {
		try {
			// si tiene colectivo especial informado
			if ((etgColEsp != null) && (!etgColEsp.equals(""))) {
				// With a special group, the period combo is set to the blank entry and the fields
				// are not enabled.
				sithinlet.seleccionarCombo(camPPro, " ");
			} else {
				sithinlet.activar(desPPro);
				sithinlet.activar(camPPro);
				sithinlet.editar(desPPro);
			}
		} catch (Exception e) {
			Debug.error(this, e);
		}

	}
	
	/**
	 * Comprueba si el tipo de comunicado es de agencia o convenio.
	 * @param sTipusCom
	 * 			   Tipo de comunicado a validar.
	 * @return boolean
	 * 			true en caso de comunicado de agencia o convenio
	 * 			<br> false en otro caso
	 */
	public static boolean isComunicatAgencia( String sTipusCom ) {
		// Returns true only for these six codes. A null code returns false.
		if(!"353".equals(sTipusCom) &&
				!"349".equals(sTipusCom) &&
				!"354".equals(sTipusCom) &&
				!"348".equals(sTipusCom) &&
				!"352".equals(sTipusCom) &&
				!"347".equals(sTipusCom))
			return false;
		else 
			return true;
	}
	
	/**
	 * Comprueba si una carta es de texto libre.
	 * @param sTipusCom
	 * 			   Tipo de comunicado a validar.
	 * @return boolean, true en caso de carta de texto libre
	 */
	public static boolean isCartaTextLliure( String sTipusCom ) {
		// Null-safe, so a null code returns false.
		return ( "350".equals(sTipusCom) ||
				"355".equals( sTipusCom ) );
	}
	
	public static boolean isCanviIdPFS( String sTipusCom ) {
		// Both codes are also among the agency codes in isComunicatAgencia.
		return ( "353".equals(sTipusCom) ||
				"349".equals(sTipusCom));
	}
	
	public static boolean isComunicatViaMail( String sTipusCom ) {
		// Unlike the other code checks, this one calls equals on the argument, so a null code
		// throws NullPointerException.
		return ( sTipusCom.equals("349") ||
						 sTipusCom.equals("348") ||
						 sTipusCom.equals("347") || 
						 sTipusCom.equals("355"));
	}
}
