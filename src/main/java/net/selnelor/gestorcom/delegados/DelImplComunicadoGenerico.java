/*
 * Implements the generic notice delegate: setDialogo must name the dialog before abrirDialogo
 * opens it, recuperarDatos reads the panel into the send format and closes the dialog, and
 * estaCompleto reports whether that retrieval has happened.
 */
package net.selnelor.gestorcom.delegados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;

/**
 * Clase general del comunicado.
 * 
 * 
 * 
 */
public class DelImplComunicadoGenerico extends DelComunicadoGenerico {

	/**
	 * Constructor
	 * 
	 * @param sithinlet
	 *            Componente sithinlet
	 * @param datos
	 *            Cualquier dato tipo util para realizar la comunicacion
	 */
	public DelImplComunicadoGenerico(SiThinlet sithinlet, Object datos) {
		super(sithinlet, datos);
	}

	public void abrirDialogo() {
		try {
			sithinlet.abrirDialogo(nomDialogo);
		} catch (Exception e) {
			sithinlet.verMsjEmergente("ERROR DIALOGO");
			Debug.error("Error abriendo dialogo " + nomDialogo, e);
		}
	}

	public void cerrarDialogo() {
		sithinlet.cerrarDialogo(nomDialogo);
	}

	public List recuperarDatos(Object panel) {
		// Builds a one-element list holding a map whose DATOS entry is a list with the panel map
		// and whose PARAMETROS entry is null.
		List result = new ArrayList();
		Map datos = sithinlet.recuperaPanel(panel);
		Map dat_envio = new HashMap();
		List lDatos = new ArrayList();
		lDatos.add(datos);
		dat_envio.put("DATOS", lDatos);
		dat_envio.put("PARAMETROS", null);
		result.add(dat_envio);
		sithinlet.cerrarDialogo(nomDialogo);
		// completo becomes true only here, so estaCompleto stays false until data has been
		// retrieved.
		completo = true;
		return result;
	}

	public boolean validarDatos(Object panel) {
		Debug.mensaje("panel:" + panel + "-name:"
				+ sithinlet.getString(panel, "name"));
		Map datos = sithinlet.recuperaPanel(panel);
		Debug.mensaje("Datos recuperados del dialogo:" + datos);
		// Only logs the panel data; always accepts it.
		return true;
	}

	public boolean estaCompleto() {
		return completo;
	}

}
