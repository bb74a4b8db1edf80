/*
 * Drives the ClGestorCom screen through communications to agencies and through mass e-mail
 * sendings. It presses buttons and fills fields by name, as a user would, then compares the
 * messages shown, the rows in the tables and the number of today's notifications against database
 * queries. Private helpers chain the dialogs in the order the screen opens them: type dialog
 * first, then identification, free-text or mail dialog. Some tests change API_AGEN_INT directly
 * through JDBC to reach the no-mail and no-current-agency cases.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Communications manager (ClGestorCom): communications to agencies (C5) and mass e-mail sending (C6). */
public class ClGestorComAgenciasEnvioMasivoTest extends PruebaPantalla {

	@Before
	public void abrir() throws Exception {
		// Runs before every test, so each test starts on a newly started screen for the same
		// process code and user.
		arrancar(ClGestorCom.class, "GES_COM_NOT_COM", "USU01");
	}

	/**
	 * Reads the expected text for a message code from the ERRORES value table. The empty field
	 * name makes TablasValores.getElemento fall back to the DESCRIPCION attribute.
	 */
	private String error(String codigo) {
		return cliente.getTablasValores().getElemento("ERRORES", codigo, "");
	}


	/**
	 * Both fields are written through the agency filter panel because the same field names also
	 * appear in other panels, such as the agreement-demandant filter.
	 */
	private void buscarAgencia(String convenio, String nif) throws Exception {
		escribir("pnl0_com_filtro_age", "CAM_ID_CONVENI", convenio);
		escribir("pnl0_com_filtro_age", "CAM_ID_AGENCIA", nif);
		pulsar("btn_getAgencia");
	}

	/**
	 * Fills the identification dialog that agency emission opens, then emits. It is called right
	 * after btn_emitirComunicadoAge.
	 */
	private void alumno() throws Exception {
		escribir("dlgiddemanda", "CAM_PFS_NUM_DOC", "23456789");
		escribir("dlgiddemanda", "CAM_PFS_LET_DOC", "D");
		escribir("dlgiddemanda", "CAM_PFS_NOM", "Laura");
		escribir("dlgiddemanda", "CAM_PFS_APE_1", "Vidal");
		pulsar("btn_emitirComunicadoIdDemanda");
	}

	@Test
	public void c5ComunicaAUnaAgenciaASuCentroYATodasLasVigentes() throws Exception {
		pulsar("chk_comAge");
		buscarAgencia("C0202", "B60000001");
		// Convention C0202 is not linked to this agency, so the search stops with this message.
		// The same NIF with C0101 then succeeds.
		assertEquals("El conveni i l'agència seleccionats no estan relacionats", ultimoMensaje());
		buscarAgencia("C0101", "B60000001");
		assertEquals("Agencia de colocación Norte", cliente.valorInput("CAM_AGE_NOM"));
		assertEquals(2, filas("tbl0_CENTRES_DE_TREBALL").size());

		pulsar("btn_prepararComunicadoAge");
		escribir("CAM_TIP_COMU", "347");
		pulsar("btn_emitirComunicadoAge");
		assertNotNull(cliente.find("dlgiddemanda"));
		alumno();
		assertEquals(cliente.getEtiquetaPanel("gestorcom", "MSJ_EMI_COM_OK"), ultimoMensaje());
		// Exactly one type-347 notification in family AGE for agency 1 proves the emission reached
		// this agency.
		assertEquals(1, notificacionesDeHoy("GCC_ID = 347 AND GCN_FAMILIA = 'AGE' AND AGE_COD = 1"));

		// With chk_dadesAge set and the work-centre row for municipality 17079 selected, the next
		// type-352 letter is expected to contain 17002.
		pulsar("chk_dadesAge");
		seleccionarFila("tbl0_CENTRES_DE_TREBALL", "CAM_CEN_TRE_MUN", "17079");
		pulsar("btn_prepararComunicadoAge");
		escribir("CAM_TIP_COMU", "352");
		pulsar("btn_emitirComunicadoAge");
		alumno();
		assertEquals(1, notificacionesDeHoy("GCC_ID = 352 AND AGE_COD = 1"));
		assertTrue(cartas().get(0).contains("17002"));

		// This mode needs a free text before sending. The expected count is every agency with no
		// end date or one not before today, and consultar returns a String, hence the "" + on the
		// count.
		pulsar("chk_comAllAge");
		escribir("CAM_TIP_COMU", "350");
		pulsar("btn_emitirComunicadoAgeVigent");
		escribir("CAM_TXT_TEXTO_LIBRE_ESP", "Reunión anual de agencias");
		pulsar("btnAceptar");
		assertEquals(consultar("SELECT COUNT(*) FROM API_AGEN_INT WHERE AGE_FEC_FIN_VIG IS NULL OR AGE_FEC_FIN_VIG >= CURRENT_DATE"),
				"" + notificacionesDeHoy("GCC_ID = 350 AND GCN_FAMILIA = 'AGE'"));

		// Filtering from the server date must list as many rows as there are family AGE
		// notifications created today.
		escribir("pnl0_filtro_not_age", "CAM_NOTIF_AGE_FEC_INI", cliente.fechaServidor);
		pulsar("btn_getNotificacionesAge");
		assertEquals(notificacionesDeHoy("GCN_FAMILIA = 'AGE'"), filas("AGR_COMU_AGE").size());
	}

