/*
 * Holds the app's configuration as typed fields backed by the TB_PARAMETROS name/value table,
 * reached through a BancoDeDados. The constructor fills the fields with hard-coded defaults, and
 * carregarParametros must be called afterwards to overwrite them from the table; any field whose
 * name has no row keeps its default. Several flags come not from TB_PARAMETROS but from whether
 * other tables hold any rows. The same load also records the installed version code and applies
 * one-off TB_CONFIG_CONNECT updates. getValorByNome, insertOuUpdate and get read or write single
 * rows directly and never touch the cached fields.
 */
package br.com.calleria.backup;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;

/**
 * Values are cached per instance: a row written with insertOuUpdate shows up in the fields only
 * after carregarParametros runs again.
 */
public class Parametros {

	/**
	 * Copied as-is from the PrazoPagDefaultTabelaPreco row; stays the empty string when that row
	 * is absent.
	 */
	private String prazoPagDefaultTabelaPreco;
	
	private String codigoEmpresa;
	
	/**
	 * True only when the BloqueadoUpdate row is exactly "1"; setBloqueadoUpdate changes this field
	 * but not the table.
	 */
	private boolean bloqueadoUpdate;
	
	/**
	 * Parsed as an int from ArquivoFullProximaConexao; stays 0 when that row is absent.
	 */
	private int				arquivoFullProximaConexao;
	
	/**
	 * Read as an int rather than a "1" flag, so callers receive the raw number stored under
	 * AceitaPrazoDigitado.
	 */
	private int				aceitaPrazoDigitado;
	
	/**
	 * This flag and the one below are true when TB_PCOM_DESCPROMIX_TAB, or TB_PCOM_DESCPRO_TAB for
	 * the second, holds at least one row; no TB_PARAMETROS key sets them.
	 */
	private boolean considerarTabelaPrecoDescProMix;
	private boolean considerarTabelaPrecoDescPro;
	
	/**
	 * True when TB_PCOM_DESCPROMIX_CLI holds at least one row, checked during carregarParametros.
	 */
	private boolean considerarCodClienteDescProMix;
	
	/**
	 * Derived from TB_CLASSIFICACAOPED: true when at least one row there has QUAL_ESTOQUE='1'.
	 */
	private boolean usarEstoqueContabil;
	
	/**
	 * Keeps the placeholder text set in carregarValoresDefault until a DataHoraUltimaReplicacao
	 * row exists; stored and returned as a plain string, never parsed.
	 */
	private String dataHoraUltimaReplicacao;
	
	private String dataHoraExportacaoDados;
	
	/**
	 * Version number kept under the ReleaseSistema row; carregarParametros raises it to the
	 * installed versionCode whenever that is higher.
	 */
	private int releaseSistema;
	
	/**
	 * Starts at -1 and changes only when a QtdItensBlocoValidacao row exists.
	 */
	private int qtdItensBlocoValidacao;
	
	private int				apagarBancoDeDadosAposDias;

	private int				apagarPedidosDigitadosAposDias;

	private int				tamanhoBlocoValidacaoPedidosItens;

	/**
	 * These flags, like the other booleans read from TB_PARAMETROS, become true only when the
	 * stored value equals "1".
	 */
	private boolean				aceitaVendaClienteRestrito;
	private boolean				aceitaVendaPrecoForaPermitido;
	private boolean				aceitaVendaProdutoSemEstoque;
	private boolean				bloqueaLimiteCredito;
	private boolean				concedeCreditoMomentoVenda;
	private boolean				controlaEstoqueDosProdutos;
	private boolean				desabilitaTabelaPrecoMinimoMaximo;
	private boolean				desabilitaTrocaPrazosTabelaPreco;
	private boolean				exibeCodigoProdutoAntesDescricao;
	private boolean				permiteNaoEnviarPedidoNovo;
	private boolean                utilizaImpressao;
	/**
	 * Starts at -1 and changes only when a PoliticaComercialPreferencial row exists.
	 */
	private int                 politicaComercialPreferencial;
	
	private int				    utilizaTrocaProdutos;
	
	/**
	 * The only double fields; Double.parseDouble accepts a value such as "2.5", which the int
	 * parameters would reject.
	 */
	private double				concedeCreditoNoEnvio;
	private double				percentualPrecoReal;
	private int					percentualMaximoAbatimentoNaTroca;
	private boolean totalizaPelaQtdVolume;
	private boolean usaPrecoOriginalComoPrecoMinimo;
	private boolean usarCodigoOriginalParaBuscarProduto;
	private boolean validaPrazoDigitado;
	
	private boolean             exibirPesquisarPedidosNaListaDeProdutos;
	private boolean exigirSenhaParaEntrarSistema;
	private boolean solicitarEmailCopia;
	private boolean sePessoaFisicaDataNascimentoObrigatorio;
	private boolean seJuridicaInscricaoEstadualObrigatorio;
	private boolean permiteAbatimentoNoPedido;
	/**
	 * bloqueaProdutosPorCliente, permiteAbatimentoNoPedido, usaFilial and informarPromotorNoPedido
	 * are set from row checks on other tables, not from TB_PARAMETROS.
	 */
	private boolean bloqueaProdutosPorCliente;
	private boolean exibirCaixaDeDesconto;
	private boolean usaFilial;
	private boolean informarPromotorNoPedido;
	private boolean pesquisarCnpJReceita;
	private boolean alteraCorProdutoDestacado;
	private boolean permiteAlterarPrecoDoProdutoNaTroca;
	private boolean exibirPrecoTabela;
	private boolean totalizaPedidoSemArrendondamentoNoItem;
	/**
	 * Not assigned in carregarValoresDefault, so it holds Java's false until a
	 * ValidaProdutoPeloAgrupamentoPedido row is loaded.
	 */
	private boolean validaProdutoPeloAgrupamentoPedido;
	
	/**
	 * Replaced as a whole string from CamposObrigatoriosPreCadastro; its length and content are
	 * not checked here.
	 */
	private String              camposObrigatoriosPreCadastro;
	
