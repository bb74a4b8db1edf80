/*
 * Screen controller that turns UI event handlers into calls on delegate objects, one per kind of
 * comunicado or notification list, plus a shared utility helper. Each delegate is built by a
 * private getter on first use and then reused, and it receives this controller so it can read and
 * change the screen. The prepararComunicado* methods and the agency branch of activaComAgencia
 * record the active comunicados delegate in delactivo. emitirComunicado, aceptarDatos,
 * cancelarDatos, aceptarDatosCorreo and acceptarDemandantsSondeig then act on that delegate, so
 * one of the recording calls must run first. init() sets up panels, dialogs and default field
 * states, and init(Object) runs it when another process opens this screen with data to preload.
 */
package net.selnelor.gestorcom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.CtesGestorCom;
import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosAge;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosCan;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosDem;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosDemConv;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosEnvMas;
import net.selnelor.gestorcom.delegados.comunicados.DelComunicadosOfe;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesAge;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesAuto;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesDemCan;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesEG;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesEnvMas;
import net.selnelor.gestorcom.delegados.notificaciones.DelNotificacionesOfe;
import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.selnelor.util.buscparam.UtilesClienteBusqParam;
import net.interfaces.InterfaceGestorCom;
import net.interfaces.InterfacePersonaFisica;
import net.obj.InfoBusqParam;
import net.obj.InfoProceso;

public class ClGestorCom extends SiThinlet implements InterfaceGestorCom, CtesGestorCom, InterfacePersonaFisica {

	/**
	 * Comunicados delegates: each stays null until its getter below creates it, and is then kept
	 * for the life of this controller.
	 */
	DelComunicadosDem comudem;

	DelComunicadosCan comucan;

	DelComunicadosOfe comuofe;

	DelComunicadosDemConv comudemconv;
	
	DelComunicadosAge  comuage;
	
	DelComunicadosEnvMas comuenvmas;
	
	/**
	 * Notification-list delegates, created on demand in the same way.
	 */
	DelNotificacionesDemCan notifdemcan;

	DelNotificacionesOfe notifofe;

	DelNotificacionesEG notifeg;

	DelNotificacionesAuto notifauto;
	
	DelNotificacionesAge notifage;
	
	DelNotificacionesEnvMas notifenvmas;
	
	UtilGestorCom util;
	
	/**
	 * Delegate chosen by the last prepararComunicado* call or by the agency branch of
	 * activaComAgencia. The shared dialog handlers forward to it, and it is null until one of
	 * those has run.
	 */
	DelComunicados delactivo;
	
	/**
	 * Created on the first call to its public getter, the only accessor for it shown here.
	 */
	UtilesClienteBusqParam utilesClienteBusqParam;

	public ClGestorCom() {
		super();
	}

	/**
	 * Aquest init es el que s'executa quan s'invoca des d'un altre procés
	 */
	public void init(Object info) {
		Debug.mensaje(this, "Inicialización desde proceso externo, infoproceso:"+info);
		// Expects an InfoProceso whose first data item is either a parameterised search or a list
		// of person codes. Any other item type does nothing, not even the screen setup.
		InfoProceso ip = (InfoProceso)info;
		Object datos = ip.getDatos(0);
		if (datos instanceof InfoBusqParam) {
			InfoBusqParam ibp = (InfoBusqParam)datos;
			Debug.mensaje(this, "Busqueda parametrizada a vincular:"+ibp);
			// TIPO_OPERACION picks the target delegate: "08" sends the search id to the
			// mass-sending delegate, and any other value sends it to the applicant delegate. The
			// value must be present, since equals is called on it.
			String tipOpe = (String) ibp.get("TIPO_OPERACION");
			// The screen is initialised before the delegate is used, so the delegate works on a
			// formatted screen.
			this.init();
			if (tipOpe.equals("08")) {
				getDelComunicadosEnvMas().preVincularBusqParam(ibp.getIdBusquedaParam());
			} else {
				getDelComunicadosDem().preVincularBusqParam(ibp.getIdBusquedaParam());
			}
		} else if (datos instanceof List) {
			List l_percod = (List)datos;
			Debug.mensaje(this, "Demandantes a comunicar:"+l_percod);
			this.init();
			// The person codes are handed straight to the applicant delegate to load as
			// recipients.
			getDelComunicadosDem().getDemandantes(l_percod);
		}
		
	}

