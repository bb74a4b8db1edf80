// Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
// tables), which is not in the repository.
package servidor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.h2.tools.RunScript;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.obj.InfoProceso;

/**
 * Servidor HTTP local: recibe un InfoProceso serializado, lo despacha por servlet, m&oacute;dulo,
 * proceso, acci&oacute;n y clave, y devuelve el mismo InfoProceso con los datos de respuesta.
 * Los datos viven en una base H2 en memoria propia de cada instancia.
 */
public class Servidor {

	/** Atiende una petici&oacute;n: dato es el primer bloque de datos recibido. */
	public interface Manejador {
		void atender(Object dato, InfoProceso respuesta) throws Exception;
	}

	/** Comod&iacute;n de acci&oacute;n o clave en el registro de manejadores. */
	public static final String CUALQUIERA = "*";

	static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/uuuu")
			.withResolverStyle(ResolverStyle.STRICT);

	private static final AtomicInteger INSTANCIAS = new AtomicInteger();

	private final Map<String, Manejador> manejadores = new HashMap<>();
	private String url;
	private Connection conexion;
	private HttpServer http;

	private Servidor() {
	}

	public static Servidor arrancar(int puerto) throws Exception {
		Servidor s = new Servidor();
		s.url = "jdbc:h2:mem:gestorcom" + INSTANCIAS.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
		s.conexion = DriverManager.getConnection(s.url);
		s.ejecutarScript("/servidor/esquema.sql");
		s.ejecutarScript("/servidor/datos.sql");
		new TablasValores(s);
		new GestorCom(s);
		new Notificaciones(s);
		new Comunicados(s);
		new Agencias(s);
		new Tutores(s);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		for (String servlet : new String[] { "/GestorCom", "/Emparejamiento", "/TablasValores" })
			s.http.createContext(servlet, s::atender);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws Exception {
		Servidor s = arrancar(Integer.getInteger("servidor.puerto", 8070));
		System.out.println("Servidor en http://localhost:" + s.getPuerto() + "/");
	}

	public int getPuerto() {
		return http.getAddress().getPort();
	}

	/** Conexi&oacute;n nueva a la base del servidor; la cierra quien la pide. */
	public Connection getConexion() throws SQLException {
		return DriverManager.getConnection(url);
	}

	public void parar() {
		http.stop(0);
		try {
			conexion.createStatement().execute("SHUTDOWN");
			conexion.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Registra el manejador de una petici&oacute;n; accion o clave pueden ser CUALQUIERA. */
	void registrar(String servlet, String modulo, String proceso, String accion, String clave, Manejador m) {
		manejadores.put(ruta(servlet, modulo, proceso, accion, clave), m);
	}

	private static String ruta(String... partes) {
		StringBuilder r = new StringBuilder();
		for (String p : partes)
			r.append(p == null ? "" : p).append('|');
		return r.toString();
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			InfoProceso ip;
			try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
				ip = (InfoProceso) in.readObject();
			}
			procesar(ex.getHttpContext().getPath().substring(1), ip);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
				out.writeObject(ip);
			}
			ex.sendResponseHeaders(200, buf.size());
			ex.getResponseBody().write(buf.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Deja en ip la respuesta: sus datos vaciados y rellenados, errores y fecha del servidor. */
	void procesar(String servlet, InfoProceso ip) {
		Object dato = ip.getDatos(0);
		ip.getDatos().clear();
		ip.setFechaServidor(hoy());
		String m = ip.getModulo(), p = ip.getProceso(), a = ip.getAccion(), c = ip.getClave();
		Manejador h = manejadores.get(ruta(servlet, m, p, a, c));
		if (h == null)
			h = manejadores.get(ruta(servlet, m, p, a, CUALQUIERA));
		if (h == null)
			h = manejadores.get(ruta(servlet, m, p, CUALQUIERA, CUALQUIERA));
		if (h == null) {
			ip.getMapaMsgErrores().addError("ERGCO0000");
			return;
		}
		try {
			h.atender(dato, ip);
		} catch (Exception e) {
			e.printStackTrace();
			ip.getDatos().clear();
			ip.getMapaMsgErrores().addError("ERGCO0001");
		}
	}

	static String hoy() {
		return LocalDate.now().format(FECHA);
	}

	/** Usuario de la petici&oacute;n: el que tiene el cliente, que corre en la misma m&aacute;quina. */
	static String usuario() {
		return System.getProperty("sicas.usuario.identificador", "USU01");
	}

	/** Filas de una consulta, cada una con sus columnas como texto (fechas dd/MM/yyyy). */
	List<String[]> consultar(String sql, Object... parametros) throws SQLException {
		List<String[]> filas = new ArrayList<>();
		try (PreparedStatement ps = preparar(sql, parametros); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] fila = new String[n];
				for (int i = 0; i < n; i++) {
					Object v = rs.getObject(i + 1);
					fila[i] = v == null ? null
							: v instanceof Date ? ((Date) v).toLocalDate().format(FECHA) : v.toString();
				}
				filas.add(fila);
			}
		}
		return filas;
	}

	/** Filas de una consulta como mapas nuevos: campos[i] &rarr; columna i, sin los valores nulos. */
	ArrayList<Map<String, Object>> filas(Supplier<Map<String, Object>> nueva, String[] campos, String sql,
			Object... parametros) throws SQLException {
		ArrayList<Map<String, Object>> lista = new ArrayList<>();
		for (String[] fila : consultar(sql, parametros)) {
			Map<String, Object> m = nueva.get();
			for (int i = 0; i < campos.length; i++)
				if (fila[i] != null)
					m.put(campos[i], fila[i]);
			lista.add(m);
		}
		return lista;
	}

	/** Primera fila de filas(...), o un mapa nuevo vac&iacute;o si no hay ninguna. */
	Map<String, Object> fila(Supplier<Map<String, Object>> nueva, String[] campos, String sql, Object... parametros)
			throws SQLException {
		ArrayList<Map<String, Object>> lista = filas(nueva, campos, sql, parametros);
		return lista.isEmpty() ? nueva.get() : lista.get(0);
	}

	int ejecutar(String sql, Object... parametros) throws SQLException {
		try (PreparedStatement ps = preparar(sql, parametros)) {
			return ps.executeUpdate();
		}
	}

	private PreparedStatement preparar(String sql, Object... parametros) throws SQLException {
		PreparedStatement ps = conexion.prepareStatement(sql);
		for (int i = 0; i < parametros.length; i++)
			ps.setObject(i + 1, parametros[i]);
		return ps;
	}

	private void ejecutarScript(String recurso) throws SQLException, IOException {
		try (Reader r = new InputStreamReader(Servidor.class.getResourceAsStream(recurso),
				StandardCharsets.UTF_8)) {
			RunScript.execute(conexion, r);
		}
	}
}