	private String					dataValidade;
	
	
	private String legendaCampoLivre1PreCad;
	private String legendaCampoLivre2PreCad;
	private String legendaCampoLivre3PreCad;
	private String legendaCampoLivre4PreCad;
	private String legendaPedidoStatus2;
	private String legendaPedidoStatus3;
	private String legendaPedidoStatus4;
	private String legendaPedidoStatus5;
	private String legendaPedidoStatus6;
	private String legendaPedidoStatus7;
	private String legendaPedidoStatus8;
	private String legendaPedidoStatus9;
	
	
	private int destacaClienteNegativoAposDias;
	
	private int					memoriaPrincipalLivre;
	
	/**
	 * Kept between 2 and 6 inclusive once a NumeroCasasDecimaisPrecoProdutos row is loaded.
	 */
	private int					numeroCasasDecimaisPrecoProdutos;
	
	private int					numeroItensPedido;
	
	private int					percentualAcrescimoRetorno;

	private int					percentualDefaultRetorno;
	
	private int					percentualDescontoRetorno;
	
	private int					tamanhoMsgCorreio;
	
	private int					tamanhoObsPedido;
	
	private int                 ultimoBackup;
	
	/**
	 * Kept at 1 or more once a PesquisarPedidosAteDias row is loaded.
	 */
	private int					pesquisarPedidosAteDias;
	
	private int 				tamanhoEmailCopia;
	
	private int 				tecladoNumericoPaddingLeft;
	private int 				tecladoNumericoPaddingTop;
	private int 				tecladoNumericoPaddingRight;
	private int 				tecladoNumericoPaddingBottom;
	private int 				tecladoNumericoFontSize;
	private int 				separadorPaddingLeftRight;
	
	private String	hostComunicacaoOnLine;
	
	private int	portaComunicacaoOnLine;
	
	private String corFundoProdutoDestacado;
	
	/**
	 * Database helper used for every query in this class; carregarParametros also uses its db
	 * field directly for raw UPDATE statements.
	 */
	private BancoDeDados		banco;


	/**
	 * Only sets defaults and does not read the database, so carregarParametros must be called
	 * before the getters reflect stored values.
	 */
	public Parametros(BancoDeDados banco) {
			this.banco = banco;
			this.carregarValoresDefault();
			
	}
	
	
	/**
	 * Returns the stored VALOR for nome; on a miss it writes valorPadrao to the table and returns
	 * it, so the next call finds a row.
	 */
	public String getValorByNome(String nome, String valorPadrao){
		String retorno = null;
		Cursor c = banco.select("SELECT VALOR FROM TB_PARAMETROS WHERE NOME=?",nome);
		if(c.getCount()==0){
			// insertOuUpdate runs its own SELECT again, and since this branch means no row was
			// found, it ends up inserting.
			insertOuUpdate(nome, valorPadrao);
			retorno = valorPadrao;
		}else{
			c.moveToFirst();
			// With several rows for the same NOME, only the first one the cursor returns is used.
			retorno = c.getString(c.getColumnIndex("VALOR"));
		}
		c.close();
		return retorno;
	}
	
	
	/**
	 * Upserts one parameter: inserts a row when NOME is absent, otherwise overwrites VALOR on the
	 * existing row.
	 */
	public void insertOuUpdate(String nome, String valor){
		Cursor c = banco.select("SELECT VALOR FROM TB_PARAMETROS WHERE NOME=?",nome);
		ContentValues values = new ContentValues();
		values.put("NOME", nome);
		values.put("VALOR", valor);
		// The preceding SELECT decides between insert and update; if several rows share this NOME,
		// the update rewrites all of them.
		if(c.getCount()==0){
			banco.insert("TB_PARAMETROS", values);
		}else{
			banco.update("TB_PARAMETROS", values, "NOME = ?", nome);
		}
		c.close();
	}
	
	
	/**
	 * Resets the fields to the built-in values; calling this before carregarParametros gives a
	 * clean reload, since that method only overwrites fields whose rows exist.
	 */
	public void carregarValoresDefault(){
		this.bloqueadoUpdate = false;
		this.considerarTabelaPrecoDescProMix = false;
		this.considerarTabelaPrecoDescPro = false;
		this.considerarCodClienteDescProMix = false;
		this.usarEstoqueContabil = false;
		
		// Placeholder text shown until the corresponding TB_PARAMETROS rows exist.
		this.dataHoraUltimaReplicacao = "Indisponível";
		this.dataHoraExportacaoDados = "Indisponível";
		this.releaseSistema = 0;
		this.aceitaVendaClienteRestrito = false;
		this.aceitaVendaPrecoForaPermitido = false;
		this.aceitaVendaProdutoSemEstoque = false;
		this.bloqueaLimiteCredito = false;
		this.concedeCreditoMomentoVenda = false;
		this.controlaEstoqueDosProdutos
				= false;
		this.desabilitaTabelaPrecoMinimoMaximo
				= false;
		this.desabilitaTrocaPrazosTabelaPreco
				= false;
		this.exibeCodigoProdutoAntesDescricao
				= false;
		
		this.permiteNaoEnviarPedidoNovo = false;
		this.totalizaPelaQtdVolume = false;
		this.usaPrecoOriginalComoPrecoMinimo = false;
		this.usarCodigoOriginalParaBuscarProduto = false;
		this.utilizaImpressao = false;
		this.validaPrazoDigitado = false;
		// This flag and the other two set to true, permiteAlterarPrecoDoProdutoNaTroca and
		// pesquisarCnpJReceita, default on, unlike the other booleans here.
		this.exibirPesquisarPedidosNaListaDeProdutos = true;
		this.exigirSenhaParaEntrarSistema = false;
		this.solicitarEmailCopia = false;
		this.sePessoaFisicaDataNascimentoObrigatorio = false;
		this.seJuridicaInscricaoEstadualObrigatorio = false;
		this.bloqueaProdutosPorCliente = false;
		this.permiteAbatimentoNoPedido = false;
		this.exibirCaixaDeDesconto = false;
		this.usaFilial = false;
		this.informarPromotorNoPedido = false;
		this.alteraCorProdutoDestacado = false;
		this.permiteAlterarPrecoDoProdutoNaTroca = true;
		this.exibirPrecoTabela = false;
		this.pesquisarCnpJReceita = true;
		this.totalizaPedidoSemArrendondamentoNoItem = false;
		
		this.camposObrigatoriosPreCadastro = "111111111111111111111111111111111111111";
		this.dataValidade = "31/12/2014";
		
		this.legendaCampoLivre1PreCad = "Campo Livre";
		this.legendaCampoLivre2PreCad = "Campo Livre";
		this.legendaCampoLivre3PreCad = "Campo Livre";
		this.legendaCampoLivre4PreCad = "Campo Livre";
		this.legendaPedidoStatus2 = "Pedido importado com sucesso!";
		this.legendaPedidoStatus3 = "Indefinido";
		this.legendaPedidoStatus4 = "Indefinido";
		this.legendaPedidoStatus5 = "Indefinido";
		this.legendaPedidoStatus6 = "Indefinido";
		this.legendaPedidoStatus7 = "Indefinido";
		this.legendaPedidoStatus8 = "Indefinido";
		this.legendaPedidoStatus9 = "Inválido";
		
		this.prazoPagDefaultTabelaPreco = "";
		this.codigoEmpresa = "";
		this.corFundoProdutoDestacado = "#4F4F4F";
		this.hostComunicacaoOnLine = "";
		this.arquivoFullProximaConexao = 0;
		this.aceitaPrazoDigitado = 0;
		// 999 is the default for both deletion counters and for percentualMaximoAbatimentoNaTroca
		// below.
		this.apagarBancoDeDadosAposDias= 999;
		this.apagarPedidosDigitadosAposDias = 999;
		this.destacaClienteNegativoAposDias = 30;
		this.memoriaPrincipalLivre = 16;
		this.numeroCasasDecimaisPrecoProdutos = 2;
		this.numeroItensPedido = 128;
		this.percentualAcrescimoRetorno = 0;
		this.percentualDefaultRetorno = 0;
		this.percentualDescontoRetorno = 0;
		this.tamanhoMsgCorreio = 256;
		this.tamanhoObsPedido = 256;
		this.pesquisarPedidosAteDias = 30;
		this.ultimoBackup = 0;
		this.tamanhoEmailCopia = 128;
		this.tecladoNumericoPaddingLeft = 20;
		this.tecladoNumericoPaddingTop = 6;
		this.tecladoNumericoPaddingRight = 20;
		this.tecladoNumericoPaddingBottom = 12;
		this.tecladoNumericoFontSize = 32;
		this.separadorPaddingLeftRight = 10;
		this.utilizaTrocaProdutos = 0;
		this.concedeCreditoNoEnvio = 0;
		this.percentualPrecoReal = 0;
		this.percentualMaximoAbatimentoNaTroca = 999;	
		this.portaComunicacaoOnLine = 0;
		
		this.politicaComercialPreferencial = -1;
		this.tamanhoBlocoValidacaoPedidosItens = 256;
		this.qtdItensBlocoValidacao = -1;
		
	}
	
