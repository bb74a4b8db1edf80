package net.interfaces;

import net.obj.InfoError;

/**
 * Petici&oacute;n/respuesta entre cliente y servidor.
 */
public interface InterfaceInfoProceso {

	String getFechaServidor();

	InterfaceTV getInterfaceTV();

	InfoError getMapaMsgErrores();
}
