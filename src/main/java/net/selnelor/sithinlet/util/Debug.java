/*
 * Writes client traces to standard error, gated by a single level that is read once from the
 * sithinlet.debug system property. Each public method checks its own level before printing, and
 * the origin is shown as the given string or as the caller's simple class name.
 */
package net.selnelor.sithinlet.util;

/**
 * Trazas del cliente en la salida de errores. Los niveles se activan con la propiedad
 * sithinlet.debug (error, warning o mensaje; por defecto error).
 */
public class Debug {

	/**
	 * Read once when the class is initialised, so changing the property afterwards has no effect.
	 */
	private static final String NIVEL = System.getProperty("sithinlet.debug", "error");

	/**
	 * True when the configured level matches any of the given names, ignoring case. Levels are
	 * cumulative: with "warning", error and warning traces print but mensaje traces do not, and a
	 * value that matches none of the names turns every trace off.
	 */
	private static boolean nivel(String... niveles) {
		for (String n : niveles)
			if (n.equalsIgnoreCase(NIVEL))
				return true;
		return false;
	}

	public static boolean isErrorEnabled() {
		return nivel("error", "warning", "mensaje");
	}

	public static boolean isWarningEnabled() {
		return nivel("warning", "mensaje");
	}

	public static boolean isMensajeEnabled() {
		return nivel("mensaje");
	}

	private static String origen(Object origen) {
		return origen instanceof String ? (String) origen : origen.getClass().getSimpleName();
	}

	public static void error(Object origen, Throwable e) {
		if (isErrorEnabled()) {
			System.err.println("[ERROR] " + origen(origen) + ": " + e);
			e.printStackTrace();
		}
	}

	public static void warning(Object origen, String texto) {
		if (isWarningEnabled())
			System.err.println("[WARN] " + origen(origen) + ": " + texto);
	}

	public static void mensaje(String texto) {
		if (isMensajeEnabled())
			System.err.println("[MSG] " + texto);
	}

	public static void mensaje(Object origen, String texto) {
		mensaje(origen(origen) + ": " + texto);
	}

	public static void mensaje(Object origen, String texto, Object dato) {
		mensaje(origen(origen) + ": " + texto + " " + dato);
	}
}
