package net.selnelor.sithinlet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.util.Debug;
import thinlet.Thinlet;

/**
 * Cliente SiThinlet: carga las pantallas y di&aacute;logos XML de la aplicaci&oacute;n, ofrece
 * a los delegados el acceso a sus componentes por nombre (formularios, combos, tablas,
 * mensajes) y env&iacute;a las peticiones al servidor.
 * <p>
 * Ajustes: sithinlet.servidor (direcci&oacute;n del servidor, por defecto
 * http://localhost:8070).
 */
public class SiThinlet extends Thinlet {

	private static final long serialVersionUID = 1L;

	/** Filas por p&aacute;gina de las tablas paginadas. */
	public static final int FILAS_PAGINA = 20;

	/** Clave del panel &rarr; recurso sin extensi&oacute;n. */
	public Map misPaneles;

	/** Clave del di&aacute;logo &rarr; recurso sin extensi&oacute;n. */
	protected Map misDialogos;

	/** Fecha del servidor, dd/MM/yyyy. */
	public String fechaServidor;

	/** Proceso con el que se arranc&oacute; el cliente. */
	public String procesoActual;

	private final Map paneles = new HashMap();
	private final List dialogosAbiertos = new ArrayList();
	private final Map etiquetas = new HashMap();
	private TablasValores tablasValores;
	private String mensajeCompleto = "";
	private String ultimosErrores;

	// ------------------------------------------------------------------ arranque

