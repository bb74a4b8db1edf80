/*
 * Checks Fecha with empty input, formatting as an SQL date literal, comparison, and day arithmetic
 * across a month boundary, all using dd/MM/yyyy strings.
 */
package net.intermediacion.clases.fecha;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Dates as the notification filters and the validity checks use them. */
public class FechaTest {

	@Test
	public void fechasVaciasYLiteralesSql() throws Exception {
		assertEquals("", new Fecha(null).toString());
		assertEquals("", new Fecha("").toString());
		assertEquals("DATE '2026-01-31'", new Fecha("31/01/2026").fecha2Query());
		assertEquals(-1, new Fecha("31/01/2026").comparaFechas(new Fecha("01/02/2026")));
		Fecha fecha = new Fecha("01/03/2026");
		// Going back one day from the first of March lands in February, and 2026 is not a leap
		// year.
		fecha.sumaDias(-1);
		assertEquals("28/02/2026", fecha.toString());
	}
}
