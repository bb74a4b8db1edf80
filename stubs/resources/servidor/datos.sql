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
  (361, 'ENV_MAS', 'MAIL_MAS', '2', '05', 'Envío masivo por correo electrónico', CURRENT_DATE - 30, NULL, 'dlgcorreuenvmas');