	/**
	 * Arranca un cliente como lo hac&iacute;a el navegador con el applet: crea la clase, fija el
	 * proceso, la pone en una ventana y llama a init(). Argumentos: clase del cliente y proceso.
	 */
	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				SiThinlet cliente = (SiThinlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
				cliente.procesoActual = args.length > 1 ? args[1] : null;
				JFrame marco = new JFrame(args[0].substring(args[0].lastIndexOf('.') + 1));
				marco.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				marco.setContentPane(cliente);
				cliente.init();
				marco.setSize(1100, 750);
				marco.setVisible(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Construye los paneles de misPaneles y obtiene la fecha del servidor y las tablas de valores. */
	public void init() {
		tablasValores = new TablasValores(this);
		if (misPaneles != null)
			for (Iterator it = misPaneles.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				try {
					paneles.put(e.getKey(), parse(e.getValue() + ".xml"));
				} catch (Exception ex) {
					Debug.error(this, ex);
				}
			}
		fechaServidor = tablasValores.getFechaServidor();
	}

	/** Muestra el panel y llena sus combos de tablas de valores. */
	protected void formatearPantalla(String clave) {
		Object panel = paneles.get(clave);
		add(panel);
		llenarCombos(panel);
	}

	private void llenarCombos(Object padre) {
		for (Object c : componentes(padre))
			if (getClass(c).equals("combobox") && getString(c, "origendato") != null)
				procesaComp(c);
	}

	public InterfaceTV getTablasValores() {
		return tablasValores;
	}

	public URL getCodeBase() {
		try {
			return new URL(System.getProperty("sithinlet.servidor", "http://localhost:8070") + "/");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ servidor

	public Object procesarPeticion(InfoProceso ip, String servlet) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(getCodeBase(), servlet).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
		try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
			out.writeObject(ip);
		}
		try (InputStream in = con.getInputStream();
				ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(in.readAllBytes()))) {
			InfoProceso respuesta = (InfoProceso) oin.readObject();
			respuesta.setInterfaceTV(getTablasValores());
			return respuesta;
		}
	}

	/** Con barra de progreso: el cursor de espera se muestra mientras dura la petici&oacute;n. */
	public Object procesarPeticion(InfoProceso ip, String servlet, boolean barraProgreso) throws Exception {
		if (barraProgreso)
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		try {
			return procesarPeticion(ip, servlet);
		} finally {
			setCursor(null);
		}
	}

	// ------------------------------------------------------------------ b&uacute;squeda

	/** Busca en los di&aacute;logos abiertos, el m&aacute;s reciente primero, y despu&eacute;s en la pantalla. */
	public Object find(String nombre) {
		for (int i = dialogosAbiertos.size() - 1; i >= 0; i--) {
			Object c = super.find(dialogosAbiertos.get(i), nombre);
			if (c != null)
				return c;
		}
		return super.find(nombre);
	}

	/** Busca bajo un padre, dado como componente o por su nombre. */
	public Object find(Object padre, String nombre) {
		Object p = comp(padre);
		return p == null ? null : super.find(p, nombre);
	}

	/** Como find; el padre "" es la ra&iacute;z. */
	public Object buscarComp(Object padre, String nombre) {
		if (padre == null || "".equals(padre))
			return find(nombre);
		return find(padre, nombre);
	}

	/** El componente: el propio objeto, o el que lleva ese nombre. */
	private Object comp(Object o) {
		return o instanceof String ? find((String) o) : o;
	}

	/** El componente y todos sus descendientes, en orden de documento. */
	private List componentes(Object padre) {
		List r = new ArrayList();
		if (padre != null) {
			r.add(padre);
			for (Object h : getItems(padre))
				r.addAll(componentes(h));
		}
		return r;
	}

	private boolean esEntrada(Object c) {
		String clase = getClass(c);
		return clase.equals("textfield") || clase.equals("textarea") || clase.equals("combobox");
	}

	// ------------------------------------------------------------------ di&aacute;logos y mensajes

	/** Construye el di&aacute;logo de nuevo desde su XML y lo muestra sin esperar a que se cierre (uno modal bloquea lo de debajo). */
	public void abrirDialogo(String clave) {
		try {
			Object dialogo = parse(misDialogos.get(clave) + ".xml");
			abrir(dialogo);
			llenarCombos(dialogo);
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}

	private void abrir(Object dialogo) {
		dialogosAbiertos.add(dialogo);
		add(dialogo);
	}

	/** Cierra un di&aacute;logo, dado por nombre o como componente; uno que no est&aacute; abierto se ignora. */
	public void cerrarDialogo(Object dialogo) {
		for (int i = dialogosAbiertos.size() - 1; i >= 0; i--) {
			Object d = dialogosAbiertos.get(i);
			if (d == dialogo || dialogo instanceof String && dialogo.equals(getString(d, "name"))) {
				dialogosAbiertos.remove(i);
				remove(d);
				return;
			}
		}
	}

	private Object nuevoDialogo(String nombre, String titulo, String texto) {
		Object dialogo = create("dialog");
		setString(dialogo, "name", nombre);
		setString(dialogo, "text", titulo);
		setString(dialogo, "columns", "2");
		Object etiqueta = create("label");
		setString(etiqueta, "name", "lbl_" + nombre);
		setString(etiqueta, "text", texto);
		setString(etiqueta, "colspan", "2");
		add(dialogo, etiqueta);
		return dialogo;
	}

	private Object nuevoBoton(Object padre, String nombre, String texto, String accion) {
		Object boton = create("button");
		setString(boton, "name", nombre);
		setString(boton, "text", texto);
		add(padre, boton);
		setMethod(boton, "action", accion, padre, this);
		return boton;
	}

	/** Mensaje que no bloquea. */
	public void verMsjEmergente(String texto) {
		Debug.mensaje(this, "Mensaje: " + texto);
		Object dialogo = nuevoDialogo("dlgmensaje", "Mensaje", texto);
		nuevoBoton(dialogo, "btn_aceptar", "Aceptar", "cerrarDialogo(dlgmensaje)");
		abrir(dialogo);
	}

	/** Pregunta modal: true si se acepta. */
	public boolean abrirDialogoConfirmacion(String texto) {
		return abrirDialogoConfirmacion("Confirmación", texto, "Sí", "No", "", null);
	}

	/** Pregunta modal con t&iacute;tulo, botones propios y una lista de l&iacute;neas bajo el texto. */
	public boolean abrirDialogoConfirmacion(String titulo, String texto, String si, String no, String icono, List lineas) {
		StringBuilder sb = new StringBuilder(texto == null ? "" : texto);
		if (lineas != null)
			for (Object l : lineas)
				sb.append('\n').append(l);
		return JOptionPane.showOptionDialog(this, sb.toString(), titulo, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { si, no }, si) == 0;
	}

	/** Pregunta modal que no espera la respuesta: si se acepta, llama al m&eacute;todo de la pantalla con ese nombre. */
	public void verPopUpConfirmacion(String texto, String metodo) {
		Object dialogo = nuevoDialogo("dlgconfirmacion", "Confirmación", texto);
		setBoolean(dialogo, "modal", true);
		putProperty(dialogo, "metodo", metodo);
		nuevoBoton(dialogo, "btn_si", "Sí", "confirmarPopUp(dlgconfirmacion)");
		nuevoBoton(dialogo, "btn_no", "No", "cerrarDialogo(dlgconfirmacion)");
		abrir(dialogo);
	}

	/** Acci&oacute;n del bot&oacute;n S&iacute; de verPopUpConfirmacion. */
	public void confirmarPopUp(Object dialogo) throws Exception {
		cerrarDialogo(dialogo);
		getClass().getMethod((String) getProperty(dialogo, "metodo")).invoke(this);
	}

	/**
	 * Muestra los errores de la respuesta con sus textos de la tabla ERRORES; true si los hay.
	 * Una respuesta nula es un error de comunicaci&oacute;n.
	 */
	public boolean verBotonErrores(String boton, InfoProceso ip) {
		if (ip == null) {
			ultimosErrores = "No se ha podido comunicar con el servidor";
		} else if (ip.getMapaMsgErrores().isEmpty()) {
			return false;
		} else {
			StringBuilder sb = new StringBuilder();
			for (String codigo : ip.getMapaMsgErrores()) {
				String texto = getTablasValores().getElemento("ERRORES", codigo, "");
				sb.append(sb.length() > 0 ? "\n" : "").append(codigo).append(": ").append(texto == null ? "" : texto);
			}
			ultimosErrores = sb.toString();
		}
		verMsjEmergente(ultimosErrores);
		return true;
	}

	public boolean verBotonErrores(String boton, InfoProceso ip, boolean mostrar) {
		return verBotonErrores(boton, ip);
	}

	/** Vuelve a mostrar los &uacute;ltimos errores. */
	public void verMsjError() {
		if (ultimosErrores != null)
			verMsjEmergente(ultimosErrores);
	}

	/** Ventana para elegir un par c&oacute;digo-descripci&oacute;n; el c&oacute;digo elegido va al campo. */
	public void abrirVentanaTabla(Object campo, Map valores) {
		Object dialogo = nuevoDialogo("dlgventanatabla", "Selección", "");
		Object tabla = create("table");
		setString(tabla, "name", "tbl_ventanatabla");
		setString(tabla, "colspan", "2");
		Object cabecera = create("header");
		for (String[] c : new String[][] { { "CODIGO", "Código" }, { "DESCRIPCION", "Descripción" } }) {
			Object columna = create("column");
			setString(columna, "name", c[0]);
			setString(columna, "text", c[1]);
			add(cabecera, columna);
		}
		add(tabla, cabecera);
		add(dialogo, tabla);
		List filas = new ArrayList();
		for (Iterator it = valores.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Map fila = new HashMap();
			fila.put("CODIGO", e.getKey());
			fila.put("DESCRIPCION", e.getValue());
			filas.add(fila);
		}
		rellenaTabla(tabla, filas);
		putProperty(dialogo, "campo", comp(campo));
		setMethod(tabla, "action2click", "elegirVentanaTabla(dlgventanatabla)", dialogo, this);
		nuevoBoton(dialogo, "btn_aceptar", "Aceptar", "elegirVentanaTabla(dlgventanatabla)");
		nuevoBoton(dialogo, "btn_cancelar", "Cancelar", "cerrarDialogo(dlgventanatabla)");
		abrir(dialogo);
	}

	/** Acci&oacute;n de la ventana de abrirVentanaTabla. */
	public void elegirVentanaTabla(Object dialogo) {
		Map fila = (Map) getElementoSeleccionado(super.find(dialogo, "tbl_ventanatabla"));
		if (fila == null)
			return;
		cerrarDialogo(dialogo);
		rellenaInput(getProperty(dialogo, "campo"), String.valueOf(fila.get("CODIGO")));
	}

	// ------------------------------------------------------------------ etiquetas

	public String getEtiquetaPanel(String panel, String clave) {
		return etiqueta(misPaneles.get(panel), clave);
	}

	public String getEtiquetaDialogo(String dialogo, String clave) {
		return etiqueta(misDialogos.get(dialogo), clave);
	}

	private String etiqueta(Object recurso, String clave) {
		Properties p = (Properties) etiquetas.get(recurso);
		if (p == null) {
			p = new Properties();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(recurso + ".properties")) {
				if (in != null)
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				Debug.error(this, e);
			}
			etiquetas.put(recurso, p);
		}
		return p.getProperty(clave, clave);
	}

	// ------------------------------------------------------------------ formularios

	/** Marca un campo como obligatorio. */
	protected void obligar(Object campo) {
		Object c = comp(campo);
		if (c != null)
			setString(c, "obligatorio", "true");
	}

	/** true si todos los campos obligatorios activos bajo el panel o di&aacute;logo tienen valor. */
	public boolean estaCompleto(Object padre) {
		List faltan = new ArrayList();
		for (Object c : componentes(comp(padre)))
			if ("true".equals(getString(c, "obligatorio")) && getBoolean(c, "enabled") && valorInput(c) == null) {
				String nombre = getString(c, "tooltip");
				faltan.add(nombre != null ? nombre : getString(c, "name"));
			}
		mensajeCompleto = faltan.isEmpty() ? "" : "Faltan campos obligatorios: " + String.join(", ", faltan);
		return faltan.isEmpty();
	}

	/** Los campos que faltaban en el &uacute;ltimo estaCompleto. */
	public String getMensajeCompleto() {
		return mensajeCompleto;
	}

	/**
	 * true si el campo tiene valor o, en un panel, si alguno de sus campos de texto lo tiene (los
	 * combos de un panel llevan un valor por defecto y no cuentan).
	 */
	public boolean estaInformado(Object componente) {
		Object c = comp(componente);
		if (c != null && esEntrada(c))
			return valorInput(c) != null;
		for (Object h : componentes(c))
			if ((getClass(h).equals("textfield") || getClass(h).equals("textarea")) && valorInput(h) != null)
				return true;
		return false;
	}

	/** Texto de un campo, o c&oacute;digo elegido en un combo; null si est&aacute; vac&iacute;o. */
	public String valorInput(Object campo) {
		Object c = comp(campo);
		if (c == null)
			return null;
		String v = getClass(c).equals("combobox") ? recuperaCombo(c) : getString(c, "text");
		return v == null || v.trim().length() == 0 ? null : v;
	}

	/** Valor de un campo, o HashMap de los campos con valor bajo un panel o di&aacute;logo. */
	public Object recupera(Object componente) {
		Object c = comp(componente);
		if (c == null)
			return null;
		return esEntrada(c) || getClass(c).equals("label") ? valorInput(c) : recuperaPanel(c);
	}

	public Map recuperaPanel(Object panel) {
		HashMap r = new HashMap();
		for (Object c : componentes(comp(panel))) {
			String nombre = getString(c, "name");
			String valor = esEntrada(c) ? valorInput(c) : null;
			if (nombre != null && valor != null)
				r.put(nombre, valor);
		}
		return r;
	}

	/** Pone el valor de un campo (en un combo elige el c&oacute;digo). */
	public void rellenaInput(Object campo, String valor) {
		Object c = comp(campo);
		if (c == null)
			return;
		if (getClass(c).equals("combobox"))
			seleccionarCombo(c, valor);
		else
			setString(c, "text", valor == null ? "" : valor);
	}

	public void rellena(Object campo, String valor) {
		rellenaInput(campo, valor);
	}

	public void rellenaLabel(String etiqueta, String texto) {
		rellenaInput(etiqueta, texto);
	}

	/** Pone en los campos y etiquetas bajo el panel los valores del mapa con su nombre. */
	public void rellenaPanel(String panel, Map datos) {
		for (Object c : componentes(comp(panel))) {
			String nombre = getString(c, "name");
			if (nombre != null && datos.containsKey(nombre) && (esEntrada(c) || getClass(c).equals("label"))) {
				Object v = datos.get(nombre);
				rellenaInput(c, v == null ? "" : v.toString());
			}
		}
	}

	/** Vac&iacute;a el campo, o los campos, checks y tablas bajo el panel. */
	public void limpiar(Object componente) {
		for (Object c : componentes(comp(componente))) {
			String clase = getClass(c);
			if (clase.equals("textfield") || clase.equals("textarea"))
				setString(c, "text", "");
			else if (clase.equals("combobox"))
				deSeleccionarCombo(c);
			else if (clase.equals("checkbox"))
				setBoolean(c, "selected", false);
			else if (clase.equals("table"))
				rellenaTabla(c, new ArrayList());
		}
	}

	/** Comprueba el campo con su formato declarado (numerico, fecha); un campo vac&iacute;o es v&aacute;lido. */
	public boolean evaluarSalidaComponente(Object componente) {
		Object c = comp(componente);
		String valor = c == null ? null : valorInput(c);
		String formato = c == null ? null : getString(c, "formato");
		if (valor == null || formato == null)
			return true;
		if (formato.equals("numerico"))
			return valor.matches("[0-9]+");
		if (formato.equals("fecha")) {
			try {
				new Fecha(valor);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	private void propiedad(String nombre, String clave, boolean valor) {
		Object c = find(nombre);
		if (c != null)
			setBoolean(c, clave, valor);
	}

	private void activarTodo(String nombre, boolean valor) {
		for (Object c : componentes(find(nombre)))
			setBoolean(c, "enabled", valor);
	}

	public void activar(String nombre) {
		activarTodo(nombre, true);
	}

	public void desactivar(String nombre) {
		activarTodo(nombre, false);
	}

	public void editar(String nombre) {
		propiedad(nombre, "editable", true);
	}

	public void noEditar(String nombre) {
		propiedad(nombre, "editable", false);
	}

	public void mostrarComp(String nombre) {
		propiedad(nombre, "visible", true);
	}

	public void ocultarComp(String nombre) {
		propiedad(nombre, "visible", false);
	}

	/** Lleva al componente: elige su pesta&ntilde;a y le da el foco. */
	public void irA(String nombre) {
		Object c = find(nombre);
		if (c == null)
			return;
		if (getClass(c).equals("tab")) {
			Object tabs = getParent(c);
			setSelectedIndex(tabs, java.util.Arrays.asList(getItems(tabs)).indexOf(c));
		}
		requestFocus(c);
	}

	public void iraComponente(String nombre) {
		irA(nombre);
	}

	/** Nombre de la pesta&ntilde;a elegida. */
	protected Object getTabActivo(Object tabs) {
		Object tab = getSelectedItem(comp(tabs));
		return tab == null ? null : getString(tab, "name");
	}

	public void activaCheck(String nombre) {
		propiedad(nombre, "selected", true);
	}

	protected void desactivaCheck(String nombre) {
		propiedad(nombre, "selected", false);
	}

	public boolean activadoCheck(Object check) {
		Object c = comp(check);
		return c != null && getBoolean(c, "selected");
	}

	public String recuperaCheck(String nombre) {
		return String.valueOf(activadoCheck(nombre));
	}

	// ------------------------------------------------------------------ combos

	/** C&oacute;digo (value) de la opci&oacute;n elegida, o null. */
	public String recuperaCombo(Object combo) {
		return recuperaCombo(combo, "value");
	}

	/** Propiedad de la opci&oacute;n elegida, o null. */
	public String recuperaCombo(Object combo, String propiedad) {
		Object c = comp(combo);
		Object opcion = c == null ? null : getSelectedItem(c);
		String v = opcion == null ? null : getString(opcion, propiedad);
		return v == null || v.length() == 0 ? null : v;
	}

	public void seleccionarCombo(Object combo, String codigo) {
		Object c = comp(combo);
		Object[] opciones = getItems(c);
		int sel = -1;
		for (int i = 0; i < opciones.length; i++)
			if (codigo != null && codigo.equals(getString(opciones[i], "value")))
				sel = i;
		setSelectedIndex(c, sel);
	}

	/**
	 * Un combo y su campo de c&oacute;digo (txf0_ y el nombre del combo) como una sola entrada: la
	 * opci&oacute;n elegida pone su c&oacute;digo en el campo y el c&oacute;digo escrito elige su opci&oacute;n.
	 */
	public void enlazarCodigo(Object origen, Object destino) {
		String codigo = valorInput(origen);
		rellenaInput(destino, codigo == null ? null : codigo.toUpperCase());
	}

	public void deSeleccionarCombo(Object combo) {
		seleccionarCombo(combo, "");
	}

	/** Sustituye las opciones por las del mapa c&oacute;digo &rarr; descripci&oacute;n, con una opci&oacute;n vac&iacute;a delante. */
	public void rellenaCombo(Object combo, Map valores) {
		Object c = comp(combo);
		removeAll(c);
		Map todas = new java.util.LinkedHashMap();
		todas.put("", "");
		todas.putAll(valores);
		for (Iterator it = todas.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object opcion = create("choice");
			setString(opcion, "name", String.valueOf(e.getKey()));
			setString(opcion, "value", String.valueOf(e.getKey()));
			setString(opcion, "text", String.valueOf(e.getValue()));
			add(c, opcion);
		}
		setSelectedIndex(c, 0);
	}

	/** Llena el combo con la tabla de valores de su origendato. */
	public void procesaComp(Object combo) {
		Object c = comp(combo);
		rellenaCombo(c, getTablasValores().getElementos(getString(c, "origendato"), null));
	}

	// ------------------------------------------------------------------ tablas

	/**
	 * Llena la tabla con los mapas dados; cada fila guarda el mismo objeto que se le pas&oacute;.
	 * La columna CAM_SELECCIONADO ("S"/"N") se muestra como una casilla.
	 */
	public void rellenaTabla(Object tabla, List filas) {
		Object t = comp(tabla);
		putProperty(t, "lista", new ArrayList(filas));
		mostrarPagina(t, getProperty(t, "pagina") == null ? 0 : (Integer) getProperty(t, "pagina"));
	}

	private void mostrarPagina(Object t, int pagina) {
		List lista = (List) getProperty(t, "lista");
		Object paginador = getProperty(t, "paginador");
		int desde = 0, hasta = lista.size();
		if (paginador != null) {
			int paginas = Math.max(1, (lista.size() + FILAS_PAGINA - 1) / FILAS_PAGINA);
			pagina = Math.max(0, Math.min(pagina, paginas - 1));
			putProperty(t, "pagina", pagina);
			desde = pagina * FILAS_PAGINA;
			hasta = Math.min(hasta, desde + FILAS_PAGINA);
			setString(super.find(paginador, "lbl_pagina"), "text", "Página " + (pagina + 1) + " de " + paginas);
		}
		removeAll(t);
		for (Object datos : lista.subList(desde, hasta)) {
			Map fila = (Map) datos;
			Object row = create("row");
			putProperty(row, "datos", fila);
			for (Object col : getItems(getHeader(t))) {
				Object cell = create("cell");
				Object v = fila.get(getString(col, "name"));
				setString(cell, "text", v == null ? "" : v.toString());
				if ("CAM_SELECCIONADO".equals(getString(col, "name")))
					putProperty(cell, "check", "S".equals(v));
				add(row, cell);
			}
			add(t, row);
		}
	}

	/**
	 * Pagina de 20 en 20 las filas que la tabla ya tiene (tal como est&aacute;n ordenadas), con el
	 * paginador en el panel dado; la lista son esas mismas filas.
	 */
	public void paginado(String tabla, String panel, List filas) {
		Object t = find(tabla), p = find(panel);
		if (t == null || p == null)
			return;
		if (getProperty(t, "paginador") == null) {
			removeAll(p);
			setString(p, "columns", "3");
			Object anterior = nuevoBoton(p, "btn_anterior", "<", "cambiarPagina(this)");
			putProperty(anterior, "tabla", t);
			putProperty(anterior, "paso", -1);
			Object etiqueta = create("label");
			setString(etiqueta, "name", "lbl_pagina");
			add(p, etiqueta);
			Object siguiente = nuevoBoton(p, "btn_siguiente", ">", "cambiarPagina(this)");
			putProperty(siguiente, "tabla", t);
			putProperty(siguiente, "paso", 1);
			putProperty(t, "paginador", p);
		}
		mostrarPagina(t, 0);
	}

	/** Acci&oacute;n de los botones del paginador. */
	public void cambiarPagina(Object boton) {
		Object t = getProperty(boton, "tabla");
		mostrarPagina(t, (Integer) getProperty(t, "pagina") + (Integer) getProperty(boton, "paso"));
	}

	/** Todas las filas de la tabla (los mismos objetos que se le pasaron). */
	public List recuperaTabla(Object tabla) {
		Object t = comp(tabla);
		List lista = t == null ? null : (List) getProperty(t, "lista");
		return lista == null ? new ArrayList() : new ArrayList(lista);
	}

	public void addFilaTabla(String tabla, Map fila) {
		List lista = recuperaTabla(tabla);
		lista.add(fila);
		rellenaTabla(tabla, lista);
	}

	/** Quita de la tabla las filas elegidas. */
	public void borrarFilaTabla(Object tabla, boolean seleccionadas) {
		List lista = recuperaTabla(tabla);
		lista.removeAll(getElementosSeleccionados(tabla));
		rellenaTabla(tabla, lista);
	}

	public Object getElementoSeleccionado(Object tabla) {
		List sel = getElementosSeleccionados(tabla);
		return sel.isEmpty() ? null : sel.get(0);
	}

	public List getElementosSeleccionados(Object tabla) {
		List r = new ArrayList();
		Object t = comp(tabla);
		if (t != null)
			for (Object fila : getSelectedItems(t))
				r.add(getProperty(fila, "datos"));
		return r;
	}

	public int getSelectedIndex(Object componente) {
		return super.getSelectedIndex(comp(componente));
	}

	/** Ordena la tabla por la clave dada: 0 ascendente, 1 descendente (fechas y n&uacute;meros por su valor). */
	public void ordenaTabla(Object tabla, int orden, String clave) {
		Object t = comp(tabla);
		if (t == null || clave == null)
			return;
		List lista = recuperaTabla(t);
		Collections.sort(lista, (a, b) -> comparar(((Map) a).get(clave), ((Map) b).get(clave)) * (orden == 1 ? -1 : 1));
		putProperty(t, "lista", lista);
		mostrarPagina(t, 0);
	}

	private static int comparar(Object a, Object b) {
		String x = a == null ? "" : a.toString(), y = b == null ? "" : b.toString();
		if (x.matches("\\d{2}/\\d{2}/\\d{4}") && y.matches("\\d{2}/\\d{2}/\\d{4}"))
			return (x.substring(6) + x.substring(3, 5) + x.substring(0, 2)).compareTo(y.substring(6) + y.substring(3, 5) + y.substring(0, 2));
		if (x.matches("-?\\d+") && y.matches("-?\\d+"))
			return new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
		return x.compareTo(y);
	}

	public boolean validaCaducados(String panel) throws Exception {
		return validaCaducados(panel, true);
	}

	/**
	 * Marca lo caducado bajo el panel: filas con una clave FEC_CAD y campos con FEC_CAD en el
	 * nombre cuya fecha es anterior a la del servidor. true si no hay nada caducado.
	 */
	public boolean validaCaducados(String panel, boolean mostrarMensaje) throws Exception {
		Fecha hoy = new Fecha(fechaServidor);
		int caducados = 0;
		for (Object c : componentes(find(panel))) {
			String nombre = getString(c, "name");
			if (esEntrada(c) && nombre != null && nombre.contains("FEC_CAD") && caducada(valorInput(c), hoy)) {
				setString(c, "tooltip", "Caducado");
				caducados++;
			}
			Map datos = getClass(c).equals("row") ? (Map) getProperty(c, "datos") : null;
			if (datos != null)
				for (Object clave : datos.keySet())
					if (clave.toString().contains("FEC_CAD") && caducada((String) datos.get(clave), hoy)) {
						Object celda = getItem(c, 0);
						if (celda != null)
							setString(celda, "text", "* " + getString(celda, "text"));
						caducados++;
					}
		}
		if (caducados > 0 && mostrarMensaje)
			verMsjEmergente("Hay " + caducados + " datos caducados");
		return caducados == 0;
	}

	private static boolean caducada(String fecha, Fecha hoy) {
		try {
			return fecha != null && new Fecha(fecha).comparaFechas(hoy) < 0;
		} catch (Exception e) {
			return false;
		}
	}

	// ------------------------------------------------------------------ XML

	public String toXML(Object componente) {
		return toXml(comp(componente));
	}

	/** A&ntilde;ade al padre el componente escrito en XML, en la posici&oacute;n dada. */
	public void addToThinlet(Object padre, String xml, int indice) {
		try {
			add(comp(padre), parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), indice);
		} catch (Exception e) {
			Debug.error(this, e);
		}
	}
}
