/*
 * Tutor-side communications manager screen that forwards each user action to a delegate: the Dem,
 * Can and Ofe communication delegates, the DemCan, EG and Auto notification delegates, and a
 * parameter-search helper for enviarBP and ordenarBP. The delegates are created lazily by the
 * getDel* accessors and live as long as the client. init registers the panel and dialog resource
 * maps, runs the parent init, formats the screen and fills the three start-date inputs with the
 * server date. The prepararComunicado* methods record the selected communication delegate in
 * delactivo, and emitirComunicado, aceptarDatos and cancelarDatos act on that one, so a
 * prepararComunicado* call must come first.
 */
package net.selnelor.gestorcom;

import java.util.HashMap;
import java.util.Map;

import net.selnelor.gestorcom.delegados.CtesGestorCom;
import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosCanTutor;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosDemTutor;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosOfe;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesAutoTutor;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesDemCanTutor;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesEGTutor;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesOfe;
import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceGestorCom;
import net.interfaces.InterfacePersonaFisica;

/**
 * Applet del Gestor de Comunicaciones.
 */
public class ClGestorComTutor
		extends
		ClGestorCom
		implements InterfaceGestorCom, CtesGestorCom, InterfacePersonaFisica {

	/**
	 * The delegate fields are set on first use by the matching getDel* accessor, not in the
	 * constructor, so reading a field directly before its accessor has run gives null.
	 */
	DelComunicadosDemTutor comudem;

	DelComunicadosCanTutor comucan;

	DelComunicadosOfe comuofe;

	DelNotificacionesDemCanTutor notifdemcan;

	DelNotificacionesOfe notifofe;

	DelNotificacionesEGTutor notifeg;

	DelNotificacionesAutoTutor notifauto;

	UtilGestorCom util;

	/**
	 * Holds the communication delegate picked by the most recent prepararComunicado* call; it
	 * stays null until one of them runs.
	 */
	DelComunicados delactivo;

	/**
	 * Constructor del cliente.
	 */
	public ClGestorComTutor() {
		super();
		if (Debug.isMensajeEnabled()) {
			Debug.mensaje(this,
					"este es el () del cliente ClGesComTutor");
		}
	}

	/**
	 * 
	 * Inicializaci&oacute;n de widgets.
	 * 
	 */
	public void init() {
		if (Debug.isMensajeEnabled()) {
			Debug.mensaje(this, "este es el init del cliente ClGesComTutor");
		}
		// Obtener paneles
		misPaneles = getPaneles();
		// Both maps are assigned before super.init(""), so they are already in place when the
		// parent initialisation runs.
		misDialogos = getDialogos();

		super.init("");
		// The key passed here matches the only key registered in getPaneles.
		formatearPantalla("gestorcomtutor");
		// Selecionar campo de inicio
		irA("CAM_PFS_NUM_DOC");
		// Campos obligatorios
		obligar(buscarComp(find("pnl0_com_filtro_ofe"), "CAM_OFE_COD_AUT"));
		// Each required field is looked up inside its own filter panel, so the panel names and
		// field names must match the screen definition.
		obligar(buscarComp(find("pnl0_com_filtro_can"), "CAM_OFE_NUM_SEC"));
		// Fecha inicio de compromisos de rellena con la del servidor
		rellenaInput("CAM_NOTIF_DEM_FEC_INI", fechaServidor);
		rellenaInput("CAM_NOTIF_OFE_FEC_INI", fechaServidor);
		rellenaInput("CAM_NOTIF_EG_FEC_INI", fechaServidor);
	}

	// Interfaze
	public void getNotificacionesDem() {
		getDelNotificacionesDemCan().getNotificaciones();

	}

	public void getNotificacionesEG() {
		getDelNotificacionesEG().getNotificaciones();

	}

	public void getNotificacionesAuto() {
		getDelNotificacionesAuto().getNotificaciones();

	}

	/**
	 * Switching delactivo here makes later emitirComunicado, aceptarDatos and cancelarDatos calls
	 * go to the Dem delegate until another prepararComunicado* call replaces it.
	 */
	public void prepararComunicadoDem(Object tabla) {
		delactivo = getDelComunicadosDem();
		delactivo.prepararComunicado(tabla);
	}

	public void getDemandantes() {
		getDelComunicadosDem().getDestinatarios();
	}

	public void prepararBusquedas(Object obj) {
		getDelComunicadosDem().prepararBusquedas(obj);
	}

	public boolean obtenerDesBusq(Object obj) {
		return getDelComunicadosDem().obtenerDesBusq(obj);
	}

	public void insertarDem(Object tabla) {
		getDelComunicadosDem().insertarDem(tabla);
	}

	public void eliminarDem(Object tabla) {
		getDelComunicadosDem().eliminarDem(tabla);
	}

	public void cercarBP() {
		getDelComunicadosDem().refrescarVentanaBP();
	}

	public void filtrarOrigenBP() {
		getDelComunicadosDem().filtrarOrigenBP();
	}

	public void ordenarBP() {
		getUtilesClienteBusqParam().ordenarBP();
	}

	/**
	 * Sends the parameter search for CAM_COMU_DEM_BUSQ_PARA, then has the Dem delegate read the
	 * search description from that same field name, so both calls must use the same name.
	 */
	public void enviarBP() {
		getUtilesClienteBusqParam().enviarBP("CAM_COMU_DEM_BUSQ_PARA");
		getDelComunicadosDem().obtenerDesBusq("CAM_COMU_DEM_BUSQ_PARA");
	}

	public void prepararComunicadoCan(Object tabla) {
		delactivo = getDelComunicadosCan();
		delactivo.prepararComunicado(tabla);
	}

	public void getCandidatos() {
		getDelComunicadosCan().getDestinatarios();
	}

	public void getCandidatosGrupo() {
		getDelComunicadosCan().getCandidatosGrupo();
	}

	/**
	 * Unlike the Dem and Can variants, the Ofe preparation takes no table and passes null to the
	 * delegate.
	 */
	public void prepararComunicadoOfe() {
		delactivo = getDelComunicadosOfe();
		delactivo.prepararComunicado(null);
	}

	public void getOferentes() {
		getDelComunicadosOfe().getDestinatarios();
	}

	public void selecionarDatosOferta(Object checkEpr) {
		getDelComunicadosOfe().selecionarDatosOferta(checkEpr);
	}

	public void abrirSelecTipoComOfe() {

	}

	/**
	 * pasoMayusculas runs first; if it returns false the delegate is never consulted and false is
	 * returned, otherwise the delegate's answer is returned. The four methods below follow the
	 * same order.
	 */
	public boolean condicionaCamposIdenPfsComDem(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo))
			return false;
		return getDelComunicadosDem().condicionaCamposIdenPfs(panel, campo);
	}

	public boolean condicionaCamposIdenPfsComCan(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo))
			return false;
		return getDelComunicadosCan().condicionaCamposIdenPfs(panel, campo);
	}

	public boolean condicionaCamposIdenPfsNotDemCan(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo))
			return false;
		return getDelNotificacionesDemCan().condicionaCamposIdenPfs(panel,
				campo);
	}

	public boolean condicionaCamposIdenPfsNotEG(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo))
			return false;
		return getDelNotificacionesEG().condicionaCamposIdenPfs(panel, campo);
	}

	public boolean condicionaCamposIdenPfsNotAuto(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo))
			return false;
		return getDelNotificacionesAuto().condicionaCamposIdenPfs(panel, campo);
	}

	// Metodos de ayuda a estadares
	public boolean condicionaCamposDem(String campo) {
		// Returns true for any field name, so it never rejects input.
		return true;
	}

	public void limpiarComDem(Object panel) {
		// The panel is cleared through the parent's limpiar first and activarFiltroConf is called
		// afterwards, so the delegate acts on the already emptied fields; the other limpiar*
		// methods use the same order.
		super.limpiar(panel);
		getDelComunicadosDem().activarFiltroConf();
	}

	public void limpiarComCan(Object panel) {
		super.limpiar(panel);
		getDelComunicadosCan().activarFiltroConf();
	}

	public void limpiarNotDemCan(Object panel) {
		super.limpiar(panel);
		getDelNotificacionesDemCan().activarFiltroConf();
	}

	public void limpiarNotEG(Object panel) {
		super.limpiar(panel);
		getDelNotificacionesEG().activarFiltroConf();
	}

	public void limpiarNotAuto(Object panel) {
		super.limpiar(panel);
		getDelNotificacionesAuto().activarFiltroConf();
	}

	public void condicionaEGComDem() {
		getDelComunicadosDem().condicionaEG();
	}

	public void condicionaEGComCan() {
		getDelComunicadosCan().condicionaEG();
	}

	public void condicionaEGNotDemCan() {
		getDelNotificacionesDemCan().condicionaEG();
	}

	public void condicionaEGNotEG() {
		getDelNotificacionesEG().condicionaEG();
	}

	public void condicionaEGNotAuto() {
		getDelNotificacionesAuto().condicionaEG();
	}

	// Metodos cargadores de componentes
	private Map getPaneles() {
		// Maps the panel key used by formatearPantalla in init to its resource path.
		Map mapa = new HashMap();
		mapa.put("gestorcomtutor", "gestorcom/gestorcomtutor");
		return mapa;
	}

	private Map getDialogos() {
		Map mapa = new HashMap();
		mapa.put("dlgtipocomu", "gestorcom/dialogos/dlgtipocomu");
		mapa.put("dlgcartatextolibre",
				"gestorcom/dialogos/dlgcartatextolibre");
		mapa.put("TODO", "gestorcom/dialogos/ext");
		mapa.put("dlgbusquedas", "buscparam/dialogos/dlgbusquedas");
		return mapa;
	}

	// Delegados
	private DelComunicadosDemTutor getDelComunicadosDem() {
		// The first call builds the delegate with this client and stores it; every later call
		// returns that same instance. The accessors below follow the same pattern.
		if (comudem == null)
			return comudem = new DelComunicadosDemTutor(this);
		else
			return comudem;
	}

	private DelComunicadosCanTutor getDelComunicadosCan() {
		if (comucan == null)
			return comucan = new DelComunicadosCanTutor(this);
		else
			return comucan;
	}

	private DelComunicadosOfe getDelComunicadosOfe() {
		if (comuofe == null)
			return comuofe = new DelComunicadosOfe(this);
		else
			return comuofe;
	}

	private DelNotificacionesDemCanTutor getDelNotificacionesDemCan() {
		if (notifdemcan == null)
			return notifdemcan = new DelNotificacionesDemCanTutor(this);
		else
			return notifdemcan;
	}

	private DelNotificacionesOfe getDelNotificacionesOfe() {
		if (notifofe == null)
			return notifofe = new DelNotificacionesOfe(this);
		else
			return notifofe;
	}

	private DelNotificacionesEGTutor getDelNotificacionesEG() {
		if (notifeg == null)
			return notifeg = new DelNotificacionesEGTutor(this);
		else
			return notifeg;
	}

	private DelNotificacionesAutoTutor getDelNotificacionesAuto() {
		if (notifauto == null)
			return notifauto = new DelNotificacionesAutoTutor(this);
		else
			return notifauto;
	}

	private UtilGestorCom getUtilidades() {
		return (util == null) ? util = new UtilGestorCom(this) : util;
	}

	public void emitirComunicado(Object dialogo) {
		// Acts on whichever delegate the last prepararComunicado* call selected.
		delactivo.emitirComunicado(dialogo);
	}

	public void aceptarDatos(Object panel) {
		delactivo.aceptarDatosPlantilla(panel);
	}

	public void cancelarDatos(Object panel) {
		delactivo.cancelarDatosPlantilla(panel);
	}
}
