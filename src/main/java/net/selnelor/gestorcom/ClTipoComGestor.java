/*
 * Template maintenance screen that, in init, builds a UtilTipoComGestor helper and a
 * DelTipoComGestor delegate, registers one panel and two dialogs, and then forwards every user
 * action to that delegate. init must run before any other method, because the delegate field is
 * assigned only there. Once the screen is formatted, init loads its first data through
 * getPlantillasVacias.
 */
package net.selnelor.gestorcom;

import java.util.HashMap;

import net.selnelor.gestorcom.delegados.CtesTipoComGestor;
import net.selnelor.gestorcom.delegados.DelTipoComGestor;
import net.selnelor.gestorcom.delegados.util.UtilTipoComGestor;
import net.selnelor.sithinlet.SiThinlet;

/**
 * Applet de la interfaz gr&aacute;fica del Gestor de Comunicaciones.
 * 
 */
public class ClTipoComGestor extends SiThinlet implements CtesTipoComGestor {

	DelTipoComGestor mantgc;

	UtilTipoComGestor util;

	/**
	 * 
	 * Inicializaci&oacute;n de widgets.
	 * 
	 */
	public void init() {
		util = new UtilTipoComGestor(this);
		// The delegate is given the helper created just above, so the helper must be built first.
		mantgc = new DelTipoComGestor(this, util);

		// Obtener paneles
		misPaneles = new HashMap();
		misDialogos = new HashMap();
		misPaneles.put("tipocomgestor", "gestorcom/tipocomgestor");
		misDialogos.put("dlgplantillanueva",
				"gestorcom/dialogos/dlgplantillanueva");
		misDialogos.put("dlgplantillacon",
				"gestorcom/dialogos/dlgplantillacon");
		// Runs after both resource maps are filled and before formatearPantalla, which uses the
		// panel key registered above.
		super.init();
		// Formatear tablas de pantalla
		formatearPantalla("tipocomgestor");
		// Obtener datos de pantalla
		mantgc.getPlantillasVacias();
	}

	public void insertarPlantillaMedio() {
		mantgc.insertarPlantillaMedio();
	}

	public void crearPlantillaMedio() {
		mantgc.crearPlantillaMedio();
	}

	public void modificarPlantillaMedio() {
		mantgc.modificarPlantillaMedio();
	}

	public void getPlantillasMedios() {
		mantgc.getPlantillasMedios();
	}

	public void verDetallePlantillaMedio() {
		mantgc.verDetallePlantillaMedio();
	}

	public void actPlantillaMedio() {
		mantgc.actPlantillaMedio();
	}

	public void consultarPlantillaMedio() {
		mantgc.consultarPlantillaMedio();
	}

	public void borrarPlantillaMedio() {
		mantgc.borrarPlantillaMedio();
	}

	public void confirmarAccion() {
		mantgc.confirmarAccion();
	}
	
	/**
	 * The sort combo, ascending checkbox and table are passed through unchanged, so the delegate
	 * reads the sort choice from these widgets.
	 */
	public void ordenarDatos(Object combo, Object checkAsc, Object tabla) {
		mantgc.ordenarDatos(combo, checkAsc, tabla);
	}

}
