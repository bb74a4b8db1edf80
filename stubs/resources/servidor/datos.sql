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
  ('ERRORES', 'ERPFS0096', 'Documento de identidad no válido'),
  ('ERRORES', 'EROFE0007', 'Año de registro de la oferta no válido'),
  ('ERRORES', 'EROFE0008', 'Código de autonomía de la oferta no válido'),
  ('ERRORES', 'EROFE0009', 'Identificador de oferta incompleto: autonomía, año y número'),
  ('ERRORES', 'RN-000208', 'El valor debe ser numérico'),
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
  ('TCGPROVI', '08', 'Barcelona'),
  ('TCGPROVI', '17', 'Girona'),
  ('TCGPROVI', '25', 'Lleida'),
  ('TCGPROVI', '43', 'Tarragona'),
  ('TDPMUNIC', '08019', 'Barcelona'),
  ('TDPMUNIC', '17079', 'Girona'),
  ('TDPMUNIC', '25120', 'Lleida'),
  ('TDPMUNIC', '43148', 'Tarragona'),
  ('THTIDEXT-CORRENUM', '001', '100'),
  ('THTIDEXT-CORRENUM', '002', '200');

INSERT INTO TABLA_VALORES_ATRIB (TABLA, CODIGO, ATRIBUTO, VALOR) VALUES
  ('TDPMUNIC', '08019', 'TCGPROVI', '08'),
  ('TDPMUNIC', '08019', 'TBLISLAS', ''),
  ('TDPMUNIC', '17079', 'TCGPROVI', '17'),
  ('TDPMUNIC', '17079', 'TBLISLAS', ''),
  ('TDPMUNIC', '25120', 'TCGPROVI', '25'),
  ('TDPMUNIC', '25120', 'TBLISLAS', ''),
  ('TDPMUNIC', '43148', 'TCGPROVI', '43'),
  ('TDPMUNIC', '43148', 'TBLISLAS', '');

-- Tipos de comunicacion: 201 y 401 empiezan su vigencia en el futuro.
INSERT INTO GES_COM_TIPO_COMU (GCC_ID, INF_ID, SMP_ID, GCC_TIP_MED_CON, GCC_SSI_APL, GCC_DES_COR, GCC_FEC_INI_VIG, INF_RUTA, GCC_DIALOGO) VALUES
  (100, 'CARTA_OFE', NULL, '4', '01', 'Carta de texto libre a oferentes', CURRENT_DATE - 365, 'oferta/CartaTextoLibreOferentes', NULL),
  (101, NULL, 'SMS_OFE', '1', '01', 'SMS a oferentes', CURRENT_DATE - 200, NULL, NULL),
  (200, 'CARTA_CAN', NULL, '4', '02', 'Carta de texto libre a candidatos', CURRENT_DATE - 300, 'can/CartaTextoLibreCandidatos', NULL),
  (201, 'RECHAZO_CAN', 'MAIL_CAN', '2', '02', 'Rechazo de oferta a candidatos', CURRENT_DATE + 30, 'can/canDocRechazoOferta', NULL),
  (300, 'CARTA_CONV', NULL, '4', '03', 'Carta de texto libre a demandantes de convenio', CURRENT_DATE - 90, 'administracion/CartaTextoLibreConvenis', NULL),
  (347, 'AVISO_AGE', 'MAIL_AGE', '2', '04', 'Aviso a agencias por correo electrónico', CURRENT_DATE - 60, 'administracion/AvisoAgencias', NULL),
  (350, 'CARTA_AGE', NULL, '4', '04', 'Carta de texto libre a agencias por correo', CURRENT_DATE - 120, 'administracion/CartaTextoLibreAgencies', NULL),
  (400, 'CARTA_DEM', NULL, '4', '00', 'Carta de texto libre a demandantes', CURRENT_DATE - 400, 'demanda/CartaTextoLibreDemandantes', NULL),
  (401, NULL, 'TEL_DEM', '5', '00', 'Llamada a demandantes', CURRENT_DATE + 15, NULL, NULL),
  (361, 'ENV_MAS', 'MAIL_MAS', '2', '05', 'Envío masivo por correo electrónico', CURRENT_DATE - 30, NULL, 'dlgcorreuenvmas'),
  (362, 'ENV_MAS_REC', 'MAIL_MAS_REC', '2', '05', 'Recordatorio por envío masivo de correo electrónico', CURRENT_DATE - 30, NULL, 'dlgcorreuenvmas'),
  (402, NULL, 'AUTO_REN', '1', '00', 'Aviso automático de renovación de la demanda', CURRENT_DATE - 400, NULL, NULL);

-- Personas: DNI y NIE con letra valida (TRWAGMYFPDXBNJZSQVHLCKE, numero mod 23) y un U.
INSERT INTO API_PERS_FIS_INT (PER_COD, PER_TIP_DOC, PER_NUM_DOC, PER_LET_DOC, PER_NOM, PER_APE_1, PER_APE_2, PER_COR_ELE, PER_TLF, PER_IND_MEN_TLF, PER_MUN_RES) VALUES
  (1, 'D', '12345678', 'Z', 'Ana', 'García', 'López', 'ana.garcia@example.com', '600111222', 'S', '08019'),
  (2, 'D', '87654321', 'X', 'Jordi', 'Puig', 'Serra', NULL, '932223344', NULL, '08019'),
  (3, 'E', 'X1234567', 'L', 'Mohamed', 'El Amrani', NULL, 'mohamed@example.com', NULL, NULL, '17079'),
  (4, 'E', 'Y7654321', 'G', 'Elena', 'Popescu', NULL, NULL, '611222333', 'S', '25120'),
  (5, 'U', '10012345', 'P', 'Pierre', 'Dubois', 'Martin', 'pierre@example.com', NULL, NULL, '43148'),
  (6, 'D', '11111111', 'H', 'Carmen', 'Ruiz', 'Ortega', NULL, NULL, NULL, '08019');

INSERT INTO API_EMPR_INT (EMA_COD, EMA_NIF, EMA_RAZ_SOC) VALUES
  (1, 'B12345678', 'Construcciones Sol SL'),
  (2, 'A87654321', 'Hostelería Mar SA');

-- Ofertas 09-2025-305, 09-2026-12 y 01-2026-305.
INSERT INTO API_OFER_G1_INT (OFE_SEC, CMA_COD, OFE_ANO, OFE_NUM_SEC, EMA_COD) VALUES
  (1, '09', 2025, 305, 1),
  (2, '09', 2026, 12, 2),
  (3, '01', 2026, 305, 1);

INSERT INTO API_ENTI_GEST_INT (ETG_ID, ETG_COD, ETG_NOM) VALUES
  (1, 'E01', 'Entidad gestora Barcelona Activa'),
  (2, 'E02', 'Fundación Formación y Trabajo');

INSERT INTO API_AGEN_CONV_INT (CON_SEC, CON_COD) VALUES
  (1, 'C0101'),
  (2, 'C0202');

INSERT INTO API_AGEN_INT (AGE_COD, AGE_NOM) VALUES
  (1, 'Agencia de colocación Norte'),
  (2, 'Agencia de colocación Sur');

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
