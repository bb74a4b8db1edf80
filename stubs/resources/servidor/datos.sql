-- Stand-in for the employment-services server (servlets GestorCom, Emparejamiento and the value
-- tables), which is not in the repository: seed data of its in-memory H2 database.

INSERT INTO TABLA_VALORES (TABLA, CODIGO, DESCRIPCION) VALUES
  ('MEDIOCONTACTO', '1', 'SMS'),
  ('MEDIOCONTACTO', '2', 'Correo electrónico'),
  ('MEDIOCONTACTO', '4', 'Carta'),
  ('MEDIOCONTACTO', '5', 'Teléfono'),
  ('MEDIOCONTACTO', '6', 'Fax'),
  ('SUBSISTEMACOM', '00', 'Demandantes'),
  ('SUBSISTEMACOM', '01', 'Ofertas'),
  ('SUBSISTEMACOM', '02', 'Candidatos'),
  ('SUBSISTEMACOM', '03', 'Demandantes de convenio'),
  ('SUBSISTEMACOM', '04', 'Agencias'),
  ('SUBSISTEMACOM', '05', 'Envío masivo'),
  ('ERRORES', 'ERGCO0000', 'Petición desconocida'),
  ('ERRORES', 'ERGCO0001', 'Error de base de datos'),
  ('ERRORES', 'ERGCO0002', 'Fecha de inicio de vigencia no válida'),
  ('ERRORES', 'ERGCO0003', 'Tipo de comunicación desconocido'),
  ('ERRORES', 'ERCAN0227', 'El tipo de oferta no pertenece a su ámbito de acceso'),
  ('ERRORES', 'ERPFS0096', 'Documento de identidad no válido'),
  ('ERRORES', 'EROFE0007', 'Año de registro de la oferta no válido'),
  ('ERRORES', 'EROFE0008', 'Código de autonomía de la oferta no válido'),
  ('ERRORES', 'EROFE0009', 'Identificador de oferta incompleto: autonomía, año y número'),
  ('ERRORES', 'RN-000208', 'El valor debe ser numérico'),
  ('ERRORES', 'ARDEM0050', '¿Desea enviar el correo electrónico a todos los destinatarios?'),
  ('ERRORES', 'IRDEM0555', 'El envío masivo de correo electrónico se ha realizado correctamente'),
  ('ERRORES', 'IRDEM0556', 'No hay destinatarios con correo electrónico o no se han podido obtener'),
  ('ERRORES', 'IRAGE0005', 'Debe informar la búsqueda parametrizada'),
  ('ERRORES', 'IRAGE0006', 'Debe cargar un fichero CSV de demandantes'),
  ('ERRORES', 'IRAGE0007', 'Debe informar el sondeo'),
  ('ERRORES', 'IRCAN0011', 'El sondeo no está habilitado para el envío masivo o ha caducado'),
  ('ERRORES', 'ERADM0334', 'El fichero no es válido: cada línea debe tener tipo;número;letra de un documento válido'),
  ('ERRORES', 'ERADM0370', 'El fichero debe tener la extensión .CSV'),
  ('ERRORES', 'AREPR0004', 'La empresa es un empleador EURES'),
  ('TIPODOCPFS', 'D', 'DNI'),
  ('TIPODOCPFS', 'E', 'NIE'),
  ('TIPODOCPFS', 'U', 'Comunitario sin NIE'),
  ('TIPODOCPFS', 'W', 'No comunitario sin NIE'),
  ('TIPODOCPFS', 'G', 'Sin identificar'),
  ('TIPODOCPFS', 'H', 'Histórico'),
  ('TAUCOMAU', '01', 'Andalucía'),
  ('TAUCOMAU', '09', 'Cataluña'),
  ('TAUCOMAU', '10', 'Comunitat Valenciana'),
  ('TAUCOMAU', '13', 'Comunidad de Madrid'),
  ('PARAMETROS', 'ENV_MAS_COR_NUM_DIES', '30'),
  ('TIPODEOFER', '01', 'Oferta ordinaria'),
  ('TIPODEOFER', '02', 'Oferta de otra comunidad'),
  ('TCGPROVI', '08', 'Barcelona'),
  ('TCGPROVI', '17', 'Girona'),
  ('TCGPROVI', '25', 'Lleida'),
  ('TCGPROVI', '43', 'Tarragona'),
  ('TDPMUNIC', '08019', 'Barcelona'),
  ('TDPMUNIC', '08101', 'L''Hospitalet de Llobregat'),
  ('TDPMUNIC', '17079', 'Girona'),
  ('TDPMUNIC', '25120', 'Lleida'),
  ('TDPMUNIC', '43148', 'Tarragona'),
  ('THTIDEXT-CORRENUM', '001', '100'),
  ('THTIDEXT-CORRENUM', '002', '200'),
  ('CONVENISIN', 'C0101', '1'),
  ('CONVENISIN', 'C0202', '2'),
  ('TDGTPVIA', 'AV', 'Avenida'),
  ('TDGTPVIA', 'CL', 'Calle'),
  ('TDGTPVIA', 'PZ', 'Plaza'),
  ('TDGTPVIA', 'RB', 'Rambla'),
  ('TAGBISDU', 'B', 'Bis'),
  ('TAGBISDU', 'D', 'Duplicado'),
  ('COLECTIVOESP', 'DIS', 'Personas con discapacidad'),
  ('COLECTIVOESP', 'JGJ', 'Jóvenes de garantía juvenil'),
  ('COLECTIVOESP', 'VVG', 'Víctimas de violencia de género'),
  ('ETIQUETAEG', 'ACO', 'Acompañamiento intensivo'),
  ('ETIQUETAEG', 'INS', 'Programa de inserción'),
  ('INDCONFPFS', ' ', 'Sin indicar'),
  ('INDCONFPFS', 'N', 'Datos no protegidos'),
  ('INDCONFPFS', 'S', 'Datos protegidos');

