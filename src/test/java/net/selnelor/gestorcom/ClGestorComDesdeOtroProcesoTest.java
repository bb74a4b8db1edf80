/*
 * Builds ClGestorCom by hand and starts it with init, passing an InfoProceso that holds either a
 * list of demandant codes or a parametrised search. Each test then reads the codes that reach the
 * AGR_COMU_DEM table and checks the messages left open or the state of the search field.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.Test;

import net.obj.InfoBusqParam;
import net.obj.InfoProceso;

/** X: another process starts ClGestorCom with init(Object), as the README example does. */
public class ClGestorComDesdeOtroProcesoTest extends PruebaPantalla {

	/**
	 * All of the setup runs inside one enEdt call, so init runs on the event thread after
	 * procesoActual is set and the frame is visible. The gestor is stored in cliente so that the
	 * inherited helpers filas and mensajes read from it.
	 */
	private List<Object> demandantes(InfoProceso ip) throws Exception {
		List<Object> codigos = new ArrayList<>();
		enEdt(() -> {
			ClGestorCom gestor = new ClGestorCom();
			gestor.procesoActual = "GES_COM_NOT_COM";
			JFrame marco = new JFrame("ClGestorCom");
			marco.setContentPane(gestor);
			marco.setSize(1100, 750);
			marco.setVisible(true);
			gestor.init(ip);
			cliente = gestor;
		});
		// Codes are collected in table order. The first test ignores that order, while the
		// parametrised test compares it exactly.
		for (Map<String, Object> fila : filas("AGR_COMU_DEM"))
			codigos.add(fila.get("CAM_GCP_COM_DEM_ID"));
		return codigos;
	}

	@Test
	public void xConUnaListaDeDemandantes() throws Exception {
		InfoProceso ip = new InfoProceso(null);
		// The codes are given as 3 then 1, and the check uses containsAll. It only requires that
		// both arrive and that no message is open.
		ip.addDatos(List.of("3", "1"));
		List<Object> codigos = demandantes(ip);
		assertEquals(2, codigos.size());
		assertTrue(codigos.containsAll(List.of("1", "3")));
		assertTrue(mensajes().isEmpty());
	}

	@Test
	public void xConUnCodigoQueNoExisteAvisaSobreLaVentana() throws Exception {
		InfoProceso ip = new InfoProceso(null);
		ip.addDatos(List.of("99"));
		assertTrue(demandantes(ip).isEmpty());
		// An unknown code 99 leaves the table empty and exactly one message open, holding the
		// panel's MSJ_NO_EXIS_REG text.
		assertEquals(List.of(cliente.getEtiquetaPanel("gestorcom", "MSJ_NO_EXIS_REG")), mensajes());
	}

	@Test
	public void xConUnaBusquedaParametrizada() throws Exception {
		InfoBusqParam busqueda = new InfoBusqParam();
		busqueda.put("TIPO_OPERACION", "01");
		busqueda.put("DBP_ID", "2");
		InfoProceso ip = new InfoProceso(null);
		ip.addDatos(busqueda);
		// This comparison depends on order: row 3 must come before row 7.
		assertEquals(List.of("3", "7"), demandantes(ip));
		// Once a parametrised search arrives, the search field CAM_COMU_DEM_BUSQ_PARA is left
		// disabled.
		assertFalse(cliente.getBoolean(cliente.find("CAM_COMU_DEM_BUSQ_PARA"), "enabled"));
	}
}
