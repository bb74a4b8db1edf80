/*
 * Adapts the self-employed notification search for a tutor. getNotificaciones first calls
 * condicionaEG, which hands the ETG code and the indicator field names to UtilGestorCom. It then
 * repeats the parent's identifier checks and result handling, but queries GES_COM_CON_NOTI_TUTOR.
 * getFiltro adds the collective code, the ETG code, the CCAA indicator and the tutoring check to
 * the document conditions. condicionaCamposIdenPfs and activarFiltroConf switch those extra
 * fields: a fully entered identifier clears and disables them, and any other state enables them
 * and clears the result table.
 */
package net.selnelor.gestorcom.delegados.notificaciones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoPfsDemCan;
import net.obj.InfoProceso;

/**
 * Delegado de las notificaciones autonomo del tutor
 *
 */
public class DelNotificacionesAutoTutor extends DelNotificacionesAuto
{
    /**
     * This subclass declares its own fields under the parent's names and sets them to the same
     * SiThinlet given to super.
     */
    SiThinlet sithinlet;
    UtilGestorCom utgescom;

    public DelNotificacionesAutoTutor(SiThinlet t)
    {
        super(t);
        this.sithinlet = t;
        this.utgescom = new UtilGestorCom(t);
    }

    /**
     * MŽtodo principal de consulta de mensajes del usuario conectado
     **/
    public void getNotificaciones()
    {
        //condicionar tabla de valores para lectura
        condicionaEG();

        if (!this.sithinlet.estaCompleto("pnl0_filtro_not_auto"))
        {
            this.sithinlet.verMsjEmergente(this.sithinlet.getMensajeCompleto());
        }
        else
        {

            try

            {
                //primero valido el identificador del pfs por tipo, numero y letra de documento
                String sTipo = this.getValorCampoAuto("CAM_PFS_TIP_DOC");
                String sNumero = this.getValorCampoAuto("CAM_PFS_NUM_DOC");
                String sLetra = this.getValorCampoAuto("CAM_PFS_LET_DOC");


                // The three identifier parts are validated together against the value tables held
                // by the SiThinlet.
                boolean val_pfs = ValidacionesGestorCom.validaIdPfs(this.sithinlet.getTablasValores(), sTipo, sNumero, sLetra);

                //si se activa el combo la validacion se da por mala
                if (sithinlet.estaInformado("pnl0_CAM_NOTIF_AUTO_TIP"))
                    if (!val_pfs)
                    {
                        this.sithinlet.verMsjEmergente(this.sithinlet.getEtiquetaPanel(this.utgescom.nombrePanelGC(),
                                                                                       "MSJ_ID_PFS_NO_VALIDO"));
                        return;
                    }

                //informado combo
                boolean info_pfs = sithinlet.estaInformado(sithinlet.buscarComp(this.sithinlet.find("pnl0_filtro_not_auto"),
                                                                                "pnl0_CAM_NOTIF_AUTO_TIP"));

                //algun campo nulo, deben estar todos informados
                boolean algunoNulo = (sLetra == null || sLetra.equals("")) ||
                                     (sNumero == null || sNumero.equals("")) ||
                                     (sTipo == null || sTipo.equals(""));


                // Combined with algunoNulo, this is true only for an identifier filled in part;
                // all empty or all filled passes.
                boolean algunoRell = (sLetra != null && !sLetra.equals("")) ||
                                     (sNumero != null && !sNumero.equals("")) ||
                                     (sTipo != null && !sTipo.equals(""));

                boolean bIncorrecto = algunoNulo && algunoRell;
                //si se ha rellenado el combo debe ser correcto y no puede haber un identificador a medias
                if ((info_pfs && (!info_pfs || !val_pfs)) || bIncorrecto)
                {
                    this.sithinlet.verMsjEmergente(this.sithinlet.getEtiquetaPanel(this.utgescom.nombrePanelGC(),
                                                                                   "MSJ_ID_NO_OK"));
                    return;

                }

                Map filtro = this.getFiltro();
                filtro.putAll(this.getFiltroFechas());

                // The request uses the same DEM module and AUTO option as the parent, but the
                // tutor service name.
                InfoProceso ip =
                    this.peticionSrv("DEM", "GES_COM_CON_NOTI_TUTOR", "AUTO", filtro);

                //mostrar msg adver
                Map mMsgAdv = ip.getMapaMsgAdvertencias();
                // A row-limit warning is shown as a popup and removed from the warning map before
                // the error check.
                if (mMsgAdv.get("LIMITE_REG_RESULT") != null)
                {
                    this.sithinlet.verMsjEmergente(this.sithinlet.getEtiquetaPanel(this.utgescom.nombrePanelGC(),
                                                                                   "MSJ_LIM_REG_SUP"));
                    mMsgAdv.remove("LIMITE_REG_RESULT");
                }

                if (!this.sithinlet.verBotonErrores(null, ip))
                {
                    List lista = (List)ip.getDatos(0);
                    Debug.mensaje(this, "lista:" + lista);
                    // A null row list becomes empty, so rellenaTabla still runs and the no-records
                    // popup is shown.
                    lista = (lista == null) ? new ArrayList() : lista;

                    if (lista.size() == 0)
                        this.sithinlet.verMsjEmergente(this.sithinlet.getEtiquetaPanel(this.utgescom.nombrePanelGC(),
                                                                                       "MSJ_NO_EXIS_REG"));

                    //pico el nombre y apellido
                    if (lista != null && lista.size() > 0)
                        for (int i = 0; i < lista.size(); i++)
                        {
                            InfoPfsDemCan mNot = (InfoPfsDemCan)lista.get(i);
                            // Unlike the parent, the given name comes from CAM_PFS_NOM. Ape1, Ape2
                            // and Nom give Ape1 Ape2, Nom, and a missing second surname gives
                            // Ape1, Nom.
                            String nom = (String)mNot.get("CAM_PFS_NOM");
                            String ape_1 = (String)mNot.get("CAM_PFS_APE_1");
                            String ape_2 = (String)mNot.get("CAM_PFS_APE_2");
                            mNot.put("CAM_PFS_NOM_APE",
                                     ape_1 + ((ape_2 != null) ? (" " + ape_2) : "") + ", " + nom);
                        }
                    //fin pico nombre y apellido
                    this.sithinlet.rellenaTabla("AGR_COMU_AUTO", lista);
                    // Sorting and paging run only when there are two or more rows.
                    if (lista.size() > 1)
                    {
                        this.ordenarDatos("combo_busq_lista_not_auto", "busq_Asc", "AGR_COMU_AUTO");
                        this.sithinlet.paginado("AGR_COMU_AUTO", "pnl_pag_AGR_COMU_AUTO", lista);
                    }
                }
            }

            catch (Exception e)
            {
                Debug.error(this, e);
            }
        }
    }