	/**
	 * Reads TB_PARAMETROS into a map, derives table-based flags, reconciles the stored release
	 * with the installed one, then overwrites each field whose row exists.
	 */
	public void carregarParametros() {
		Cursor c = banco.select("SELECT * FROM TB_PARAMETROS");
		// With duplicate NOME rows, put keeps whichever row the cursor returns last.
		HashMap<String, String> parametros = new HashMap<String, String>();
		while (c.moveToNext()) {
			parametros.put(c.getString(c.getColumnIndex("NOME")), c.getString(c.getColumnIndex("VALOR")));
		}
		c.close();

		// Absent keys leave the default from carregarValoresDefault in place; present values other
		// than exactly "1", such as "true" or " 1", give false.
		if (parametros.get("BloqueadoUpdate") != null) {
			this.bloqueadoUpdate = parametros.get("BloqueadoUpdate").equals("1");
		}
		if (parametros.get("ArquivoFullProximaConexao") != null) {
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric value; the
			// exception leaves this method part-way, with the fields assigned before it already
			// changed.
			this.arquivoFullProximaConexao = Integer.parseInt(parametros.get("ArquivoFullProximaConexao"));
		}
		// A existência de registros nestas tabelas habilita o recurso correspondente
		Cursor c1 = banco.select("SELECT * FROM TB_CLASSIFICACAOPED WHERE QUAL_ESTOQUE='1' ");
		// moveToFirst returns false on an empty cursor, so each flag in this block is true exactly
		// when its query finds at least one row.
		this.usarEstoqueContabil = c1.moveToFirst();
		c1.close();
		c1 = banco.select("SELECT * FROM TB_PCOM_DESCPROMIX_TAB ");
		this.considerarTabelaPrecoDescProMix = c1.moveToFirst();
		c1.close();
		
		c1 = banco.select("SELECT * FROM TB_PCOM_DESCPROMIX_CLI ");
		this.considerarCodClienteDescProMix = c1.moveToFirst();
		c1.close();

		c1 = banco.select("SELECT * FROM TB_PCOM_DESCPRO_TAB ");
		this.considerarTabelaPrecoDescPro = c1.moveToFirst();
		c1.close();
		
		c1 = banco.select("SELECT * FROM TB_PRODUTOS_BLOQUEIO ");
		this.bloqueaProdutosPorCliente = c1.moveToFirst();
		c1.close();
		
		// Turns on when any product has a PERCENTUAL_ABATIMENTO above zero.
		c1 = banco.select("SELECT * FROM TB_PRODUTOS WHERE PERCENTUAL_ABATIMENTO>0  " );
		this.permiteAbatimentoNoPedido = c1.moveToFirst();
		c1.close();
		
		c1 = banco.select("SELECT * FROM TB_FILIAL  " );
		this.usaFilial = c1.moveToFirst();
		c1.close();

		c1 = banco.select("SELECT * FROM TB_PROMOTOR  " );
		this.informarPromotorNoPedido = c1.moveToFirst();
		c1.close();
		
		if (parametros.get("DataHoraUltimaReplicacao") != null) {
			this.dataHoraUltimaReplicacao = parametros.get("DataHoraUltimaReplicacao");
		}
		if (parametros.get("DataHoraExportacaoDados") != null) {
			this.dataHoraExportacaoDados = parametros.get("DataHoraExportacaoDados");
		}
		
		// First load with no stored release: ask the PackageManager for this package's versionCode
		// and save it.
		if (parametros.get("ReleaseSistema") == null) {
			try{
			 this.releaseSistema =  banco.getContext().getPackageManager().getPackageInfo(banco.getContext().getPackageName(), 0).versionCode;
			 // Saving the row sends later loads into the else branch; if the lookup throws,
			 // nothing is saved and the next load tries again.
			 this.insertOuUpdate("ReleaseSistema", Integer.toString(this.releaseSistema));
			}catch(Exception e){
			 this.releaseSistema = 0;
			}
		} else {
			// Stays 0 when the lookup fails, so the upgrade check further down cannot fire in that
			// case.
			int releaseAtual = 0;
			try{
				 releaseAtual =  banco.getContext().getPackageManager().getPackageInfo(banco.getContext().getPackageName(), 0).versionCode;
				}catch(Exception e){
				}
			
			this.releaseSistema = Integer.parseInt(parametros.get("ReleaseSistema"));
			// Ajustes de configuração de conexão para bases criadas por versões antigas
			if(releaseSistema <= 24){
				try{
					banco.db.execSQL("UPDATE TB_CONFIG_CONNECT SET BLOCO = 1300");
				}catch(Exception e){
					banco.db.execSQL("UPDATE TB_CONFIG_CONNECT SET BLOCO = 1300");
				}
			}   
			
			// A stored release of 25 gets only this TIMEOUT update, while 24 or lower gets both
			// the BLOCO and TIMEOUT updates.
			if(releaseSistema <= 25){
				try{
					banco.db.execSQL("UPDATE TB_CONFIG_CONNECT SET TIMEOUT = 90");
				}catch(Exception e){
					banco.db.execSQL("UPDATE TB_CONFIG_CONNECT SET TIMEOUT = 90");
				}
			}
			// Example: stored 24, installed 30; both updates run, releaseSistema becomes 30,
			// BloqueadoUpdate is cleared and 30 is saved, so the next load skips the updates.
			if(releaseAtual > this.releaseSistema){
				this.releaseSistema = releaseAtual;
				// bloqueadoUpdate was already read from the map at the top of this method, so the
				// field keeps its old value until the next load; the UPDATE only alters an
				// existing BloqueadoUpdate row.
				banco.db.execSQL("UPDATE TB_PARAMETROS SET VALOR='0' WHERE NOME='BloqueadoUpdate'");
				this.insertOuUpdate("ReleaseSistema", Integer.toString(this.releaseSistema));
			}
		}
		if (parametros.get("AceitaVendaClienteRestrito") != null) {
			this.aceitaVendaClienteRestrito = parametros.get("AceitaVendaClienteRestrito").equals("1");
		}
		if (parametros.get("PesquisarCnpJReceita") != null) {
			this.pesquisarCnpJReceita = parametros.get("PesquisarCnpJReceita").equals("1");
		}
		if (parametros.get("AceitaVendaPrecoForaPermitido") != null) {
			this.aceitaVendaPrecoForaPermitido = parametros.get("AceitaVendaPrecoForaPermitido").equals("1");
		}
		if (parametros.get("AceitaVendaProdutoSemEstoque") != null) {
			this.aceitaVendaProdutoSemEstoque = parametros.get("AceitaVendaProdutoSemEstoque").equals("1");
		}
		if (parametros.get("BloqueaLimiteCredito") != null) {
			this.bloqueaLimiteCredito = parametros.get("BloqueaLimiteCredito").equals("1");
		}
		if (parametros.get("ConcedeCreditoMomentoVenda") != null) {
			this.concedeCreditoMomentoVenda = parametros.get("ConcedeCreditoMomentoVenda").equals("1");
		}
		if (parametros.get("ControlaEstoqueDosProdutos") != null) {
			this.controlaEstoqueDosProdutos = parametros.get("ControlaEstoqueDosProdutos").equals("1");
		}
		if (parametros.get("DesabilitaTabelaPrecoMinimoMaximo") != null) {
			this.desabilitaTabelaPrecoMinimoMaximo = parametros.get("DesabilitaTabelaPrecoMinimoMaximo").equals("1");
		}
		if (parametros.get("DesabilitaTrocaPrazosTabelaPreco") != null) {
			this.desabilitaTrocaPrazosTabelaPreco = parametros.get("DesabilitaTrocaPrazosTabelaPreco").equals("1");
		}
		if (parametros.get("ExibeCodigoProdutoAntesDescricao") != null) {
			this.exibeCodigoProdutoAntesDescricao = parametros.get("ExibeCodigoProdutoAntesDescricao").equals("1");
		}
		
		if (parametros.get("PermiteNaoEnviarPedidoNovo") != null) {
			this.permiteNaoEnviarPedidoNovo = parametros.get("PermiteNaoEnviarPedidoNovo").equals("1");
		}
		
		if (parametros.get("AlteraCorProdutoDestacado") != null) {
			this.alteraCorProdutoDestacado = parametros.get("AlteraCorProdutoDestacado").equals("1");
		}
		
		if (parametros.get("SeJuridicaInscricaoEstadualObrigatorio") != null) {
			this.seJuridicaInscricaoEstadualObrigatorio = parametros.get("SeJuridicaInscricaoEstadualObrigatorio").equals("1");
		}
		
		if (parametros.get("SePessoaFisicaDataNascimentoObrigatorio") != null) {
			this.sePessoaFisicaDataNascimentoObrigatorio = parametros.get("SePessoaFisicaDataNascimentoObrigatorio").equals("1");
		}
		
		if (parametros.get("UsaPrecoOriginalComoPrecoMinimo") != null) {
			this.usaPrecoOriginalComoPrecoMinimo = parametros.get("UsaPrecoOriginalComoPrecoMinimo").equals("1");
		}
		
		if (parametros.get("UsarCodigoOriginalParaBuscarProduto") != null) {
			this.usarCodigoOriginalParaBuscarProduto = parametros.get("UsarCodigoOriginalParaBuscarProduto").equals("1");
		}

		if (parametros.get("SolicitarEmailCopia") != null) {
			this.solicitarEmailCopia = parametros.get("SolicitarEmailCopia").equals("1");
		}
		
		if (parametros.get("UtilizaImpressao") != null) {
			this.utilizaImpressao = parametros.get("UtilizaImpressao").equals("1");
		}

		if (parametros.get("TotalizaPelaQtdVolume") != null) {
			this.totalizaPelaQtdVolume = parametros.get("TotalizaPelaQtdVolume").equals("1");
		}

		if (parametros.get("ExibirPrecoTabela") != null) {
			this.exibirPrecoTabela = parametros.get("ExibirPrecoTabela").equals("1");
		}
		
		if (parametros.get("ValidaProdutoPeloAgrupamentoPedido") != null) {
			this.validaProdutoPeloAgrupamentoPedido = parametros.get("ValidaProdutoPeloAgrupamentoPedido").equals("1");
		}

		if (parametros.get("ValidaPrazoDigitado") != null) {
			this.validaPrazoDigitado = parametros.get("ValidaPrazoDigitado").equals("1");
		}
		
		if (parametros.get("ExigirSenhaParaEntrarSistema") != null) {
			this.exigirSenhaParaEntrarSistema = parametros.get("ExigirSenhaParaEntrarSistema").equals("1");
		}
		
		if (parametros.get("ExibirPesquisarPedidosNaListaDeProdutos") != null) {
			this.exibirPesquisarPedidosNaListaDeProdutos = parametros.get("ExibirPesquisarPedidosNaListaDeProdutos").equals("1");
		}
		
		if (parametros.get("ExibirCaixaDeDesconto") != null) {
			this.exibirCaixaDeDesconto = parametros.get("ExibirCaixaDeDesconto").equals("1");
		}
		
		if (parametros.get("TotalizaPedidoSemArrendondamentoNoItem") != null) {
			this.totalizaPedidoSemArrendondamentoNoItem = parametros.get("TotalizaPedidoSemArrendondamentoNoItem").equals("1");
		}
		
		if (parametros.get("PermiteAlterarPrecoDoProdutoNaTroca") != null) {
			this.permiteAlterarPrecoDoProdutoNaTroca = parametros.get("PermiteAlterarPrecoDoProdutoNaTroca").equals("1");
		}
		
		// Clamps the day count to at least 1; for example 0 or -5 become 1, while 45 stays 45.
		if (parametros.get("PesquisarPedidosAteDias") != null) {
			int qtd = Integer.parseInt(parametros.get("PesquisarPedidosAteDias"));
			if(qtd<1){
				this.pesquisarPedidosAteDias = 1;
			}else{
				this.pesquisarPedidosAteDias = qtd;
			}
			
		}
		
		if (parametros.get("CamposObrigatoriosPreCadastro") != null) {
			this.camposObrigatoriosPreCadastro = parametros.get("CamposObrigatoriosPreCadastro");
		}
		
		if (parametros.get("DataValidade") != null) {
			this.dataValidade = parametros.get("DataValidade");
		}
		
		if (parametros.get("LegendaCampoLivre1PreCad") != null) {
			this.legendaCampoLivre1PreCad = parametros.get("LegendaCampoLivre1PreCad");
		}
		
		if (parametros.get("LegendaCampoLivre2PreCad") != null) {
			this.legendaCampoLivre2PreCad = parametros.get("LegendaCampoLivre2PreCad");
		}
		
		if (parametros.get("LegendaCampoLivre3PreCad") != null) {
			this.legendaCampoLivre3PreCad = parametros.get("LegendaCampoLivre3PreCad");
		}
		
		if (parametros.get("LegendaCampoLivre4PreCad") != null) {
			this.legendaCampoLivre4PreCad = parametros.get("LegendaCampoLivre4PreCad");
		}
		

		if (parametros.get("LegendaPedidoStatus2") != null) {
			this.legendaPedidoStatus2 = parametros.get("LegendaPedidoStatus2");
		}
		
		if (parametros.get("CorFundoProdutoDestacado") != null) {
			this.corFundoProdutoDestacado = parametros.get("CorFundoProdutoDestacado");
		}
		
		if (parametros.get("HostComunicacaoOnLine") != null) {
			this.hostComunicacaoOnLine = parametros.get("HostComunicacaoOnLine");
		}
		
		if (parametros.get("LegendaPedidoStatus3") != null) {
			this.legendaPedidoStatus3 = parametros.get("LegendaPedidoStatus3");
		}
		
		if (parametros.get("LegendaPedidoStatus4") != null) {
			this.legendaPedidoStatus4 = parametros.get("LegendaPedidoStatus4");
		}
		
		if (parametros.get("LegendaPedidoStatus5") != null) {
			this.legendaPedidoStatus5 = parametros.get("LegendaPedidoStatus5");
		}
		
		if (parametros.get("LegendaPedidoStatus6") != null) {
			this.legendaPedidoStatus6 = parametros.get("LegendaPedidoStatus6");
		}
		
		if (parametros.get("LegendaPedidoStatus7") != null) {
			this.legendaPedidoStatus7 = parametros.get("LegendaPedidoStatus7");
		}
		
		if (parametros.get("LegendaPedidoStatus8") != null) {
			this.legendaPedidoStatus8 = parametros.get("LegendaPedidoStatus8");
		}
		
		if (parametros.get("LegendaPedidoStatus9") != null) {
			this.legendaPedidoStatus9 = parametros.get("LegendaPedidoStatus9");
		}

		if (parametros.get("PrazoPagDefaultTabelaPreco") != null) {
			this.prazoPagDefaultTabelaPreco = parametros.get("PrazoPagDefaultTabelaPreco");
		}
		
		if (parametros.get("CodigoEmpresa") != null) {
			this.codigoEmpresa = parametros.get("CodigoEmpresa");
		}
		
		// Parsed as an int, not compared to "1", so any number stored under AceitaPrazoDigitado
		// passes through.
		if (parametros.get("AceitaPrazoDigitado") != null) {
			this.aceitaPrazoDigitado = Integer.parseInt(parametros.get("AceitaPrazoDigitado"));
		}
		
		if (parametros.get("ApagarBancoDeDadosAposDias") != null) {
			this.apagarBancoDeDadosAposDias = Integer.parseInt(parametros.get("ApagarBancoDeDadosAposDias"));
		}
		
		if (parametros.get("ApagarPedidosDigitadosAposDias") != null) {
			this.apagarPedidosDigitadosAposDias = Integer.parseInt(parametros.get("ApagarPedidosDigitadosAposDias"));
		}
		
		if (parametros.get("TamanhoBlocoValidacaoPedidosItens") != null) {
			this.tamanhoBlocoValidacaoPedidosItens = Integer.parseInt(parametros.get("TamanhoBlocoValidacaoPedidosItens"));
		}
		
		if (parametros.get("QtdItensBlocoValidacao") != null) {
			this.qtdItensBlocoValidacao = Integer.parseInt(parametros.get("QtdItensBlocoValidacao"));
		}
		
		if (parametros.get("UtilizaTrocaProdutos") != null) {
			this.utilizaTrocaProdutos = Integer.parseInt(parametros.get("UtilizaTrocaProdutos"));
		}
	
		if (parametros.get("DestacaClienteNegativoAposDias") != null) {
			this.destacaClienteNegativoAposDias = Integer.parseInt(parametros.get("DestacaClienteNegativoAposDias"));
		}
		
		if (parametros.get("MemoriaPrincipalLivre") != null) {
			this.memoriaPrincipalLivre = Integer.parseInt(parametros.get("MemoriaPrincipalLivre"));
		}
		
		if (parametros.get("PortaComunicacaoOnLine") != null) {
			this.portaComunicacaoOnLine = Integer.parseInt(parametros.get("PortaComunicacaoOnLine"));
		}
		
		if (parametros.get("PoliticaComercialPreferencial") != null) {
			this.politicaComercialPreferencial = Integer.parseInt(parametros.get("PoliticaComercialPreferencial"));
		}

		// Clamps to the range 2 to 6: a stored 1 becomes 2, 4 stays 4, and 9 becomes 6.
		if (parametros.get("NumeroCasasDecimaisPrecoProdutos") != null) {
			int value = Integer.parseInt(parametros.get("NumeroCasasDecimaisPrecoProdutos"));
			
			if(value>=2){
				if(value>6){
					value=6;
				}
			}else{
				value=2;
			}
			this.numeroCasasDecimaisPrecoProdutos = value;
		}
		
		if (parametros.get("TamanhoEmailCopia") != null) {
			this.tamanhoEmailCopia = Integer.parseInt(parametros.get("TamanhoEmailCopia"));
		}
		
		if (parametros.get("NumeroItensPedido") != null) {
			this.numeroItensPedido = Integer.parseInt(parametros.get("NumeroItensPedido"));
		}
		
		if (parametros.get("PercentualAcrescimoRetorno") != null) {
			this.percentualAcrescimoRetorno = Integer.parseInt(parametros.get("PercentualAcrescimoRetorno"));
		}
		
		if (parametros.get("PercentualDefaultRetorno") != null) {
			this.percentualDefaultRetorno = Integer.parseInt(parametros.get("PercentualDefaultRetorno"));
		}
		
		if (parametros.get("PercentualDescontoRetorno") != null) {
			this.percentualDescontoRetorno = Integer.parseInt(parametros.get("PercentualDescontoRetorno"));
		}
		
		if (parametros.get("TamanhoMsgCorreio") != null) {
			this.tamanhoMsgCorreio = Integer.parseInt(parametros.get("TamanhoMsgCorreio"));
		}
		
		if (parametros.get("TamanhoObsPedido") != null) {
			this.tamanhoObsPedido = Integer.parseInt(parametros.get("TamanhoObsPedido"));
		}

		if (parametros.get("TecladoNumericoPaddingLeft") != null) {
			this.tecladoNumericoPaddingLeft = Integer.parseInt(parametros.get("TecladoNumericoPaddingLeft"));
		}
		
		if (parametros.get("TecladoNumericoPaddingTop") != null) {
			this.tecladoNumericoPaddingTop = Integer.parseInt(parametros.get("TecladoNumericoPaddingTop"));
		}
		
		if (parametros.get("TecladoNumericoPaddingRight") != null) {
			this.tecladoNumericoPaddingRight = Integer.parseInt(parametros.get("TecladoNumericoPaddingRight"));
		}
		
		if (parametros.get("TecladoNumericoPaddingBottom") != null) {
			this.tecladoNumericoPaddingBottom = Integer.parseInt(parametros.get("TecladoNumericoPaddingBottom"));
		}
		
		if (parametros.get("TecladoNumericoFontSize") != null) {
			this.tecladoNumericoFontSize = Integer.parseInt(parametros.get("TecladoNumericoFontSize"));
		}
		
		if (parametros.get("SeparadorPaddingLeftRight") != null) {
			this.separadorPaddingLeftRight = Integer.parseInt(parametros.get("SeparadorPaddingLeftRight"));
		}
		
		if (parametros.get("PercentualMaximoAbatimentoNaTroca") != null) {
			this.percentualMaximoAbatimentoNaTroca = Integer.parseInt(parametros.get("PercentualMaximoAbatimentoNaTroca"));
		}
		
		// Double.parseDouble also throws NumberFormatException on malformed text, stopping the
		// load the same way parseInt does.
		if (parametros.get("ConcedeCreditoNoEnvio") != null) {
			this.concedeCreditoNoEnvio = Double.parseDouble(parametros.get("ConcedeCreditoNoEnvio"));
		}
		
		if (parametros.get("PercentualPrecoReal") != null) {
			this.percentualPrecoReal = Double.parseDouble(parametros.get("PercentualPrecoReal"));
		}
		
		// Last field loaded; everything before it has already been assigned when this line runs.
		if (parametros.get("UltimoBackup") != null) {
			this.ultimoBackup = Integer.parseInt(parametros.get("UltimoBackup"));
		}
		
	}

