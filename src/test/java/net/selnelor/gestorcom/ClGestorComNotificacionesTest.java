/*
 * Checks the notification queries of ClGestorCom, opened through arrancar under process
 * GES_COM_NOT_COM. Each test fills a filter panel, presses that panel's search button and compares
 * the row count of the result table with a COUNT(*) run directly on GES_COM_NOTIFICACION_V under
 * the matching condition. Blanking a start date widens a search to every date, and the helpers
 * build the expected message texts, dates and counts.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Communications manager (ClGestorCom): the six notification queries N1-N6. */
public class ClGestorComNotificacionesTest extends PruebaPantalla {

	@Before
	public void abrir() throws Exception {
		arrancar(ClGestorCom.class, "GES_COM_NOT_COM");
	}

	private String etiqueta(String clave) {
		return cliente.getEtiquetaPanel("gestorcom", clave);
	}

	/**
	 * Gives the date that many days before today, in the dd/MM/yyyy form the date fields hold.
	 * haceDias(0) is today.
	 */
	private static String haceDias(int dias) {
		return LocalDate.now().minusDays(dias).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	private int notificaciones(String condicion) throws Exception {
		// The condition is appended after WHERE as raw SQL. consultar returns the count as a
		// string, so it is parsed here.
		return Integer.parseInt(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION_V WHERE " + condicion));
	}

	@Test
	public void alAbrirLasFechasSonLaDelServidorYElEnvioMasivoEstaDesactivado() throws Exception {
		for (String fecha : new String[] { "CAM_NOTIF_DEM_FEC_INI", "CAM_NOTIF_OFE_FEC_INI", "CAM_NOTIF_EG_FEC_INI", "CAM_NOTIF_AGE_FEC_INI" })
			assertEquals(cliente.fechaServidor, cliente.valorInput(fecha));
		// The server date must equal the test machine's current date. The check only holds when
		// both run on the same day.
		assertEquals(haceDias(0), cliente.fechaServidor);
		for (String campo : new String[] { "CAM_RECERCA_PARAM", "CAM_SONDEIG_LLIURE", "CAM_PUJAR_FITXER", "btn0_pujar_fitxer", "btn0_tipo_env_mas" })
			assertFalse(cliente.getBoolean(cliente.find(campo), "enabled"));
	}

	@Test
	public void n1NotificacionesDeUnDemandanteEntreFechas() throws Exception {
		identidad("pnl0_filtro_not_dem", "D", "12345678", "Z");
		// A blank start date removes the lower date bound, so every DEM notification of person 1
		// comes back.
		escribir("pnl0_filtro_not_dem", "CAM_NOTIF_DEM_FEC_INI", "");
		pulsar("btn_getNotificacionesDem");
		List<Map<String, Object>> filas = filas("AGR_COMU_PERS");
		assertEquals(notificaciones("PER_COD = 1 AND GCN_FAMILIA = 'DEM'"), filas.size());
		// Requiring more than one row keeps the count match from passing on an empty result.
		assertTrue(filas.size() > 1);
		// Start date 14 days back must match the view's AUD_FEC >= CURRENT_DATE - 14.
		escribir("pnl0_filtro_not_dem", "CAM_NOTIF_DEM_FEC_INI", haceDias(14));
		pulsar("btn_getNotificacionesDem");
		assertEquals(notificaciones("PER_COD = 1 AND GCN_FAMILIA = 'DEM' AND AUD_FEC >= CURRENT_DATE - 14"), filas("AGR_COMU_PERS").size());
	}

	@Test
	public void n1IdentidadUOfertaNoValidasYSinResultados() throws Exception {
		// Letter A does not fit this document number, so the query is refused with
		// MSJ_ID_PFS_NO_VALIDO.
		identidad("pnl0_filtro_not_dem", "D", "12345678", "A");
		pulsar("btn_getNotificacionesDem");
		assertEquals(etiqueta("MSJ_ID_PFS_NO_VALIDO"), ultimoMensaje());
		identidad("pnl0_filtro_not_dem", "D", "", "");
		// The year is given with two digits ("25"), which is rejected with MSJ_ID_NO_OK. The year
		// is then corrected to 2025 and a different person is entered, which yields no records.
		oferta("pnl0_filtro_not_dem", "09", "25", "305");
		pulsar("btn_getNotificacionesDem");
		assertEquals(etiqueta("MSJ_ID_NO_OK"), ultimoMensaje());
		escribir("pnl0_filtro_not_dem", "CAM_OFE_ANO_REG", "2025");
		identidad("pnl0_filtro_not_dem", "D", "11111111", "H");
		escribir("pnl0_filtro_not_dem", "CAM_NOTIF_DEM_FEC_INI", "");
		pulsar("btn_getNotificacionesDem");
		assertEquals(etiqueta("MSJ_NO_EXIS_REG"), ultimoMensaje());
		assertEquals(0, filas("AGR_COMU_PERS").size());
	}

	@Test
	public void n1AvisaCuandoElServidorCortaElResultado() throws Exception {
		// The row limit is set only around the click and cleared in finally, so no later test
		// inherits the limit of 3. The result is then cut to 3 rows and MSJ_LIM_REG_SUP is shown.
		System.setProperty("servidor.limite.registros", "3");
		try {
			escribir("pnl0_filtro_not_dem", "CAM_NOTIF_DEM_FEC_INI", "");
			pulsar("btn_getNotificacionesDem");
		} finally {
			System.clearProperty("servidor.limite.registros");
		}
		assertEquals(3, filas("AGR_COMU_PERS").size());
		assertEquals(etiqueta("MSJ_LIM_REG_SUP"), ultimoMensaje());
	}

	@Test
	public void n2NotificacionesDeUnaOferta() throws Exception {
		oferta("pnl0_filtro_not_ofe", "09", "2025", "305");
		escribir("pnl0_filtro_not_ofe", "CAM_NOTIF_OFE_FEC_INI", "");
		pulsar("btn_getNotificacionesOfe");
		List<Map<String, Object>> filas = filas("AGR_COMU_OFER");
		assertEquals(notificaciones("OFE_SEC = 1 AND GCN_FAMILIA = 'OFE'"), filas.size());
		assertTrue(filas.size() > 1);
		// Each row's CAM_OFE_ID joins the three offer parts with hyphens: 09, 2025 and 305 become
		// "09-2025-305".
		for (Map<String, Object> fila : filas)
			assertEquals("09-2025-305", fila.get("CAM_OFE_ID"));
	}

	@Test
	public void n3NotificacionesDeUnaEntidadGestora() throws Exception {
		identidad("pnl0_filtro_not_dem", "D", "12345678", "Z");
		// The entity code E01 goes into the EG panel, while the identity is filled in the
		// demandant panel.
		escribir("pnl0_filtro_not_eg", "CAM_SEG_ETG_COD", "E01");
		escribir("pnl0_filtro_not_eg", "CAM_NOTIF_EG_FEC_INI", "");
		pulsar("btn_getNotificacionesEG");
		List<Map<String, Object>> filas = filas("AGR_COMU_EG");
		assertEquals(notificaciones("ETG_ID = 1 AND GCN_FAMILIA = 'EG'"), filas.size());
		assertTrue(filas.size() > 1);
	}

	@Test
	public void n4NotificacionesAutomaticasDeUnaPersona() throws Exception {
		identidad("pnl0_filtro_not_auto", "D", "12345678", "Z");
		pulsar("btn_getNotificacionesAuto");
		List<Map<String, Object>> filas = filas("AGR_COMU_AUTO");
		assertEquals(notificaciones("PER_COD = 1 AND GCN_FAMILIA = 'AUTO'"), filas.size());
		assertTrue(filas.size() > 1);
		// The first row's name is checked in the "surnames, name" form.
		assertEquals("García López, Ana", filas.get(0).get("CAM_PFS_NOM_APE"));
	}

	@Test
	public void n5NotificacionesDeAgenciasDeUnConvenio() throws Exception {
		escribir("pnl0_filtro_not_age", "CAM_FILTRO_CON_COD", "C0101");
		escribir("pnl0_filtro_not_age", "CAM_NOTIF_AGE_FEC_INI", "");
		pulsar("btn_getNotificacionesAge");
		List<Map<String, Object>> filas = filas("AGR_COMU_AGE");
		assertEquals(notificaciones("CON_COD LIKE '%C0101%' AND GCN_FAMILIA = 'AGE'"), filas.size());
		assertTrue(filas.size() > 1);
	}

	@Test
	public void n6EnviosMasivosDeUnaPersona() throws Exception {
		// The mass-send panel has its own _ENVMAS identity fields, so these are filled directly
		// instead of through identidad.
		escribir("pnl0_filtro_not_env", "CAM_PFS_TIP_DOC_ENVMAS", "D");
		escribir("pnl0_filtro_not_env", "CAM_PFS_NUM_DOC_ENVMAS", "12345678");
		escribir("pnl0_filtro_not_env", "CAM_PFS_LET_DOC_ENVMAS", "Z");
		pulsar("btn_getNotificacionesEnvMas");
		List<Map<String, Object>> filas = filas("AGR_COMU_ENV_MAS");
		// Mass sends are counted by type codes 361 and 362, not by notification family.
		assertEquals(notificaciones("PER_COD = 1 AND GCC_ID IN (361, 362)"), filas.size());
		assertTrue(filas.size() > 1);
		// DOC_IDENT joins document type, number and letter with hyphens.
		assertEquals("D-12345678-Z", filas.get(0).get("DOC_IDENT"));
		escribir("pnl0_filtro_not_env", "CAM_PFS_LET_DOC_ENVMAS", "A");
		pulsar("btn_getNotificacionesEnvMas");
		// A wrong letter brings back a message. Only its ERPFS0096 prefix is checked.
		assertTrue(ultimoMensaje().startsWith("ERPFS0096"));
	}
}
