package net.selnelor.gestorcom.delegados.comunicados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.selnelor.sithinlet.util.UtilApplet;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;
import net.obj.InfoEpr;
import net.obj.InfoOfe;
import net.obj.InfoProceso;
import net.util.DeepClone;

/**
 * Communication delegate for a single job offer. The recipient is the offer's company (EPR) or its
 * EPL, chosen by datosEpr.
 */
public class DelComunicadosOfe extends DelComunicados {

  /**
   * Defaults to EPR until the check changes it. This flag picks the panel (datos_epr or
   * datos_epl), the Eures check and the EPR/EPL flag sent on emission.
   */
  boolean datosEpr = true;
  /**
   * Loaded by getDestinatarios. prepararComunicado with EPL and emitirComunicado read it.
   */
  Map datosOfe;

  /**
   * Constructor
   * @param t Implementacion para el lenguaje visual
   */
  public DelComunicadosOfe(SiThinlet t) {
    super(t);
  }

  /**
   * Obtiene el proceso al que se pasaran los filtros.
   * @return String Proceso de envio de parametros.
   */
  private String getProcesoActual(){
    // Both processes map to GES_COM_OFE. Any other current process uses the tutor variant for the
    // server request and emission.
    if(sithinlet.procesoActual.equals("GES_COM_NOT_COM")
        ||sithinlet.procesoActual.equals("GES_COM_OFE"))
        return "GES_COM_OFE";
    else
      return "GES_COM_OFE_TUTOR";
  }

  /**
   * Metodo para validar el identificador de Oferta.
   * @param ipr Proceso en el que se registran los errores de validacion
   * @return boolean Devuelve true si el identificador esta correctamente informado, false en caso
   *         contrario.
   */
  private boolean validaDatosFiltro(InterfaceInfoProceso ipr) {

    String cod_id = this.getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_COD_AUT");
    String ano = this.getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_ANO_REG");
    String num_sec = this.getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_NUM_SEC");
    Object panel_filtro = sithinlet.find("pnl0_com_filtro_ofe");
    Object panel_id = sithinlet.find(panel_filtro, "pnl0_CAM_OFE_COD_AUT");
    boolean info_ofe = sithinlet.estaInformado(panel_id);

    // Validation errors are recorded in ipr. Both the identifier rules and a filled identifier
    // panel are required.
    boolean val_ofe = ValidacionesGestorCom.validaIdenOfer(ipr, ano, cod_id, num_sec,
        "CAM_OFE_NUM_SEC");
    Debug.mensaje(this, "año:" + ano + " cod" + cod_id + " num_sec" + num_sec);
    Debug.mensaje(this, "validar oferta" + val_ofe);
    Debug.mensaje(this, "informada oferta" + info_ofe);
    if(val_ofe&&info_ofe)return true;
    return false;

  }

  /*
   * Metodo que obtiene los destinatarios
   */
  @Override
  public void getDestinatarios() {
    InfoProceso ipr = new InfoProceso(sithinlet.getTablasValores());
    try {
      if (validaDatosFiltro(ipr)) {
        Map datos = new HashMap();
        datos.put("FILTRO", this.getFiltro());
        Debug.mensaje(this, "Datos a enviar", datos);
        InfoProceso ip = peticionSrv("OFE", getProcesoActual(), "GET_OFE",
            datos);
        if (!sithinlet.verBotonErrores(null, ip)) {
          Map mdatos = (Map) ip.getDatos(0);
          datosOfe = (InfoOfe) mdatos.get("INFO_OFERTA");
          // An empty result only shows a message. The empty offer is still stored as the single
          // destination.
          if (datosOfe.size() == 0)
            sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(),
                "MSJ_NO_EXIS_REG"));

          datos_destino.clear();
          datos_destino.add(datosOfe);// guarda el map con los datos de la oferta para enviar en el
                          // proceso
          // recupera el map con los datos del infoOfe y los pasa al panel
          Map copia_datosOfe = DeepClone.clone(datosOfe);
          sithinlet.rellenaPanel("pnl0_dat_ofe", copia_datosOfe);

        }
      }
      else {
        sithinlet.verBotonErrores(null, ipr);
      }

