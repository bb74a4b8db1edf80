package net.selnelor.gestorcom.delegados.comunicados;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.DelComunicados;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;
import net.intermediacion.clases.fecha.Fecha;
import net.intermediacion.clases.fecha.FechaException;
import net.obj.InfoProceso;
import net.obj.InfoTipoComGestor;
import net.selnelor.gestorcom.delegados.util.ValidacionesGestorCom;

/**
 * Builds the recipient list for a mass mailing. The recipients are all demandantes, those of a
 * parametrized search, those listed in a CSV file, or those of a survey.
 */
public class DelComunicadosEnvMas extends DelComunicados {

  // Contiene un listado de demandantes. Los datos que hay almacenados contienen
  // map con demandante. Los datos de demandantes = PFS.
  public List dem_fichero = new ArrayList();

  /**
   * State chosen in dlgsondeigenvmas. When it is null, the survey filter returns every demandante
   * of the survey whatever its state.
   */
  public String demandantes_sondeo = null;

  /**
   * Constructor
   * @param oSiThinlet
   */
  public DelComunicadosEnvMas(SiThinlet oSiThinlet) {
    super(oSiThinlet);
  }

  /**
   * The checks run in order and stop at the first failure, showing its message. Search chosen but
   * empty, file chosen but not loaded, and survey chosen but not entered each have their own error
   * code.
   */
  @Override
  public void prepararComunicado(Object tabla) {
    // Comprobamos si se permite a la aplicacion usar el subistema.
    subsistema_aplicable = "05";
    // se recupera el identificador de la busqueda parametrizada
    id_busq = this.getValorCampo("pnl0_GES_COM_ENV_MAS", "CAM_RECERCA_PARAM");

    if (sithinlet.recuperaCheck("chk_recParam").equals("true") && id_busq.equals("")) {
      sithinlet
      .verMsjEmergente(sithinlet.getTablasValores().getElemento("ERRORES", "IRAGE0005", ""));
    }
    else {
      // Comprobacion de fichero .CSV
      if (sithinlet.recuperaCheck("chk_fitxer").equals("true") && !sithinlet.estaInformado("CAM_PUJAR_FITXER")) {
        sithinlet.verMsjEmergente(
            sithinlet.getTablasValores().getElemento("ERRORES", "IRAGE0006", ""));
      }
      else {
        // Comprobacion del sondeo
        if (sithinlet.recuperaCheck("chk_sondeig").equals("true")) {
          if (!sithinlet.estaInformado("CAM_SONDEIG_LLIURE")) {
            sithinlet.verMsjEmergente(
                sithinlet.getTablasValores().getElemento("ERRORES", "IRAGE0007", ""));
          }
          else {
            // Comprobamos si el sondeo es habilitado.
            String solSec = sithinlet.valorInput("CAM_SONDEIG_LLIURE");

            // Recuperamos los datos del sondeo informado
            HashMap datosSondeo = getSondeo(solSec);

            // guardamos el CAM_SOL_SEC del sondeo para localizar los demandantes
            // que correspondan durante la creacion
            datos_aux.put("CAM_SOL_SEC", solSec);
            // each sending starts with all the survey's demandants, until dlgsondeigenvmas says otherwise
            demandantes_sondeo = null;
            // comprobamos que sea habilitado para envio masivo y no este caducado
            if (!"S".equals(datosSondeo.get("CAM_SOL_ENV_MAS")) ||
                this.sondeoCaducado(datosSondeo)) {
              sithinlet.verMsjEmergente(
                  sithinlet.getTablasValores().getElemento("ERRORES", "IRCAN0011", ""));
            }
            else {
              // Vemos el estado en el que esta el sondeo para saber si ya
              // se ha hecho el envio inicial o queremos hacer uno adicional.
              if ("7".equals(datosSondeo.get("CAM_SOL_SOL_ESTADO"))) {
                sithinlet.abrirDialogo("dlgsondeigenvmas");
                sithinlet.desactivar("btnACEPTAR_ELECCIO");
              }
              else {
                this.abrirEmitirComunicadoEnvMas("dlgtipocomuenvmas");
              }
            }
          }
        }
        else {
          // Recurso libre a parte de filtro, buscador o fichero.
          this.abrirEmitirComunicadoEnvMas("dlgtipocomuenvmas");
        }
      }
    }
  }// fin del metodo


