package net.selnelor.gestorcom.delegados;

/**
 * Componentes de SiThinlet para el Gestor de Comunicados
 * 
 * 
 * 
 */
public interface CtesGestorCom {
	// components gestorcom
	final String NOM_PANT_GC = "gestorcom";

	/**
	 * Panel comunicados pers
	 */
	final String NOM_PNL_COMU_PERS = "pnl_NOTIF_DEM";

	/**
	 * Panel comunicados ofertas
	 */
	final String NOM_PNL_COMU_OFER = "pnl_NOTIF_OFE";

	/**
	 * Panel comunicados demandas
	 */
	final String NOM_PNL_COMUNI_DEM = "pnl_COMU_DEM";

	/**
	 * Panel comunicados identificacion persona física
	 */
	final String NOM_PNL_COMU_ID_PFS = "pnl0_CAM_PFS_NUM_DOC";

	/**
	 * Panel comunicados demandas canceladas
	 */
	final String NOM_PNL_COMUNI_CAN = "pnl_COMU_CAN";

	/**
	 * Panel filtro comunicados ofertas
	 */
	final String NOM_PNL_NOT_OFE = "pnl0_filtro_not_ofe";

	/**
	 * Panel filtro comunicados demanda
	 */
	final String NOM_PNL_NOT_DEM = "pnl0_filtro_not_dem";

	/**
	 * Panel filtro comunicados ofertas gestionadas
	 */
	final String NOM_PNL_COM_OFE = "pnl0_com_filtro_ofe";

	/**
	 * Panelfiltro comunicados ofertas gestionadas
	 */
	final String NOM_PNL_NOT_EG = "pnl0_filtro_not_eg";

	/**
	 * Panel filtro comunicados demanda
	 */
	final String NOM_PNL_FILTRO_DEM = "pnl0_com_filtro_dem";

	/**
	 * Panel filtro comunicados demandas canceladas
	 */
	final String NOM_PNL_FILTRO_CAN = "pnl0_com_filtro_can";

	/**
	 * Panel filtro comunicados ofertas
	 */
	final String NOM_PNL_FILTRO_OFE = "pnl0_com_filtro_ofe";

	/**
	 * Panel filtro busqueda (envio masivo)
	 */
	final String NOM_PNL_BUSQ_ENV_MAS = "pnl0_GES_COM_ENV_MAS";

	/**
	 * Panel filtro comunicados demanda convocadas
	 */
	final String NOM_PNL_FILTRO_DEM_CONV = "pnl0_com_filtro_dem_conv";

	/**
	 * Panel filtro comunicados persona fisica
	 */
	final String NOM_PNL_FILTRO_PFS_DEM_CONV = "pnl0_com_filtro_pfs_dem_conv";

	/**
	 * Panel datos lista (pantalla comunicados demanda)
	 */
	final String NOM_PNL_DAT_EMI = "pnl_tabla";

	/**
	 * Tabla comunicados personas
	 */
	final String NOM_TBL_GCP = "AGR_COMU_PERS";

	/**
	 * Tabla comunicados ofertas
	 */
	final String NOM_TBL_GCO = "AGR_COMU_OFER";

	/**
	 * Tabla comunicados demanda 
	 */
	final String NOM_TBL_COM_DEM = "AGR_COMU_DEM";

	/**
	 * Tabla comunicados demandas canceladas
	 */
	final String NOM_TBL_COM_CAN = "AGR_COMU_CAN";

	/**
	 * Tabla ofertas gestionadas
	 */
	final String NOM_TBL_EG = "AGR_COMU_EG";

	/**
	 * Tabla comunicados demanda convocadas
	 */
	final String NOM_TBL_COM_DEM_CONV = "AGR_COMU_DEM_CONV";

	/**
	 * Tabla envio masivo correos electronicos
	 */
	final String NOM_TBL_ENV_MAS = "AGR_COMU_ENV_MAS";

	/**
	 * dialogo seleccion tn de comunicado
	 */
	final String NOM_DLG_SEL_TIP_COM = "dlgtipocomu";

	/**
	 * dialogo seleccion tn de comunicado t2
	 */
	final String NOM_DLG_SEL_TIP_COM_AGE = "dlgtipocomuage";

	/**
	 * dialogo seleccion tn de comunicado t2 todas sean vigentes
	 */
	final String NOM_DLG_SEL_TIP_COM_ALL_AGE = "dlgtipocomuagevigent";

	/**
	 * boton dialogo emitir comunicado
	 */
	final String NOM_BTN_DLG_EMI_COM = "btn_emitir_com";

	/**
	 * campo desplegable tipo descripcion de comunicado
	 */
	final String NOM_CAM_TIP_DES_COM = "CAM_TIP_DES_COM";

	/**
	 * campo desplegable tipo de comunicado
	 */
	final String NOM_CAM_TIPO_COMU = "CAM_TIP_COMU";

	/**
	 * dialogo tipo de comunicados envio masivo correos electronicos
	 */
	final String NOM_DLG_SEL_TIP_COM_ENV = "dlgtipocomuenvmas";

