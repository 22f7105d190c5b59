/*
 * Holds the connection settings stored in TB_CONFIG_CONNECT. carregarConfiguracoes fills the
 * fields from the table's first row through the setters. inserirAlterar writes them back: it
 * inserts when checkInsertUpdate finds the table empty and otherwise updates. The BancoDeDados
 * given at construction or through setBancoDeDados must have an open db before either method is
 * called.
 */
package br.com.calleria.backup;

import android.content.ContentValues;
import android.database.Cursor;

public class ConfiguracoesConexao {
	
	private String codEmpresa;
	private int bloco;
	private String servidor;
	private String usuario;
	/**
	 * Static, so the password is shared by every instance; setting it on one changes what getSenha
	 * returns on all of them.
	 */
	private static String senha;
	private int porta;
	private int timeout;
	
	private boolean eexptxt;
	private BancoDeDados bancoDeDados;	
	
	public ConfiguracoesConexao(BancoDeDados bancoDeDados){
		this.bancoDeDados = bancoDeDados;
	}
	
	public String getCodEmpresa() {
		return codEmpresa;
	}

	/**
	 * A null value is stored as is and an empty string keeps the current code. Anything else is
	 * left-padded with zeros to at least three characters, so "7" becomes "007" while "1234" stays
	 * unchanged.
	 */
	public void setCodEmpresa(String codEmpresa) {
		if(codEmpresa==null)
			this.codEmpresa = codEmpresa;
		else if(codEmpresa.equals(""));
		else{
			while(codEmpresa.length()<3)
				codEmpresa = "0"+codEmpresa;
			this.codEmpresa = codEmpresa;
		}
	}
	
	public void setBancoDeDados(BancoDeDados bancoDeDados) {
		this.bancoDeDados = bancoDeDados;
	}

	public boolean isEexptxt() {
		return eexptxt;
	}

	public void setEexptxt(boolean eexptxt) {
		this.eexptxt = eexptxt;
	}	
	

	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		ConfiguracoesConexao.senha = senha;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}

	public int getBloco() {
		return bloco;
	}

	public void setBloco(int bloco) {
		this.bloco = bloco;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}	
	
	public boolean carregarConfiguracoes(){
		String sql = "SELECT * FROM TB_CONFIG_CONNECT";		
		Cursor c = this.bancoDeDados.select(sql);
		boolean retorno;
		// Only the first row is read; an empty table leaves every field untouched and returns
		// false.
		if(c.moveToNext()){
			setCodEmpresa(c.getString(c.getColumnIndex("CODEMPRESA")));
			setBloco(c.getInt(c.getColumnIndex("BLOCO")));
			setPorta(c.getInt(c.getColumnIndex("PORTA")));
			setSenha(c.getString(c.getColumnIndex("SENHA")));
			setServidor(c.getString(c.getColumnIndex("SERVIDOR")));
			setTimeout(c.getInt(c.getColumnIndex("TIMEOUT")));
			setUsuario(c.getString(c.getColumnIndex("USUARIO")));
			// The flag is stored as an integer, and any non-zero value counts as true.
			setEexptxt(c.getInt(c.getColumnIndex("EEXPTXT")) != 0);			
			retorno = true;
		}
		else{			
			retorno = false;
		}
		c.close();
		return retorno;
		
	}
	
	public void inserirAlterar(){
		ContentValues values = new ContentValues();
		values.put("CODEMPRESA", this.getCodEmpresa());
		values.put("BLOCO", this.getBloco());
		values.put("PORTA", this.getPorta());
		values.put("TIMEOUT", this.getTimeout());
		values.put("SERVIDOR", this.getServidor());
		values.put("TIMEOUT", this.getTimeout());
		values.put("USUARIO", this.getUsuario());
		values.put("SENHA", this.getSenha());
		values.put("EEXPTXT", this.isEexptxt());
		// When rows already exist, the update uses a null where clause and so overwrites every row
		// in the table.
		if(this.checkInsertUpdate()){
			this.bancoDeDados.insert("TB_CONFIG_CONNECT", values);
		}
		else
			this.bancoDeDados.update("TB_CONFIG_CONNECT", values, null);
	}
	
	protected boolean checkInsertUpdate(){
		/*
		 * True = Insert 
		 * False = Update 
		 */
		String query = "SELECT COUNT(*) AS QTD FROM TB_CONFIG_CONNECT";
		Cursor c = this.bancoDeDados.select(query);
		c.moveToFirst();
		int qtd = c.getInt(c.getColumnIndex("QTD"));
		c.close();
		return qtd <= 0;
	}
}