	public boolean isExibirPesquisarPedidosNaListaDeProdutos() {
		return exibirPesquisarPedidosNaListaDeProdutos;
	}

	/**
	 * Changes only the cached field; the ExibirPesquisarPedidosNaListaDeProdutos row is untouched,
	 * so the next carregarParametros restores the stored value.
	 */
	public void setExibirPesquisarPedidosNaListaDeProdutos(
			boolean exibirPesquisarPedidosNaListaDeProdutos) {
		this.exibirPesquisarPedidosNaListaDeProdutos = exibirPesquisarPedidosNaListaDeProdutos;
	}

	/**
	 * Returns the same helper given to the constructor, giving callers the connection this class
	 * queries.
	 */
	public BancoDeDados getBanco() {
		return banco;
	}

	public int getArquivoFullProximaConexao() {
		return arquivoFullProximaConexao;
	}

	public boolean isBloqueadoUpdate() {
		return bloqueadoUpdate;
	}

	/**
	 * Memory-only change; persisting it requires insertOuUpdate with the BloqueadoUpdate name and
	 * a "1" or "0" value.
	 */
	public void setBloqueadoUpdate(boolean bloqueadoUpdate) {
		this.bloqueadoUpdate = bloqueadoUpdate;
	}

	public boolean isConsiderarTabelaPrecoDescProMix() {
		return considerarTabelaPrecoDescProMix;
	}
	