	@Test
	public void c5AvisaDeLasVigentesSinCorreoYNoSigueSinNinguna() throws Exception {
		// The updates change shared table data inside try-with-resources. Ending agency 4
		// yesterday removes it from the current agencies, and the warning shown does not stop the
		// sending: agency 1 still gets one type-355 notification.
		try (Connection con = servidor.getConexion(); Statement st = con.createStatement()) {
			st.executeUpdate("UPDATE API_AGEN_INT SET AGE_FEC_FIN_VIG = CURRENT_DATE - 1 WHERE AGE_COD = 4");
			pulsar("chk_comAllAge");
			escribir("CAM_TIP_COMU", "355");
			pulsar("btn_emitirComunicadoAgeVigent");
			assertEquals("No totes les agències vigents tenen el correu correcte", ultimoMensaje());
			escribir("CAM_TXT_TEXTO_LIBRE_ESP", "Reunión anual de agencias");
			pulsar("btnAceptar");
			assertEquals(1, notificacionesDeHoy("GCC_ID = 355 AND AGE_COD = 1"));
			// Clearing every agency mail address leaves no agency eligible. The next attempt
			// therefore stops with a message and never opens dlgcartatextolibre.
			st.executeUpdate("UPDATE API_AGEN_INT SET AGE_COR_ELE = NULL");
		}
		pulsar("chk_comAllAge");
		escribir("CAM_TIP_COMU", "355");
		pulsar("btn_emitirComunicadoAgeVigent");
		assertEquals("En aquests moments no hi ha cap agència vigent", ultimoMensaje());
		assertNull(cliente.find("dlgcartatextolibre"));
	}

	/** Chooses the mass-mail type in the type dialog and opens the mail dialog. */
	private void elegirCorreo() throws Exception {
		escribir("CAM_TIP_COMU", "361");
		pulsar("btn_emitirComunicadoEnvMas");
	}

	/** Writes subject and both texts as the user does, tabs through the empty office posts and sends. */
	private void escribirYEnviarCorreo() throws Exception {
		teclearYSalir(cliente.find("CAM_TXT_ASSUMPTE"), "Jornada de ocupación");
		teclearYSalir(cliente.find("CAM_TXT_TEXTO_LIBRE"), "Us esperem dijous");
		teclearYSalir(cliente.find("CAM_TXT_TEXTO_LIBRE_ESP"), "Os esperamos el jueves");
		// The office-post fields are only left, not typed in, so both stay empty. Leaving both
		// empty is accepted.
		salir(cliente.find("CAM_TXT_CARGO_OFICINA"));
		salir(cliente.find("CAM_TXT_CARGO_OFICINA_ESP"));
		// The confirmation question is answered with "Sí". Both the question and the final message
		// must equal the ERRORES texts for ARDEM0050 and IRDEM0555.
		String pregunta = pulsarYResponder("btn_aceptarDatosCorreo", "Sí");
		assertEquals(error("ARDEM0050"), pregunta);
		assertEquals(error("IRDEM0555"), ultimoMensaje());
	}

	/**
	 * Opens the type dialog and then the mail dialog. It is reused once a recipient source (all, a
	 * search, a survey or a file) has been chosen.
	 */
	private void enviarCorreo() throws Exception {
		pulsar("btn0_tipo_env_mas");
		elegirCorreo();
		escribirYEnviarCorreo();
	}