      if (sithinlet.validaCaducados("pnl0_dat_ofe", false)) {
      }
    }
    catch (Exception e) {
        Debug.error(this, e);
    }
  }

  /**
   * Obtiene el filtro que se utilizara para filtrar la busqueda de ofertas.
   * @return Map Map con los filtros
   */
  @Override
  public Map getFiltro() {
    // Only non-empty fields are added. With all three empty the filter is an empty map.
    Map filtro = new HashMap();

    try {
      String cod_id = getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_COD_AUT");
      String ano = getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_ANO_REG");
      String num_sec = getValorCampo("pnl0_com_filtro_ofe", "CAM_OFE_NUM_SEC");

      if (ano != null && !ano.equals("")) {
        filtro.put("CAM_OFE_ANO_REG", ano);
      }
      if (num_sec != null && !num_sec.equals("")) {
        filtro.put("CAM_OFE_NUM_SEC", num_sec);
      }
      if (cod_id != null && !cod_id.equals("")) {
        filtro.put("CAM_OFE_COD_AUT", cod_id);
      }

    }
    catch (Exception e) {
        Debug.error(this, e);
    }

    return filtro;

  }


  /**
   * Metodo que selecciona los datos que se debe enviar dependiendo de si se quiere enviar datos EPL
   * o EPR
   * @param checkEpr check que indica si se envian los datos EPR
   */

  public void selecionarDatosOferta(Object checkEpr) {

    if (sithinlet.activadoCheck(checkEpr)) {
      datosEpr = true;
    }
    else
      datosEpr = false;
  }

  @Override
  public void prepararComunicado(Object comp) {
    // Comprobamos si se permite a la aplicacion usar el subistema.
    subsistema_aplicable = "01";

    String nombre_panel = null;
    Object panel = sithinlet.find("pnl0_com_filtro_ofe");
    if (!sithinlet.estaCompleto(sithinlet.find(panel, "pnl0_CAM_OFE_COD_AUT"))) {
      sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
    }
    else {
      if (datosEpr) {
        nombre_panel = "datos_epr";
      }
      else
        nombre_panel = "datos_epl";

      // The panel data is read before the emission dialog is opened and written back after it.
      Map datos = sithinlet.recuperaPanel(nombre_panel);
      if (datos == null || datos.isEmpty()) {
        sithinlet.verMsjEmergente(sithinlet.getEtiquetaPanel(utgescom.nombrePanelGC(), "MSJ_FALTA_OFERENTE"));
      }
      else {
        abrirEmitirComunicado(nombre_panel, getProcesoActual());
        sithinlet.rellenaPanel(nombre_panel, datos);

        // checkear si para la empresa no esta permitido usar otro medio de
        // contacto
        boolean mostrarAdvEures = false;
        InfoEpr ie = new InfoEpr();
        // EPR uses the generic Eures identifier check on the panel's company id. EPL uses the
        // other check on the offer's company id.
        if (datosEpr) {
          ie.put("CAM_EPR_IDE", datos.get("CAM_EPR_IDE"));
          if (ie.isIdentificadorEmprEuresGeneric()) {
            mostrarAdvEures = true;
          }
        }
        else {
          ie.put("CAM_EPR_IDE", datosOfe.get("CAM_EPR_IDE"));
          if (ie.isIdentificadorEmprEures()) {
            mostrarAdvEures = true;
          }

        }

        if (mostrarAdvEures) {
          String adv = sithinlet.getTablasValores().getElemento("ERRORES", "AREPR0004", null);
          sithinlet.verMsjEmergente(adv);
        }
        sithinlet.iraComponente(nombre_panel);
      }

    }
  }

  @Override
  public void emitirComunicado(Object dialogo) {
    // comprobar si esta seleccionado el tipo de comunicación
    if (!sithinlet.estaCompleto(dialogo)) {
      sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
    }
    else {
      id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");
      if (Debug.isMensajeEnabled()) {
        Debug.mensaje(this, "id_comu = " + id_comu);
      }
      // For types 100, 101 and 105 the offer type must have a TIPODEOFER entry. Without one,
      // ERCAN0227 is shown and nothing is emitted.
      if (id_comu.equals("100")||id_comu.equals("101")||id_comu.equals("105")) {
        InterfaceTV otv = sithinlet.getTablasValores();
        String elemento = null;
        String tipoOferta = (String) datosOfe.get("CAM_OFE_TIP_OFE");
        elemento = otv.getElemento("TIPODEOFER", tipoOferta,
            "CAM_OFE_TIP_OFE_CAR_TXT_LIB_OF");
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

      // Exactly one of the EPR and EPL flags is kept in datos_aux, so a previous choice does not
      // stay behind.
      if (datosEpr) {
        datos_aux.put("EPR", "true");
        datos_aux.remove("EPL");
      }
      else {
        datos_aux.put("EPL", "true");
        datos_aux.remove("EPR");
      }

      datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
      Debug.mensaje(this, "Datos del tipo de comunicacion ", datos_comu);
      // An unknown communication type ends silently, with no message.
      if (datos_comu.isEmpty()) {
        return;
      }
      String medio = datos_comu.getTipoMedioContacto();

      if (utgescom.validarMedioOfe(datosOfe, medio, datosEpr)) {

        // Obtenemos el plan de informe asociado al tipo de comunicacion
        if (datos_comu.tieneInforme()) {

          // si el tipo de comunicacion no necesita datos producemos el informe
          if (!utgescom.requiereDialogo(datos_comu)) {
            datos_envio = new ArrayList();
            emitir(getProcesoActual());
          }
          else {// si la comunicacion requiere dialogo se abre
            delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu, datosOfe);
            delPlanInfr.abrirDialogo();

          }
        }

      }
      else {
        Debug.mensaje(this, "El oferente no tiene los datos necesarios para el tipo de "
            + "comunicación seleccionada.");
        String texto = sithinlet.getEtiquetaDialogo("dlgtipocomu", "MSJ_CONF_EMI_COM_OFE");
         String oferente = "";
         if (datosEpr) {
           oferente = (String) datosOfe.get("CAM_EPR_RAZ_SOC");
         }
         else {
           // The EPL is shown as its three fields joined by dashes, for example 08-1-123. This
           // text replaces $$LISTA1$ in the message.
           oferente = datosOfe.get("CAM_EPL_REG_COT") + "-" + datosOfe.get("CAM_EPL_PRO_COT")
               + "-" + datosOfe.get("CAM_EPL_NUM_SEC");
         }
         texto = UtilApplet.replace(texto, "$$LISTA1$", oferente, true);
         sithinlet.verMsjEmergente(texto);
      }
    }
  }

}
