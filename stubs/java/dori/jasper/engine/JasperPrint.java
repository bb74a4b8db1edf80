package dori.jasper.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the filled report of the old JasperReports (package dori.jasper.engine), which no
 * registry serves: a name and the text of its pages.
 */
public class JasperPrint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private final List<String> pages = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPages() {
		return pages;
	}

	public void addPage(String text) {
		pages.add(text);
	}
}