  /**
   * datos_destino is cleared first so recipients from an earlier emission never mix with the new
   * ones.
   */
  @Override
  public void emitirComunicado(Object dialogo) {
    Debug.mensaje("DelComunicadosEnvMas.emitirComunicado: Entra correctamente");
    List lDestinatarios = null;
    datos_destino.clear();
    id_comu = sithinlet.recuperaCombo("CAM_TIP_COMU");
    if (!sithinlet.estaCompleto(dialogo)) {
      sithinlet.verMsjEmergente(sithinlet.getMensajeCompleto());
      return;
    }
    else {
      datos_comu = utgescom.getDatosTipoComunicacion(id_comu);
      // Establecemos el dialogo en el que se introduce el fichero en el caso
      // de correo
      this.getDelFicheroConfiguracion(datos_comu);

      lDestinatarios = getDestinatariosCorreo(datos_comu);
      // A null list and an empty list, including the one returned after a server error, both end
      // in IRDEM0556.
      if (null != lDestinatarios && lDestinatarios.size() >0) {

        for (int i = 0; i < lDestinatarios.size(); i++) {
          datos_destino.add(lDestinatarios.get(i));
        }

        delPlanInfr = utgescom.getDelegadoPlantilla(datos_comu, lDestinatarios);
        delPlanInfr.abrirDialogo();
      }
      else {// error
        sithinlet.verMsjEmergente(
            sithinlet.getTablasValores().getElemento("ERRORES", "IRDEM0556", ""));
      }
    }

  }

  /**
   * Obtiene el filtro con el que buscar los demandantes
   * @return Map con el filtro
   */
  @Override
  public Map getFiltro() {
    // Only one source goes into the filter, in this precedence: parametrized search, then file,
    // then survey. With none of them the map is empty.
    Map filtro = new HashMap();

    if (sithinlet.estaInformado("CAM_RECERCA_PARAM")) {
      this.id_busq = getValorCampo("pnl0_GES_COM_ENV_MAS", "CAM_RECERCA_PARAM");
      filtro.put("CAM_RECERCA_PARAM", this.id_busq);
    }
    else if (sithinlet.recuperaCheck("chk_fitxer").equals("true")) {
      filtro.put("DEMANDANTS", this.dem_fichero);
    }
    else if (sithinlet.estaInformado("CAM_SONDEIG_LLIURE")) {
      String solSec = getValorCampo("pnl0_GES_COM_ENV_MAS", "CAM_SONDEIG_LLIURE");
      HashMap dadesSondeig = new HashMap();
      dadesSondeig.put("CAM_SOL_SEC", solSec);
      // si se ha eligido un estado del sondeo para filtrar
      // se agrega, si no, se obtendran todos los demandantes
      // del sondeo con independencia del estado
      if (null != this.demandantes_sondeo) dadesSondeig.put("CAM_ESTADO", this.demandantes_sondeo);
      filtro.put("CAM_SONDEIG_LLIURE", dadesSondeig);
    }
    return filtro;
  }

  @Override
  public void getDestinatarios() {
  }


  /**
   * Establece el nombre del dialogo en que introducir el fichero de salida si procede en funcion
   * del tipo de comunicacion elegida
   * @param datos_comu informacion del tipo de comunicacion elegida.
   */
  public void getDelFicheroConfiguracion(InfoTipoComGestor datos_comu) {

    // Matches if any value of datos_comu equals this description, not just a specific key.
    if (datos_comu.containsValue("ENV. MASSIU CORREU ELECTRÒNIC")) {
      // En el caso del correo, establece el dialogo para introducir el fichero
      // del servidor.
      ((Map)datos_comu.get("FICHERO_CONF")).put("DIALOGO", "dlgcorreuenvmas");
    }
  }


  /**
   * Obtiene la lista de demandantes destinatarios de la comunicacion
   * @param datos_comu informacion del tipo de comunicacion
   * @return Lista con los destinatarios de envio masivo
   */
  public List getDestinatariosCorreo(InfoTipoComGestor datos_comu) {
    Debug.mensaje(this, "DelComunicadosEnvMas.gestDestinatariosCorreo()");
    InfoProceso ip = null;
    List retorno = new ArrayList();

    // With "all demandantes" checked no filter is sent at all. Any other source goes through
    // getFiltro.
    if (sithinlet.recuperaCheck("chk_totsDem").equals("true")) {
      // todos los demandantes de la agenda asi que lamamos al servidor
      ip = peticionSrv("DEM", "GES_COM_ENV_MAS",
          "GET_DEM", "");
    }
    else {
      // algun filtro limita demandantes, se prepara el filtro
      Map datos = new HashMap();
      datos.put("FILTRO", this.getFiltro());
      ip = peticionSrv("DEM", "GES_COM_ENV_MAS",
          "GET_DEM_FILTRO", datos);
    }

    // When the server reports errors the empty list created above is returned instead of the data.
    if (ip.getMapaMsgErrores().isEmpty()) {
      // lista de demandantes
      retorno = (List) ip.getDatos(0);
    }
    return retorno;
  } // fin del metodo.



