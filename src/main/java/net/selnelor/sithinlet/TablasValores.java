package net.selnelor.sithinlet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.interfaces.InterfaceAmbitoGeografico;
import net.interfaces.InterfaceTV;
import net.obj.InfoProceso;
import net.selnelor.sithinlet.util.Debug;

/**
 * Cliente de las tablas de valores: las pide al servlet TablasValores y guarda cada tabla la
 * primera vez que se lee. Un elemento es un mapa de atributos; DESCRIPCION es su
 * descripci&oacute;n, y el c&oacute;digo padre de una relaci&oacute;n "TABLA-PADRE" es el
 * atributo del elemento que lleva el nombre de la tabla padre.
 */
public class TablasValores implements InterfaceTV {

	private final SiThinlet sithinlet;
	private final Map tablas = new HashMap();

	public TablasValores(SiThinlet sithinlet) {
		this.sithinlet = sithinlet;
	}

	private Object pedir(String proceso, String clave, Object datos) {
		try {
			InfoProceso ip = new InfoProceso("TV", proceso, "", clave, this);
			ip.addDatos(datos);
			InfoProceso r = (InfoProceso) sithinlet.procesarPeticion(ip, "TablasValores");
			return r.getDatos(0);
		} catch (Exception e) {
			Debug.error(this, e);
			return null;
		}
	}

	private Map tabla(String nombre) {
		Map t = (Map) tablas.get(nombre);
		if (t == null) {
			t = (Map) pedir("TABLA", nombre, null);
			if (t == null)
				return new HashMap();
			tablas.put(nombre, t);
		}
		return t;
	}

	/** Fecha del servidor, dd/MM/yyyy. */
	public String getFechaServidor() {
		return (String) pedir("FECHA", "", null);
	}

	public String getElemento(String tabla, String codigo, String campo) {
		Map elemento = (Map) tabla(tabla).get(codigo);
		if (elemento == null)
			return null;
		return (String) elemento.get(campo == null || campo.length() == 0 ? "DESCRIPCION" : campo);
	}

	public Map getElementos(String tabla, String filtro) {
		Map r = new LinkedHashMap();
		for (Object e : tabla(tabla).entrySet()) {
			Map.Entry elemento = (Map.Entry) e;
			r.put(elemento.getKey(), ((Map) elemento.getValue()).get("DESCRIPCION"));
		}
		return r;
	}

	public Map getElementos(String vista, String clave, String valor, String filtro, String orden) {
		Map consulta = new HashMap();
		consulta.put("VISTA", vista);
		consulta.put("CLAVE", clave);
		consulta.put("VALOR", valor);
		consulta.put("FILTRO", filtro);
		Map r = (Map) pedir("VISTA", vista, consulta);
		return r == null ? new LinkedHashMap() : r;
	}

	public String getCodPadreElemento(String relacion, String codigo, String campo) {
		int guion = relacion.indexOf('-');
		return getElemento(relacion.substring(0, guion), codigo, relacion.substring(guion + 1));
	}

	public InterfaceAmbitoGeografico getInfoAmbito(String municipio, int nivel) {
		String provincia = getCodPadreElemento("TDPMUNIC-TCGPROVI", municipio, "");
		String isla = getCodPadreElemento("TDPMUNIC-TBLISLAS", municipio, "");
		return new InterfaceAmbitoGeografico() {
			public String getCodIsla() {
				return isla;
			}

			public String getCodProvincia() {
				return provincia;
			}
		};
	}

	public String getValor(String parametro) {
		return getElemento("PARAMETROS", parametro, "");
	}
}
