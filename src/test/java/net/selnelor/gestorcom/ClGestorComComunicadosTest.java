/*
 * Drives ClGestorCom through communications to demandants, offer candidates, offering companies
 * and agreement demandants, plus field checks on exit. Each test gathers recipients into a table,
 * selects them, opens the type dialog and emits a type. It then checks the panel label shown,
 * today's notification counts per type and person, and the letters produced.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Communications manager (ClGestorCom): communications to demandants, candidates, offers and agreement demandants. */
public class ClGestorComComunicadosTest extends PruebaPantalla {

	@Before
	public void abrir() throws Exception {
		// Runs before every test, so each test starts on a newly started screen.
		arrancar(ClGestorCom.class, "GES_COM_NOT_COM", "USU01");
	}

	/**
	 * The expected messages are the gestorcom panel labels themselves, so assertions follow any
	 * change to their text.
	 */
	private String etiqueta(String clave) {
		return cliente.getEtiquetaPanel("gestorcom", clave);
	}


	@Test
	public void c1BuscaAnadeYQuitaDemandantes() throws Exception {
		// Each search adds to the table. Repeating an identity is refused with MSJ_DEM_YA_EXI, and
		// rows 1 and 2 stay.
		identidad("pnl0_com_filtro_dem", "D", "12345678", "Z");
		pulsar("btn_getDemandantes");
		identidad("pnl0_com_filtro_dem", "D", "87654321", "X");
		pulsar("btn_getDemandantes");
		assertEquals(List.of("1", "2"), columna("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));
		identidad("pnl0_com_filtro_dem", "D", "12345678", "Z");
		pulsar("btn_getDemandantes");
		assertEquals(etiqueta("MSJ_DEM_YA_EXI"), ultimoMensaje());
		seleccionarFila("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID", "1");
		// After the removal, row 2 is left unselected, so preparing reports MSJ_FALTA_DEMANDANTES.
		pulsar("btn_eliminarDem");
		assertEquals(List.of("2"), columna("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));
		pulsar("btn_prepararComunicadoDem");
		assertEquals(etiqueta("MSJ_FALTA_DEMANDANTES"), ultimoMensaje());

		// With the identity fields empty, saved search 1 drives the next search and adds person 6
		// to the existing rows 1 and 2.
		identidad("pnl0_com_filtro_dem", "D", "", "");
		Object busqueda = cliente.find("CAM_COMU_DEM_BUSQ_PARA");
		// An unknown search code is cleared when the field is left.
		teclearYSalir(busqueda, "99");
		assertNull(cliente.valorInput(busqueda));
		pulsar("btn_prepararBusquedas");
		seleccionarFila("tbl_ventanatabla", "CODIGO", "1");
		pulsar("btn_aceptar");
		assertEquals("1", cliente.valorInput(busqueda));
		pulsar("btn_getDemandantes");
		assertEquals(List.of("1", "2", "6"), columna("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));
	}

	@Test
	public void c1EmitePorCorreoALosQueTienenCorreo() throws Exception {
		escribir("CAM_COMU_DEM_BUSQ_PARA", "1");
		pulsar("btn_getDemandantes");
		pulsar("btn_cambiarSeleccionTodosDem");
		pulsar("btn_prepararComunicadoDem");
		assertEquals(3, filas("AGR_COMU_DEM").size());
		escribir("CAM_TIP_COMU", "2002");
		// The confirmation question must mention persons 2 (or that person's document number) and
		// 6. Only person 1 gets a type-2002 notification, and dlgtipocomu closes afterwards.
		String pregunta = pulsarYResponder("btn_emitir_com", cliente.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM"));
		assertTrue(pregunta.contains("87654321") || pregunta.contains("2 :"));
		assertTrue(pregunta.contains("6 :"));
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(1, notificacionesDeHoy("GCC_ID = 2002"));
		assertEquals(1, notificacionesDeHoy("GCC_ID = 2002 AND PER_COD = 1"));
		assertNull(cliente.find("dlgtipocomu"));
	}

	@Test
	public void c1CartaDeTextoLibreUnaPorDestinatario() throws Exception {
		identidad("pnl0_com_filtro_dem", "D", "12345678", "Z");
		pulsar("btn_getDemandantes");
		identidad("pnl0_com_filtro_dem", "D", "23456789", "D");
		pulsar("btn_getDemandantes");
		pulsar("btn_cambiarSeleccionTodosDem");
		pulsar("btn_prepararComunicadoDem");
		// Type 400 opens the free-text dialog. Each of the two recipients gets its own letter
		// containing the Spanish text.
		escribir("CAM_TIP_COMU", "400");
		pulsar("btn_emitir_com");
		assertNotNull(cliente.find("dlgcartatextolibre"));
		escribir("CAM_TXT_TEXTO_LIBRE", "Us convoquem dilluns");
		escribir("CAM_TXT_TEXTO_LIBRE_ESP", "Le convocamos el lunes");
		pulsar("btnAceptar");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		List<String> cartas = cartas();
		assertEquals(2, cartas.size());
		for (String carta : cartas)
			assertTrue(carta.contains("Le convocamos el lunes"));
		assertTrue(cartas.get(0).contains("Ana") || cartas.get(1).contains("Ana"));
		assertEquals(2, notificacionesDeHoy("GCC_ID = 400"));
	}

	@Test
	public void c2ComunicaALosCandidatosDeUnaOferta() throws Exception {
		// Without an offer number, the search reports MSJ_FALTA_INFO_CAN.
		oferta("pnl0_com_filtro_can", "09", "2025", "");
		pulsar("btn_getCandidatos");
		assertTrue(mensajes().contains(etiqueta("MSJ_FALTA_INFO_CAN")));
		oferta("pnl0_com_filtro_can", "09", "2025", "305");
		pulsar("btn_getCandidatos");
		// Sorted because the row order is not part of what is checked.
		assertEquals(List.of("1", "2", "3", "6"), columna("AGR_COMU_CAN", "CAM_GCP_COM_CAN_ID").stream().sorted().toList());
		pulsar("btn_cambiarSeleccionTodosCan");
		pulsar("btn_prepararComunicadoCan");
		escribir("CAM_TIP_COMU", "2202");
		String pregunta = pulsarYResponder("btn_emitir_com", cliente.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM"));
		assertTrue(pregunta.contains("6 :"));
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(2, notificacionesDeHoy("GCC_ID = 2202"));
		// Of the four candidates, persons 2 and 6 get no type-2202 notification, and 6 is named in
		// the question.
		assertEquals(0, notificacionesDeHoy("GCC_ID = 2202 AND PER_COD IN (2, 6)"));
		elegir("CAM_COMU_CAN_GRP_EJE", "G2");
		pulsar("btn_getCandidatos");
		assertEquals(List.of("2", "6"), columna("AGR_COMU_CAN", "CAM_GCP_COM_CAN_ID").stream().sorted().toList());
	}

	@Test
	public void c3ComunicaALaEmpresaYALaCuentaDeCotizacionDeUnaOferta() throws Exception {
		oferta("pnl0_com_filtro_ofe", "09", "2025", "305");
		pulsar("btn_getOferentes");
		assertNotNull(cliente.valorInput(cliente.find("datos_epr", "CAM_EPR_RAZ_SOC")));
		oferta("pnl0_com_filtro_can", "09", "2025", "305");
		pulsar("btn_getCandidatos");
		// The first emission uses the datos_epr section. After chk_datosEpr it uses datos_epl.
		// Each type-2102 emission adds one notification for OFE_SEC 1, two in total, and type 101
		// adds one more.
		pulsar("btn_prepararComunicadoOfe");
		assertNotNull(cliente.find(cliente.find("dlgtipocomu"), "datos_epr"));
		escribir("CAM_TIP_COMU", "2102");
		pulsar("btn_emitir_com");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		pulsar("btn_aceptar");
		pulsar("chk_datosEpr");
		pulsar("btn_prepararComunicadoOfe");
		assertNotNull(cliente.find(cliente.find("dlgtipocomu"), "datos_epl"));
		escribir("CAM_TIP_COMU", "2102");
		pulsar("btn_emitir_com");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(2, notificacionesDeHoy("GCC_ID = 2102 AND GCN_FAMILIA = 'OFE' AND OFE_SEC = 1"));
		pulsar("btn_aceptar");
		pulsar("btn_prepararComunicadoOfe");
		escribir("CAM_TIP_COMU", "101");
		pulsar("btn_emitir_com");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(1, notificacionesDeHoy("GCC_ID = 101 AND OFE_SEC = 1"));

		// For offer 12 of 2026, CAM_EPR_COR_ELE and CAM_EPL_REG_COT stay null.
		oferta("pnl0_com_filtro_ofe", "09", "2026", "12");
		pulsar("btn_getOferentes");
		assertNull(cliente.valorInput(cliente.find("datos_epr", "CAM_EPR_COR_ELE")));
		assertNull(cliente.valorInput(cliente.find("datos_epl", "CAM_EPL_REG_COT")));
	}

	@Test
	public void c4ComunicaALosDemandantesDeUnConvenio() throws Exception {
		// Searching with neither agreement nor agency filled in is refused.
		pulsar("btn_getDemandantesConv");
		assertEquals("S'HA D'INFORMAR COM A MÍNIM EL CONVENI O L'AGÈNCIA", ultimoMensaje());
		escribir("pnl0_com_filtro_dem_conv", "CAM_ID_CONVENI", "C0101");
		pulsar("btn_getDemandantesConv");
		List<Map<String, Object>> relaciones = filas("AGR_COMU_DEM_CONV");
		// The expected row count comes from the relations of agreements with code C0101, and each
		// row is an InfoDemConv object. One notification and one letter are expected per relation.
		assertEquals(consultar("SELECT COUNT(*) FROM API_DEMA_CONV_INT d JOIN API_AGEN_CONV_INT c ON c.CON_SEC = d.CON_SEC WHERE c.CON_COD = 'C0101'"),
				"" + relaciones.size());
		assertTrue(relaciones.get(0) instanceof net.obj.InfoDemConv);
		pulsar("btn_cambiarSeleccionTodosDemConv");
		pulsar("btn_prepararComunicadoDemConv");
		escribir("CAM_TIP_COMU", "300");
		pulsar("btn_emitir_com");
		escribir("CAM_TXT_TEXTO_LIBRE_ESP", "Sesión informativa del convenio");
		pulsar("btnAceptar");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(relaciones.size(), notificacionesDeHoy("GCC_ID = 300"));
		assertEquals(relaciones.size(), cartas().size());
	}

	@Test
	public void fLosCamposSeCondicionanAlSalir() throws Exception {
		// Leaving the letter field turns it to uppercase. A number field containing a letter gives
		// MSJ_NO_OK_NUM_DOC.
		Object letra = cliente.find(cliente.find("pnl0_com_filtro_dem"), "CAM_PFS_LET_DOC");
		teclearYSalir(letra, "z");
		assertEquals("Z", cliente.valorInput(letra));
		Object numero = cliente.find(cliente.find("pnl0_com_filtro_can"), "CAM_PFS_NUM_DOC");
		teclearYSalir(numero, "12A45678");
		assertEquals(etiqueta("MSJ_NO_OK_NUM_DOC"), ultimoMensaje());
	}
}