INSERT INTO TABLA_VALORES_ATRIB (TABLA, CODIGO, ATRIBUTO, VALOR) VALUES
  ('TDPMUNIC', '08019', 'TCGPROVI', '08'),
  ('TDPMUNIC', '08019', 'TBLISLAS', ''),
  ('TDPMUNIC', '08101', 'TCGPROVI', '08'),
  ('TDPMUNIC', '08101', 'TBLISLAS', ''),
  ('TDPMUNIC', '17079', 'TCGPROVI', '17'),
  ('TDPMUNIC', '17079', 'TBLISLAS', ''),
  ('TDPMUNIC', '25120', 'TCGPROVI', '25'),
  ('TDPMUNIC', '25120', 'TBLISLAS', ''),
  ('TDPMUNIC', '43148', 'TCGPROVI', '43'),
  ('TDPMUNIC', '43148', 'TBLISLAS', ''),
  ('TIPODEOFER', '01', 'CAM_OFE_TIP_OFE_CAR_TEXTO_LIB', 'S'),
  ('TIPODEOFER', '01', 'CAM_OFE_TIP_OFE_CAR_TXT_LIB_OF', 'S'),
  ('TIPODEOFER', '02', 'CAM_OFE_TIP_OFE_CAR_TEXTO_LIB', ''),
  ('TIPODEOFER', '02', 'CAM_OFE_TIP_OFE_CAR_TXT_LIB_OF', '');