	/**
	 * Runs only the superclass init, without the panel and dialog maps or the field defaults that
	 * init() sets. Any exception is logged when error output is enabled and is otherwise
	 * swallowed.
	 */
	public void init(String parametro) {
		try {
			super.init();
			if (Debug.isMensajeEnabled())
				Debug.mensaje(this, "este es el init(String) del cliente ClGestorCom");
		} catch (Exception e) {
			if (Debug.isErrorEnabled())
				Debug.error(this, e);
		}
	}

	@Override
	public void init() {
		// The maps are assigned before super.init(), and formatearPantalla uses the "gestorcom"
		// key that getPaneles puts in the panel map.
		misPaneles = getPaneles();
		misDialogos = getDialogos();
		super.init();
		formatearPantalla("gestorcom");
		this.irA("CAM_PFS_NUM_DOC");
		// Marks the authorisation code in the offer filter and the sequence number in the
		// candidate filter as required.
		obligar(buscarComp(find("pnl0_com_filtro_ofe"), "CAM_OFE_COD_AUT"));
		obligar(buscarComp(find("pnl0_com_filtro_can"), "CAM_OFE_NUM_SEC"));
		// All four notification start-date fields default to the server date.
		rellenaInput("CAM_NOTIF_DEM_FEC_INI", fechaServidor);
		rellenaInput("CAM_NOTIF_OFE_FEC_INI", fechaServidor);
		rellenaInput("CAM_NOTIF_EG_FEC_INI", fechaServidor);
		rellenaInput("CAM_NOTIF_AGE_FEC_INI", fechaServidor);

		// Mass-sending inputs start disabled; activaComEnvMas enables the one matching the chosen
		// option, and the type button.
		desactivar("CAM_RECERCA_PARAM");
		desactivar("CAM_SONDEIG_LLIURE");
		desactivar("CAM_PUJAR_FITXER");
		desactivar("btn0_pujar_fitxer");
		desactivar("btn0_tipo_env_mas");
	}

	/**
	 * Each notification handler forwards to its own delegate, creating the delegate on first use.
	 */
	public void getNotificacionesDem() {
		getDelNotificacionesDemCan().getNotificaciones();
	}

	public void getNotificacionesOfe() {
		getDelNotificacionesOfe().getNotificaciones();
	}

	public void getNotificacionesEG() {
		getDelNotificacionesEG().getNotificaciones();
	}

	public void getNotificacionesAuto() {
		getDelNotificacionesAuto().getNotificaciones();
	}
	
	public void getNotificacionesAge() {
		getDelNotificacionesAge().getNotificaciones();
	}
	
	public void getNotificacionesEnvMas() {
		getDelNotificacionesEnvMas().getNotificaciones();
	}
	
	public void prepararComunicadoDem(Object tabla) {
		// Records the applicant delegate as active before preparing, so later emit, accept and
		// cancel calls reach it.
		delactivo = getDelComunicadosDem();
		delactivo.prepararComunicado(tabla);
	}

	public void getDemandantes() {
		getDelComunicadosDem().getDestinatarios();
	}
	
	/**
	 * Search preparation and description lookup for applicants; the EnvMas versions below reach
	 * the mass-sending delegate instead.
	 */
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
	
	public void prepararComunicadoOfe() {
		// Offers and mass sending pass null to prepararComunicado, where the other kinds pass the
		// table they were called with.
		delactivo = getDelComunicadosOfe();
		delactivo.prepararComunicado(null);
	}

	public void getOferentes() {
		getDelComunicadosOfe().getDestinatarios();
	}

	public void selecionarDatosOferta(Object checkEpr) {
		getDelComunicadosOfe().selecionarDatosOferta(checkEpr);
	}

	public void prepararComunicadoDemConv(Object tabla) {
		delactivo = getDelComunicadosDemConv();
		delactivo.prepararComunicado(tabla);
	}

	public void getDemandantesConv() {
		getDelComunicadosDemConv().getDestinatarios();
	}

	public void prepararComunicadoAge(Object tabla) {
		delactivo = getDelComunicadosAge();
		delactivo.prepararComunicado(tabla);
	}


	public void getAgencia() {
		getDelComunicadosAge().getDestinatarios();
	}
	
	public void prepararComunicadoEnvMas() {
		
		delactivo = getDelComunicadosEnvMas();
		delactivo.prepararComunicado(null);
		
	}
	
	public void getEnvMas() {
		getDelComunicadosEnvMas().getDestinatarios();
	}
	
