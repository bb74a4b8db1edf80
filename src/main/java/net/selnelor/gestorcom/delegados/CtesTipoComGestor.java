package net.selnelor.gestorcom.delegados;

/**
 * Proyecto de agencias 
 * 
*
 */
public interface CtesTipoComGestor {

	// constantes para los componentes generales de los dialogos
	final String NOM_PNL_DAT_FILTRO = "camposPlantilla";
	
	/**
	 * These button names are generic, so one value serves every filter dialog that uses it, and a
	 * change affects all of them.
	 */
	final String NOM_BTN_ACEPTAR_FILTRO = "btnAceptar";
	
	final String NOM_BTN_CANCELAR_FILTRO = "btnCancelar";

	final String NOM_BTN_CERRAR_FILTRO = "btnCerrar";
	
	// constantes componentes del mantenimiento de pantilla tipo comunicado
	final String NOM_PANT_MPM = "tipocomgestor";
	
	final String NOM_PNL_GESTOR_COM = "pnl_GESTOR_COM";
	
	final String NOM_TBL_CPM = "AGR_GESTOR_COM";
	
	/**
	 * The maintenance buttons share the btn_dbp_ prefix.
	 */
	final String NOM_BTN_MOD = "btn_dbp_mod";
	
	final String NOM_BTN_EJE = "btn_dbp_eje";
	
	final String NOM_BTN_CON = "btn_dbp_con";
	
	final String NOM_BTN_CER = "btn_dbp_cer";
	
	final String NOM_BTN_BOR = "btn_dbp_bor";
	
	final String NOM_BTN_VER = "btn_dbp_ver";
	
	final String NOM_DLG_CONF_PLAN = "dlgplantillanueva";
	
	final String NOM_DLG_CON_PLAN = "dlgplantillacon";
	
	final String NOM_DLG_RES_DBP = "dlgresulcon";
	
	
	
	// constantes de mensajes
	final String MSJ_GUARDAR_NUEVO_FILTRO = "MSJ_GUARDAR_NUEVO_FILTRO";
}