	/**
	 * dialogo de correos electronicos
	 */
	final String NOM_DLG_CORREU_ENV_MAS = "dlgcorreuenvmas";

	/**
	 * dialogo sondeig modificar
	 */
	final String NOM_DLG_SONDEIG_ENV_MAS = "dlgsondeigenvmas";

	/**
	 * dialogo de carta texto libre al empleador
	 */
	final String NOM_DLG_CARTA_TEXTO_LIBRE = "dlgcartatextolibre";

	/**
	 * Panel filtro
	 */
	final String FILTRO = "FILTRO";

	// components gestor tutor (UNIFICAT AMB GESTOR COM)
	// panels , tables , dialog , buttons componentes de pantalla del gestor de
	// comunicados
	final String NOM_PANT_GC_TUTOR = "gestorcomtutor";

	/**
	 * Every constant here is implicitly public static final. DelNotificaciones implements this
	 * interface and uses the names without qualification, so a same-named constant in another
	 * interface it implements would make those references ambiguous.
	 */
	final String PANEL_COM_AGE_FILTROS = "pnl0_com_filtro_age";

	final String PANEL_COM_AGE_INFO = "pnl0_com_info_age";

	final String PANEL_NOTIF_AGE_FILTROS = "pnl0_filtro_not_age";

	final String COMBO_NOTIF_AGE_ORDENAR = "age_combo_busq_lista";

	final String TABLA_NOTIF_AGE = "AGR_COMU_AGE";

	/**
	 * The message keys below are passed by name, so their values must stay exactly as written.
	 */
	final String GES_COM_LIMITE_REG_RESULT_MSG = "LIMITE_REG_RESULT";

	final String MSJ_LIM_REG_SUP = "MSJ_LIM_REG_SUP";

	final String MSJ_NO_EXIS_REG = "MSJ_NO_EXIS_REG";

	final String CAM_ID_CONVENI = "CAM_ID_CONVENI";

	final String CAM_ID_AGENCIA = "CAM_ID_AGENCIA";

	final String CHECK_COM_AGE = "chk_comAge";

	final String CHECK_COM_ALL_AGE = "chk_comAllAge";

	final String CHECK_DADES_AGE = "chk_dadesAge";

	/**
	 * Holds the same value as NOM_DLG_SEL_TIP_COM_AGE. Both names refer to one dialog, so a change
	 * to one value must be made to the other.
	 */
	final String DLG_TIPO_COMU_AGE = "dlgtipocomuage";

	/**
	 * Holds the same value as NOM_DLG_SEL_TIP_COM_ALL_AGE, so keep the two in step.
	 */
	final String DLG_TIPO_COMU_AGE_VIGENT = "dlgtipocomuagevigent";

	final String PANEL_TIPO_COMU_AGE = "pnl0_tipocomuage";

	// Panels contenidos de los tabs de los dialogos de creacion/modificacion
	// de agencias
	final String PANEL0_GES_COM_AGE = "pnl0_GES_COM_AGE";

	/**
	 * Tab 1 of the agency dialogs, paired with PANEL0_GES_COM_AGE for tab 0.
	 */
	final String PANEL1_GES_COM_AGE = "pnl1_GES_COM_AGE";

	final String ACCION_AUX_AGE_NUM_BY_NIF = "GET_AGE_NUM_BY_NIF";

	final String ACCION_AUX_REL_AGE_CNV = "REL_AGE_CNV";

	/**
	 * Unlike the component names, these three hold whole descriptive texts, spaces included.
	 * Anything matching against them needs the exact text and case.
	 */
	final String CARTA_TEXT_LLIURE_AGE_CORREU = "CARTA TEXT LLIURE AGENCIES PER CORREU";

	final String CARTA_TEXT_LLIURE_AGE_MAIL = "CARTA TEXT LLIURE AGENCIES PER MAIL";

	final String ENV_MASSIU_CORREUS_ELECTRONICS = "ENVIAMENT MASSIU DE CORREUS ELECTRONICS";

	// TABLA PARA SELECCIONAR UN CENTRO DE TRABAJO DE UNA AGENCIA
	final String TABLA_CENTRES_DE_TREBALL = "tbl0_CENTRES_DE_TREBALL";

	// agency domicilio - CAM_AGN_ValueObject
	final String EMAIL_AGENCIA = "CAM_AGN_MAIL";

	final String TIPUS_VIA_AGENCIA = "CAM_VIA_COD";

	final String NOM_VIA_AGENCIA = "CAM_NOM_VIA";

	final String NUM_VIA_AGENCIA = "CAM_NUM_VIA";

	final String DUP_COD_AGENCIA = "CAM_DUP_COD";

	final String ESCALA_AGENCIA = "CAM_ESC";

	final String PIS_AGENCIA = "CAM_PIS";

	final String LET_PORTA_AGENCIA = "CAM_LET_PUE";

	/**
	 * Province and municipality are separate keys. CAM_MUN_COD holds the municipality code, not
	 * its name.
	 */
	final String PROVINCIA_AGENCIA = "CAM_PROVINCIA";

