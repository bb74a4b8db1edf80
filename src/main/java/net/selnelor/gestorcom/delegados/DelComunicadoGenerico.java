package net.selnelor.gestorcom.delegados;

import java.util.List;

import net.selnelor.sithinlet.SiThinlet;

/**
 * Clase general del comunicado genérico para notificadr al tutor algún evento.
 * 
 * 
 * 
 */
public abstract class DelComunicadoGenerico {

	/**
	 * Componente sithinlet
	 */
	public SiThinlet sithinlet;

	/**
	 * Datos informados hasta el momento
	 */
	public Object datos;

	/**
	 * Indica si se dispone de la información necesaria
	 */
	protected boolean completo;

	/**
	 * Dialogo a abrir/cerrar
	 */
	public String nomDialogo;

	/**
	 * Constructor
	 * 
	 * @param sithinlet
	 *            Componente sithinlet
	 * @param datos
	 *            Datos informados hasta el momento
	 */
	public DelComunicadoGenerico(SiThinlet sithinlet, Object datos) {
		this.sithinlet = sithinlet;
		this.datos = datos;
		// A new instance never reports itself complete. Subclasses set this flag once the data has
		// been gathered.
		this.completo = false;
		// No dialog is set until setDialogo is called. Both abrirDialogo and cerrarDialogo use
		// this name, so set it first.
		this.nomDialogo = null;
	}

	/**
	 * Se pide al tutor los datos necesarios para enviar el comunicado, para
	 * ello se abre un dialogo que debe ser única pantalla de pedida al tutor.
	 */
	public abstract void abrirDialogo();

	/**
	 * Cerrar el diálogo en caso de abortar la operación, por un error por
	 * ejemplo.
	 */
	public abstract void cerrarDialogo();

	/**
	 * Recoge de la pantalla abierta los datos necesario para conformar
	 * parámetros deo comunicado. En caso de que los datos sean insuficientes se
	 * deja mensaje al responsable.
	 * 
	 * @param panel
	 *            Panel de la pantalla con datos.
	 * @return Los datos en el formato necesario para emitir comunicado en la
	 *         clase utilidad.
	 */
	public abstract List recuperarDatos(Object panel);

	/**
	 * Valida los datos recuperado del panel.
	 * 
	 * @param panel
	 *            Panel de la pantalla con datos.
	 * @return <TRUE> si existe y es posible anotar el comunicado.
	 */
	public abstract boolean validarDatos(Object panel);

	/**
	 * Indica si se dispone de la informción necesario para enviar el comunicado.
	 * 
	 * @return <TRUE> en caso de estar listos los par&aacute;metros.
	 */
	public abstract boolean estaCompleto();

	/**
	 * Establece el diálogo al que hemos de pedir los datos
	 * 
	 * @param nomDialogo
	 *            Nombre del dialogo
	 */
	public void setDialogo(String nomDialogo) {
		// Only stores the name; it neither opens nor closes the dialog.
		this.nomDialogo = nomDialogo;
	}

}
