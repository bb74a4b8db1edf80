/*
 * Runs the notification search for the agency panel. getNotificaciones first checks that the
 * filter panel pnl0_filtro_not_age is complete. It then builds a condition map through getFiltro,
 * which folds in the date conditions from getFiltroFechas, and sends it to the ADM service
 * GES_COM_CON_NOTI_AGE via the inherited peticionSrv. The returned rows are loaded into the
 * AGR_COMU_AGE table, then sorted and paged. Each filter map is keyed by a column or SQL
 * expression, and its value is the comparison text placed after it; exceptions are logged through
 * Debug.
 */
package net.selnelor.gestorcom.delegados.notificaciones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelNotificaciones;
import net.selnelor.gestorcom.delegados.util.UtilGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoProceso;

public class DelNotificacionesAge extends DelNotificaciones
{
    SiThinlet oSithinlet;
    UtilGestorCom oUtilGesCom;

    public DelNotificacionesAge(SiThinlet t)
    {
        super(t);
        this.oSithinlet = t;
        this.oUtilGesCom = new UtilGestorCom(t);
    }

    /**
     * MŽtodo principal de consulta de mensajes del usuario conectado
     **/
    public void getNotificaciones()
    {
        // An incomplete panel only shows the text from getMensajeCompleto, and no request is sent.
        if (!oSithinlet.estaCompleto("pnl0_filtro_not_age"))
        {
            oSithinlet.verMsjEmergente(oSithinlet.getMensajeCompleto());
            return;
        }

        try
        {
            Map mFiltros = this.getFiltro();
            InfoProceso oInfoProceso = peticionSrv("ADM", "GES_COM_CON_NOTI_AGE", "", mFiltros);
            //mostrar msg adver
            Map mMsgAdvertencias = oInfoProceso.getMapaMsgAdvertencias();
            // A row-limit warning is shown as a popup and then removed from the warning map,
            // before verBotonErrores inspects the same result object.
            if (mMsgAdvertencias.get("LIMITE_REG_RESULT") != null)
            {
                oSithinlet.verMsjEmergente(oSithinlet.getEtiquetaPanel(oUtilGesCom.nombrePanelGC(),
                                                                       "MSJ_LIM_REG_SUP"));
                mMsgAdvertencias.remove("LIMITE_REG_RESULT");
            }

            // Rows are read only when verBotonErrores returns false; the first data block of the
            // response holds the row list.
            if (!oSithinlet.verBotonErrores(null, oInfoProceso))
            {
                List lResult = (List)oInfoProceso.getDatos(0);

                if ((lResult == null) || (lResult.size() == 0))
                {
                    // Filling the table with an empty list replaces rows from an earlier search
                    // before the no-records popup appears.
                    oSithinlet.rellenaTabla("AGR_COMU_AGE", new ArrayList());
                    oSithinlet.verMsjEmergente(oSithinlet.getEtiquetaPanel(oUtilGesCom.nombrePanelGC(),
                                                                           "MSJ_NO_EXIS_REG"));
                }
                else
                {
                    //rellenar tabla AGR_COMU_AGE
                    oSithinlet.rellenaTabla("AGR_COMU_AGE", lResult);
                    // Sorting runs after the table is filled, with the combo age_combo_busq_lista
                    // and busq_Asc; paging then uses the same list for pnl_pag_AGR_COMU_AGE.
                    ordenarDatos("age_combo_busq_lista", "busq_Asc", "AGR_COMU_AGE");
                    oSithinlet.paginado("AGR_COMU_AGE", "pnl_pag_AGR_COMU_AGE", lResult);
                }
            }
        }
        catch (Exception e)
        {
            Debug.error(this, e);
        }
    }


    /**
     * MŽtodo que devuelve un mapa con los filtros por los que puede filtrar el usuario la consulta
     * @return Map
     **/
    public Map getFiltro()
    {
        Map mFiltro = new HashMap();

        try
        {
            String sIdConveni = getValorCampoAge("CAM_FILTRO_CON_COD");
            // The agreement code is matched as a substring against a subquery on
            // api_agen_conv_int, and single quotes are doubled: O'X gives the value like '%O''X%'.
            if ((sIdConveni != null && !sIdConveni.equals("")))
                mFiltro.put("(select conv.con_cod from api_agen_conv_int conv where principal.con_sec=conv.con_sec)",
                            " like '%" + sIdConveni.replace("'", "''") + "%'");

            // getFiltroFechas adds at most the key CAM_AUD_FEC, so merging it cannot replace the
            // agreement condition.
            mFiltro.putAll(getFiltroFechas());

        }
        catch (Exception e)
        {
            Debug.error(this, e);
        }
        return mFiltro;
    }

    /**
     * Proporciona un filtro con las condiciones para realizar b‡squedas entre fechas.
     *
     * @return mapa con las condiciones para realizar b‡squedas entre fechas
     */
    private Map getFiltroFechas()
    {
        Map mFiltro = new HashMap();

        try
        {
            String sFechaIni = getValorCampoAge("CAM_NOTIF_AGE_FEC_INI");
            String sFechaFin = getValorCampoAge("CAM_NOTIF_AGE_FEC_FIN");

            // Both Fecha objects are built before the emptiness checks, and any exception they
            // throw is caught below, which returns the map empty.
            Fecha fFechaIni = new Fecha(sFechaIni);
            Fecha fFechaFin = new Fecha(sFechaFin);

            // Both dates give BETWEEN start AND end, only a start gives >=start, only an end gives
            // <=end, and neither adds no key.
            if (sFechaIni != null && !sFechaIni.equals("") && (sFechaFin != null && !sFechaFin.equals("")))
            {
                mFiltro.put("CAM_AUD_FEC",
                            " BETWEEN " + fFechaIni.fecha2Query() +
                            " AND " + fFechaFin.fecha2Query());

            }
            else if (sFechaIni != null && !sFechaIni.equals(""))
            {
                mFiltro.put("CAM_AUD_FEC", " >=" + fFechaIni.fecha2Query());

            }
            else if (sFechaFin != null && !sFechaFin.equals(""))
            {
                mFiltro.put("CAM_AUD_FEC", " <=" + fFechaFin.fecha2Query());

            }

        }
        catch (Exception e)
        {
            Debug.error(this, e);
        }

        return mFiltro;
    }
}