-- Tipos de comunicacion: 201 y 401 empiezan su vigencia en el futuro. Las cartas 100, 200, 300 y 400
-- son de texto libre. Agencias (04): 347, 348, 349 (correo electronico) y 352, 353, 354 (carta) llevan los
-- datos de un alumno, 349 y 353 su cambio de identificador; 350 (carta) y 355 (correo electronico) son
-- texto libre. Envio masivo (05): 361 es el de correo electronico para el cliente (por su descripcion).
-- 2S0M: subsistema 0S y medio M, por encima de los que crea la secuencia, para que un tipo nuevo salga en la
-- primera pagina de 20 (hay 18 por debajo); 2004 pide los datos del dialogo generico TODO.
INSERT INTO GES_COM_TIPO_COMU (GCC_ID, INF_ID, SMP_ID, GCC_TIP_MED_CON, GCC_SSI_APL, GCC_DES_COR, GCC_FEC_INI_VIG, INF_RUTA, GCC_DIALOGO) VALUES
  (100, 'CARTA_OFE', NULL, '4', '01', 'Carta de texto libre a oferentes', CURRENT_DATE - 365, 'oferta/CartaTextoLibreOferentes', NULL),
  (101, 'SMS_OFE', 'SMS_OFE', '1', '01', 'SMS a oferentes', CURRENT_DATE - 200, NULL, NULL),
  (200, 'CARTA_CAN', NULL, '4', '02', 'Carta de texto libre a candidatos', CURRENT_DATE - 300, 'can/CartaTextoLibreCandidatos', NULL),
  (201, 'RECHAZO_CAN', 'MAIL_CAN', '2', '02', 'Rechazo de oferta a candidatos', CURRENT_DATE + 30, 'can/canDocRechazoOferta', NULL),
  (300, 'CARTA_CONV', NULL, '4', '03', 'Carta de texto libre a demandantes de convenio', CURRENT_DATE - 90, 'administracion/CartaTextoLibreConvenis', NULL),
  (347, 'AVISO_AGE', 'MAIL_AGE', '2', '04', 'Aviso a agencias por correo electrónico', CURRENT_DATE - 60, 'administracion/AvisoAgencias', NULL),
  (348, 'BAJA_ALU_AGE', 'MAIL_AGE_BAJA', '2', '04', 'Baja de alumno: aviso a la agencia por correo electrónico', CURRENT_DATE - 60, NULL, NULL),
  (349, 'CAMBIO_ID_AGE', 'MAIL_AGE_CAMBIO_ID', '2', '04', 'Cambio de identificador de alumno: aviso a la agencia por correo electrónico', CURRENT_DATE - 60, NULL, NULL),
  (350, 'CARTA_AGE', NULL, '4', '04', 'Carta de texto libre a agencias por correo', CURRENT_DATE - 120, 'administracion/CartaTextoLibreAgencies', NULL),
  (352, 'ALTA_ALU_AGE', NULL, '4', '04', 'Alta de alumno: carta a la agencia', CURRENT_DATE - 60, 'administracion/CartaAltaAlumnoAgencia', NULL),
  (353, 'CAMBIO_ID_AGE_CAR', NULL, '4', '04', 'Cambio de identificador de alumno: carta a la agencia', CURRENT_DATE - 60, 'administracion/CartaCambioIdAgencia', NULL),
  (354, 'BAJA_ALU_AGE_CAR', NULL, '4', '04', 'Baja de alumno: carta a la agencia', CURRENT_DATE - 60, 'administracion/CartaBajaAlumnoAgencia', NULL),
  (355, 'CARTA_AGE_MAIL', 'MAIL_AGE_TXT', '2', '04', 'Texto libre a agencias por correo electrónico', CURRENT_DATE - 120, 'administracion/CartaTextoLibreAgencies', NULL),
  (400, 'CARTA_DEM', NULL, '4', '00', 'Carta de texto libre a demandantes', CURRENT_DATE - 400, 'demanda/CartaTextoLibreDemandantes', NULL),
  (401, NULL, 'TEL_DEM', '5', '00', 'Llamada a demandantes', CURRENT_DATE + 15, NULL, NULL),
  (361, 'ENV_MAS', 'MAIL_MAS', '2', '05', 'ENV. MASSIU CORREU ELECTRÒNIC', CURRENT_DATE - 30, NULL, 'dlgcorreuenvmas'),
  (362, 'ENV_MAS_REC', 'MAIL_MAS_REC', '2', '05', 'Recordatorio por envío masivo de correo electrónico', CURRENT_DATE - 30, NULL, 'dlgcorreuenvmas'),
  (402, NULL, 'AUTO_REN', '1', '00', 'Aviso automático de renovación de la demanda', CURRENT_DATE - 400, NULL, NULL),
  (2001, NULL, 'CITA_MOV', '1', '00', 'Recordatorio de cita al móvil', CURRENT_DATE - 100, NULL, NULL),
  (2002, 'CONV_DEM', 'MAIL_DEM', '2', '00', 'Convocatoria a demandantes por correo electrónico', CURRENT_DATE - 100, NULL, NULL),
  (2004, 'CITA_DEM', NULL, '4', '00', 'Carta de citación con datos adicionales', CURRENT_DATE - 100, 'demanda/CartaCitacion', 'TODO'),
  (2005, NULL, 'TEL_SEG', '5', '00', 'Llamada de seguimiento a demandantes', CURRENT_DATE - 100, NULL, NULL),
  (2101, 'MOV_OFE', 'MOV_OFE', '1', '01', 'Mensaje al móvil a oferentes', CURRENT_DATE - 100, NULL, NULL),
  (2102, 'MAIL_OFE', 'MAIL_OFE', '2', '01', 'Correo electrónico a oferentes', CURRENT_DATE - 100, NULL, NULL),
  (2105, 'TEL_OFE', NULL, '5', '01', 'Llamada a oferentes', CURRENT_DATE - 100, NULL, NULL),
  (2201, NULL, 'MOV_CAN', '1', '02', 'Aviso de entrevista al móvil', CURRENT_DATE - 100, NULL, NULL),
  (2202, 'CONV_CAN', 'MAIL_CAN_CONV', '2', '02', 'Convocatoria a candidatos por correo electrónico', CURRENT_DATE - 100, NULL, NULL),
  (2205, NULL, 'TEL_CAN', '5', '02', 'Llamada a candidatos', CURRENT_DATE - 100, NULL, NULL),
  (2301, NULL, 'MOV_CONV', '1', '03', 'Aviso al móvil a demandantes de convenio', CURRENT_DATE - 100, NULL, NULL),
  (2302, 'MAIL_CONV', 'MAIL_CONV', '2', '03', 'Correo electrónico a demandantes de convenio', CURRENT_DATE - 100, NULL, NULL),
  (2305, NULL, 'TEL_CONV', '5', '03', 'Llamada a demandantes de convenio', CURRENT_DATE - 100, NULL, NULL);