	public void prepararBusquedasEnvMas(Object obj) {
		getDelComunicadosEnvMas().prepararBusquedas(obj);
	}

	public boolean obtenerDesBusqEnvMas(Object obj) {
		return getDelComunicadosEnvMas().obtenerDesBusq(obj);
	}
	
	/**
	 * The file upload is handled by the mass-sending delegate.
	 */
	public void subirFicheroDem() {
		getDelComunicadosEnvMas().cargaFichero();
	}
	
	public void ordenarDatosGestorCom(Object combo, Object checkAsc, Object tabla){
		getUtilidades().ordenarDatos(combo,checkAsc,tabla);
	}
	
	public boolean pasoMayusculas(Object panel, String obj) {
		return getUtilidades().pasoMayusculas(panel, obj);
	}

	public boolean validarNumeroDem(String campo) {
		// Each validator resolves the field inside its own filter panel: demand, candidate or
		// notification.
		Object obj = buscarComp(find("pnl0_com_filtro_dem"), campo);
		return getUtilidades().validarNumero(obj);
	}
	
	public boolean validarNumeroCan(String campo) {
		Object obj = buscarComp(find("pnl0_com_filtro_can"), campo);
		return getUtilidades().validarNumero(obj);
	}
	
	public boolean validarNumeroNot(String campo) {
		Object obj = buscarComp(find("pnl0_filtro_not_dem"), campo);
		return getUtilidades().validarNumero(obj);
	}
	
	/**
	 * Returns exactly what pasoMayusculas returns.
	 */
	public boolean condicionaCamposIdenPfs(Object panel, String campo) {
		if (!pasoMayusculas(panel, campo)) {
			return false;
		}
		return true;
	}
	
	public void cambiarSeleccion(Object tabla){
		getUtilidades().cambiarSeleccion(tabla);
	}
	
	public void cambiarSeleccionTodos(Object tabla){
		getUtilidades().cambiarSeleccionTodos(tabla);
	}
	
	/**
	 * Maps the screen name used by formatearPantalla to its layout path.
	 */
	private Map getPaneles() {
		Map mapa = new HashMap();
		mapa.put("gestorcom", "gestorcom/gestorcom");
		return mapa;
	}

	/**
	 * Dialog name to layout path; these names match the ones passed to cerrarDialogo and to the
	 * abrirEmitir* calls in this class.
	 */
	private Map getDialogos() {
		Map mapa = new HashMap();
		mapa.put("dlgtipocomu", "gestorcom/dialogos/dlgtipocomu");
		mapa.put("dlgtipocomuage", "gestorcom/dialogos/dlgtipocomuage");
		mapa.put("dlgtipocomuagevigent", "gestorcom/dialogos/dlgtipocomuagevigent");
		mapa.put("dlgiddemanda", "gestorcom/dialogos/dlgiddemanda");
		mapa.put("dlgcartatextolibre", "gestorcom/dialogos/dlgcartatextolibre");
		mapa.put("TODO", "gestorcom/dialogos/ext");
		mapa.put("dlgtipocomuenvmas", "gestorcom/dialogos/dlgtipocomuenvmas");
		mapa.put("dlgcorreuenvmas", "gestorcom/dialogos/dlgcorreuenvmas");
		mapa.put("dlgsondeigenvmas", "gestorcom/dialogos/dlgsondeigenvmas");
		return mapa;
	}

	/**
	 * Creates the delegate on the first call and returns the same instance afterwards. Every
	 * getter below follows this pattern, and each passes this controller to the constructor.
	 */
	private DelComunicadosDem getDelComunicadosDem() {
		if (comudem == null) {
			comudem = new DelComunicadosDem(this);
		}
		return comudem;
	}

	private DelComunicadosCan getDelComunicadosCan() {
		if (comucan == null) {
			comucan = new DelComunicadosCan(this);
		}
		return comucan;
	}

	private DelComunicadosOfe getDelComunicadosOfe() {
		if (comuofe == null) {
			comuofe = new DelComunicadosOfe(this);
		}
		return comuofe;
	}

	private DelComunicadosDemConv getDelComunicadosDemConv() {
		if (comudemconv == null) {
			comudemconv = new DelComunicadosDemConv(this);
		}
		return comudemconv;
	}

	private DelComunicadosAge getDelComunicadosAge() {
		if (comuage == null) {
			comuage = new DelComunicadosAge(this);
		}
		return comuage;
	}
	
