package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;

/**
 * Petici&oacute;n y respuesta de un proceso: m&oacute;dulo, proceso, acci&oacute;n y clave que el
 * servidor despacha, los bloques de datos, los errores y las advertencias.
 */
public class InfoProceso implements InterfaceInfoProceso, Serializable {

	private static final long serialVersionUID = 1L;

	private String modulo;
	private String proceso;
	private String accion;
	private String clave;
	private String fechaServidor;
	private final List datos = new ArrayList();
	private final InfoError errores = new InfoError();
	private final Map advertencias = new HashMap();
	/** Las tablas de valores son del cliente y no viajan. */
	private transient InterfaceTV tv;

	public InfoProceso(InterfaceTV tv) {
		this.tv = tv;
	}

	public InfoProceso(String modulo, String proceso, String accion, String clave, InterfaceTV tv) {
		this(tv);
		this.modulo = modulo;
		this.proceso = proceso;
		this.accion = accion;
		this.clave = clave;
	}

	public void addDatos(Object dato) {
		datos.add(dato);
	}

	public List getDatos() {
		return datos;
	}

	/** Bloque i de los datos, o null si no lo hay. */
	public Object getDatos(int i) {
		return i < datos.size() ? datos.get(i) : null;
	}

	public InfoError getMapaMsgErrores() {
		return errores;
	}

	public Map getMapaMsgAdvertencias() {
		return advertencias;
	}

	public InterfaceTV getInterfaceTV() {
		return tv;
	}

	public void setInterfaceTV(InterfaceTV tv) {
		this.tv = tv;
	}

	public String getFechaServidor() {
		return fechaServidor;
	}

	public void setFechaServidor(String fechaServidor) {
		this.fechaServidor = fechaServidor;
	}

	public String getModulo() {
		return modulo;
	}

	public String getProceso() {
		return proceso;
	}

	public String getAccion() {
		return accion;
	}

	public String getClave() {
		return clave;
	}

	public String toString() {
		return modulo + "/" + proceso + "/" + accion + "/" + clave + " " + datos;
	}
}
