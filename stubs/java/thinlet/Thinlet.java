package thinlet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the Thinlet GUI toolkit, which no package registry serves. A small Swing-backed
 * version with only what SiThinlet calls: it builds Swing components from Thinlet-style XML
 * (panel, dialog, label, textfield, textarea, checkbox, button, combobox/choice, table/header/
 * column/row/cell, tabbedpane/tab), finds them by name, gets and sets string and boolean
 * properties (any unknown attribute is kept as a string property), and binds action methods with
 * Thinlet's syntax: method(this, COMPONENT, 'text'). A dialog with modal="true" blocks the
 * windows beneath it, as Thinlet's modal dialogs do.
 */
public class Thinlet extends JPanel {

	private static final long serialVersionUID = 1L;

	/** A Thinlet component: its class, properties, items and its Swing view. */
	private static final class Widget {
		final String clase;
		final Map<String, Object> props = new HashMap<>();
		final List<Widget> items = new ArrayList<>();
		Widget parent;
		JComponent vista;
		JComponent raiz; // what the parent holds: the view or its scroll pane
		JDialog ventana;

		Widget(String clase) {
			this.clase = clase;
		}

		public String toString() {
			Object texto = props.get("text");
			return texto == null ? "" : texto.toString();
		}
	}

	private final List<Widget> escritorio = new ArrayList<>();

	public Thinlet() {
		super(new BorderLayout());
	}

	// ---------------------------------------------------------------- creation and parsing

