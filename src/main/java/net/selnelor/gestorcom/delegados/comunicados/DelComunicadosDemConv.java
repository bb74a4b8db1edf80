/*
 * Validates a filter panel, asks the DEM service for matching rows and shows them in the
 * AGR_COMU_DEM_CONV table, then lets the user emit a communication to selected rows.
 * getDestinatarios passes each server row through comprovaSiExisteixATaula and
 * transformaDeBDaTabla, which rename server fields to table columns and skip rows already in the
 * table. emitirComunicado splits the table rows into those holding the contact data the chosen
 * medium needs and those that don't. When some rows are left out it asks for confirmation, then
 * either emits at once or opens a template dialog. The inherited fields datos_destino, datos_comu
 * and id_comu carry state between these steps.
 */
package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.obj.InfoDemConv;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

public class DelComunicadosDemConv extends DelComunicados {
    
    public DelComunicadosDemConv(SiThinlet t) {
        super(t);
    }
    
    
    /**
     * Returns false, after showing a popup, when neither the agreement nor the agency filter is
     * filled, or when the personal ID panel is filled but its type, number and letter fail
     * ValidacionesGestorCom.validaIdPfs. Otherwise it returns true, so getDestinatarios only
     * queries the server with a usable filter.
     */
    private boolean validaDatosFiltro() {
        String idConveni = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_ID_CONVENI");
        String idAgencia = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_ID_AGENCIA");
        if ("".equals(idConveni) && "".equals(idAgencia)) {
            sithinlet.verMsjEmergente("S'HA D'INFORMAR COM A MÍNIM EL CONVENI O L'AGÈNCIA");
            return false;
        }
        
        // DATOS ID PERSONAL
        String tip_id = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_PFS_TIP_DOC");
        String num_id = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_PFS_NUM_DOC");
        String let_id = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_PFS_LET_DOC");
        boolean val_pfs = ValidacionesGestorCom.validaIdPfs(sithinlet.getTablasValores(), tip_id, num_id, let_id);
        // The ID is only checked when its number or letter is filled in. An empty ID passes.
        if (sithinlet.estaInformado("pnl0_com_filtro_pfs_dem_conv") && !val_pfs) {
            Debug.mensaje(this, "validaDatosFiltro:");
            sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_ID_PFS_NO_VALIDO"));
            return false;
        }
        
        if (sithinlet.estaInformado("pnl0_com_filtro_pfs_dem_conv") && !val_pfs) {
            return false;
        }
        
        return true;
        
    }
    
