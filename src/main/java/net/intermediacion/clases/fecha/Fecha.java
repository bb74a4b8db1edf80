package net.intermediacion.clases.fecha;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * Fecha de la intermediaci&oacute;n, le&iacute;da y escrita como dd/MM/yyyy. Una fecha creada
 * con un texto nulo o vac&iacute;o queda sin valor y no lanza excepci&oacute;n.
 */
public class Fecha {

	private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("dd/MM/uuuu")
			.withResolverStyle(ResolverStyle.STRICT);

	private LocalDate fecha;

	/** La fecha de hoy. */
	public Fecha() throws FechaException {
		fecha = LocalDate.now();
	}

	public Fecha(String texto) throws FechaException {
		if (texto == null || texto.trim().length() == 0)
			return;
		try {
			fecha = LocalDate.parse(texto.trim(), FORMATO);
		} catch (DateTimeParseException e) {
			throw new FechaException("Fecha no valida: " + texto);
		}
	}

	/** -1 si esta fecha es anterior a la otra, 0 si es la misma, 1 si es posterior. */
	public int comparaFechas(Fecha otra) throws FechaException {
		if (fecha == null || otra.fecha == null)
			throw new FechaException("Fecha sin valor");
		return Integer.signum(fecha.compareTo(otra.fecha));
	}

	public void sumaDias(int dias) throws FechaException {
		if (fecha == null)
			throw new FechaException("Fecha sin valor");
		fecha = fecha.plusDays(dias);
	}

	/** Literal SQL de la fecha: DATE 'yyyy-mm-dd'. */
	public String fecha2Query() throws FechaException {
		if (fecha == null)
			throw new FechaException("Fecha sin valor");
		return "DATE '" + fecha + "'";
	}

	public String toString() {
		return fecha == null ? "" : fecha.format(FORMATO);
	}
}
