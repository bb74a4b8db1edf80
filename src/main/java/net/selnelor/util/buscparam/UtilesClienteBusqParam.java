package net.selnelor.util.buscparam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selnelor.sithinlet.SiThinlet;

/**
 * Ventana de b&uacute;squedas parametrizadas (di&aacute;logo dlgbusquedas): lista las
 * b&uacute;squedas del usuario, las filtra por origen (propias o de tutor&iacute;a), las ordena y
 * env&iacute;a el id de la elegida al campo que se indique. Filas: DBP_ID, DBP_DES_CON y
 * DBP_ORIGEN.
 */
public class UtilesClienteBusqParam {

	private static final String DIALOGO = "dlgbusquedas";
	private static final String TABLA = "tbl_busquedas";

	private final SiThinlet sithinlet;

	public UtilesClienteBusqParam(SiThinlet sithinlet) {
		this.sithinlet = sithinlet;
	}

	/** Abre la ventana con las b&uacute;squedas; el filtro de origen solo se ofrece a un tutor. */
	public void abrirVentanaBP(List busquedas, boolean tutor) {
		sithinlet.abrirDialogo(DIALOGO);
		refrescarVentanaBP(busquedas, tutor);
	}

	public void refrescarVentanaBP(List busquedas, boolean tutor) {
		if (tutor)
			sithinlet.activar("CAM_ORIGEN_BP");
		else
			sithinlet.desactivar("CAM_ORIGEN_BP");
		filtrarOrigenBP(busquedas);
	}

	/** Muestra las b&uacute;squedas del origen elegido (todas si no se elige ninguno). */
	public void filtrarOrigenBP(List busquedas) {
		String origen = sithinlet.recuperaCombo("CAM_ORIGEN_BP");
		List filas = new ArrayList();
		if (busquedas != null)
			for (Object b : busquedas)
				if (origen == null || origen.equals(((Map) b).get("DBP_ORIGEN")))
					filas.add(b);
		sithinlet.rellenaTabla(TABLA, filas);
		ordenarBP();
	}

	public void ordenarBP() {
		sithinlet.ordenaTabla(TABLA, sithinlet.activadoCheck("busq_Asc_BP") ? 0 : 1,
				sithinlet.recuperaCombo("combo_busq_BP"));
	}

	/** Escribe el id de la b&uacute;squeda elegida en el campo y cierra la ventana. */
	public void enviarBP(String campo) {
		Map fila = (Map) sithinlet.getElementoSeleccionado(TABLA);
		if (fila == null)
			return;
		sithinlet.cerrarDialogo(DIALOGO);
		sithinlet.rellenaInput(campo, String.valueOf(fila.get("DBP_ID")));
	}
}
