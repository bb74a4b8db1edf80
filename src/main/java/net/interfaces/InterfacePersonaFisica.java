package net.interfaces;

/**
 * Interfaz de marca: los clientes la implementan sin usar ning&uacute;n miembro.
 */
public interface InterfacePersonaFisica {
}
