-- Stand-in for the companion sales app's database, which this app only opens at the path that
-- BancoDeDados names (/data/data/br.com.calleria/databases/<nomeEmpresa>.sqlite3). It holds just
-- the tables and columns that this app's code reads or writes, empty, and a user_version.
-- Create it with: sqlite3 /data/data/br.com.calleria/databases/jcomsoft.sqlite3 < stubs/banco_vendas.sql
PRAGMA user_version = 5;
CREATE TABLE TB_CONFIG_CONNECT (CODEMPRESA TEXT, BLOCO INTEGER, PORTA INTEGER, SENHA TEXT, SERVIDOR TEXT, TIMEOUT INTEGER, USUARIO TEXT, EEXPTXT INTEGER);
CREATE TABLE TB_PARAMETROS (NOME TEXT, VALOR TEXT);
CREATE TABLE TB_CLASSIFICACAOPED (QUAL_ESTOQUE TEXT);
CREATE TABLE TB_PCOM_DESCPROMIX_TAB (ID INTEGER);
CREATE TABLE TB_PCOM_DESCPROMIX_CLI (ID INTEGER);
CREATE TABLE TB_PCOM_DESCPRO_TAB (ID INTEGER);
CREATE TABLE TB_PRODUTOS_BLOQUEIO (ID INTEGER);
CREATE TABLE TB_PRODUTOS (PERCENTUAL_ABATIMENTO REAL);
CREATE TABLE TB_FILIAL (ID INTEGER);
CREATE TABLE TB_PROMOTOR (ID INTEGER);
