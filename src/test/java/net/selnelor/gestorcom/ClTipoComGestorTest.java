/*
 * Checks the communication-type maintenance screen ClTipoComGestor, opened under GES_COM_TIPO, by
 * comparing its AGR_GESTOR_COM list with GES_COM_TIPO_COMU. It covers filtering and sorting,
 * 20-row paging, creating with required fields, modifying, viewing and copying into the filter,
 * and deleting after confirmation. Expected values come from direct queries, and rellenarPlantilla
 * fills the form a new type needs.
 */
package net.selnelor.gestorcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Template maintenance (ClTipoComGestor): jobs T1-T5. */
public class ClTipoComGestorTest extends PruebaPantalla {

	@Before
	public void abrir() throws Exception {
		arrancar(ClTipoComGestor.class, "GES_COM_TIPO");
	}

	private String etiqueta(String clave) {
		return cliente.getEtiquetaPanel("tipocomgestor", clave);
	}

	/**
	 * Medium 2 and sub-application 00 are fixed here. Description, report and start date are
	 * passed in so each test can blank one of them.
	 */
	private void rellenarPlantilla(String descripcion, String informe, String fecha) throws Exception {
		escribir("CAM_MPM_DES_COR", descripcion);
		escribir("CAM_MPM_MED_CONT", "2");
		escribir("CAM_MPM_SUB_APLI", "00");
		escribir("CAM_MPM_INF_ID", informe);
		escribir("CAM_MPM_FEC_INI_VIG", fecha);
	}