	private DelComunicadosEnvMas getDelComunicadosEnvMas() {
		if (comuenvmas == null) {
			comuenvmas = new DelComunicadosEnvMas(this);
		}
		return comuenvmas;
	}
	
	private DelNotificacionesDemCan getDelNotificacionesDemCan() {
		if (notifdemcan == null) {
			notifdemcan = new DelNotificacionesDemCan(this);
		}
		return notifdemcan;
	}

	private DelNotificacionesOfe getDelNotificacionesOfe() {
		if (notifofe == null) {
			notifofe = new DelNotificacionesOfe(this);
		}
		return notifofe;
	}

	private DelNotificacionesEG getDelNotificacionesEG() {
		if (notifeg == null) {
			notifeg = new DelNotificacionesEG(this);
		}
		return notifeg;
	}

	private DelNotificacionesAuto getDelNotificacionesAuto() {
		if (notifauto == null) {
			notifauto = new DelNotificacionesAuto(this);
		}
		return notifauto;
	}
	
	private DelNotificacionesEnvMas getDelNotificacionesEnvMas() {
		if (notifenvmas == null) {
			notifenvmas = new DelNotificacionesEnvMas(this);
		}
		return notifenvmas;
	}
	
	private DelNotificacionesAge getDelNotificacionesAge() {
		if (notifage == null) {
			notifage = new DelNotificacionesAge(this);
		}
		return notifage;
	}
	
	private UtilGestorCom getUtilidades(){
		if (util == null){
			util = new UtilGestorCom(this);
		}
		return util;
	}
	
	public UtilesClienteBusqParam getUtilesClienteBusqParam() {
		if (utilesClienteBusqParam == null)
			utilesClienteBusqParam = new UtilesClienteBusqParam(this);
		return utilesClienteBusqParam;
	}
	
	/**
	 * Forwards to whichever delegate was last recorded in delactivo; none of the following three
	 * handlers set it themselves.
	 */
	public void emitirComunicado(Object dialogo) {
		delactivo.emitirComunicado(dialogo);
	}
	
	public void aceptarDatos(Object panel) {
		delactivo.aceptarDatosPlantilla(panel);
	}
	
	public void cancelarDatos(Object panel) {
		delactivo.cancelarDatosPlantilla(panel);
	}

	public void onChangeTabComu(Object sTabbedPane){
		// Concatenating with "" turns a null result into "null", so the equals check never fails
		// on null.
		String sSelectedTab = "" + getTabActivo(sTabbedPane);
		
		// Entering the agency tab hides the agency sub-panel and clears both agency checks, so the
		// tab opens in its initial state.
		if (sSelectedTab.equals("pnl0_GES_COM_AGE")){
			ocultarComp("pnl1_GES_COM_AGE");
			desactivarChecksAge();
		}	
	}
	

	public void activaComAgencia(String sCheck){
		
		// chk_comAge shows an emptied agency sub-panel with chk_dadesAge ticked. Any other check
		// hides the sub-panel, makes the agency delegate active and opens the dialog for current
		// agencies.
		if (sCheck.equals("chk_comAge")){
			limpiar("pnl1_GES_COM_AGE");
			activaCheck("chk_dadesAge");
			mostrarComp("pnl1_GES_COM_AGE");
			
		} else{
			ocultarComp("pnl1_GES_COM_AGE");
			delactivo = getDelComunicadosAge();
			delactivo.abrirEmitirComunicadoAgencia("dlgtipocomuagevigent");
		}
	}
	
	/**
	 * Closing the agency dialog also unticks both agency checks, so neither stays ticked after the
	 * dialog is closed.
	 */
	public void cerrarDialogoAllAge(Object oDialogo) {
		cerrarDialogo(oDialogo);
		desactivarChecksAge();
	
	}
	
	private void desactivarChecksAge(){
		desactivaCheck("chk_comAge");
		desactivaCheck("chk_comAllAge");
	}
	
