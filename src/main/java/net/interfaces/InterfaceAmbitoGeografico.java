package net.interfaces;

/**
 * &Aacute;mbito geogr&aacute;fico de un municipio.
 */
public interface InterfaceAmbitoGeografico {

	String getCodIsla();

	String getCodProvincia();
}
