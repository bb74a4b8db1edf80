/*
 * Opens ClGestorComTutor for user USU01; the three-argument arrancar sets
 * sicas.usuario.identificador first. It then walks four jobs: demandants found by tutor filters
 * and saved searches, candidates of the tutor's tutorships, a communication to an offer's company,
 * and notification queries with tutor criteria. Results are compared as sorted code lists.
 * Emissions are checked by counting today's rows in GES_COM_NOTIFICACION, and notification counts
 * are checked against joins with API_PERS_FIS_INT.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Tutor screen (ClGestorComTutor): jobs U1-U4 for tutor USU01. */
public class ClGestorComTutorTest extends PruebaPantalla {

	@Before
	public void abrir() throws Exception {
		arrancar(ClGestorComTutor.class, "GES_COM_NOT_COM_TUTOR", "USU01");
	}

	private String etiqueta(String clave) {
		return cliente.getEtiquetaPanel("gestorcomtutor", clave);
	}

	/**
	 * Sorting makes the comparisons ignore table order. Codes sort as strings, so "10" would come
	 * before "2".
	 */
	private List<String> codigos(String tabla, String clave) {
		return columna(tabla, clave).stream().sorted().toList();
	}


	private boolean activo(String nombre) {
		return cliente.getBoolean(cliente.find(nombre), "enabled");
	}