-- Personas: DNI y NIE con letra valida (TRWAGMYFPDXBNJZSQVHLCKE, numero mod 23) y un U. Contacto: 1 movil
-- y correo, 2 telefono fijo, 3 y 5 correo, 4 movil, 6 ninguno, 7 telefono fijo y correo. 7 tenia antes el
-- NIE Y2345678Z. Tutor: USU01 de 1, 5 y 6, USU03 de 2 y 3; 4 y 7 no tienen. Colectivo: VVG 1 y 4, DIS 3 y
-- 6, JGJ 5. Etiqueta: INS 1 y 6, ACO 4. Datos protegidos (S): 1, 4 y 6; los demas N.
INSERT INTO API_PERS_FIS_INT (PER_COD, PER_TIP_DOC, PER_NUM_DOC, PER_LET_DOC, PER_NOM, PER_APE_1, PER_APE_2, PER_COR_ELE, PER_TLF, PER_IND_MEN_TLF, PER_MUN_RES, PER_NOM_VIA, PER_NUM_VIA, PER_CPS, PER_IDI_COM, PER_NUM_DOC_OLD, PER_LET_DOC_OLD, PER_COD_COL_PRO, PER_COD_ETG_CON_ESP, PER_IND_CONF, PER_TUTOR) VALUES
  (1, 'D', '12345678', 'Z', 'Ana', 'García', 'López', 'ana.garcia@example.com', '600111222', 'S', '08019', 'Carrer de Mallorca', '101', '08036', 'ES', NULL, NULL, 'VVG', 'INS', 'S', 'USU01'),
  (2, 'D', '87654321', 'X', 'Jordi', 'Puig', 'Serra', NULL, '932223344', NULL, '08019', 'Gran Via de les Corts Catalanes', '585', '08007', 'CA', NULL, NULL, NULL, NULL, 'N', 'USU03'),
  (3, 'E', 'X1234567', 'L', 'Mohamed', 'El Amrani', NULL, 'mohamed@example.com', NULL, NULL, '17079', 'Carrer Nou', '12', '17001', 'ES', NULL, NULL, 'DIS', NULL, 'N', 'USU03'),
  (4, 'E', 'Y7654321', 'G', 'Elena', 'Popescu', NULL, NULL, '611222333', 'S', '25120', 'Avinguda de Catalunya', '5', '25002', 'ES', NULL, NULL, 'VVG', 'ACO', 'S', NULL),
  (5, 'U', '10012345', 'P', 'Pierre', 'Dubois', 'Martin', 'pierre@example.com', NULL, NULL, '43148', 'Rambla Nova', '40', '43001', 'ES', NULL, NULL, 'JGJ', NULL, 'N', 'USU01'),
  (6, 'D', '11111111', 'H', 'Carmen', 'Ruiz', 'Ortega', NULL, NULL, NULL, '08019', 'Carrer de Sants', '200', '08028', 'CA', NULL, NULL, 'DIS', 'INS', 'S', 'USU01'),
  (7, 'D', '23456789', 'D', 'Laura', 'Vidal', 'Soler', 'laura.vidal@example.com', '972334455', NULL, '17079', 'Carrer de la Força', '3', '17004', 'CA', 'Y2345678', 'Z', NULL, NULL, 'N', NULL);