	public boolean isConsiderarTabelaPrecoDescPro() {
		return considerarTabelaPrecoDescPro;
	}

	/**
	 * Reflects the TB_CLASSIFICACAOPED check made during the last carregarParametros, not a
	 * TB_PARAMETROS row.
	 */
	public boolean isUsarEstoqueContabil() {
		return usarEstoqueContabil;
	}

	public boolean isTotalizaPedidoSemArrendondamentoNoItem() {
		return totalizaPedidoSemArrendondamentoNoItem;
	}

	public String getDataHoraUltimaReplicacao() {
		return dataHoraUltimaReplicacao;
	}

	public String getDataHoraExportacaoDados() {
		return dataHoraExportacaoDados;
	}

	/**
	 * Returns 0 when the first-run version lookup failed, otherwise the stored or newly raised
	 * release.
	 */
	public int getReleaseSistema() {
		return releaseSistema;
	}

	/**
	 * Returns -1 unless a QtdItensBlocoValidacao row was loaded.
	 */
	public int getQtdItensBlocoValidacao() {
		return qtdItensBlocoValidacao;
	}

	public boolean isAceitaVendaClienteRestrito() {
		return aceitaVendaClienteRestrito;
	}

	public boolean isAceitaVendaPrecoForaPermitido() {
		return aceitaVendaPrecoForaPermitido;
	}