	@Test
	public void t1ListaFiltraYOrdenaLosTipos() throws Exception {
		// filas returns every row across pages, so it can be compared with the full table count.
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_TIPO_COMU"), "" + filas("AGR_GESTOR_COM").size());
		escribir("CAM_MPM_MED_CONT", "4");
		pulsar("btn_dbp_eje");
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_TIPO_COMU WHERE GCC_TIP_MED_CON = '4'"),
				"" + filas("AGR_GESTOR_COM").size());
		for (Map<String, Object> fila : filas("AGR_GESTOR_COM"))
			assertEquals("4", fila.get("CAM_MPM_MED_CONT"));
		// After busq_Asc the first row holds the highest GCC_ID among the filtered types.
		pulsar("busq_Asc");
		assertEquals(consultar("SELECT MAX(GCC_ID) FROM GES_COM_TIPO_COMU WHERE GCC_TIP_MED_CON = '4'"),
				filas("AGR_GESTOR_COM").get(0).get("CAM_MPM_GCC_ID"));
		escribir("CAM_MPM_MED_CONT", "");
		escribir("CAM_MPM_DES_COR", "SMS");
		pulsar("btn_dbp_eje");
		// The description filter "SMS" matches exactly one type, 101.
		assertEquals("101", filas("AGR_GESTOR_COM").get(0).get("CAM_MPM_GCC_ID"));
		assertEquals(1, filas("AGR_GESTOR_COM").size());
	}

	@Test
	public void t1PaginaDeVeinteEnVeinteSinPerderElOrden() throws Exception {
		// Inserting 15 more types, 5000 to 5014, pushes the total above 20 so there is more than
		// one page.
		try (java.sql.Connection con = servidor.getConexion()) {
			for (int i = 0; i < 15; i++)
				con.createStatement().execute("INSERT INTO GES_COM_TIPO_COMU (GCC_ID, SMP_ID, GCC_TIP_MED_CON, GCC_SSI_APL, GCC_DES_COR,"
						+ " GCC_FEC_INI_VIG) VALUES (" + (5000 + i) + ", 'SMP', '2', '00', 'Tipo " + i + "', CURRENT_DATE)");
		}
		pulsar("busq_Asc");
		pulsar("btn_dbp_eje");
		int total = filas("AGR_GESTOR_COM").size();
		assertTrue(total > 20);
		Object tabla = cliente.find("AGR_GESTOR_COM");
		// getItems holds only the rows shown on the current page, never more than 20.
		assertEquals(20, cliente.getItems(tabla).length);
		// Ceiling division: with a total of 27, (27 + 19) / 20 = 2 pages, and the last page holds
		// 27 - 20 = 7 rows.
		int paginas = (total + 19) / 20;
		assertEquals("Página 1 de " + paginas, cliente.getString(cliente.find("lbl_pagina"), "text"));
		for (int i = 1; i < paginas; i++)
			pulsar("btn_siguiente");
		int ultimas = total - 20 * (paginas - 1);
		assertEquals(ultimas, cliente.getItems(tabla).length);
		assertEquals("Página " + paginas + " de " + paginas, cliente.getString(cliente.find("lbl_pagina"), "text"));
		// Since busq_Asc puts the highest ID first, the last row of the last page holds the
		// smallest GCC_ID.
		enEdt(() -> cliente.setSelectedIndex(tabla, ultimas - 1));
		assertEquals(consultar("SELECT MIN(GCC_ID) FROM GES_COM_TIPO_COMU"),
				((Map<?, ?>) cliente.getElementoSeleccionado(tabla)).get("CAM_MPM_GCC_ID"));
	}

	@Test
	public void t2CreaUnTipoConSusCamposObligatorios() throws Exception {
		pulsar("btn_dbp_nue");
		rellenarPlantilla("Aviso nuevo", "", "01/01/2030");
		// A missing report code is refused with MSJ_MED_COM.
		pulsar("b_aceptar");
		assertEquals(etiqueta("MSJ_MED_COM"), ultimoMensaje());
		rellenarPlantilla("", "INF_NUEVO", "01/01/2030");
		// The click is sent as mouse events, which the open modal dialog takes. The list therefore
		// still holds every type.
		clicConRaton("btn_dbp_eje", 0);
		assertEquals(consultar("SELECT COUNT(*) FROM GES_COM_TIPO_COMU"), "" + filas("AGR_GESTOR_COM").size());
		pulsar("b_aceptar");
		// A blank description is refused with a message naming the "Descripción corta" field, and
		// no row is inserted.
		assertTrue(ultimoMensaje().contains("Descripción corta"));
		assertNull(consultar("SELECT GCC_ID FROM GES_COM_TIPO_COMU WHERE INF_ID = 'INF_NUEVO'"));
		rellenarPlantilla("Aviso nuevo", "INF_NUEVO", "01/01/2030");
		pulsar("b_aceptar");
		assertEquals("Aviso nuevo", consultar("SELECT GCC_DES_COR FROM GES_COM_TIPO_COMU WHERE INF_ID = 'INF_NUEVO'"));
		// On success the dialog closes. seleccionarFila then throws unless the new type is on the
		// page shown.
		assertNull(cliente.find("dlgplantillanueva"));
		seleccionarFila("AGR_GESTOR_COM", "CAM_MPM_INF_ID", "INF_NUEVO");
	}

	@Test
	public void t3ModificaUnTipo() throws Exception {
		seleccionarFila("AGR_GESTOR_COM", "CAM_MPM_GCC_ID", "101");
		pulsar("btn_dbp_mod");
		// Modify opens the same dialog under its second title, already filled from the selected
		// row.
		assertEquals(cliente.getEtiquetaDialogo("dlgplantillanueva", "TXT_TITULODIALOGO2"),
				cliente.getString(cliente.find("dlgplantillanueva"), "text"));
		assertEquals("SMS a oferentes", cliente.valorInput("CAM_MPM_DES_COR"));
		escribir("CAM_MPM_DES_COR", "SMS a empresas");
		pulsar("b_actualizar");
		assertEquals("SMS a empresas", consultar("SELECT GCC_DES_COR FROM GES_COM_TIPO_COMU WHERE GCC_ID = 101"));
		// The update leaves SMP_ID unchanged.
		assertEquals("SMS_OFE", consultar("SELECT SMP_ID FROM GES_COM_TIPO_COMU WHERE GCC_ID = 101"));
	}

	@Test
	public void t4ConsultaUnTipoYLoCopiaAlFiltro() throws Exception {
		seleccionarFila("AGR_GESTOR_COM", "CAM_MPM_GCC_ID", "200");
		// Consult opens the separate dialog dlgplantillacon. btn_dbp_ver then copies the selected
		// type into the filter fields, and the combos read back as codes.
		pulsar("btn_dbp_con");
		Object dialogo = cliente.find("dlgplantillacon");
		assertNotNull(dialogo);
		assertEquals("CARTA_CAN", cliente.valorInput(cliente.find(dialogo, "CAM_MPM_INF_ID")));
		pulsar("btnCerrar");
		pulsar("btn_dbp_ver");
		assertEquals("CARTA_CAN", cliente.valorInput("CAM_MPM_INF_ID"));
		assertEquals("02", cliente.recuperaCombo("CAM_MPM_SUB_APLI"));
		assertEquals("4", cliente.recuperaCombo("CAM_MPM_MED_CONT"));
	}

	@Test
	public void t5BorraTrasConfirmarSoloSiNoEstaVigente() throws Exception {
		seleccionarFila("AGR_GESTOR_COM", "CAM_MPM_GCC_ID", "100");
		pulsar("btn_dbp_bor");
		// Type 100 cannot be deleted and shows MSG_COMU_NO_ELI, which btn_aceptar closes.
		assertEquals(etiqueta("MSG_COMU_NO_ELI"), ultimoMensaje());
		pulsar("btn_aceptar");
		clicConRaton("AGR_GESTOR_COM", filaMostrada("AGR_GESTOR_COM", "CAM_MPM_GCC_ID", "201"));
		// Deleting 201 opens a confirmation, and the row stays until that confirmation is
		// answered.
		pulsar("btn_dbp_bor");
		assertEquals("1", consultar("SELECT COUNT(*) FROM GES_COM_TIPO_COMU WHERE GCC_ID = 201"));
		// The modal confirmation takes this mouse click, so row 100 is not selected and btn_si
		// deletes 201.
		clicConRaton("AGR_GESTOR_COM", filaMostrada("AGR_GESTOR_COM", "CAM_MPM_GCC_ID", "100"));
		pulsar("btn_si");
		assertNull(consultar("SELECT GCC_ID FROM GES_COM_TIPO_COMU WHERE GCC_ID = 201"));
		assertEquals("1", consultar("SELECT COUNT(*) FROM GES_COM_TIPO_COMU WHERE GCC_ID = 100"));
	}
}
