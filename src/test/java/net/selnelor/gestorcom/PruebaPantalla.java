package net.selnelor.gestorcom;

import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import net.selnelor.sithinlet.SiThinlet;
import servidor.Servidor;

/**
 * Base of the screen tests: a server stand-in of its own on a free port, the program started
 * with SiThinlet.main as the README starts it, and the user's actions on its components.
 */
public abstract class PruebaPantalla {

	protected Servidor servidor;
	protected SiThinlet cliente;

	@Before
	public void arrancarServidor() throws Exception {
		servidor = Servidor.arrancar(0);
		System.setProperty("sithinlet.servidor", "http://localhost:" + servidor.getPuerto());
	}

	@After
	public void cerrar() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		servidor.parar();
		System.clearProperty("sicas.usuario.identificador");
	}

	/** Starts the program for a user, set as the README sets it. */
	protected void arrancar(Class<? extends SiThinlet> clase, String proceso, String usuario) throws Exception {
		System.setProperty("sicas.usuario.identificador", usuario);
		arrancar(clase, proceso);
	}

	/** Starts the program as SiThinlet.main does and returns its client. */
	protected void arrancar(Class<? extends SiThinlet> clase, String proceso) throws Exception {
		SiThinlet.main(new String[] { clase.getName(), proceso });
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f instanceof javax.swing.JFrame && clase.isInstance(((javax.swing.JFrame) f).getContentPane()))
				cliente = (SiThinlet) ((javax.swing.JFrame) f).getContentPane();
		assertNotNull(cliente);
	}

	protected interface Accion {
		void ejecutar() throws Exception;
	}

	/** Runs the action on the event thread, as a user's event would. */
	protected void enEdt(Accion accion) throws Exception {
		Exception[] fallo = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				accion.ejecutar();
			} catch (Exception e) {
				fallo[0] = e;
			}
		});
		if (fallo[0] != null)
			throw fallo[0];
	}

	/** Clicks the named button or check box. */
	protected void pulsar(String nombre) throws Exception {
		enEdt(() -> ((AbstractButton) cliente.getVista(cliente.find(nombre))).doClick());
	}

	/**
	 * Clicks a button, or a table on its shown row, with the mouse: the events go through the
	 * event queue as the user's do, so a modal dialog above the component takes them away.
	 */
	protected void clicConRaton(String nombre, int fila) throws Exception {
		javax.swing.JComponent vista = cliente.getVista(cliente.find(nombre));
		java.awt.Rectangle r = vista instanceof javax.swing.JTable ? ((javax.swing.JTable) vista).getCellRect(fila, 0, true)
				: new java.awt.Rectangle(vista.getSize());
		int x = r.x + r.width / 2, y = r.y + r.height / 2;
		java.awt.EventQueue cola = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			cola.postEvent(new MouseEvent(vista, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
					x, y, 1, false, MouseEvent.BUTTON1));
		enEdt(() -> { });
	}

	/**
	 * Clicks the named button, which opens a modal question, and answers it with the button that
	 * has the given text. Returns the text of the question.
	 */
	protected String pulsarYResponder(String nombre, String respuesta) throws Exception {
		AbstractButton boton = (AbstractButton) cliente.getVista(cliente.find(nombre));
		SwingUtilities.invokeLater(boton::doClick);
		for (int intento = 0; intento < 400; intento++) {
			for (Window w : Window.getWindows()) {
				javax.swing.JOptionPane panel = (javax.swing.JOptionPane) buscar(w, javax.swing.JOptionPane.class);
				if (w.isShowing() && panel != null) {
					AbstractButton si = buscarBoton(w, respuesta);
					SwingUtilities.invokeLater(si::doClick);
					enEdt(() -> { });
					return String.valueOf(panel.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No question was asked");
	}

	private static java.awt.Component buscar(java.awt.Component c, Class<?> clase) {
		if (clase.isInstance(c))
			return c;
		if (c instanceof java.awt.Container)
			for (java.awt.Component h : ((java.awt.Container) c).getComponents()) {
				java.awt.Component r = buscar(h, clase);
				if (r != null)
					return r;
			}
		return null;
	}

	private static AbstractButton buscarBoton(java.awt.Component c, String texto) {
		if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof java.awt.Container)
			for (java.awt.Component h : ((java.awt.Container) c).getComponents()) {
				AbstractButton r = buscarBoton(h, texto);
				if (r != null)
					return r;
			}
		return null;
	}

	/** Puts the focus in the field and types the text as the user does (it replaces what the field holds). */
	protected void teclear(Object campo, String texto) throws Exception {
		javax.swing.text.JTextComponent vista = (javax.swing.text.JTextComponent) cliente.getVista(campo);
		enEdt(vista::requestFocusInWindow);
		for (int intento = 0; intento < 40 && !vista.isFocusOwner(); intento++)
			Thread.sleep(50);
		enEdt(() -> vista.setText(texto));
	}

	/** Types the text into the field and leaves it, as the user does. */
	protected void teclearYSalir(Object campo, String texto) throws Exception {
		teclear(campo, texto);
		salir(campo);
	}

	/** Leaves the field as the user does, which runs its field-exit handler if the user changed its text. */
	protected void salir(Object campo) throws Exception {
		enEdt(() -> {
			javax.swing.JComponent vista = cliente.getVista(campo);
			for (java.awt.event.FocusListener l : vista.getFocusListeners())
				l.focusLost(new java.awt.event.FocusEvent(vista, java.awt.event.FocusEvent.FOCUS_LOST));
		});
	}

	/** Fills a field below a panel. */
	protected void escribir(String panel, String campo, String texto) throws Exception {
		enEdt(() -> cliente.rellenaInput(cliente.find(panel, campo), texto));
	}

	/** Chooses the option with that code in a combo box, as the user does (its action runs). */
	protected void elegir(String combo, String codigo) throws Exception {
		Object c = cliente.find(combo);
		Object[] opciones = cliente.getItems(c);
		for (int i = 0; i < opciones.length; i++)
			if (codigo.equals(cliente.getString(opciones[i], "value"))) {
				int indice = i;
				enEdt(() -> ((javax.swing.JComboBox<?>) cliente.getVista(c)).setSelectedIndex(indice));
				return;
			}
		throw new AssertionError("No option " + codigo + " in " + combo);
	}

	/** Fills the person identity (type, number, letter) of a filter panel. */
	protected void identidad(String panel, String tipo, String numero, String letra) throws Exception {
		escribir(panel, "CAM_PFS_TIP_DOC", tipo);
		escribir(panel, "CAM_PFS_NUM_DOC", numero);
		escribir(panel, "CAM_PFS_LET_DOC", letra);
	}

	/** Fills the offer identity (autonomy, year, number) of a filter panel. */
	protected void oferta(String panel, String autonomia, String anyo, String numero) throws Exception {
		escribir(panel, "CAM_OFE_COD_AUT", autonomia);
		escribir(panel, "CAM_OFE_ANO_REG", anyo);
		escribir(panel, "CAM_OFE_NUM_SEC", numero);
	}

	protected void escribir(String campo, String texto) throws Exception {
		enEdt(() -> cliente.rellenaInput(campo, texto));
	}

	/** Text of the newest message shown. */
	protected String ultimoMensaje() {
		Object etiqueta = cliente.find("lbl_dlgmensaje");
		return etiqueta == null ? null : cliente.getString(etiqueta, "text");
	}

	/** The values of a key in the rows of a table, in their order. */
	protected List<String> columna(String tabla, String clave) {
		List<String> r = new java.util.ArrayList<>();
		for (Map<String, Object> fila : filas(tabla))
			r.add((String) fila.get(clave));
		return r;
	}

	/** The letters shown in the preview window, a page each. */
	protected List<String> cartas() throws Exception {
		List<String> r = new java.util.ArrayList<>();
		enEdt(() -> {
			for (Frame f : Frame.getFrames())
				if ("vistaPrevia".equals(f.getName()) && f.isShowing()) {
					javax.swing.JTabbedPane paginas = (javax.swing.JTabbedPane) ((javax.swing.JFrame) f).getContentPane();
					for (int i = 0; i < paginas.getTabCount(); i++)
						r.add(((javax.swing.JTextArea) ((javax.swing.JScrollPane) paginas.getComponentAt(i)).getViewport().getView()).getText());
				}
		});
		return r;
	}

	/** Texts of every message open, oldest first. */
	protected List<String> mensajes() {
		List<String> r = new java.util.ArrayList<>();
		for (Object d : cliente.getDesktopItems())
			if ("dlgmensaje".equals(cliente.getString(d, "name")))
				r.add(cliente.getString(cliente.find(d, "lbl_dlgmensaje"), "text"));
		return r;
	}

	protected List<Map<String, Object>> filas(String tabla) {
		return cliente.recuperaTabla(tabla);
	}

	/** Index of the first row whose key holds the value, on the page shown. */
	protected int filaMostrada(String tabla, String clave, String valor) {
		Object[] filas = cliente.getItems(cliente.find(tabla));
		for (int i = 0; i < filas.length; i++)
			if (valor.equals(((Map<?, ?>) cliente.getProperty(filas[i], "datos")).get(clave)))
				return i;
		throw new AssertionError("No row shown with " + clave + "=" + valor);
	}

	/** Selects the first shown row whose key holds the value (on the page shown). */
	protected void seleccionarFila(String tabla, String clave, String valor) throws Exception {
		int fila = filaMostrada(tabla, clave, valor);
		enEdt(() -> cliente.setSelectedIndex(cliente.find(tabla), fila));
	}

	/** Notifications stored today that meet the condition. */
	protected int notificacionesDeHoy(String condicion) throws Exception {
		return Integer.parseInt(consultar("SELECT COUNT(*) FROM GES_COM_NOTIFICACION WHERE AUD_FEC = CURRENT_DATE AND " + condicion));
	}

	/** First column of the first row of a query on the server's database, or null. */
	protected String consultar(String sql, Object... parametros) throws Exception {
		try (Connection con = servidor.getConexion(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++)
				ps.setObject(i + 1, parametros[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