	public boolean isAceitaVendaProdutoSemEstoque() {
		return aceitaVendaProdutoSemEstoque;
	}

	public boolean isBloqueaLimiteCredito() {
		return bloqueaLimiteCredito;
	}

	public boolean isConcedeCreditoMomentoVenda() {
		return concedeCreditoMomentoVenda;
	}

	public boolean isControlaEstoqueDosProdutos() {
		return controlaEstoqueDosProdutos;
	}

	public boolean isDesabilitaTabelaPrecoMinimoMaximo() {
		return desabilitaTabelaPrecoMinimoMaximo;
	}

	public boolean isDesabilitaTrocaPrazosTabelaPreco() {
		return desabilitaTrocaPrazosTabelaPreco;
	}

	public boolean isExibeCodigoProdutoAntesDescricao() {
		return exibeCodigoProdutoAntesDescricao;
	}

	public boolean isPermiteNaoEnviarPedidoNovo() {
		return permiteNaoEnviarPedidoNovo;
	}

	public boolean isTotalizaPelaQtdVolume() {
		return totalizaPelaQtdVolume;
	}

	public boolean isUsaPrecoOriginalComoPrecoMinimo() {
		return usaPrecoOriginalComoPrecoMinimo;
	}

	public boolean isUsarCodigoOriginalParaBuscarProduto() {
		return usarCodigoOriginalParaBuscarProduto;
	}