	public void cerrarDialogoEnvMas(Object oDialogo) {
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "ClGestorCom.cerrarDialogoEnvMas()");
		cerrarDialogo(oDialogo);
	}
	
	public void aceptarDatosCorreo(Object panel) {
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "ClGestorCom.aceptarDatosCorreo()");
		delactivo.aceptarDatosCorreoMasivo(panel);
	}

	
	public void activaComEnvMas(String sCheck){

		// Acts like a radio group: each of the four options is ticked only if it equals sCheck,
		// and is otherwise unticked, disabled and cleared, so switching options leaves no stale
		// input. For example, sCheck "chk_sondeig" enables CAM_SONDEIG_LLIURE, while the search
		// field and the file button are disabled and emptied.
		if (sCheck.equals("chk_totsDem")){
			activaCheck("chk_totsDem");
		}else{
			desactivaCheck("chk_totsDem");
		}
		
		if (sCheck.equals("chk_recParam")){
			activaCheck("chk_recParam");
			activar("CAM_RECERCA_PARAM");
		}else{
			desactivar("CAM_RECERCA_PARAM");
			desactivaCheck("chk_recParam");
			limpiar("CAM_RECERCA_PARAM");
		}
		
		if (sCheck.equals("chk_sondeig")){
			activaCheck("chk_sondeig");
			activar("CAM_SONDEIG_LLIURE");
		}else{
			desactivaCheck("chk_sondeig");
			desactivar("CAM_SONDEIG_LLIURE");
			limpiar("CAM_SONDEIG_LLIURE");
		}
		
		if (sCheck.equals("chk_fitxer")){
			activaCheck("chk_fitxer");
			activar("btn0_pujar_fitxer");
		}else{
			desactivar("CAM_PUJAR_FITXER");
			desactivar("btn0_pujar_fitxer");
			desactivaCheck("chk_fitxer");
			limpiar("CAM_PUJAR_FITXER");
		}
		// The type button is enabled whatever option was chosen.
		activar("btn0_tipo_env_mas");
	}
	
	public void acceptarDemandantsSondeig(){

		
		// recuperaCheck returns strings, compared here with "true" and "false". With neither
		// option ticked, the accept button is disabled and the dialog stays open.
		if (recuperaCheck("chk_demError").equals("false") && recuperaCheck("chk_totsDem").equals("false")){
			desactivar("btnACEPTAR_ELECCIO");
		}else{
			// Choosing only failed applicants first makes the mass-sending delegate filter on
			// "KO". The dialog then closes and the type dialog opens on delactivo, which must
			// already be set.
			if (recuperaCheck("chk_demError").equals("true")){
				getDelComunicadosEnvMas().preparaFiltreSondeig("KO");
			}
			
			cerrarDialogo("dlgsondeigenvmas"); 
		
			delactivo.abrirEmitirComunicadoEnvMas("dlgtipocomuenvmas");
		}	
	}
	
	public void activaCheckSondeig(String sCheck){

		// Keeps the two options exclusive: "chk_totsDem" ticks it and unticks chk_demError, and
		// any other value does the reverse. The accept button is then re-enabled, undoing the
		// disable in acceptarDemandantsSondeig.
		if (sCheck.equals("chk_totsDem")){
			activaCheck("chk_totsDem");
			desactivaCheck("chk_demError");
		}else{
			activaCheck("chk_demError");
			desactivaCheck("chk_totsDem");
		}
		activar("btnACEPTAR_ELECCIO");
	}	
	
	public void obligarIdioma(String camp){
		// Pairs each field with its _ESP counterpart: when one is edited and recupera returns null
		// for the other, the other is made required. For example, editing CAM_TXT_TEXTO_LIBRE
		// while CAM_TXT_TEXTO_LIBRE_ESP returns null marks the _ESP field required. Nothing in
		// this method removes that requirement.
		if (camp.equals("CAM_TXT_TEXTO_LIBRE") && (null == recupera("CAM_TXT_TEXTO_LIBRE_ESP"))){
			obligar("CAM_TXT_TEXTO_LIBRE_ESP");
		}else{
			if (camp.equals("CAM_TXT_TEXTO_LIBRE_ESP") && (null == recupera("CAM_TXT_TEXTO_LIBRE"))){
				obligar("CAM_TXT_TEXTO_LIBRE");
			}
		}
		
		// The same pairing for the office position fields, checked independently of the free-text
		// pair above.
		if (camp.equals("CAM_TXT_CARGO_OFICINA") && (null == recupera("CAM_TXT_CARGO_OFICINA_ESP"))){
			obligar("CAM_TXT_CARGO_OFICINA_ESP");
		}else{
			if (camp.equals("CAM_TXT_CARGO_OFICINA_ESP") && (null == recupera("CAM_TXT_CARGO_OFICINA"))){
				obligar("CAM_TXT_CARGO_OFICINA");
			}
		}
	}	
}
