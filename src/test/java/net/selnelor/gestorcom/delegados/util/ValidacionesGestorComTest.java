/*
 * Checks ValidacionesGestorCom against value tables built over a SiThinlet. Identity checks are
 * asserted as plain booleans, and offer checks by the exact list of error codes each input
 * records.
 */
package net.selnelor.gestorcom.delegados.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.interfaces.InterfaceTV;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.TablasValores;
import net.selnelor.gestorcom.PruebaPantalla;

/** The public identity and offer checks, with the value tables the server stand-in serves. */
public class ValidacionesGestorComTest extends PruebaPantalla {

	private InterfaceTV tv;

	@Before
	public void tablasDeValores() {
		// A fresh table set before every test, so no lookup state carries from one test to the
		// next.
		tv = new TablasValores(new SiThinlet());
	}

	@Test
	public void identidadesSegunSuTipo() {
		assertTrue(ValidacionesGestorCom.validaIdPfs(tv, "D", "12345678", "Z"));
		// Same type and number as the passing case, so only the changed check letter makes it
		// fail.
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "D", "12345678", "A"));
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "D", "1234567", "Z"));
		assertTrue(ValidacionesGestorCom.validaIdPfs(tv, "E", "X1234567", "L"));
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "E", "X1234567", "Z"));
		assertTrue(ValidacionesGestorCom.validaIdPfs(tv, "U", "10012345", "P"));
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "U", "30012345", "P"));
		// Empty number and letter must return false, not throw.
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "D", "", ""));
		assertFalse(ValidacionesGestorCom.validaIdPfs(tv, "Q", "12345678", "Z"));
	}

	private List<String> erroresOferta(String ano, String autonomia, String numero) {
		InfoProceso ip = new InfoProceso(tv);
		boolean valida = ValidacionesGestorCom.validaIdenOfer(ip, ano, autonomia, numero, "CAM_OFE_NUM_SEC");
		// Validity must agree with the error list: true exactly when no message was recorded.
		assertEquals(valida, ip.getMapaMsgErrores().isEmpty());
		return ip.getMapaMsgErrores();
	}

	@Test
	public void identificadoresDeOferta() {
		assertEquals(List.of(), erroresOferta("2025", "09", "305"));
		assertEquals(List.of("EROFE0009"), erroresOferta("2025", "09", ""));
		assertEquals(List.of("EROFE0007"), erroresOferta("25", "09", "305"));
		assertEquals(List.of("EROFE0008"), erroresOferta("2025", "99", "305"));
		// The letter O in place of zero yields a single code, different from the empty-number
		// case.
		assertEquals(List.of("RN-000208"), erroresOferta("2025", "09", "3O5"));
	}
}