  /**
   * Pasa los datos al formulario de la busqueda relacionada con el tipo
   * de comunicacion
   * @param ide_busq Identificador
   */
  public void preVincularBusqParam(String ide_busq) {
    Object cdbp = sithinlet.buscarComp("pnl0_GES_COM_ENV_MAS", "CAM_RECERCA_PARAM");
    sithinlet.rellenaInput(cdbp, ide_busq);
    // se salta al panel por si estaba en otro tab.
    sithinlet.irA("tab_GES_COM_ENV_MAS");
    sithinlet.activar("btn0_tipo_env_mas");
    // si el usuario ha consultado l'ajuda es que quiere forzar a una
    // busqueda parametrizada, se marca el check de busqueda parametrizada
    sithinlet.activaCheck("chk_recParam");
  }

  /**
   * Obtiene las posibles busquedas de la session del usuario y muestra una
   * ventana para seleccion.
   * @param obj Boton que llama al metodo
   */
  public void prepararBusquedas(Object obj) {
    Map valores = obtenerBusquedas(null);
    sithinlet.abrirVentanaTabla(obj, valores);

  }

  /**
   * Obtiene la descripcion de una busqueda
   * @return Si el valor es valido
   * @param obj botón de pulsacion.
   */
  public boolean obtenerDesBusq(Object obj) {
    boolean result = true;
    String desc = "";
    String id = sithinlet.valorInput(obj);
    if (id != null) {
      // An id with no matching search gives a null description, and the input is cleared below.
      desc = (String) obtenerBusquedas(id).get(id);
    }
    if (desc == null || desc.equals("")) {
      sithinlet.rellenaInput(obj, "");
    }
    result = sithinlet.evaluarSalidaComponente(obj);
    return result;
  }

  /**
   * Para obtener las posibles busquedas de la session y devolver un
   * Hashmap con ellas
   * @param valor_selec Valor para el cual obtener la descripcion. Si es null
   * obtendra todas las descripciones
   * @return Hashmap con las posibles busquedas
   */
  private Map obtenerBusquedas(String valor_selec) {
    Map valores = new HashMap();
    // Only searches in state 02 or 03 that belong to the current user, as read from the system
    // property.
    String filtro = "(DBP_EST_CON = '02'  OR (DBP_EST_CON = '03'))";
    filtro +=
        "AND AUD_USR_ID =  '" + System.getProperty("sicas.usuario.identificador") + "'";

    // Null or empty returns every search of the user. Quotes are doubled, so a'b is sent as a''b.
    if (valor_selec != null && !"".equals(valor_selec)) {
      // se escapan las comillas del valor introducido por el usuario
      filtro += " AND DBP_ID='" + valor_selec.replace("'", "''") + "'";
    }

    valores =
        sithinlet.getTablasValores().getElementos("API_DEMA_BUSQ_PARA_OPVI_INT",
            "DBP_ID", "DBP_DES_CON", filtro, "");

    return valores;

  }


  /**
   * Obtenemos los datos del sondeo consultado con el identificador introducido
   * @param solSec Identificador del sondeo introducido.
   * @return Mapa con los datos del sondeo
   */
  private HashMap getSondeo(String solSec) {
    InfoProceso ip = null;
    HashMap sondeo = new HashMap();
    try {
      ip = new InfoProceso("CAN",
                           "SONDEOLIBRE",
                           "",
          "CONSULTA_SONDEO_HABILITADO_ENVIO_MASIVO",
          sithinlet.getTablasValores());
      ip.addDatos(solSec);
      // The survey data is read from the second data slot of the reply.
      ip = (InfoProceso) sithinlet.procesarPeticion(ip, "Emparejamiento");
      sondeo = (HashMap) ip.getDatos(1);
    }
    catch (Exception e) {
        Debug.error(this, e);
    }

    return sondeo;
  }


  /**
   * Prepara la seleccion del filtro por estado segun se elija la opcion que
   * se elija en el desplegable de estados
   * @param estado Estado por el que filtrar
   */
  public void preparaFiltreSondeig(String estado) {
    this.demandantes_sondeo = estado;
  }