	public Object create(String clase) {
		Widget w = new Widget(clase);
		switch (clase) {
		case "panel":
		case "dialog":
		case "tab":
			w.vista = new JPanel(new GridBagLayout());
			break;
		case "label":
			w.vista = new JLabel();
			break;
		case "textfield":
			w.vista = new JTextField(10);
			break;
		case "textarea":
			w.vista = new JTextArea(4, 30);
			w.raiz = new JScrollPane(w.vista);
			break;
		case "checkbox":
			w.vista = new JCheckBox();
			break;
		case "button":
			w.vista = new JButton();
			break;
		case "combobox":
			JComboBox<Widget> combo = new JComboBox<>();
			combo.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
					return super.getListCellRendererComponent(l, v == null ? "" : v.toString(), i, s, f);
				}
			});
			w.vista = combo;
			break;
		case "table":
			JTable tabla = new JTable(new ModeloTabla(w));
			tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabla.setFillsViewportHeight(true);
			tabla.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 160));
			w.vista = tabla;
			w.raiz = new JScrollPane(tabla);
			break;
		case "tabbedpane":
			w.vista = new JTabbedPane();
			break;
		default: // items: choice, header, column, row, cell
			break;
		}
		if (w.raiz == null)
			w.raiz = w.vista;
		if (w.vista instanceof JTextComponent) {
			w.vista.putClientProperty(Widget.class, w); // for salirDelCampo
			alTeclear(w.vista, null, () -> {
				if (silencio == 0)
					w.props.put("#cambiado", Boolean.TRUE);
			});
		}
		return w;
	}

	/** Builds the components of an XML resource on the classpath; this object handles its events. */
	public Object parse(String path) throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No resource " + path);
		try (InputStream entrada = in) {
			return parse(entrada);
		}
	}

	public Object parse(InputStream in) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		List<String[]> metodos = new ArrayList<>();
		Widget raiz = construir(e, metodos);
		for (String[] m : metodos)
			setMethod(buscarPorId(raiz, m[0]), m[1], m[2], raiz, this);
		return raiz;
	}

	private int secuencia;

	private Widget buscarPorId(Widget w, String id) {
		if (id.equals(w.props.get("#id")))
			return w;
		for (Widget h : hijos(w)) {
			Widget r = buscarPorId(h, id);
			if (r != null)
				return r;
		}
		return null;
	}

	private Widget construir(Element e, List<String[]> metodos) {
		Widget w = (Widget) create(e.getTagName());
		String id = "#" + (secuencia++);
		w.props.put("#id", id);
		NamedNodeMap atributos = e.getAttributes();
		for (int i = 0; i < atributos.getLength(); i++) {
			Node a = atributos.item(i);
			String clave = a.getNodeName(), valor = a.getNodeValue();
			if (clave.equals("action") || clave.equals("perform") || clave.equals("action2click")
					|| clave.equals("insert") || clave.equals("remove"))
				metodos.add(new String[] { id, clave, valor });
			else if (clave.equals("enabled") || clave.equals("visible") || clave.equals("editable") || clave.equals("modal")
					|| clave.equals("selected") && !w.clase.equals("combobox") && !w.clase.equals("tabbedpane"))
				setBoolean(w, clave, Boolean.parseBoolean(valor));
			else if (clave.equals("selected"))
				w.props.put("selected", valor);
			else
				setString(w, clave, valor);
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				add(w, construir((Element) n, metodos), -1);
		if (w.vista instanceof JComboBox && w.props.get("selected") != null)
			setInteger(w, "selected", Integer.parseInt((String) w.props.get("selected")));
		return w;
	}

	/** The XML of a component and its items, as parse reads it back. */
	public String toXml(Object component) {
		Widget w = (Widget) component;
		StringBuilder sb = new StringBuilder("<").append(w.clase);
		for (Map.Entry<String, Object> p : w.props.entrySet())
			if (!p.getKey().startsWith("#") && p.getValue() instanceof String)
				sb.append(' ').append(p.getKey()).append("=\"").append(escapar((String) p.getValue())).append('"');
		if (w.vista != null && !w.vista.isEnabled())
			sb.append(" enabled=\"false\"");
		for (String m : new String[] { "action", "perform", "action2click", "insert", "remove" })
			if (w.props.get("#m" + m) != null)
				sb.append(' ').append(m).append("=\"").append(escapar((String) w.props.get("#m" + m))).append('"');
		sb.append('>');
		for (Widget h : hijos(w))
			sb.append(toXml(h));
		return sb.append("</").append(w.clase).append('>').toString();
	}

	private static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- structure

	/** Adds a root component to the desktop: a panel fills this container, a dialog opens. */
	public void add(Object component) {
		Widget w = (Widget) component;
		escritorio.add(w);
		if (w.clase.equals("dialog")) {
			Window duenyo = SwingUtilities.getWindowAncestor(this);
			JDialog d = new JDialog(duenyo, w.toString());
			d.setContentPane(w.vista);
			w.ventana = d;
			Runnable mostrar = () -> {
				if (w.ventana == d) {
					d.pack();
					d.setLocationRelativeTo(duenyo);
					d.setVisible(true);
				}
			};
			if (getBoolean(w, "modal")) {
				// blocks the windows beneath it; its setVisible waits until it closes, so it is shown
				// once the code that opens it (and goes on filling it) has returned
				d.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				SwingUtilities.invokeLater(mostrar);
			} else {
				// a dialog that does not block stays usable above a modal one
				d.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
				mostrar.run();
			}
		} else {
			removeAll();
			super.add(w.raiz, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	public void add(Object parent, Object component) {
		add(parent, component, -1);
	}

	public void add(Object parent, Object component, int index) {
		Widget p = (Widget) parent, h = (Widget) component;
		h.parent = p;
		if (h.clase.equals("header")) {
			p.props.put("#header", h);
			refrescar(p);
			return;
		}
		int i = index < 0 || index > p.items.size() ? p.items.size() : index;
		p.items.add(i, h);
		h.parent = p;
		refrescar(p);
	}

	public void remove(Object component) {
		Widget w = (Widget) component;
		if (escritorio.remove(w)) {
			if (w.ventana != null) {
				w.ventana.dispose();
				w.ventana = null;
			}
		} else if (w.parent != null) {
			w.parent.items.remove(w);
			refrescar(w.parent);
			w.parent = null;
		}
	}

	public void removeAll(Object component) {
		Widget w = (Widget) component;
		for (Widget h : w.items)
			h.parent = null;
		w.items.clear();
		refrescar(w);
	}

	/** Above zero while the program itself changes components: Swing's events are not the user's then. */
	private int silencio;

	/** Rebuilds the Swing view of a component's items. */
	private void refrescar(Widget p) {
		silencio++;
		try {
			rehacer(p);
		} finally {
			silencio--;
		}
	}

	private void rehacer(Widget p) {
		if (p.vista instanceof JTable) {
			((ModeloTabla) ((JTable) p.vista).getModel()).fireTableStructureChanged();
		} else if (p.vista instanceof JComboBox) {
			@SuppressWarnings("unchecked")
			JComboBox<Widget> combo = (JComboBox<Widget>) p.vista;
			Object sel = combo.getSelectedItem();
			combo.removeAllItems();
			for (Widget h : p.items)
				combo.addItem(h);
			combo.setSelectedItem(p.items.contains(sel) ? sel : null);
		} else if (p.vista instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane) p.vista;
			int sel = tabs.getSelectedIndex();
			tabs.removeAll();
			for (Widget h : p.items)
				tabs.addTab(h.toString(), h.raiz);
			if (sel >= 0 && sel < tabs.getTabCount())
				tabs.setSelectedIndex(sel);
		} else if (p.vista instanceof JPanel) {
			JPanel panel = (JPanel) p.vista;
			panel.removeAll();
			int columnas = getInteger(p, "columns"), x = 0, y = 0;
			for (Widget h : p.items) {
				if (h.raiz == null)
					continue;
				GridBagConstraints c = new GridBagConstraints();
				int span = Math.max(1, getInteger(h, "colspan"));
				c.gridx = x;
				c.gridy = y;
				c.gridwidth = span;
				c.insets = new Insets(2, 3, 2, 3);
				c.anchor = GridBagConstraints.WEST;
				c.weightx = getInteger(h, "weightx");
				c.weighty = getInteger(h, "weighty");
				c.fill = c.weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
				panel.add(h.raiz, c);
				x += span;
				if (columnas > 0 && x >= columnas) {
					x = 0;
					y++;
				}
			}
			panel.revalidate();
			panel.repaint();
			if (rootOf(p).ventana != null)
				rootOf(p).ventana.pack();
		}
	}

	private static Widget rootOf(Widget w) {
		while (w.parent != null)
			w = w.parent;
		return w;
	}

	public Object getParent(Object component) {
		return ((Widget) component).parent;
	}

	public String getClass(Object component) {
		return ((Widget) component).clase;
	}

	public Object[] getItems(Object component) {
		return ((Widget) component).items.toArray();
	}

	public Object getItem(Object component, int index) {
		List<Widget> items = ((Widget) component).items;
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	/** The components on the desktop, in the order they were added. */
	public Object[] getDesktopItems() {
		return escritorio.toArray();
	}

	/** The first component with this name on the desktop, depth first in document order. */
	public Object find(String name) {
		for (Widget w : escritorio) {
			Object r = find(w, name);
			if (r != null)
				return r;
		}
		return null;
	}

	/** The component itself or its first descendant with this name. */
	public Object find(Object component, String name) {
		Widget w = (Widget) component;
		if (name == null || w == null)
			return null;
		if (name.equals(w.props.get("name")))
			return w;
		for (Widget h : hijos(w)) {
			Object r = find(h, name);
			if (r != null)
				return r;
		}
		return null;
	}

	// ---------------------------------------------------------------- properties

	public String getString(Object component, String key) {
		Widget w = (Widget) component;
		if (key.equals("text")) {
			if (w.vista instanceof JTextComponent)
				return ((JTextComponent) w.vista).getText();
			if (w.vista instanceof JComboBox && ((JComboBox<?>) w.vista).isEditable()) {
				Object v = ((JComboBox<?>) w.vista).getEditor().getItem();
				return v == null ? "" : v.toString();
			}
		}
		Object v = w.props.get(key);
		return v instanceof String ? (String) v : null;
	}

	public void setString(Object component, String key, String value) {
		Widget w = (Widget) component;
		w.props.put(key, value);
		if (key.equals("text")) {
			String texto = value == null ? "" : value;
			if (w.vista instanceof JTextComponent) {
				silencio++;
				try {
					((JTextComponent) w.vista).setText(texto);
				} finally {
					silencio--;
				}
			} else if (w.vista instanceof JLabel)
				((JLabel) w.vista).setText(texto);
			else if (w.vista instanceof javax.swing.AbstractButton)
				((javax.swing.AbstractButton) w.vista).setText(texto);
			if (w.ventana != null)
				w.ventana.setTitle(texto);
			if (w.clase.equals("dialog") || w.clase.equals("panel") && "true".equals(w.props.get("border")))
				w.vista.setBorder(BorderFactory.createTitledBorder(texto));
			if (w.parent != null && !(w.parent.vista instanceof JPanel))
				refrescar(w.parent);
		} else if (key.equals("border") && "true".equals(value)) {
			w.vista.setBorder(BorderFactory.createTitledBorder(String.valueOf(w.props.getOrDefault("text", ""))));
		} else if (key.equals("tooltip") && w.vista != null) {
			w.vista.setToolTipText(value);
		} else if (key.equals("columns") && w.vista instanceof JTextField) {
			((JTextField) w.vista).setColumns(Integer.parseInt(value));
		} else if (key.equals("selection") && w.vista instanceof JTable) {
			((JTable) w.vista).setSelectionMode("single".equals(value) ? ListSelectionModel.SINGLE_SELECTION
					: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	public int getInteger(Object component, String key) {
		Widget w = (Widget) component;
		if (key.equals("selected")) {
			if (w.vista instanceof JComboBox)
				return ((JComboBox<?>) w.vista).getSelectedIndex();
			if (w.vista instanceof JTabbedPane)
				return ((JTabbedPane) w.vista).getSelectedIndex();
		}
		Object v = w.props.get(key);
		return v == null ? 0 : Integer.parseInt(v.toString());
	}

	public void setInteger(Object component, String key, int value) {
		Widget w = (Widget) component;
		silencio++;
		try {
			ponerEntero(w, key, value);
		} finally {
			silencio--;
		}
	}

	private void ponerEntero(Widget w, String key, int value) {
		if (key.equals("selected") && w.vista instanceof JComboBox)
			((JComboBox<?>) w.vista).setSelectedIndex(value < w.items.size() ? value : -1);
		else if (key.equals("selected") && w.vista instanceof JTabbedPane)
			((JTabbedPane) w.vista).setSelectedIndex(value);
		else
			w.props.put(key, String.valueOf(value));
	}

	public boolean getBoolean(Object component, String key) {
		Widget w = (Widget) component;
		switch (key) {
		case "enabled":
			return w.vista == null || w.vista.isEnabled();
		case "visible":
			return w.raiz == null || w.raiz.isVisible();
		case "editable":
			return !(w.vista instanceof JTextComponent) || ((JTextComponent) w.vista).isEditable();
		case "selected":
			if (w.vista instanceof JCheckBox)
				return ((JCheckBox) w.vista).isSelected();
			return Boolean.TRUE.equals(w.props.get(key));
		default:
			return Boolean.TRUE.equals(w.props.get(key));
		}
	}

	public void setBoolean(Object component, String key, boolean value) {
		Widget w = (Widget) component;
		switch (key) {
		case "enabled":
			if (w.vista != null)
				w.vista.setEnabled(value);
			break;
		case "visible":
			if (w.raiz != null)
				w.raiz.setVisible(value);
			break;
		case "editable":
			if (w.vista instanceof JTextComponent)
				((JTextComponent) w.vista).setEditable(value);
			else if (w.vista instanceof JComboBox)
				((JComboBox<?>) w.vista).setEditable(value);
			break;
		case "selected":
			if (w.vista instanceof JCheckBox)
				((JCheckBox) w.vista).setSelected(value);
			break;
		default:
			break;
		}
		w.props.put(key, value);
	}

	public Object getProperty(Object component, Object key) {
		return ((Widget) component).props.get("#p" + key);
	}

	public void putProperty(Object component, Object key, Object value) {
		((Widget) component).props.put("#p" + key, value);
	}

	public int getSelectedIndex(Object component) {
		Widget w = (Widget) component;
		if (w.vista instanceof JTable)
			return ((JTable) w.vista).getSelectedRow();
		return getInteger(w, "selected");
	}

	public Object getSelectedItem(Object component) {
		return getItem(component, getSelectedIndex(component));
	}

	public Object[] getSelectedItems(Object component) {
		Widget w = (Widget) component;
		if (!(w.vista instanceof JTable)) {
			Object item = getSelectedItem(w);
			return item == null ? new Object[0] : new Object[] { item };
		}
		int[] filas = ((JTable) w.vista).getSelectedRows();
		Object[] r = new Object[filas.length];
		for (int i = 0; i < filas.length; i++)
			r[i] = w.items.get(filas[i]);
		return r;
	}

	/** Selects the item of a table, a combobox or a tabbed pane. */
	public void setSelectedIndex(Object component, int index) {
		Widget w = (Widget) component;
		if (!(w.vista instanceof JTable))
			setInteger(w, "selected", index);
		else if (index < 0)
			((JTable) w.vista).clearSelection();
		else
			((JTable) w.vista).setRowSelectionInterval(index, index);
	}

	public void requestFocus(Object component) {
		Widget w = (Widget) component;
		if (w.vista != null) {
			for (Widget p = w.parent; p != null; p = p.parent)
				if (p.parent != null && p.parent.vista instanceof JTabbedPane)
					((JTabbedPane) p.parent.vista).setSelectedComponent(p.raiz);
			w.vista.requestFocusInWindow();
		}
	}

	// ---------------------------------------------------------------- events

	/**
	 * Binds an event of a component to a method of the handler, in Thinlet's syntax:
	 * name(arg, ...), each argument this (the component), the name of a component under root, or
	 * a quoted text. Events: action (button, check box, combo box and table selection, tab
	 * change, Enter in a text field), perform (leaving a text field whose text the user changed),
	 * insert and remove (the user types or deletes text), action2click (double click on a table
	 * row). Binding the same event again replaces its method.
	 */
	public void setMethod(Object component, String key, String value, Object root, Object handler) {
		Widget w = (Widget) component;
		if (w == null || w.vista == null)
			return;
		boolean enlazado = w.props.containsKey("#m" + key);
		w.props.put("#m" + key, value);
		w.props.put("#r" + key, root);
		w.props.put("#h" + key, handler);
		if (enlazado)
			return; // the listener below already calls whatever method is bound now
		Runnable llamada = () -> {
			if (silencio == 0) {
				salirDelCampo(w);
				invocar(w, (String) w.props.get("#m" + key), w.props.get("#r" + key),
						w.props.get("#h" + key));
			}
		};
		JComponent v = w.vista;
		if (key.equals("perform") && v instanceof JTextComponent) {
			v.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (w.props.remove("#cambiado") != null)
						llamada.run();
				}
			});
		} else if ((key.equals("insert") || key.equals("remove")) && v instanceof JTextComponent) {
			alTeclear(v, key, llamada);
		} else if (key.equals("action2click")) {
			v.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2)
						llamada.run();
				}
			});
		} else if (v instanceof javax.swing.AbstractButton) {
			((javax.swing.AbstractButton) v).addActionListener(e -> llamada.run());
		} else if (v instanceof JTextField) {
			((JTextField) v).addActionListener(e -> llamada.run());
		} else if (v instanceof JComboBox) {
			((JComboBox<?>) v).addActionListener(e -> llamada.run());
		} else if (v instanceof JTabbedPane) {
			((JTabbedPane) v).addChangeListener(e -> llamada.run());
		} else if (v instanceof JTable) {
			((JTable) v).getSelectionModel().addListSelectionListener(e -> {
				if (!e.getValueIsAdjusting())
					llamada.run();
			});
		}
	}

	/**
	 * Before an event of another component, runs the pending exit handler of the field that has
	 * the focus: Thinlet leaves the field when the mouse is pressed elsewhere, while Swing moves
	 * the focus only after a button's action.
	 */
	private void salirDelCampo(Widget w) {
		Component foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		Widget campo = foco instanceof JComponent ? (Widget) ((JComponent) foco).getClientProperty(Widget.class) : null;
		if (campo != null && campo != w && campo.props.get("#mperform") != null && campo.props.remove("#cambiado") != null)
			invocar(campo, (String) campo.props.get("#mperform"), campo.props.get("#rperform"), campo.props.get("#hperform"));
	}

	/** Runs the action when the text of the component changes: on insert, remove, or either (null). */
	private static void alTeclear(JComponent v, String cambio, Runnable accion) {
		((JTextComponent) v).getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if (!"remove".equals(cambio))
					accion.run();
			}

			public void removeUpdate(DocumentEvent e) {
				if (!"insert".equals(cambio))
					accion.run();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private void invocar(Widget w, String llamada, Object root, Object handler) {
		int abre = llamada.indexOf('(');
		String nombre = (abre < 0 ? llamada : llamada.substring(0, abre)).trim();
		List<Object> args = new ArrayList<>();
		if (abre >= 0) {
			String lista = llamada.substring(abre + 1, llamada.lastIndexOf(')')).trim();
			if (lista.length() > 0)
				for (String a : lista.split(",")) {
					a = a.trim();
					if (a.equals("this"))
						args.add(w);
					else if (a.startsWith("'") && a.endsWith("'"))
						args.add(a.substring(1, a.length() - 1));
					else
						args.add(find(root, a));
				}
		}
		try {
			for (Method m : handler.getClass().getMethods())
				if (m.getName().equals(nombre) && m.getParameterCount() == args.size()) {
					m.invoke(handler, args.toArray());
					return;
				}
			throw new NoSuchMethodException(nombre);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Called when an event handler fails. */
	protected void handleException(Throwable e) {
		e.printStackTrace();
	}

	/** Table model over the header columns and the row items of a table component. */
	private final class ModeloTabla extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final Widget tabla;

		ModeloTabla(Widget tabla) {
			this.tabla = tabla;
		}

		private List<Widget> columnas() {
			Widget cabecera = (Widget) tabla.props.get("#header");
			return cabecera == null ? new ArrayList<>() : cabecera.items;
		}

		private List<Widget> filas() {
			return tabla.items;
		}

		public int getRowCount() {
			return filas().size();
		}

		public int getColumnCount() {
			return columnas().size();
		}

		public String getColumnName(int c) {
			return columnas().get(c).toString();
		}

		/** A cell with a boolean "check" property shows as a check box. */
		public Object getValueAt(int f, int c) {
			List<Widget> celdas = filas().get(f).items;
			if (c >= celdas.size())
				return "";
			Object check = celdas.get(c).props.get("#pcheck");
			return check != null ? check : celdas.get(c).toString();
		}

		public Class<?> getColumnClass(int c) {
			return getRowCount() > 0 && getValueAt(0, c) instanceof Boolean ? Boolean.class : Object.class;
		}
	}

	/** The Swing view of a component, for tests and screenshots. */
	public JComponent getVista(Object component) {
		return ((Widget) component).vista;
	}


	/** The header of a table (an empty one when it has none). */
	public Object getHeader(Object table) {
		Object cabecera = ((Widget) table).props.get("#header");
		return cabecera != null ? cabecera : create("header");
	}

	/** The items of a component, a table's header first. */
	private static List<Widget> hijos(Widget w) {
		Widget cabecera = (Widget) w.props.get("#header");
		if (cabecera == null)
			return w.items;
		List<Widget> r = new ArrayList<>(w.items);
		r.add(0, cabecera);
		return r;
	}
}
