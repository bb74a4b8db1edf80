package local.informes.obj;

import java.net.URL;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import dori.jasper.engine.JasperPrint;

/**
 * Cliente de informes: muestra en una ventana de vista previa los informes rellenados que
 * devuelve el servidor, una p&aacute;gina por pesta&ntilde;a.
 */
public class ClienteInformes {

	private final URL servidor;

	public ClienteInformes(URL servidor) {
		this.servidor = servidor;
	}

	/** Abre la vista previa de los informes; el modo "0" es vista previa. */
	public void emiteInforme(List informes, String modo, Object impresora) {
		JTabbedPane paginas = new JTabbedPane();
		for (Object o : informes) {
			JasperPrint informe = (JasperPrint) o;
			for (String pagina : informe.getPages()) {
				JTextArea texto = new JTextArea(pagina, 30, 70);
				texto.setEditable(false);
				paginas.addTab("Página " + (paginas.getTabCount() + 1), new JScrollPane(texto));
			}
		}
		JFrame ventana = new JFrame("Vista previa - " + servidor);
		ventana.setName("vistaPrevia");
		ventana.setContentPane(paginas);
		ventana.pack();
		ventana.setVisible(true);
	}
}
