package net.obj;

import java.util.HashMap;

/**
 * Tipo de comunicaci&oacute;n (plantilla): sus claves son los campos del panel camposPlantilla;
 * FICHERO_CONF guarda el di&aacute;logo y el delegado que el tipo requiere.
 */
public class InfoTipoComGestor extends HashMap {

	private static final long serialVersionUID = 1L;

	private String texto(String clave) {
		Object valor = get(clave);
		return valor == null ? null : valor.toString();
	}

	public String getInforme() {
		return texto("CAM_MPM_INF_ID");
	}

	public String getMensajePredefinido() {
		return texto("CAM_MPM_SMP_ID");
	}

	public String getTipoMedioContacto() {
		return texto("CAM_MPM_MED_CONT");
	}

	public String getSubsistemaComunicacion() {
		return texto("CAM_MPM_SUB_APLI");
	}

	public String getDescripcionCorta() {
		return texto("CAM_MPM_DES_COR");
	}

	public String getFechaIniVigencia() {
		return texto("CAM_MPM_FEC_INI_VIG");
	}

	public String getInfRuta() {
		return texto("CAM_MPM_INF_RUTA");
	}

	public boolean tieneInforme() {
		String informe = getInforme();
		return informe != null && informe.trim().length() > 0;
	}
}
