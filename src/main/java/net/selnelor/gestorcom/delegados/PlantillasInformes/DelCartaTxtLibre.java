package net.selnelor.gestorcom.delegados.PlantillasInformes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnelor.gestorcom.delegados.CtesGestorCom;
import net.selnelor.gestorcom.delegados.DelComunicadoGenerico;
import net.selnelor.sithinlet.SiThinlet;
import net.selnelor.sithinlet.util.Debug;

/**
 * Delegado para preparar una carta de texto libre.
 */
public class DelCartaTxtLibre extends DelComunicadoGenerico implements CtesGestorCom{
    
     public DelCartaTxtLibre (SiThinlet oSiThinlet,Object datos){
         super (oSiThinlet,datos);
         completo = false;
     }

    @Override
    public boolean validarDatos(Object panel) {
        Debug.mensaje("panel:"+panel+"-name:"+sithinlet.getString(panel,"name"));
        Map datos=sithinlet.recuperaPanel(panel);
        
        Debug.mensaje("Datos recuperados del dialogo:"+datos);
        return true;
    }

    /**
     * Metodo para recuperar los datos de la carta
     * @param comp panel del que se recuperan los datos
     * @return List<Map> Lista con los datos asociados a la carta
     */
    @Override
    public List recuperarDatos(Object comp) {
        List result = new ArrayList();
        Map datos=sithinlet.recuperaPanel(comp);
        Map dat_envio = new HashMap();
        List lDatos = new ArrayList();
        lDatos.add(datos);
        dat_envio.put("DATOS",lDatos);
        dat_envio.put("PARAMETROS",null);
        result.add(dat_envio);
        sithinlet.cerrarDialogo("dlgcartatextolibre");
        completo=true;
        return result;
    }

    @Override
    public void abrirDialogo() {
        sithinlet.abrirDialogo("dlgcartatextolibre");
    }

    @Override
    public void cerrarDialogo() {
        sithinlet.cerrarDialogo("dlgcartatextolibre");
    }

    @Override
    public boolean estaCompleto() {
        return completo;
    }
}