	@Test
	public void c6EnviaATodosLosDemandantesYALosDeUnaBusqueda() throws Exception {
		pulsar("chk_totsDem");
		pulsar("btn0_tipo_env_mas");
		elegirCorreo();
		// Filling only CAM_TXT_CARGO_OFICINA is refused with a message that names the
		// Spanish-language office post, so the sending does not happen yet.
		teclear(cliente.find("CAM_TXT_CARGO_OFICINA"), "Directora");
		pulsar("btn_aceptarDatosCorreo");
		assertTrue(ultimoMensaje().contains("Cargo de la oficina (castellano)"));
		enviarCorreo();
		// With chk_totsDem, every demandant with an e-mail address gets one type-361 notification.
		assertEquals(consultar("SELECT COUNT(*) FROM API_PERS_FIS_INT WHERE PER_COR_ELE IS NOT NULL"), "" + notificacionesDeHoy("GCC_ID = 361"));

		pulsar("chk_recParam");
		Object busqueda = cliente.find("CAM_RECERCA_PARAM");
		// An unknown search code is cleared when the field is left, so a search is picked from the
		// list dialog instead.
		teclearYSalir(busqueda, "99");
		assertNull(cliente.valorInput(busqueda));
		pulsar("btn_prepararBusquedasEnvMas");
		seleccionarFila("tbl_ventanatabla", "CODIGO", "2");
		pulsar("btn_aceptar");
		// Counts are taken first because the earlier sending in this test already created type-361
		// notifications. Search 2 must add exactly two, both for persons 3 and 7.
		int antes = notificacionesDeHoy("GCC_ID = 361"), antesDeLaBusqueda = notificacionesDeHoy("GCC_ID = 361 AND PER_COD IN (3, 7)");
		enviarCorreo();
		assertEquals(antes + 2, notificacionesDeHoy("GCC_ID = 361"));
		assertEquals(antesDeLaBusqueda + 2, notificacionesDeHoy("GCC_ID = 361 AND PER_COD IN (3, 7)"));

		// Filtering by person 7's identity must list all of that person's type-361 and type-362
		// notifications. Two of them are today's type 361, one from each sending.
		escribir("pnl0_filtro_not_env", "CAM_PFS_TIP_DOC_ENVMAS", "D");
		escribir("pnl0_filtro_not_env", "CAM_PFS_NUM_DOC_ENVMAS", "23456789");
		escribir("pnl0_filtro_not_env", "CAM_PFS_LET_DOC_ENVMAS", "D");
		pulsar("btn_getNotificacionesEnvMas");
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION WHERE PER_COD = 7 AND GCC_ID IN (361, 362)"),
				"" + filas("AGR_COMU_ENV_MAS").size());
		assertEquals(2, notificacionesDeHoy("PER_COD = 7 AND GCC_ID = 361"));
	}

	/** Demandants of the survey with e-mail, in the state given (all when null). */
	private int conCorreo(String sondeo, String estado) throws Exception {
		// The CAST lets one nullable parameter serve both as the null test and as the state value.
		// A null state counts every demandant of the survey who has e-mail, while "KO" counts only
		// those in that state. The parameters are bound in order: survey, state, state.
		return Integer.parseInt(consultar("SELECT COUNT(*) FROM API_SOND_LIBR_DEMA_INT s JOIN API_PERS_FIS_INT p ON p.PER_COD = s.PER_COD"
				+ " WHERE s.SOL_SEC = ? AND (CAST(? AS VARCHAR) IS NULL OR s.SDE_ESTADO = ?) AND p.PER_COR_ELE IS NOT NULL", sondeo, estado, estado));
	}

	@Test
	public void c6EnviaALosDemandantesDeUnSondeoOSoloALosConError() throws Exception {
		pulsar("chk_sondeig");
		// Surveys 2 and 3 are refused with IRCAN0011 as soon as the type dialog is requested.
		for (String sondeo : new String[] { "2", "3" }) {
			escribir("CAM_SONDEIG_LLIURE", sondeo);
			pulsar("btn0_tipo_env_mas");
			assertEquals(error("IRCAN0011"), ultimoMensaje());
		}
		escribir("CAM_SONDEIG_LLIURE", "4");
		// Survey 4 opens the dlgsondeigenvmas choice dialog. The first pass picks chk_demError
		// (state KO), the second chk_totsDem (all). Each pass expects the increase to equal the
		// matching count from conCorreo.
		for (String[] eleccion : new String[][] { { "chk_demError", "KO" }, { "chk_totsDem", null } }) {
			int antes = notificacionesDeHoy("GCC_ID = 361");
			pulsar("btn0_tipo_env_mas");
			assertNotNull(cliente.find("dlgsondeigenvmas"));
			pulsar(eleccion[0]);
			pulsar("btnACEPTAR_ELECCIO");
			elegirCorreo();
			escribirYEnviarCorreo();
			assertEquals(antes + conCorreo("4", eleccion[1]), notificacionesDeHoy("GCC_ID = 361"));
		}
		// Survey 1 goes straight to the type dialog, without a choice, and reaches every demandant
		// of the survey who has e-mail.
		escribir("CAM_SONDEIG_LLIURE", "1");
		int antes = notificacionesDeHoy("GCC_ID = 361");
		enviarCorreo();
		assertEquals(antes + conCorreo("1", null), notificacionesDeHoy("GCC_ID = 361"));
	}

	/** Clicks the upload button and picks the file in the file dialog, as the user does. */
	private void subirFichero(File fichero) throws Exception {
		// The click is queued with invokeLater because it opens a modal file dialog that would
		// block the calling thread. The test thread then polls for the dialog.
		SwingUtilities.invokeLater(() -> ((javax.swing.AbstractButton) cliente.getVista(cliente.find("btn0_pujar_fitxer"))).doClick());
		// Up to 400 tries 50 ms apart, about 20 seconds, before failing.
		for (int intento = 0; intento < 400; intento++) {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					FileDialog dialogo = (FileDialog) w;
					// Setting the directory and file, then hiding the dialog on the event thread,
					// ends the modal wait with that file chosen.
					SwingUtilities.invokeLater(() -> {
						dialogo.setDirectory(fichero.getParent());
						dialogo.setFile(fichero.getName());
						dialogo.setVisible(false);
					});
					enEdt(() -> { });
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("No file dialog");
	}

	@Test
	public void c6EnviaALosDemandantesDeUnFichero() throws Exception {
		// The files go in a temporary folder. malo.csv repeats number 12345678 with letters Z and
		// A, while bueno.csv has two different identities.
		File carpeta = Files.createTempDirectory("envmas").toFile();
		File texto = new File(carpeta, "demandantes.txt");
		Files.writeString(texto.toPath(), "D;12345678;Z\n");
		File malo = new File(carpeta, "malo.csv");
		Files.writeString(malo.toPath(), "D;12345678;Z\nD;12345678;A\n");
		File bueno = new File(carpeta, "bueno.csv");
		Files.writeString(bueno.toPath(), "D;12345678;Z\nE;X1234567;L\n");
		pulsar("chk_fitxer");
		// Before any file is accepted, asking for the type dialog gives IRAGE0006.
		pulsar("btn0_tipo_env_mas");
		assertEquals(error("IRAGE0006"), ultimoMensaje());
		subirFichero(texto);
		// The .txt file is refused with ERADM0370 and malo.csv with ERADM0334. Only bueno.csv is
		// accepted, and its name is shown in CAM_PUJAR_FITXER.
		assertEquals(error("ERADM0370"), ultimoMensaje());
		subirFichero(malo);
		assertEquals(error("ERADM0334"), ultimoMensaje());
		subirFichero(bueno);
		assertEquals("bueno.csv", cliente.valorInput("CAM_PUJAR_FITXER"));
		enviarCorreo();
		// The two lines of bueno.csv give one notification each, to persons 1 and 3.
		assertEquals(2, notificacionesDeHoy("GCC_ID = 361"));
		assertEquals(2, notificacionesDeHoy("GCC_ID = 361 AND PER_COD IN (1, 3)"));
		// After a refused upload, the previously accepted file no longer counts, so the type
		// dialog is refused again.
		subirFichero(malo);
		assertEquals(error("ERADM0334"), ultimoMensaje());
		pulsar("btn0_tipo_env_mas");
		assertEquals(error("IRAGE0006"), ultimoMensaje());
	}
}