	@Test
	public void u1DemandantesPorFiltrosDeTutoriaYPorBusquedaGuardada() throws Exception {
		elegir("CAM_PFS_COD_COL_PRO_COM_DEM", "VVG");
		pulsar("btn_getDemandantes");
		assertEquals(List.of("1", "4"), codigos("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));
		// Choosing the empty code clears the collective filter before the search by identity.
		elegir("CAM_PFS_COD_COL_PRO_COM_DEM", "");
		identidad("pnl0_com_filtro_dem", "D", "23456789", "D");
		pulsar("btn_getDemandantes");
		assertEquals(List.of("7"), codigos("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));

		identidad("pnl0_com_filtro_dem", "D", "", "");
		pulsar("btn_prepararBusquedas");
		assertEquals(List.of("1", "2", "4"), codigos("tbl_busquedas", "DBP_ID"));
		// Origin P narrows the saved searches from 1, 2 and 4 down to 1 and 2.
		elegir("CAM_ORIGEN_BP", "P");
		assertEquals(List.of("1", "2"), codigos("tbl_busquedas", "DBP_ID"));
		// After busq_Asc_BP the first row is 2, so this order does not put the lowest DBP_ID
		// first.
		pulsar("busq_Asc_BP");
		assertEquals("2", filas("tbl_busquedas").get(0).get("DBP_ID"));
		// The text "girona" leaves only saved search 2.
		escribir("txfBuscar", "girona");
		pulsar("btn_cercarBP");
		assertEquals(List.of("2"), codigos("tbl_busquedas", "DBP_ID"));
		seleccionarFila("tbl_busquedas", "DBP_ID", "2");
		pulsar("btn_enviarBP");
		// Sending the selected search copies its DBP_ID into CAM_COMU_DEM_BUSQ_PARA. The next
		// search then uses it and returns 3 and 7.
		assertEquals("2", cliente.valorInput("CAM_COMU_DEM_BUSQ_PARA"));
		pulsar("btn_getDemandantes");
		assertEquals(List.of("3", "7"), codigos("AGR_COMU_DEM", "CAM_GCP_COM_DEM_ID"));

		// Selecting every row before preparing the communication makes type 2002 produce one
		// notification per selected person: two rows today, for 3 and 7.
		pulsar("btn_cambiarSeleccionTodosDem");
		pulsar("btn_prepararComunicadoDem");
		escribir("CAM_TIP_COMU", "2002");
		pulsar("btn_emitir_com");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(2, notificacionesDeHoy("GCC_ID = 2002 AND PER_COD IN (3, 7)"));
	}

	@Test
	public void u2CandidatosDeMisTutorias() throws Exception {
		oferta("pnl0_com_filtro_can", "09", "2025", "305");
		// This name is a check box; pulsar clicks it like a button and turns the tutor criterion
		// on.
		pulsar("CAM_CRI_TUT_MEU_COM_CAN");
		pulsar("btn_getCandidatos");
		assertEquals(List.of("1", "6"), codigos("AGR_COMU_CAN", "CAM_GCP_COM_CAN_ID"));
		pulsar("btn_cambiarSeleccionTodosCan");
		pulsar("btn_prepararComunicadoCan");
		escribir("CAM_TIP_COMU", "2202");
		// Emitting opens a confirmation, which is answered with the dialog's OK label. The
		// question mentions candidate 6, yet only person 1 gets a 2202 notification and the total
		// for 2202 is 1.
		String pregunta = pulsarYResponder("btn_emitir_com", cliente.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM"));
		assertTrue(pregunta.contains("6 :"));
		assertEquals(1, notificacionesDeHoy("GCC_ID = 2202 AND PER_COD = 1"));
		assertEquals(1, notificacionesDeHoy("GCC_ID = 2202"));
		// Group G2 leaves only candidate 6.
		elegir("CAM_COMU_CAN_GRP_EJE", "G2");
		pulsar("btn_getCandidatos");
		assertEquals(List.of("6"), codigos("AGR_COMU_CAN", "CAM_GCP_COM_CAN_ID"));
	}

	@Test
	public void u3ComunicaALaEmpresaDeUnaOferta() throws Exception {
		oferta("pnl0_com_filtro_ofe", "09", "2025", "305");
		pulsar("btn_getOferentes");
		pulsar("btn_prepararComunicadoOfe");
		escribir("CAM_TIP_COMU", "2102");
		pulsar("btn_emitir_com");
		assertEquals(etiqueta("MSJ_EMI_COM_OK"), ultimoMensaje());
		assertEquals(1, notificacionesDeHoy("GCC_ID = 2102 AND GCN_FAMILIA = 'OFE' AND OFE_SEC = 1"));
	}

	@Test
	public void u4NotificacionesConLosCriteriosDeTutoria() throws Exception {
		// The two-digit year is also rejected on the tutor screen.
		oferta("pnl0_filtro_not_dem", "09", "25", "305");
		pulsar("btn_getNotificacionesDem");
		assertEquals(etiqueta("MSJ_ID_NO_OK"), ultimoMensaje());
		oferta("pnl0_filtro_not_dem", "", "", "");
		escribir("pnl0_filtro_not_dem", "CAM_NOTIF_DEM_FEC_INI", "");
		pulsar("CAM_CRI_TUT_MEU_NOT_DEM");
		pulsar("btn_getNotificacionesDem");
		// consultar returns the count as a string, so the table size is compared as a string too.
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION n JOIN API_PERS_FIS_INT p ON p.PER_COD = n.PER_COD"
				+ " WHERE n.GCN_FAMILIA = 'DEM' AND p.PER_TUTOR = 'USU01'"), "" + filas("AGR_COMU_PERS").size());

		identidad("pnl0_filtro_not_dem", "D", "12345678", "Z");
		escribir("pnl0_filtro_not_eg", "CAM_NOTIF_EG_FEC_INI", "");
		elegir("CAM_COD_ETG_CON_ESP_NOT_OTG", "ACO");
		pulsar("btn_getNotificacionesEG");
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION n JOIN API_PERS_FIS_INT p ON p.PER_COD = n.PER_COD"
				+ " WHERE n.GCN_FAMILIA = 'EG' AND p.PER_COD_ETG_CON_ESP = 'ACO'"), "" + filas("AGR_COMU_EG").size());

		elegir("CAM_CCAA_PFS_IND_CONF_NOT_AUT", "S");
		pulsar("btn_getNotificacionesAuto");
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION n JOIN API_PERS_FIS_INT p ON p.PER_COD = n.PER_COD"
				+ " WHERE n.GCN_FAMILIA = 'AUTO' AND p.PER_IND_CONF = 'S'"), "" + filas("AGR_COMU_AUTO").size());
		// Typing lowercase "n" into the combo's text field selects the code "N".
		teclear(cliente.find("txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT"), "n");
		assertEquals("N", cliente.recuperaCombo("CAM_CCAA_PFS_IND_CONF_NOT_AUT"));

		identidad("pnl0_filtro_not_dem", "D", "12345678", "Z");
		// Leaving the letter field fires its focus-lost handlers. This disables the collective
		// combo and the tutor check box until btn_limpiarNotDemCan enables them again.
		teclearYSalir(cliente.find(cliente.find("pnl0_filtro_not_dem"), "CAM_PFS_LET_DOC"), "Z");
		assertFalse(activo("CAM_PFS_COD_COL_PRO_NOT_DEM"));
		assertFalse(activo("CAM_CRI_TUT_MEU_NOT_DEM"));
		pulsar("btn_limpiarNotDemCan");
		assertTrue(activo("CAM_PFS_COD_COL_PRO_NOT_DEM"));
		assertTrue(activo("CAM_CRI_TUT_MEU_NOT_DEM"));
	}
}