-- Busquedas parametrizadas: 1 (3 demandantes) y 2 (2) de USU01 se pueden usar, 3 no; 4 es de USU02, que la
-- comparte con el tutor USU01; 5 es de USU03 (Girona, como 2) y no la comparte.
INSERT INTO API_DEMA_BUSQ_PARA_OPVI_INT (DBP_ID, DBP_DES_CON, DBP_EST_CON, AUD_USR_ID, DBP_MUN_RES, DBP_TUTOR) VALUES
  (1, 'Demandantes de Barcelona', '02', 'USU01', '08019', NULL),
  (2, 'Demandantes de Girona', '03', 'USU01', '17079', NULL),
  (3, 'Demandantes de Lleida', '01', 'USU01', '25120', NULL),
  (4, 'Demandantes de Tarragona', '02', 'USU02', '43148', 'USU01'),
  (5, 'Tutorías de Girona', '02', 'USU03', '17079', NULL);

INSERT INTO API_EMPR_INT (EMA_COD, EMA_NIF, EMA_RAZ_SOC, EMA_COR_ELE, EMA_FAX, EMA_TEL) VALUES
  (1, 'B12345678', 'Construcciones Sol SL', 'rrhh@construccionessol.example', '934445599', '934445500'),
  (2, 'A87654321', 'Hostelería Mar SA', NULL, NULL, '977112233');