  /**
   * Método que permite la seleccion de ficheros desde el dialogo de seleccion del PC
   */
  public void cargaFichero() {
    Debug.mensaje(this, "DelComunicadosEnvMas.carregaFitxer()");

    try {
      Frame f = new Frame();
      FileDialog fileDialog = new FileDialog(f, "Seleccionar fitxer", FileDialog.LOAD);
      // For a LOAD dialog this blocks until the user closes it. getFile() is null when the dialog
      // is cancelled.
      fileDialog.show();

      //Si hay fichero seleccionado....
      if (null != fileDialog.getFile()) {

        if (this.validaExtension(fileDialog)) {
          if (this.validaFichero(fileDialog)) {
            // The field shows only an accepted file; a rejected one empties it. prepararComunicado
            // checks it when chk_fitxer is set.
            sithinlet.rellenaInput("CAM_PUJAR_FITXER", fileDialog.getFile());
          }
          else {
            sithinlet.rellenaInput("CAM_PUJAR_FITXER", "");
            sithinlet.verMsjEmergente(
                sithinlet.getTablasValores().getElemento("ERRORES", "ERADM0334", ""));
          }
        }
        else {
          sithinlet.verMsjEmergente(
              sithinlet.getTablasValores().getElemento("ERRORES", "ERADM0370", ""));

        }
      }
      f.dispose();

    }
    catch (Exception e) {
        Debug.error(this, e);
    }

  }

  /**
   * Método que valida la extensión del fichero
   */
  private boolean validaExtension(FileDialog fD) {
    String extension = "";
    boolean validado = false;
    // The dot must come after the first character, so ".csv" has no extension and is rejected. The
    // check ignores case, so "a.b.Csv" passes with ".Csv".
    if (fD.getFile().lastIndexOf('.') > 0) {
      extension = fD.getFile().substring(fD.getFile().lastIndexOf('.'));
    }
    if (extension.toUpperCase().equals(".CSV")) {
      validado = true;
    }
    return validado;
  }

  /**
   * Valida la estructura del fichero.
   * @param fD Fichero
   * @return Si el fichero es valido
   */
  private boolean validaFichero (FileDialog fD) {
    boolean validado = false;
    BufferedReader br = null;

    // se descartan los demandantes de un fichero cargado anteriormente
    this.dem_fichero.clear();

    try {
      br = new BufferedReader(new FileReader(fD.getDirectory() + "/" + fD.getFile()));

      String line = null;
      String[] document;

      while ((line = br.readLine()) != null) {

        // split drops trailing empty fields, so "DNI;123;" gives 2 fields and the file is
        // rejected.
        document = line.split(";");
        // Cada linea tiene que tener 3 campos
        if (document.length != 3) {
          // Returning here rejects the whole file. Lines read before this one remain in
          // dem_fichero.
          return validado;
        }
        // Se comprueba si el PFS pertenece al demandante.
        if (!ValidacionesGestorCom.validaIdPfs(sithinlet.getTablasValores(),
                                   document[0].replaceAll("\"", ""),
                                   document[1],
            document[2].replaceAll("\"", ""))) {
          return validado;
        }
        Map dat = new HashMap();
        dat.put("CAM_PFS_TIP_DOC", document[0].replaceAll("\"", ""));
        dat.put("CAM_PFS_NUM_DOC", document[1]);
        dat.put("CAM_PFS_LET_DOC", document[2].replaceAll("\"", ""));
        this.dem_fichero.add(dat);
      }

      // Si esta vacio, el fichero no sera aceptado
      if (this.dem_fichero.size() != 0) {
        validado = true;
      }

    }
    catch (Exception e) {
        Debug.error(this, e);
    }
    finally {
      if (br != null) {
        try {
          br.close();
        }
        catch (Exception e) {
          Debug.error(this, e);
        }
      }
    }

    return validado;
  }


   /**
    * Comprueba si el sondeo esta caducado segun el numero de dias
    * indicado en la configuracion.
    * @param datosSondeo Datos del sondeo.
    * @return <code>true</code> si esta caducado
    *         <code>false</code> si esta activo
    */
   private boolean sondeoCaducado(HashMap datosSondeo) {
     boolean resp = false;

     try {
       // Fecha de creacion del sondeo.

       String sFechaSondeo = (String) datosSondeo.get("AUD_FEC");
       Fecha fechaSondeo = new Fecha(sFechaSondeo);
       String dias = sithinlet.getTablasValores().getValor("ENV_MAS_COR_NUM_DIES");

       // El sondeo esta caducado si su fecha es anterior a la fecha actual
       // menos los dias de la configuracion
       int maxDias = Integer.parseInt("-" + dias);
       Fecha fechaSistema = new Fecha();

       fechaSistema.sumaDias(maxDias);

       if (fechaSondeo.comparaFechas(fechaSistema) == -1) {
         resp = true;
       }
       else {
         resp = false;
       }
     }
     catch (FechaException e) {
        Debug.error(this, e);
     }

     return resp;
   }
}