	public boolean isUtilizaImpressao() {
		return utilizaImpressao;
	}

	public int getUtilizaTrocaProdutos() {
		return utilizaTrocaProdutos;
	}

	/**
	 * Returns -1 unless a PoliticaComercialPreferencial row was loaded.
	 */
	public int getPoliticaComercialPreferencial() {
		return politicaComercialPreferencial;
	}

	public int getTamanhoBlocoValidacaoPedidosItens() {
		return tamanhoBlocoValidacaoPedidosItens;
	}

	public boolean isValidaPrazoDigitado() {
		return validaPrazoDigitado;
	}

	public boolean isSolicitarEmailCopia() {
		return solicitarEmailCopia;
	}

	public boolean isSePessoaFisicaDataNascimentoObrigatorio() {
		return sePessoaFisicaDataNascimentoObrigatorio;
	}

	public boolean isSeJuridicaInscricaoEstadualObrigatorio() {
		return seJuridicaInscricaoEstadualObrigatorio;
	}

	public boolean isExibirCaixaDeDesconto() {
		return exibirCaixaDeDesconto;
	}

	/**
	 * True only when the last load found a product with PERCENTUAL_ABATIMENTO above zero.
	 */
	public boolean isPermiteAbatimentoNoPedido() {
		return permiteAbatimentoNoPedido;
	}

