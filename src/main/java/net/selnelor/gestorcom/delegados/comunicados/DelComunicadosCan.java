package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

/**
 * Funciones para la gesti&oacute;n de comunicados a candidatos.<br>
 * 
 * Esta versi&oacute;n atiende a los candidatos de una oferta.<br>
 */
public class DelComunicadosCan extends DelComunicados {
    public DelComunicadosCan(SiThinlet sithinlet) {
        super(sithinlet);
    }

    /**
     * M&eacute;todo para validar filtros introducidos en el panel de filtro.<br>
     * Si faltan datos se muestra un mensaje emergente.
     * 
     * @param ipr Datos finales de la validaci&oacute;n
     * @return <code>true</code> si los datos del filtro son v&aacute;lidos
     */
    private boolean validaDatosFiltro(InterfaceInfoProceso ipr) {
        // VALORES DEL FILTRO
        String tip_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_TIP_DOC");
        String num_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_NUM_DOC");
        String let_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_LET_DOC");
        boolean val_pfs = ValidacionesGestorCom.validaIdPfs(sithinlet.getTablasValores(), tip_id, num_id, let_id);
        boolean info_pfs = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet.find("pnl0_com_filtro_can"),
                "pnl0_CAM_PFS_NUM_DOC"));
        String cod_id = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_COD_AUT");
        String ano = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_ANO_REG");
        String num_sec = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_NUM_SEC");
        boolean info_ofe = sithinlet.estaInformado(sithinlet.buscarComp(sithinlet.find("pnl0_com_filtro_can"),
                "pnl0_CAM_OFE_COD_AUT"));
        boolean val_ofe = ValidacionesGestorCom.validaIdenOfer(ipr, ano, cod_id, num_sec, "CAM_OFE_NUM_SEC");
        Debug.mensaje(this, "año:" + ano + " cod" + cod_id + " num_sec" + num_sec);
        Debug.mensaje(this, "validar oferta:" + val_ofe);
        if ((!info_pfs && val_ofe && info_ofe) || (info_pfs && val_pfs && val_ofe && info_ofe)) {
            return true;
        }
        sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_FALTA_INFO_CAN"));
        return false;
    }

    @Override
    public void getDestinatarios() {
        InfoProceso ipr = new InfoProceso(sithinlet.getTablasValores());
        try {
            if (validaDatosFiltro(ipr)) {
                Map datos = new HashMap();
                datos.put("FILTRO", getFiltro());
                Debug.mensaje(this, "Datos a enviar:" + datos);
                InfoProceso ip = peticionSrv("CAN", "GES_COM_CAN", "GET_CAN", datos);
                if (sithinlet.verBotonErrores(null, ip)) {
                } else {
                    //se rellenan combo y tabla con infomación recuperada:
                    Map mdatos = (Map) ip.getDatos(0);
                    java.util.List listaCan = (java.util.List) mdatos.get("CANDIDATOS");
                    java.util.List gruposEje = (java.util.List) mdatos.get("GRUPOS_EJE");
                    if (gruposEje != null && gruposEje.size() > 0) {
                        rellenaGruposEje(gruposEje);
                        Debug.mensaje(this, "Candidatos encontrados:" + listaCan);
                        listaCan = (listaCan == null) ? new ArrayList() : listaCan;
                        //rellenaTabla
                        sithinlet.rellenaTabla("AGR_COMU_CAN", listaCan);
                        datos_destino.clear();
                        if (listaCan.size() > 0) {
                            idEtgOferta = (String) ((Map) listaCan.get(0)).get("CAM_OFE_ENT_GES_GES");
                            //    				Ordenar lista
                            ordenarDatos("combo_busq_lista_can", "busq_Asc_can", "AGR_COMU_CAN");
                            // Paginado de datos
                            sithinlet.paginado("AGR_COMU_CAN", "pnl_pag_AGR_COMU_CAN", listaCan);
                        }
                    } else {
                        listaCan = (listaCan == null) ? new ArrayList() : listaCan;
                        Debug.mensaje(this, "Candidatos encontrados:" + listaCan);
                        //rellenaTabla
                        sithinlet.rellenaTabla("AGR_COMU_CAN", listaCan);
                        datos_destino.clear();
                        if (listaCan.size() == 0) {
                            sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),
                                    "MSJ_NO_EXIS_REG"));
                        } else {
                            idEtgOferta = (String) ((Map) listaCan.get(0)).get("CAM_OFE_ENT_GES_GES");
                            //    				Ordenar lista
                            ordenarDatos("combo_busq_lista_can", "busq_Asc_can", "AGR_COMU_CAN");
                            // Paginado de datos
                            sithinlet.paginado("AGR_COMU_CAN", "pnl_pag_AGR_COMU_CAN", listaCan);
                        }
                    }
                    //validación candidatos caducados
                    boolean noCaducados = sithinlet.validaCaducados("pnl0_AGR_COMU_CAN", false);
                }
            } else {
                sithinlet.verBotonErrores(null, ipr);
            }
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }

    /**
     * Llena el combo de grupos de ejecuci&oacute;n con los c&oacute;digos devueltos por el servidor.
     */
    protected void rellenaGruposEje(java.util.List gruposEje) {
        Map grupos = new HashMap();
        for (int i = 0; i < gruposEje.size(); i++) grupos.put(gruposEje.get(i), gruposEje.get(i));
        sithinlet.rellenaCombo("CAM_COMU_CAN_GRP_EJE", grupos);
    }

    /**
     * Se recuperan los grupos que puede dar de alta como candidatos
     */
    public void getCandidatosGrupo() {
        try {
            sithinlet.recuperaCombo("CAM_COMU_CAN_GRP_EJE");
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }

    /**
     * Construye el filtro de b&uacute;squeda con los valores informados
     * en el panel de filtro.
     * 
     * @return <code>Map</code> con los campos del filtro
     */
    @Override
    public Map getFiltro() {
        Map filtro = new HashMap();
        try {
            String tip_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_TIP_DOC");
            String num_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_NUM_DOC");
            String let_id = getValorCampo("pnl0_com_filtro_can", "CAM_PFS_LET_DOC");
            String cod_id = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_COD_AUT");
            String ano = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_ANO_REG");
            String num_sec = getValorCampo("pnl0_com_filtro_can", "CAM_OFE_NUM_SEC");
            String grupo_eje = sithinlet.recuperaCombo("CAM_COMU_CAN_GRP_EJE");
            if (ano != null && !ano.equals("")) {
                filtro.put("CAM_OFE_ANO_REG", ano);
            }
            if (num_sec != null && !num_sec.equals("")) {
                filtro.put("CAM_OFE_NUM_SEC", num_sec);
            }
            if (cod_id != null && !cod_id.equals("")) {
                filtro.put("CAM_OFE_COD_AUT", cod_id);
            }
            if (grupo_eje != null && !grupo_eje.equals("")) {
                filtro.put("CAM_COMU_CAN_GRP_EJE", grupo_eje);
            }
            // Las comillas simples se duplican para no romper el literal de la condición
            if (tip_id != null && !tip_id.equals("")) {
                filtro.put("CAM_PFS_TIP_DOC", " ='" + tip_id.replace("'", "''") + "'");
            }
            if (num_id != null && !num_id.equals("")) {
                filtro.put("CAM_PFS_NUM_DOC", " ='" + num_id.replace("'", "''") + "'");
            }
            if (let_id != null && !let_id.equals("")) {
                filtro.put("CAM_PFS_LET_DOC", " ='" + let_id.replace("'", "''") + "'");
            }
        } catch (Exception e) {
            Debug.error(this, e);
        }
        return filtro;
    }

    /**
     * Se preparan los datos de candidatos seleccionados para ser enviados y se visualiza
     * la tabla de seleccionados:<br>
     * Si hay candidatos seleccionados se hace visible el panel de env&iacute;o:<br>
     * <ul>
     * <li>Se parametriza para el subsistema "02".
     * <li>hace visible el panel donde se presentan los destinatarios seleccionados.
     * <li>Se setea el dataSource de los candidatos seleccionados para que los muestre e la tabla
     * de env&iacute;o.
     * </ul>
     * @param tabla Componente thinlet que representa la tabla de datos donde est&aacute;n
     * seleccionados los destinatarios del comunicado.
     */
    @Override
    public void prepararComunicado(Object tabla) {
        subsistema_aplicable = "02";
        java.util.List lcan = getFilasSeleccionadas(tabla);
        if (lcan.size() > 0) {
            abrirEmitirComunicado("AGR_COMU_CAN", "GES_COM_CAN");
            sithinlet.rellenaTabla("AGR_COMU_CAN", lcan);
            sithinlet.iraComponente("AGR_COMU_CAN");
            sithinlet.setMethod(sithinlet.find("AGR_COMU_CAN"), "action2click", "nada", null, this);
        } else {
            sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_FALTA_CANDIDATOS"));
        }
    }

    /**
     * Se preparan los datos de los destinatarios seleccionados para
     * ser enviados y se env&iacute;a el comunicado:<br>
     * <ul>
     * <li>Se validan el panel de emisi&oacute;n del comunicado.
     * <li>Si la validaci&oacute;n es correcta se procede al env&iacute;o del comunicado.
     * </ul>
     */
    @Override
    public void emitirComunicado(Object dialogo) {
        java.util.List lista_dest = sithinlet.recuperaTabla("AGR_COMU_CAN");
        datos_destino.clear();
        id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");
        if (!sithinlet.estaCompleto(dialogo)) {
            sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
        } else {
            if (Debug.isMensajeEnabled()) {
                Debug.mensaje(this, "id_comu = " + id_comu);
            }
            if (id_comu.equals("200") || id_comu.equals("201")) {
                InfoPfsDemCan datos0 = (InfoPfsDemCan) lista_dest.get(0);
                InterfaceTV otv = sithinlet.getTablasValores();
                String elemento = null;
                String tipoOferta = (String) datos0.get("CAM_OFE_TIP_OFE");
                // Control de ámbito de acceso por tipo de oferta
                elemento = otv.getElemento("TIPODEOFER", tipoOferta, "CAM_OFE_TIP_OFE_CAR_TEXTO_LIB");
                if (Debug.isMensajeEnabled()) {
                    Debug.mensaje(this, "tipoOferta = " + tipoOferta);
                }
                if (Debug.isMensajeEnabled()) {
                    Debug.mensaje("elemento para control ámbito de acceso por Tipo de Oferta= " + elemento);
                }
                if (elemento == null || "".equals(elemento)) {
                    if (Debug.isMensajeEnabled()) {
                        Debug.mensaje("El tipo de oferta no pertenece al ambito de acceso ");
                    }
                    InfoProceso tmpIp = new InfoProceso(sithinlet.getTablasValores());
                    tmpIp.getMapaMsgErrores().addError("ERCAN0227");
                    if (sithinlet.verBotonErrores(null, tmpIp)) {
                        sithinlet.verMsjError();
                    }
                    return;
                }
            }
            Debug.mensaje(this, "Lista destinatarios : " + lista_dest);
            datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
            Debug.mensaje(this, "Datos del tipo de comunicacion :" + datos_comu);
            if (datos_comu.isEmpty()) {
                return;
            }
            String medio = datos_comu.getTipoMedioContacto();
            java.util.List no_envio = new ArrayList();
            for (int i = 0; i < lista_dest.size(); i++) {
                InfoPfsDemCan datos = (InfoPfsDemCan) lista_dest.get(i);
                if (!utgescom.validarMedioDem(datos, medio)) {
                    Debug.mensaje(this, "El candidato '" + datos.get("CAM_GCP_COM_CAN_ID")
                            + "' no tiene los datos necesarios para el tipo de comunicación seleccionada.");
                    no_envio.add(datos.get("CAM_GCP_COM_CAN_ID") + " : "
                            + datos.get("CAM_GCC_COM_CAN_NOM_APE"));
                } else {
                    datos_destino.add(datos);
                }
            }
            boolean continuar = false;
            if (datos_destino.size() > 0) {
                continuar = true;
            }
            if (no_envio.size() > 0) {
                String texto = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_CONF_EMI_COM_DEM");
                String titulo = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_TIT_CONF_EMI_COM");
                String boton_ok = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM");
                String boton_ko = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_KO_CONF_EMI_COM");
                continuar = sithinlet.abrirDialogoConfirmacion(titulo, texto, boton_ok, boton_ko, "", no_envio);
            }
            if (datos_destino.size() == 0) {
                sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_NO_ENVIO"));
                continuar = false;
            }
            if (continuar) {
                // Si el comunicado no requiere datos de plantillas se emite sin dialogo.
                if (!utgescom.requiereDialogo(datos_comu)) {
                    datos_envio = new ArrayList();
                    emitir("GES_COM_CAN");
                } else {
                    // Si se requieren datos de plantillas se obtiene el delegado
                    // y se muestra el di&aacute;logo.
                    delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu, lista_dest);
                    delPlanInfr.abrirDialogo();
                }
            }
        }
    }
}
