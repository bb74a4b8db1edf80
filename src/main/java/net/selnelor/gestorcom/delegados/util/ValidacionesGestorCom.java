package net.selnelor.gestorcom.delegados.util;

import java.math.BigInteger;
import java.util.Map;

import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfacePersonaFisica;
import net.interfaces.InterfaceTV;
import net.intermediacion.clases.fecha.Fecha;
import net.obj.InfoError;
import net.obj.InfoPfsDemCan;
import net.selnelor.sithinlet.util.Debug;

public class ValidacionesGestorCom implements InterfacePersonaFisica,
		InterfaceEmpleador {

	static final String LETRA_NIF_DNI = "D";
	static final String LETRA_NIF_NIE = "E";
	static final String LETRA_NIF_NO_NIE_EEE = "U";
	static final String LETRA_NIF_NO_IDENT = "G";
	static final String LETRA_NIF_HISTORICO = "H";
	static final String LETRA_NIF_NO_NIE_NO_EEE = "W";

	public static boolean validaIdPfs(InterfaceTV oTV, String sTipo,
			String sNumero, String sLetra) {

		boolean bCorrecto = true;

		if (sLetra == null || sLetra.equals("")) {
			bCorrecto = false;
		} else {
			if (sTipo == null || sTipo.equals("")) {
				bCorrecto = false;
			} else {
				// The number must parse as an integer before any branch runs. For an NIE the first
				// character is skipped here. A null, empty or non-numeric number makes the result
				// false, because every exception is caught.
				try {
					if (sTipo.equals(LETRA_NIF_NIE)) {
						BigInteger bi = new BigInteger(sNumero
								.substring(1, sNumero.length()));
					} else {
						BigInteger bi = new BigInteger(sNumero);
					}
				} catch (Exception e) {
					bCorrecto = false;
				}
			}
		}

		// Each type branch sets the result again from scratch. An unknown type ends in the final
		// else and is rejected.
		if (bCorrecto && sTipo.equals(LETRA_NIF_DNI)) {
			if (sNumero.length() != 8) {
				bCorrecto = false;
			} else {
				bCorrecto = validaLetraNIF(sNumero, sLetra);
			}

		} else if (bCorrecto && sTipo.equals(LETRA_NIF_NIE)) {

			String sPrimer = sNumero.substring(0, 1);
			// Only the first character is checked. The length of 8 counts the X/Y/Z prefix.
			if (isLetterCorrect(sPrimer, sNumero.substring(1))
					&& sNumero.length() == 8)
				bCorrecto = validaLetraNIF(sNumero, sLetra);
			else
				bCorrecto = false;

		} else if (bCorrecto
				&& (sTipo.equals(LETRA_NIF_NO_NIE_EEE) || sTipo
						.equals(LETRA_NIF_NO_NIE_NO_EEE))) {
			if (sNumero.length() != 8) {
				bCorrecto = false;
			} else {
				// The first three digits must appear among the values, not the keys, of the table
				// THTIDEXT-CORRENUM.
				String sValor = sNumero.substring(0, 3);
				Map hValores = oTV.getElementos("THTIDEXT-CORRENUM", null);
				if (!hValores.containsValue(sValor))
					bCorrecto = false;
				else
					bCorrecto = validaLetraNIF(sNumero, sLetra);
			}
		} else if (bCorrecto && sTipo.equals(LETRA_NIF_NO_IDENT)) {
			// This type needs 10 digits, which is why the check letter is computed with
			// BigInteger.
			if (sNumero.length() != 10)
				bCorrecto = false;
			else
				bCorrecto = validaLetraNIF(sNumero, sLetra);
		} else {
			// An H type passes once its number has parsed. There is no length check and no letter
			// check.
			if (bCorrecto && sTipo.equals(LETRA_NIF_HISTORICO)) {
				bCorrecto = true;
			} else {
				bCorrecto = false;
			}
		}
		return bCorrecto;
	}

	/**
	 * Método que comprueba que el valor correcto "x" seguido de numero es
	 * correcto para un NIE como X - 0, Y - 1 y Z - 2
	 * 
	 */
	private static boolean isLetterCorrect(String sPrimer, String sNumero) {

		if (sPrimer.equalsIgnoreCase("X") || sPrimer.equalsIgnoreCase("Y")
				|| sPrimer.equalsIgnoreCase("Z"))
			return true;

		return false;

	}

	public static boolean validaLetraNIF(String sNumero, String sLetra) {
		// Para el caso de NIE con X - 0, Y - 1 y Z - 2
		if (sNumero != null && sNumero.substring(0, 1).equalsIgnoreCase("X")) {
			sNumero = "0" + sNumero.substring(1);
		} else if (sNumero != null
				&& sNumero.substring(0, 1).equalsIgnoreCase("Y")) {
			sNumero = "1" + sNumero.substring(1);
		} else if (sNumero != null
				&& sNumero.substring(0, 1).equalsIgnoreCase("Z")) {
			sNumero = "2" + sNumero.substring(1);
		}

		if (sNumero != null && sLetra != null) {
			BigInteger bi;
			try {
				bi = new BigInteger(sNumero);
			} catch (java.lang.NumberFormatException e) {
				return false;
			}

			// Módulo sobre el número completo: no cabe en un int con 10 cifras
			int iVal = bi.mod(BigInteger.valueOf(23)).intValue();

			// The remainder of the number divided by 23 indexes this string, so only positions 0
			// to 22 are reachable and the order must stay as is. For example, 12345678 mod 23 =
			// 14, which is 'Z'.
			String sLetrasNif = "TRWAGMYFPDXBNJZSQVHLCKEU"; // no modificar este
															// orden
			if (sLetrasNif.charAt(iVal) != sLetra.charAt(0))
				return false;
			return true;

		} else {
			return false;
		}

	}

	private static boolean validaLista(InterfaceTV oTV, String def_cod,
			String codigo, String cam_id) {

		// A null element means the code is not in the table.
		if (oTV.getElemento(def_cod, codigo, cam_id) == null)
			return false;
		return true;
	}

	/**
	 * Valida los campos identificativos de ofertas epec anyo registro, código
	 * autonomía y númerosecuencial.
	 * 
	 * @param ip
	 *            información del proceso
	 * @param anoRegistro
	 *            año registro
	 * @param codigoAut
	 *            código autonomía
	 * @param numSec
	 *            número secuencial
	 * @param cam_id
	 *            campo al que se asocian los errores
	 */
	public static boolean validaIdenOfer(InterfaceInfoProceso ip,
			String anoRegistro, String codigoAut, String numSec, String cam_id) {

		// The method stops at the first failure and adds exactly one error. Empty fields give
		// EROFE0009, a bad year gives EROFE0007 and a bad autonomy code gives EROFE0008. A number
		// that does not parse gives RN-000208.
		if (null == anoRegistro || "".equals(anoRegistro) || null == codigoAut
				|| "".equals(codigoAut) || null == numSec || "".equals(numSec)) {
			ip.getMapaMsgErrores().addError(cam_id, "EROFE0009");
			return false;
		}

		int ano;
		try {
			// The length test runs before parsing, so "199" gets EROFE0007 rather than RN-000208.
			if (anoRegistro.length() < 4) {
				ip.getMapaMsgErrores().addError(cam_id, "EROFE0007");
				return false;
			}
			ano = Integer.parseInt(anoRegistro);
			if (ano < 1900) {
				ip.getMapaMsgErrores().addError(cam_id, "EROFE0007");
				return false;
			}

		} // Si hay algún error se manda siempre el mismo mensaje
		catch (NumberFormatException err) {
			ip.getMapaMsgErrores().addError(cam_id, "RN-000208");
			return false;
		}

		try {
			if (codigoAut.length() < 2) {
				ip.getMapaMsgErrores().addError(cam_id, "EROFE0008");
				return false;
			}
			// The table lookup runs before parsing, so a non-numeric code missing from TAUCOMAU
			// reports EROFE0008.
			if (codigoAut != null
					&& !validaLista(ip.getInterfaceTV(), "TAUCOMAU", codigoAut,
							null)) {
				ip.getMapaMsgErrores().addError(cam_id, "EROFE0008");
				return false;
			}
			int cod = Integer.parseInt(codigoAut);
		} // Si hay algún error se manda siempre el mismo mensaje
		catch (NumberFormatException err) {
			ip.getMapaMsgErrores().addError(cam_id, "RN-000208");
			return false;
		}

		// Si hay algún error se manda siempre el mismo mensaje
		try {
			int cod = Integer.parseInt(numSec);
		} catch (NumberFormatException err) {
			ip.getMapaMsgErrores().addError(cam_id, "RN-000208");
			return false;
		}

		return true;
	}

	/**
	 * Only presence is tested, so an empty string counts as a fax. The epr flag chooses between
	 * the EPR and EPL keys.
	 */
	public static boolean tieneFaxOfe(Map icgc, boolean epr) {

		if (epr) {
			if (icgc.get("CAM_EPR_FAX") != null)
				return true;
		} else {
			if (icgc.get("CAM_EPL_FAX") != null)
				return true;
		}

		return false;
	}

	/**
	 * Returns true if any of slots 1 to 4 has a phone whose messaging flag is "S", in any case.
	 */
	public static boolean tieneMovil(InfoPfsDemCan icgc) {
		Debug.mensaje("TieneMovil:" + icgc);
		String tel = null;
		String indmens = null;
		tel = (String) icgc.get("CAM_PFS_TLF_CON_1");
		indmens = (String) icgc.get("CAM_PFS_IND_MEN_TLF_1");

		if (tel != null && "S".equalsIgnoreCase(indmens))
			return true;

		tel = (String) icgc.get("CAM_PFS_TLF_CON_2");
		indmens = (String) icgc.get("CAM_PFS_IND_MEN_TLF_2");

		if (tel != null && "S".equalsIgnoreCase(indmens))
			return true;

		tel = (String) icgc.get("CAM_PFS_TLF_CON_3");
		indmens = (String) icgc.get("CAM_PFS_IND_MEN_TLF_3");

		if (tel != null && "S".equalsIgnoreCase(indmens))
			return true;

		tel = (String) icgc.get("CAM_PFS_TLF_CON_4");
		indmens = (String) icgc.get("CAM_PFS_IND_MEN_TLF_4");

		if (tel != null && "S".equalsIgnoreCase(indmens))
			return true;

		return false;
	}

	public static boolean tieneEmail(InfoPfsDemCan icgc) {

		if (icgc.get("CAM_PFS_DAT_VAL_COR_ELE") == null)
			return false;

		return true;
	}

	public static boolean tieneEmailAge(Map data, boolean isAge) {

		if (isAge) {
			if (data.get("CAM_AGN_MAIL") == null)
				return false;
		} else {
			if (data.get("CAM_CEN_TRE_MAIL") == null)
				return false;

		}
		return true;
	}

	public static boolean tieneEmailOfe(Map icgc, boolean epr) {

		if (epr) {
			if (null != icgc.get("CAM_EPR_COR_ELE"))
				return true;
			else
				return false;
		} else {

			if (icgc.get("CAM_EPL_COR_ELE") == null)
				return false;
		}

		return true;
	}

	/**
	 * A phone counts here only when its messaging flag is absent. A slot flagged "N" counts
	 * neither here nor in tieneMovil.
	 */
	public static boolean tieneTelefono(InfoPfsDemCan icgc) {

		if (icgc.get("CAM_PFS_TLF_CON_1") != null
				&& icgc.get("CAM_PFS_IND_MEN_TLF_1") == null)
			return true;

		else if (icgc.get("CAM_PFS_TLF_CON_2") != null
				&& icgc.get("CAM_PFS_IND_MEN_TLF_2") == null)
			return true;

		else if (icgc.get("CAM_PFS_TLF_CON_3") != null
				&& icgc.get("CAM_PFS_IND_MEN_TLF_3") == null)
			return true;

		else if (icgc.get("CAM_PFS_TLF_CON_4") != null
				&& icgc.get("CAM_PFS_IND_MEN_TLF_4") == null)
			return true;

		else
			return false;

	}

	public static boolean tieneTelefonoOfe(Map icgc) {

		if (icgc.get("CAM_EPL_PRI_TEL") == null
				&& icgc.get("CAM_EPL_SEG_TEL") == null
				&& icgc.get("CAM_EPR_TEL") == null)
			return false;

		return true;

	}

	/**
	 * Valida el domicilio de notificación de las personas físicas.
	 * 
	 * @param infoProceso
	 *            información del proceso
	 * @param infoPfs
	 *            información de la persona física
	 * @return boolean res indica si se ha validado o no correctamente
	 */
	public static boolean validaDomicilioNotificacionPfs(
			InterfaceInfoProceso infoProceso, Map infoPfs) {
		InfoError infoError = infoProceso.getMapaMsgErrores();
		boolean bResultado = true;

		// País de notificación
		String sPais = (String) infoPfs.get("CAM_PFS_PAI_NOT");
		String sFechaCaducidad = (String) infoPfs
				.get("CAM_PFS_FEC_CAD_DOM_NOT");
		String sFechaSistema = infoProceso.getFechaServidor();

		// The expiry check does not depend on the country. A date in the past or one that cannot
		// be parsed both give ERPFS0031.
		if (sFechaCaducidad != null && !sFechaCaducidad.equals("")) {
			try {
				Fecha fechaSistema = new Fecha(sFechaSistema);
				Fecha fechaCaducidad = new Fecha(sFechaCaducidad);
				if (fechaSistema.comparaFechas(fechaCaducidad) > 0) {
					infoError.addError("CAM_PFS_FEC_CAD_DOM_NOT", "ERPFS0031");
					bResultado = false;
				}
			} catch (Exception e) {
				infoError.addError("CAM_PFS_FEC_CAD_DOM_NOT", "ERPFS0031");
				bResultado = false;
			}
		}

		String[] arrayDomRes = { "CAM_PFS_TIP_VIA_NOT", "CAM_PFS_NOM_VIA_NOT",
				"CAM_PFS_NUM_VIA_NOT", "CAM_PFS_BIS_DUP_NOT",
				"CAM_PFS_ESC_NOT", "CAM_PFS_PIS_NOT", "CAM_PFS_LET_NUM_PUE_NOT",
				"CAM_PFS_PRO_NOT", "CAM_PFS_ISL_NOT", "CAM_PFS_ENT_SUP_NOT",
				"CAM_PFS_MUN_NOT", "CAM_PFS_LOC_NOT", "CAM_PFS_ENT_SNG_NOT",
				"CAM_PFS_CPS_NOT" };
		String[] arrayDomResExt = { "CAM_PFS_DOM_NOT_EXT_1",
				"CAM_PFS_DOM_NOT_EXT_2", "CAM_PFS_CPS_NOT_EXT" };

		String[] arrayCamposEsp = { "CAM_PFS_TIP_VIA_NOT",
				"CAM_PFS_NOM_VIA_NOT", "CAM_PFS_NUM_VIA_NOT",
				"CAM_PFS_PRO_NOT", "CAM_PFS_MUN_NOT", "CAM_PFS_CPS_NOT" };

		String[] arrayCamposExt = { "CAM_PFS_DOM_NOT_EXT_1",
				"CAM_PFS_CPS_NOT_EXT" };

		// Solo se valida el domicilio si hay país
		if (sPais != null && !sPais.equals("")) {
			// Es España
			if (sPais.equals("724")) {
				bResultado = validaPais(infoPfs, infoError, arrayDomRes,
						"ERPFS0014", bResultado);
			} else {
				// No es España
				bResultado = validaPais(infoPfs, infoError, arrayDomResExt,
						"ERPFS0015", bResultado);
			}

			// Validar si es España
			if (sPais.equals("724")) {
				// bResultado is passed along so that an earlier failure, including the expiry one,
				// is never turned back to true.
				bResultado = validaPais(infoPfs, infoError, arrayCamposEsp,
						"ERPFS0016", bResultado);
			} else {
				bResultado = validaPais(infoPfs, infoError, arrayCamposExt,
						"ERPFS0017", bResultado);
			}
		}

		return bResultado;
	}

	/**
	 * Valida el domicilio de residencia de las personas físicas.
	 * 
	 * @param infoProceso
	 *            información del proceso
	 * @param infoPfs
	 *            información de la persona física
	 * @return boolean res indica si se ha validado o no correctamente
	 */
	public static boolean validaDomicilioResidenciaPfs(
			InterfaceInfoProceso infoProceso, Map infoPfs) {
		InfoError infoError = infoProceso.getMapaMsgErrores();
		boolean bResultado = true;

		// País de residencia
		String sPais = (String) infoPfs.get("CAM_PFS_PAI_RES");

		String[] arrayDomRes = { "CAM_PFS_TIP_VIA_RES", "CAM_PFS_NOM_VIA_RES",
				"CAM_PFS_NUM_VIA_RES", "CAM_PFS_BIS_DUP_RES",
				"CAM_PFS_ESC_RES", "CAM_PFS_PIS_RES", "CAM_PFS_LET_NUM_PUE_RES",
				"CAM_PFS_PRO_RES", "CAM_PFS_ISL_RES", "CAM_PFS_ENT_SUP_RES",
				"CAM_PFS_MUN_RES", "CAM_PFS_LOC_RES", "CAM_PFS_ENT_SNG_RES",
				"CAM_PFS_CPS_RES" };
		String[] arrayDomResExt = { "CAM_PFS_DOM_RES_EXT_1",
				"CAM_PFS_DOM_RES_EXT_2", "CAM_PFS_CPS_RES_EXT" };

		String[] arrayCamposEsp = { "CAM_PFS_TIP_VIA_RES",
				"CAM_PFS_NOM_VIA_RES", "CAM_PFS_NUM_VIA_RES",
				"CAM_PFS_PRO_RES", "CAM_PFS_MUN_RES", "CAM_PFS_CPS_RES" };

		String[] arrayCamposExt = { "CAM_PFS_DOM_RES_EXT_1",
				"CAM_PFS_CPS_RES_EXT" };

		// Solo se valida el domicilio si hay país
		if (sPais != null && !sPais.equals("")) {

			// Same rules as for the notification address, but with no expiry check.
			if (sPais.equals("724")) {
				bResultado = validaPais(infoPfs, infoError, arrayDomRes,
						"ERPFS0014", bResultado);
			} else {
				// No es España
				bResultado = validaPais(infoPfs, infoError, arrayDomResExt,
						"ERPFS0015", bResultado);
			}

			// Validar si es España
			if (sPais.equals("724")) {
				bResultado = validaPais(infoPfs, infoError, arrayCamposEsp,
						"ERPFS0016", bResultado);
			} else {
				bResultado = validaPais(infoPfs, infoError, arrayCamposExt,
						"ERPFS0017", bResultado);
			}
		}

		return bResultado;
	}

	/**
	 * Valida si los campos de dirección tienen datos o no. Si no se han
	 * rellenado se crean los errores asociados.
	 * 
	 * @param datos
	 *            Datos en los que se contienen los campos a validar.
	 * @param infoError
	 *            Objecto para añadir el error si se encuentra.
	 * @param arrayCampos
	 *            Listado de nombres de los campos a validar.
	 * @param codError
	 *            Código de error a añadir si se encuentra el error.
	 * @param res
	 *            boolean para saber si ha habido un error anteriormente.
	 * @return True si no ha habido error, false en caso contrario.
	 */
	private static boolean validaPais(Map datos, InfoError infoError,
			String[] arrayCampos, String codError, boolean res) {
		boolean bResultado = res;

		// A null or empty value counts as missing. One error is added per missing field, and the
		// result only ever goes from true to false.
		for (int i = 0; i < arrayCampos.length; i++) {
			if ((datos.get(arrayCampos[i]) == null)
					|| datos.get(arrayCampos[i]).equals("")) {
				infoError.addError(arrayCampos[i], codError);
				bResultado = false;
			}
		}

		return bResultado;
	}

}