    /**
     * MŽtodo que devuelve un mapa con los filtros por los que puede filtrar el usuario la consulta
     *
     * @return Map
     */
    public Map getFiltro()
    {
        Map filtro = new HashMap();
        try
        {
            String tip_id = this.getValorCampoAuto("CAM_PFS_TIP_DOC");
            String num_id = this.getValorCampoAuto("CAM_PFS_NUM_DOC");
            String let_id = this.getValorCampoAuto("CAM_PFS_LET_DOC");
            // Document parts become equality conditions with single quotes doubled, as in the
            // parent; empty parts add no key.
            if (tip_id != null && !tip_id.equals(""))
                filtro.put("CAM_PFS_TIP_DOC", " ='" + tip_id.replace("'", "''") + "'");
            if (num_id != null && !num_id.equals(""))
                filtro.put("CAM_PFS_NUM_DOC", " ='" + num_id.replace("'", "''") + "'");
            if (let_id != null && !let_id.equals(""))
                filtro.put("CAM_PFS_LET_DOC", " ='" + let_id.replace("'", "''") + "'");


            //confinamiento datos
            //demCan
            String colEsp = this.getValorCampoAuto("CAM_PFS_COD_COL_PRO_NOT_AUT");
            String etgColEsp = this.getValorCampoAuto("CAM_COD_ETG_CON_ESP_NOT_AUT");
            // The collective and ETG codes are added as raw values, with no operator or quotes,
            // and only when they are filled.
            if (colEsp != null && !colEsp.equals(""))
                filtro.put("CAM_PFS_COD_COL_PRO", colEsp);
            if (etgColEsp != null && !etgColEsp.equals(""))
                filtro.put("CAM_COD_ETG_CON_ESP", etgColEsp);
            //ccaa
            String indPerProt = this.getValorCampoAuto("txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT");
            // The indicator is always added twice: as the quoted condition CCAA_PER_IND_CON and
            // raw under CAM_CCAA_PFS_IND_CONF. If getValorCampoAuto returns null, String.valueOf
            // turns it into the text null, so the condition reads ='null'.
            filtro.put("CCAA_PER_IND_CON", " ='" + String.valueOf(indPerProt).replace("'", "''") + "'");
            filtro.put("CAM_CCAA_PFS_IND_CONF", indPerProt);

            //criterio de tutorias segun el check del panel
            filtro.put("CAM_CRI_TUT_MEU_GESCOM_TUTOR",
                       this.sithinlet.recuperaCheck("CAM_CRI_TUT_MEU_NOT_AUT"));

        }

        catch (Exception e)
        {
            Debug.error(this, e);
        }
        return filtro;
    }