-- Ofertas 09-2025-305 (empresa y cuenta de cotizacion completas), 09-2026-12 (tipo sin cartas de
-- texto libre, sin cuenta de cotizacion) y 01-2026-305 (cuenta sin correo ni fax).
INSERT INTO API_OFER_G1_INT (OFE_SEC, CMA_COD, OFE_ANO, OFE_NUM_SEC, EMA_COD, OFE_TIP_OFE, ETG_ID, EPL_REG_COT, EPL_PRO_COT, EPL_NUM_SEC, EPL_COR_ELE, EPL_FAX, EPL_PRI_TEL, EPL_SEG_TEL, EPL_MUN) VALUES
  (1, '09', 2025, 305, 1, '01', 1, '0111', '08', '123456789', 'obra@construccionessol.example', '934445598', '934445501', '600445502', '08019'),
  (2, '09', 2026, 12, 2, '02', 2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
  (3, '01', 2026, 305, 1, '01', 1, '0111', '08', '987654321', NULL, NULL, '934445503', NULL, '08019');

-- Candidatos: la oferta 1 tiene uno sin correo (2) y uno sin contacto (6).
INSERT INTO API_CAND_OFER_INT (OFE_SEC, PER_COD, CAN_GRP_EJE) VALUES
  (1, 1, 'G1'), (1, 2, 'G2'), (1, 3, 'G1'), (1, 6, 'G2'),
  (2, 4, NULL), (2, 5, NULL);

INSERT INTO API_ENTI_GEST_INT (ETG_ID, ETG_COD, ETG_NOM) VALUES
  (1, 'E01', 'Entidad gestora Barcelona Activa'),
  (2, 'E02', 'Fundación Formación y Trabajo');

-- Tutores: USU01 y USU03; USU02 no.
INSERT INTO API_USUA_ENTI_GEST_INT (AUD_USR_ID, ETG_ID, USU_TUTOR) VALUES
  ('USU01', 1, 'S'),
  ('USU02', 2, 'N'),
  ('USU03', 2, 'S');

INSERT INTO API_AGEN_CONV_INT (CON_SEC, CON_COD) VALUES
  (1, 'C0101'),
  (2, 'C0202');

-- Agencias: 1 (con correo), 2 (sin correo) y 4 (con correo) vigentes; 3 (con correo) ya no. Convenios:
-- C0101 con 1 y 2, C0202 con 2 y 3; 4 no tiene. Centros de trabajo: 1 de la agencia 1 con correo y 2 sin
-- correo; 3 de la agencia 2 con correo.
INSERT INTO API_AGEN_INT (AGE_COD, AGE_NIF, AGE_NOM, AGE_COR_ELE, AGE_VIA_COD, AGE_NOM_VIA, AGE_NUM_VIA, AGE_DUP_COD, AGE_ESC, AGE_PIS, AGE_LET_PUE, AGE_MUN, AGE_CPS, AGE_FEC_FIN_VIG) VALUES
  (1, 'B60000001', 'Agencia de colocación Norte', 'info@agencianorte.example', 'CL', 'Carrer de Balmes', '150', NULL, 'A', '3', '2', '08019', '08008', NULL),
  (2, 'B60000002', 'Agencia de colocación Sur', NULL, 'RB', 'Rambla Nova', '80', 'B', NULL, '1', NULL, '43148', '43001', CURRENT_DATE + 365),
  (3, 'B60000003', 'Agencia de colocación Oeste', 'contacto@agenciaoeste.example', 'AV', 'Avinguda de Madrid', '20', NULL, NULL, NULL, NULL, '25120', '25002', CURRENT_DATE - 30),
  (4, 'B60000004', 'Agencia de colocación Este', 'hola@agenciaeste.example', 'PZ', 'Plaça de la Independència', '7', NULL, NULL, NULL, NULL, '17079', '17001', NULL);

INSERT INTO API_CONV_AGEN_INT (CON_SEC, AGE_COD) VALUES
  (1, 1), (1, 2),
  (2, 2), (2, 3);

INSERT INTO API_AGEN_CENT_TRAB_INT (CTR_SEC, AGE_COD, CTR_COR_ELE, CTR_VIA_COD, CTR_NOM_VIA, CTR_NUM_VIA, CTR_DUP_COD, CTR_ESC, CTR_PIS, CTR_LET_PUE, CTR_MUN, CTR_CPS) VALUES
  (1, 1, 'girona@agencianorte.example', 'CL', 'Carrer Nou', '25', NULL, NULL, '1', '1', '17079', '17002'),
  (2, 1, NULL, 'AV', 'Avinguda del Carrilet', '300', 'D', 'B', '2', NULL, '08101', '08907'),
  (3, 2, 'tarragona@agenciasur.example', 'CL', 'Carrer Major', '12', NULL, NULL, NULL, NULL, '43148', '43003');

-- Demandantes de convenio: C0101 tiene 1 y 2 por la agencia 1 y 3 por la 2; C0202, 4 y 1 por la 2.
INSERT INTO API_DEMA_CONV_INT (PER_COD, CON_SEC, AGE_COD, ETG_ID, DEM_CON_FEC_INI, DEM_CON_EST) VALUES
  (1, 1, 1, 1, CURRENT_DATE - 200, 'ALTA'),
  (2, 1, 1, 1, CURRENT_DATE - 150, 'ALTA'),
  (3, 1, 2, 2, CURRENT_DATE - 100, 'BAJA'),
  (4, 2, 2, 2, CURRENT_DATE - 60, 'ALTA'),
  (1, 2, 2, 2, CURRENT_DATE - 30, 'ALTA');

-- Sondeos: 1 habilitado para el envio masivo y reciente; 2 no habilitado; 3 habilitado pero caducado (mas de
-- ENV_MAS_COR_NUM_DIES dias); 4 habilitado, reciente y en estado 7, con el envio a 3 y 7 en error.
INSERT INTO API_SOND_LIBR_INT (SOL_SEC, SOL_DES, SOL_ENV_MAS, SOL_SOL_ESTADO, AUD_FEC) VALUES
  (1, 'Interés en cursos de idiomas', 'S', '3', CURRENT_DATE - 5),
  (2, 'Disponibilidad para turnos de noche', 'N', '3', CURRENT_DATE - 5),
  (3, 'Movilidad geográfica', 'S', '3', CURRENT_DATE - 45),
  (4, 'Satisfacción con la orientación', 'S', '7', CURRENT_DATE - 10);

INSERT INTO API_SOND_LIBR_DEMA_INT (SOL_SEC, PER_COD, SDE_ESTADO) VALUES
  (1, 1, NULL), (1, 2, NULL), (1, 3, NULL), (1, 5, NULL),
  (2, 1, NULL), (2, 7, NULL),
  (3, 3, NULL), (3, 7, NULL),
  (4, 1, 'OK'), (4, 3, 'KO'), (4, 5, 'OK'), (4, 7, 'KO');

-- Comunicaciones ya emitidas, en las ultimas semanas.
INSERT INTO GES_COM_NOTIFICACION (GCC_ID, AUD_FEC, AUD_USR_ID, GCN_MED_CON, GCN_FAMILIA, PER_COD, OFE_SEC, ETG_ID, CON_SEC, EMA_COD, AGE_COD, GCN_TEXTO) VALUES
  (400, CURRENT_DATE - 2, 'USU01', '4', 'DEM', 1, NULL, NULL, NULL, NULL, NULL, 'Carta de citación'),
  (400, CURRENT_DATE - 20, 'USU01', '4', 'DEM', 1, NULL, NULL, NULL, NULL, NULL, 'Carta de bienvenida'),
  (200, CURRENT_DATE - 5, 'USU02', '4', 'DEM', 2, 1, NULL, NULL, 1, NULL, NULL),
  (200, CURRENT_DATE - 10, 'USU02', '4', 'DEM', 1, 1, NULL, NULL, 1, NULL, NULL),
  (300, CURRENT_DATE - 8, 'USU01', '4', 'DEM', 3, NULL, NULL, 1, NULL, NULL, NULL),
  (300, CURRENT_DATE - 15, 'USU01', '4', 'DEM', 2, NULL, NULL, 1, NULL, NULL, NULL),
  (300, CURRENT_DATE - 25, 'USU02', '4', 'DEM', 4, NULL, NULL, 2, NULL, NULL, NULL),
  (361, CURRENT_DATE - 3, 'USU01', '2', 'DEM', 1, NULL, NULL, NULL, NULL, NULL, 'Jornada de puertas abiertas'),
  (361, CURRENT_DATE - 30, 'USU01', '2', 'DEM', 1, NULL, NULL, NULL, NULL, NULL, 'Nuevos cursos'),
  (362, CURRENT_DATE - 7, 'USU01', '2', 'DEM', 1, NULL, NULL, NULL, NULL, NULL, 'Recordatorio de la jornada'),
  (361, CURRENT_DATE - 12, 'USU02', '2', 'DEM', 2, NULL, NULL, NULL, NULL, NULL, 'Nuevos cursos'),
  (200, CURRENT_DATE - 40, 'USU02', '4', 'DEM', 3, 2, NULL, NULL, 2, NULL, NULL),
  (402, CURRENT_DATE - 1, 'AUTO', '1', 'AUTO', 1, NULL, NULL, NULL, NULL, NULL, 'Renueve su demanda'),
  (402, CURRENT_DATE - 9, 'AUTO', '1', 'AUTO', 1, NULL, NULL, NULL, NULL, NULL, 'Renueve su demanda'),
  (402, CURRENT_DATE - 4, 'AUTO', '1', 'AUTO', 2, NULL, NULL, NULL, NULL, NULL, 'Renueve su demanda'),
  (402, CURRENT_DATE - 18, 'AUTO', '1', 'AUTO', 3, NULL, NULL, NULL, NULL, NULL, 'Renueve su demanda'),
  (402, CURRENT_DATE - 22, 'AUTO', '1', 'AUTO', 5, NULL, NULL, NULL, NULL, NULL, 'Renueve su demanda'),
  (100, CURRENT_DATE - 6, 'USU01', '4', 'OFE', NULL, 1, NULL, NULL, 1, NULL, NULL),
  (101, CURRENT_DATE - 13, 'USU01', '1', 'OFE', NULL, 1, NULL, NULL, 1, NULL, 'Oferta publicada'),
  (100, CURRENT_DATE - 3, 'USU02', '4', 'OFE', NULL, 2, NULL, NULL, 2, NULL, NULL),
  (101, CURRENT_DATE - 27, 'USU02', '1', 'OFE', NULL, 3, NULL, NULL, 1, NULL, 'Oferta publicada'),
  (300, CURRENT_DATE - 4, 'USU01', '4', 'EG', 1, NULL, 1, 1, NULL, NULL, NULL),
  (300, CURRENT_DATE - 11, 'USU01', '4', 'EG', 2, NULL, 1, 1, NULL, NULL, NULL),
  (300, CURRENT_DATE - 19, 'USU02', '4', 'EG', 1, NULL, 2, 2, NULL, NULL, NULL),
  (300, CURRENT_DATE - 35, 'USU02', '4', 'EG', 4, NULL, 2, 2, NULL, NULL, NULL),
  (350, CURRENT_DATE - 2, 'USU01', '4', 'AGE', NULL, NULL, NULL, 1, NULL, 1, 'Reunión de seguimiento'),
  (347, CURRENT_DATE - 16, 'USU01', '2', 'AGE', NULL, NULL, NULL, 1, NULL, 1, NULL),
  (350, CURRENT_DATE - 9, 'USU02', '4', 'AGE', NULL, NULL, NULL, 2, NULL, 2, 'Cambio de horario'),
  (347, CURRENT_DATE - 45, 'USU02', '2', 'AGE', NULL, NULL, NULL, 2, NULL, 2, NULL);