    @Override
    public void getDestinatarios() {
        try {
            if (validaDatosFiltro()) {
                InfoDemConv datos = new InfoDemConv();
                boolean anadir = true;
                datos.put("FILTRO", getFiltro());
                
                Debug.mensaje(this, "Datos a enviar:" + datos);
                // The filter map is sent under the single key FILTRO. getDemandantes calls the
                // same service operation but with a DEMANDANTES key instead.
                InfoProceso ip = peticionSrv("DEM", "GES_COM_DEM_CONV", "GET_DEM", datos);
                // Rows are only processed when verBotonErrores reports no error. A null result
                // list is treated as empty, so no rows are added.
                if (!sithinlet.verBotonErrores(null, ip)) {
                    List lista = (List) ip.getDatos(0);
                    lista = lista == null ? new ArrayList() : lista;
                    Debug.mensaje(this, "Demandantes encontrados:" + lista);
                    // The list is drained from the front, so each server row is checked once and
                    // the list is empty afterwards. Only rows for which comprovaSiExisteixATaula
                    // returns true are added, after being mapped to table columns.
                    while (!lista.isEmpty()) {
                        anadir = true;
                        HashMap dem = (HashMap) lista.remove(0);
                        anadir = comprovaSiExisteixATaula(dem);
                        if (anadir) {
                            sithinlet.addFilaTabla("AGR_COMU_DEM_CONV", transformaDeBDaTabla(dem));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }
    
    /**
     * Returns true only when the mapped row has a complete demand ID, an agency and an agreement,
     * and no row already in the table has the same three values. Existing table rows are cast to
     * InfoDemConv.
     */
    private boolean comprovaSiExisteixATaula(HashMap dem) {
        // Rebinding the parameter to the mapped copy leaves the caller's map untouched, which is
        // why getDestinatarios maps it again before adding the row.
        dem = transformaDeBDaTabla(dem);
        String dem_id = (String) dem.get("CAM_ID_DEMANDA");
        String age_id = (String) dem.get("CAM_ID_AGENCIA");
        String conv_id = (String) dem.get("CAM_ID_CONVENI");
        List lfilas = sithinlet.recuperaTabla("AGR_COMU_DEM_CONV");
        
        // The demand ID is built by string concatenation, so a missing document part shows up as
        // the text null. For example, type NIF with no number and letter X gives NIF-null-X, and
        // the row is rejected.
        if (dem_id == null || dem_id.matches("(.*)null(.*)")) {
            return false;
        }
        
        // The agency and agreement are copied straight from server columns, so a missing column
        // gives null, and a literal "null" string is rejected the same way.
        if (age_id == null || "null".equals(age_id) || conv_id == null || "null".equals(conv_id)) {
            return false;
        }
        
        for (int i = 0; i < lfilas.size(); i++) {
            InfoDemConv ent = (InfoDemConv) lfilas.get(i);
            String dem_fila = (String) ent.get("CAM_ID_DEMANDA");
            String age_fila = (String) ent.get("CAM_ID_AGENCIA");
            String conv_fila = (String) ent.get("CAM_ID_CONVENI");
            if (dem_id.equals(dem_fila) && age_id.equals(age_fila) && conv_id.equals(conv_fila)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Copies every server field into a new InfoDemConv, replaces the name parts with one full
     * name, and adds the table's ID columns taken from CAM_EPR_IDE, CAM_CON_COD, CAM_ETG_COD,
     * DEM_CON_FEC_INI and DEM_CON_EST. The input map itself is not modified.
     */
    private InfoDemConv transformaDeBDaTabla(Map dem) {
        InfoDemConv mNew = new InfoDemConv();
        mNew.putAll(dem);
        // The name parts are removed and joined with spaces. A missing second surname is left out.
        String sNomComplet = (mNew.remove("CAM_NOM") + " " + mNew.remove("CAM_COGNOM_1") + " " + Objects.toString(mNew.remove("CAM_COGNOM_2"), "")).trim();
        // For type NIF, number 123 and letter X this gives NIF-123-X, the key compared by
        // comprovaSiExisteixATaula.
        String sIdDemanda = mNew.get("CAM_PFS_TIP_DOC") + "-" + mNew.get("CAM_PFS_NUM_DOC") + "-" + mNew.get("CAM_PFS_LET_DOC");
        mNew.put("CAM_PFS_NOM", sNomComplet);
        // The full name is stored under both CAM_PFS_NOM and CAM_NOM. CAM_PFS_NOM is what
        // emitirComunicado shows for rows that cannot be sent.
        mNew.put("CAM_NOM", sNomComplet);
        mNew.put("CAM_ID_DEMANDA", sIdDemanda);
        mNew.put("CAM_ID_AGENCIA", dem.get("CAM_EPR_IDE"));
        mNew.put("CAM_ID_CONVENI", dem.get("CAM_CON_COD"));
        mNew.put("CAM_ID_ENTITATG", dem.get("CAM_ETG_COD"));
        mNew.put("CAM_DATA_INI_REL", dem.get("DEM_CON_FEC_INI"));
        mNew.put("CAM_SIT_REL", dem.get("DEM_CON_EST"));
        return mNew;
    }
    
    
    //*********DEMANDANTES*******
    public void getDemandantes(List ldem) {
        // Asks the service for the given list and replaces the table contents with the answer.
        try {
            Map datos = new HashMap();
            datos.put("DEMANDANTES", ldem);
            
            Debug.mensaje(this, "Datos a enviar:" + datos);
            InfoProceso ip = peticionSrv("DEM", "GES_COM_DEM_CONV", "GET_DEM", datos);
            // The table is emptied before the error check, so an error from the service leaves it
            // empty rather than showing stale rows.
            sithinlet.rellenaTabla("AGR_COMU_DEM_CONV", new ArrayList());
            if (!sithinlet.verBotonErrores(null, ip)) {
                List lista = (List) ip.getDatos(0);
                lista = lista == null ? new ArrayList() : lista;
                Debug.mensaje(this, "Demandantes encontrados:" + lista);
                // Unlike getDestinatarios, the server rows are shown exactly as returned, with no
                // mapping or duplicate check.
                sithinlet.rellenaTabla("AGR_COMU_DEM_CONV", lista);
                datos_destino.clear();
                // An empty result shows a no-records message. Otherwise the rows are sorted by the
                // list combo and paged.
                if (lista.size() == 0) {
                    sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_NO_EXIS_REG"));
                } else {
                    ordenarDatos("combo_busq_lista", "busq_Asc", "AGR_COMU_DEM_CONV");
                    sithinlet.paginado("AGR_COMU_DEM_CONV", "pnl_pag_AGR_COMU_DEM_CONV", lista);
                }
            }
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }
    
    @Override
    public Map getFiltro() {
        // Collects the agreement, agency and managing entity from the main filter panel, and the
        // document type, number and letter from the personal ID panel. If reading a field throws,
        // the error is logged and the map holds only the keys put so far.
        Map filtro = new HashMap();
        try {
            String idConveni = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_ID_CONVENI");
            String idAgencia = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_ID_AGENCIA");
            String idEntGest = getValorCampo("pnl0_com_filtro_dem_conv", "CAM_ID_ENTITATG");
            // DATOS ID PERSONAL
            String tip_id = getValorCampo("pnl0_com_filtro_pfs_dem_conv", "CAM_PFS_TIP_DOC");
            String num_id = getValorCampo("pnl0_com_filtro_pfs_dem_conv", "CAM_PFS_NUM_DOC");
            String let_id = getValorCampo("pnl0_com_filtro_pfs_dem_conv", "CAM_PFS_LET_DOC");
            
            filtro.put("CAM_ID_CONVENI", idConveni);
            filtro.put("CAM_ID_AGENCIA", idAgencia);
            filtro.put("CAM_ID_ENTITATG", idEntGest);
            filtro.put("CAM_PFS_TIP_DOC", tip_id);
            filtro.put("CAM_PFS_NUM_DOC", num_id);
            filtro.put("CAM_PFS_LET_DOC", let_id);
        } catch (Exception e) {
            Debug.error(this, e);
        }
        return filtro;
    }
    
    //*************COMUNICADO
    @Override
    public void prepararComunicado(Object tabla) {
        subsistema_aplicable = "03";
        // Only the rows selected in the given table are carried over. With none selected, a
        // message is shown and nothing opens.
        List ldem = getFilasSeleccionadas(tabla);
        if (ldem.size() > 0) {
            abrirEmitirComunicado("AGR_COMU_DEM_CONV", "GES_COM_DEM_CONV");
            sithinlet.rellenaTabla("AGR_COMU_DEM_CONV", ldem);
            sithinlet.iraComponente("AGR_COMU_DEM_CONV");
            // Double-click on the table is bound to the handler nada on this delegate.
            sithinlet.setMethod(sithinlet.find("AGR_COMU_DEM_CONV"), "action2click", "nada", null, this);
        } else {
            sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_FALTA_DEMANDANTES"));
        }
    }
    
    @Override
    public void emitirComunicado(Object dialogo) {
        List lista_dest = sithinlet.recuperaTabla("AGR_COMU_DEM_CONV");
        // datos_destino is rebuilt on each call, so rows from an earlier emission are not sent
        // again.
        datos_destino.clear();
        id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");
        
        // If required dialog fields are incomplete, only the completeness message is shown.
        if (!sithinlet.estaCompleto(dialogo)) {
            sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
        } else {
            Debug.mensaje(this, "Lista destinatarios : " + lista_dest);
            
            datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
            Debug.mensaje(this, "Datos del tipo de comunicacion :" + datos_comu);
            
            // An empty communication type description ends the method without any message.
            if (datos_comu.isEmpty()) {
                return;
            }
            String medio = datos_comu.getTipoMedioContacto();
            List no_envio = new ArrayList();
            // Each table row is copied into an InfoPfsDemCan and checked with validarMedioDem
            // against the type's contact medium. Valid rows go to datos_destino, and the rest are
            // listed as "id : name" for the confirmation dialog.
            for (int i = 0; i < lista_dest.size(); i++) {
                InfoPfsDemCan datos = new InfoPfsDemCan();
                datos.putAll((HashMap) lista_dest.get(i));
                if (!utgescom.validarMedioDem(datos, medio)) {
                    Debug.mensaje(this, "El demandante '" + datos.get("CAM_GCP_COM_DEM_ID") + "' no tiene los datos necesarios para el tipo de comunicación seleccionada.");
                    no_envio.add(datos.get("CAM_GCP_COM_DEM_ID") + " : " + datos.get("CAM_PFS_NOM"));
                } else {
                    datos_destino.add(datos);
                }
                datos.remove(lista_dest.get(i));
            }
            
            boolean continuar = false;
            if (datos_destino.size() > 0) {
                continuar = true;
            }
            
            // When some rows are left out, the user's answer in the confirmation dialog decides
            // whether to go on, replacing the earlier value.
            if (no_envio.size() > 0) {
                String texto = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_CONF_EMI_COM_DEM");
                String titulo = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_TIT_CONF_EMI_COM");
                String boton_ok = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_OK_CONF_EMI_COM");
                String boton_ko = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_BTN_KO_CONF_EMI_COM");
                continuar = sithinlet.abrirDialogoConfirmacion(titulo, texto, boton_ok, boton_ko, "", no_envio);
            }
            
            // With no valid rows, the no-send message is shown and emission stops even if the user
            // confirmed.
            if (datos_destino.size() == 0) {
                sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_NO_ENVIO"));
                continuar = false;
            }
            
            if (continuar) {
                
                // Types that need no dialog are emitted at once with a fresh datos_envio list.
                // Otherwise a template delegate is built from the type data and the table rows,
                // and its dialog is opened.
                if (!utgescom.requiereDialogo(datos_comu)) {
                    datos_envio = new ArrayList();
                    emitir("GES_COM_DEM_CONV");
                } else {
                    delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu, lista_dest);
                    delPlanInfr.abrirDialogo();
                    
                }
            }
            
        }
    }
    
}