    /**
     * Proporciona un filtro con las condiciones para realizar b‡squedas entre fechas.
     *
     * @return mapa con las condiciones para realizar b‡squedas entre fechas
     */
    public Map getFiltroFechas()
    {
        Map filtro = new HashMap();

        try
        {
            String fec_ini = this.getValorCampoAuto("CAM_NOTIF_AUTO_FEC_INI");
            String fec_fin = this.getValorCampoAuto("CAM_NOTIF_AUTO_FEC_FIN");
            Fecha f_ini = new Fecha(fec_ini);
            Fecha f_fin = new Fecha(fec_fin);

            // Both dates give BETWEEN start AND end, only a start gives >=start, only an end gives
            // <=end, and neither adds no key.
            if (fec_ini != null && !fec_ini.equals("") && (fec_fin != null && !fec_fin.equals("")))
            {
                filtro.put("CAM_AUD_FEC",
                           " BETWEEN " + f_ini.fecha2Query() + " AND " + f_fin.fecha2Query());

            }
            else if (fec_ini != null && !fec_ini.equals(""))
            {
                filtro.put("CAM_AUD_FEC", " >=" + f_ini.fecha2Query());

            }
            else if (fec_fin != null && !fec_fin.equals(""))
            {
                filtro.put("CAM_AUD_FEC", " <=" + f_fin.fecha2Query());

            }

            Debug.mensaje(this, "Filtro con fechas:" + filtro);
        }
        catch (Exception e)
        {
            Debug.error(this, e);
        }

        return filtro;
    }

    /**
     * condiciona el campo de id pfs, por los demas idper y idcol
     *
     * @return boolean
     */
    public boolean condicionaCamposIdenPfs(Object panel, String campo)
    {

        // Both branches return true, because activarFiltroConf always returns true.
        String tip_id = this.getValorCampoAuto("CAM_PFS_TIP_DOC");
        String num_id = this.getValorCampoAuto("CAM_PFS_NUM_DOC");
        String let_id = this.getValorCampoAuto("CAM_PFS_LET_DOC");

        // All three identifier parts being filled is the only case that clears and disables the
        // extra filters and the tutoring check.
        if (tip_id != null && !tip_id.equals("") && num_id != null && !num_id.equals("") && let_id != null &&
            !let_id.equals(""))
        {
            //eliminar filtros de conf
            this.sithinlet.limpiar("CAM_PFS_COD_COL_PRO_NOT_AUT");
            this.sithinlet.limpiar("CAM_COD_ETG_CON_ESP_NOT_AUT");
            // The indicator combo is deselected rather than cleared, and its text field is made
            // read-only below before the combo is disabled.
            this.sithinlet.deSeleccionarCombo("CAM_CCAA_PFS_IND_CONF_NOT_AUT");
            //desactivar filtros
            this.sithinlet.desactivar("CAM_PFS_COD_COL_PRO_NOT_AUT");
            this.sithinlet.desactivar("CAM_COD_ETG_CON_ESP_NOT_AUT");
            this.sithinlet.noEditar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT");
            this.sithinlet.desactivar("CAM_CCAA_PFS_IND_CONF_NOT_AUT");
            this.sithinlet.desactivar("CAM_CRI_TUT_MEU_NOT_AUT");

            return true;
        }
        else
            return this.activarFiltroConf();
    }

    /**
     * activar filtros confinamiento
     *
     * @return boolean
     */
    public boolean activarFiltroConf()
    {
        // This re-enables each field the other branch disabled, makes the indicator text field
        // editable again, and clears AGR_COMU_AUTO on every call.
        this.sithinlet.activar("CAM_PFS_COD_COL_PRO_NOT_AUT");
        this.sithinlet.activar("CAM_COD_ETG_CON_ESP_NOT_AUT");
        this.sithinlet.editar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT");
        this.sithinlet.activar("txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT");
        this.sithinlet.activar("CAM_CCAA_PFS_IND_CONF_NOT_AUT");
        this.sithinlet.activar("CAM_CRI_TUT_MEU_NOT_AUT");
        this.sithinlet.limpiar("AGR_COMU_AUTO");
        return true;
    }

    /**
     * condicionar la tabla de los elementos de la etg en lectura
     */
    public void condicionaEG()
    {
        //etg
        String etgColEsp = getValorCampoAuto("CAM_COD_ETG_CON_ESP_NOT_AUT");
        // The debug text is built only when message logging is enabled.
        if (Debug.isMensajeEnabled())
            Debug.mensaje(this, "etgColEsp: " + etgColEsp);
        // The ETG code goes to UtilGestorCom together with the indicator's combo and text field
        // names; how they are set is decided there.
        this.utgescom.condicionaPerProtegida(etgColEsp,
                                             "CAM_CCAA_PFS_IND_CONF_NOT_AUT",
                                             "txf0_CAM_CCAA_PFS_IND_CONF_NOT_AUT");

    }
}