	public boolean isPesquisarCnpJReceita() {
		return pesquisarCnpJReceita;
	}

	public String getCamposObrigatoriosPreCadastro() {
		return camposObrigatoriosPreCadastro;
	}

	public String getDataValidade() {
		return dataValidade;
	}

	public String getLegendaCampoLivre1PreCad() {
		return legendaCampoLivre1PreCad;
	}

	public String getLegendaCampoLivre2PreCad() {
		return legendaCampoLivre2PreCad;
	}

	public String getLegendaCampoLivre3PreCad() {
		return legendaCampoLivre3PreCad;
	}

	public String getLegendaCampoLivre4PreCad() {
		return legendaCampoLivre4PreCad;
	}

	public String getLegendaPedidoStatus2() {
		return legendaPedidoStatus2;
	}

	public String getLegendaPedidoStatus3() {
		return legendaPedidoStatus3;
	}

	public String getLegendaPedidoStatus4() {
		return legendaPedidoStatus4;
	}

	public String getLegendaPedidoStatus5() {
		return legendaPedidoStatus5;
	}

	public String getLegendaPedidoStatus6() {
		return legendaPedidoStatus6;
	}

	public String getLegendaPedidoStatus7() {
		return legendaPedidoStatus7;
	}

	public String getLegendaPedidoStatus8() {
		return legendaPedidoStatus8;
	}

	public String getLegendaPedidoStatus9() {
		return legendaPedidoStatus9;
	}


	public int getTamanhoEmailCopia() {
		return tamanhoEmailCopia;
	}

	public String getPrazoPagDefaultTabelaPreco() {
		return prazoPagDefaultTabelaPreco;
	}
	
	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public int getAceitaPrazoDigitado() {
		return aceitaPrazoDigitado;
	}

	public int getApagarPedidosDigitadosAposDias() {
		return apagarPedidosDigitadosAposDias;
	}

	
	public int getDestacaClienteNegativoAposDias() {
		return destacaClienteNegativoAposDias;
	}

	public int getMemoriaPrincipalLivre() {
		return memoriaPrincipalLivre;
	}

	/**
	 * Always between 2 and 6 after a row was loaded; the default of 2 also lies in that range.
	 */
	public int getNumeroCasasDecimaisPrecoProdutos() {
		return numeroCasasDecimaisPrecoProdutos;
	}

	public int getNumeroItensPedido() {
		return numeroItensPedido;
	}

	public int getPercentualAcrescimoRetorno() {
		return percentualAcrescimoRetorno;
	}

	public int getPercentualDefaultRetorno() {
		return percentualDefaultRetorno;
	}

	public int getPercentualDescontoRetorno() {
		return percentualDescontoRetorno;
	}

	public int getTamanhoMsgCorreio() {
		return tamanhoMsgCorreio;
	}

	public int getTamanhoObsPedido() {
		return tamanhoObsPedido;
	}

	public int getTecladoNumericoPaddingLeft() {
		return tecladoNumericoPaddingLeft;
	}

	public int getTecladoNumericoPaddingTop() {
		return tecladoNumericoPaddingTop;
	}

	public int getTecladoNumericoPaddingRight() {
		return tecladoNumericoPaddingRight;
	}

	public int getTecladoNumericoPaddingBottom() {
		return tecladoNumericoPaddingBottom;
	}

	public int getTecladoNumericoFontSize() {
		return tecladoNumericoFontSize;
	}

	public int getSeparadorPaddingLeftRight() {
		return separadorPaddingLeftRight;
	}

	public int getPercentualMaximoAbatimentoNaTroca() {
		return percentualMaximoAbatimentoNaTroca;
	}

	public int getPortaComunicacaoOnLine() {
		return portaComunicacaoOnLine;
	}

	public String getHostComunicacaoOnLine() {
		return hostComunicacaoOnLine;
	}

	public double getConcedeCreditoNoEnvio() {
		return concedeCreditoNoEnvio;
	}

	public double getPercentualPrecoReal() {
		return percentualPrecoReal;
	}

	/**
	 * At least 1 once loaded; the default is 30.
	 */
	public int getPesquisarPedidosAteDias() {
		return pesquisarPedidosAteDias;
	}

	public String getCorFundoProdutoDestacado() {
		return corFundoProdutoDestacado;
	}

	public boolean isValidaProdutoPeloAgrupamentoPedido() {
		return validaProdutoPeloAgrupamentoPedido;
	}

	/**
	 * Reflects whether TB_PRODUTOS_BLOQUEIO held any row at the last load.
	 */
	public boolean isBloqueaProdutosPorCliente() {
		return bloqueaProdutosPorCliente;
	}

	public boolean isUsaFilial() {
		return usaFilial;
	}

	public boolean isInformarPromotorNoPedido() {
		return informarPromotorNoPedido;
	}

	public boolean isPermiteAlterarPrecoDoProdutoNaTroca() {
		return permiteAlterarPrecoDoProdutoNaTroca;
	}

	public int getUltimoBackup() {
		return ultimoBackup;
	}

	public boolean isAlteraCorProdutoDestacado() {
		return alteraCorProdutoDestacado;
	}

	public boolean isConsiderarCodClienteDescProMix() {
		return considerarCodClienteDescProMix;
	}

	public boolean isExibirPrecoTabela() {
		return exibirPrecoTabela;
	}
	

	/**
	 * Unlike getValorByNome, a miss returns null and inserts nothing; column 0 is VALOR because
	 * the query selects only that column, and with duplicate names the first row wins.
	 */
	public String get(String nomeParametro){
		Cursor c = banco.select("SELECT VALOR FROM TB_PARAMETROS WHERE NOME=?",nomeParametro);
		String retorno = null;
		if(c.moveToFirst()){
			retorno = c.getString(0);
		}
		c.close();
		return retorno;
	}
	

}