	final String MUNICIPI_AGENCIA = "CAM_MUN_COD";

	final String CODI_POSTAL_AGENCIA = "CAM_CPS_NOT";

	final String POBLACIO_AGENCIA = "CAM_POBLACIO";

	// agency centro de trabajo - CAM_AGN_CEN_TRE_ValueObject
	/**
	 * Este indica e-mail del centro de trabajo.
	 */
	final String EMAIL_CENTRE_TREBALL = "CAM_CEN_TRE_MAIL";

	// agency notificacion - CAM_AGN_NOT_ValueObject
	/**
	 * Indica si se aplicara algun tratamiento de seguridad a los datos del
	 * comunicado que podamos enviar a la agencia
	 */
	final String INDICADOR_NOTI_CTG = "CAM_DADES_ETG";

	// parametros comunicado
	final String CAM_TIPO_COMUNICACION = "CAM_TIP_COMU";

	// identification
	final String TIP_DOCUMENTO_IDENTIDAD_NUEVO = "CAM_PFS_TIP_DOC_NEW";

	final String NUM_DOCUMENTO_IDENTIDAD_NUEVO = "CAM_PFS_NUM_DOC_NEW";

	final String LET_DOCUMENTO_IDENTIDAD_NUEVO = "CAM_PFS_LET_DOC_NEW";

	/**
	 * New agency identifier fields. The old ones below use different keys, so old and new values
	 * can sit on one panel.
	 */
	final String NUM_ID_NOU_AGENCIA = "CAM_NUM_DOC_NEW";

	final String LET_ID_NOU_AGENCIA = "CAM_LET_DOC_NEW";

	/**
	 * The old number key carries the CAM_PFS_ prefix but the old letter key does not. Each must
	 * match its own field name as written.
	 */
	final String NUM_ID_OLD_AGENCIA = "CAM_PFS_NUM_DOC";

	final String LET_ID_OLD_AGENCIA = "CAM_LET_DOC";

	/**
	 * Same value as COS_CORREU_CAT, so both names read the same Catalan letter body.
	 */
	final String TEXT_CARTA_TEXT_LLIURE_AGEN = "CAM_TXT_TEXTO_LIBRE";

	/**
	 * Same value as CARREC_OFICINA_CAT.
	 */
	final String OFICINA_CARTA_TEXT_LLIURE_AGEN = "CAM_TXT_CARGO_OFICINA";

	/**
	 * CAMP_CODI_CONVENI and CODI_CONVENI are distinct keys (CAM_CNV_COD vs CAM_NUM_CNV) and are
	 * easy to swap by mistake.
	 */
	final String CAMP_CODI_CONVENI = "CAM_CNV_COD";

	final String CODI_CONVENI = "CAM_NUM_CNV";

	/**
	 * NOM_AGENCIA and CAMP_NOM_AGENCIA are distinct keys (CAM_NOM_AGE vs CAM_AGE_NOM).
	 */
	final String NOM_AGENCIA = "CAM_NOM_AGE";

	final String CAMP_NOM_AGENCIA = "CAM_AGE_NOM";

	final String ASSUMPTE_CORREU = "CAM_TXT_ASSUMPTE";

	final String DLG_ID_DEMANDA = "dlgiddemanda";

	/**
	 * Same value as NOM_DLG_CARTA_TEXTO_LIBRE.
	 */
	final String DLG_CARTA_TEXT_LLIURE = "dlgcartatextolibre";

	final String CHECK_TOTS_DEM = "chk_totsDem";

	final String CHECK_REC_PARAM = "chk_recParam";

	final String CHECK_SONDEIG = "chk_sondeig";

	final String CHECK_FITXER = "chk_fitxer";

	final String CHECK_DEM_ERROR = "chk_demError";

	final String SONDEIG_LLIURE = "CAM_SONDEIG_LLIURE";

	final String RECERCA_PARAMETRITZADA = "CAM_RECERCA_PARAM";

	final String CARREGA_FITXERS = "CAM_PUJAR_FITXER";

	final String BOTON_PUJAR_FITX = "btn0_pujar_fitxer";

	final String BOTON_EMITIR_COM = "btn0_tipo_env_mas";

	final String BUTTON_ACCEPTAR = "btnACEPTAR_ELECCIO";

	// cartas catalan castellano gestor comunicados
	final String COS_CORREU_CAT = "CAM_TXT_TEXTO_LIBRE";

	/**
	 * Each Spanish key is its Catalan key plus the suffix _ESP. For example, CAM_TXT_TEXTO_LIBRE
	 * becomes CAM_TXT_TEXTO_LIBRE_ESP.
	 */
	final String COS_CORREU_ESP = "CAM_TXT_TEXTO_LIBRE_ESP";

	final String CARREC_OFICINA_CAT = "CAM_TXT_CARGO_OFICINA";

	/**
	 * Follows the same _ESP suffix rule as the letter body.
	 */
	final String CARREC_OFICINA_ESP = "CAM_TXT_CARGO_OFICINA_ESP";

}
