/*
 * Creates, restores and uploads password-protected backups of the company SQLite database.
 * criarBKP bumps the UltimoBackup counter in Parametros, copies the live database into the BKP
 * folder, zips it under a name built from the schema version, counter and timestamp, then deletes
 * the plain copy. restaurarBakup unzips into the TMP folder, swaps the extracted file in for the
 * live database and writes a flag into it. Every folder path hangs off getPastaArquivos, so the
 * static empresa field decides where all files land, and criarPastasDoSistema creates that tree.
 */
package br.com.calleria.backup;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class Utilitarios 
{	
	public static final String usuarioFTPJCom = "<FTP_USER>";
	public static final String senhaFTPJCom = "<FTP_PASSWORD>";
	public static final String hostFTPJCom = "backup-ftp.example";
	
	public static void criarBKP(BancoDeDados bancoDeDados) throws Exception{
		//atualiza a numeracao do backup
		Parametros param = new Parametros(bancoDeDados);
		
		String ultimoBackup = param.get("UltimoBackup");
		// A missing counter counts as 0, so the first backup is numbered 1; a non-numeric stored
		// value makes parseInt throw before anything is copied.
		int ultimoBackupParsed = ultimoBackup == null ? 0 : Integer.parseInt(ultimoBackup);
		ultimoBackupParsed++;

		// The new number is saved before the copy and zip, so a later failure still uses up that
		// number.
		param.insertOuUpdate("UltimoBackup", Integer.toString(ultimoBackupParsed));
		
		String origem = "/data/data/br.com.calleria/databases/" + BancoDeDados.nomeEmpresa+ ".sqlite3";
		String destino = getPastaArquivosBKP()+"/" + BancoDeDados.nomeEmpresa+ ".sqlite3";
		
		FileCopy.copy(origem, destino);		
		
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// With version 3 and counter 7 the name is 3_7_ followed by the yyyyMMdd_HHmmss timestamp
		// and .bkp.
		String nomeArquivoBackup = bancoDeDados.getVersion() + "_"+ultimoBackupParsed+"_"+ formatador.format(new Date())+".bkp"; 
		
		// The archive password is the senhaFTPJCom constant, and restaurarBakup reads archives
		// with the same constant, so both must stay in step.
		Zip.compactar(getPastaArquivosBKP() + nomeArquivoBackup, senhaFTPJCom, destino);		
		new File(destino).delete();
	}
	
	public static void restaurarBakup(String arquivo, Context context ) throws Exception
	{
		// The archive must contain an entry named nomeEmpresa.sqlite3, as criarBKP writes it;
		// otherwise the check below fails and the method returns without changing anything.
		Zip.descompactar(Utilitarios.getPastaArquivosBKP()+"/"+arquivo, getPastaArquivosTMP() , senhaFTPJCom);
		
		String nomeArquivoDB = getPastaArquivosTMP()+ BancoDeDados.nomeEmpresa+ ".sqlite3"; 
		File arquivoDB = new File(nomeArquivoDB );
			
		if(arquivoDB.exists())
		{	
			
			String nomeArquivoDB_temp = "/data/data/br.com.calleria/databases/tmp" + BancoDeDados.nomeEmpresa+ ".sqlite3";
			String nomeArquivoDB_atual = getPastaArquivosTMP() +"/"+ BancoDeDados.nomeEmpresa+ ".sqlite3";
			
			// The extracted file is first copied into the databases folder under a tmp prefix, so
			// the live file is deleted only after the copy exists and the rename stays inside one
			// folder.
			FileCopy.copy(nomeArquivoDB_atual, nomeArquivoDB_temp);		
			arquivoDB = new File(nomeArquivoDB_temp );
			if(arquivoDB.exists())
			{					
				File db = new File("/data/data/br.com.calleria/databases/" + BancoDeDados.nomeEmpresa+ ".sqlite3");
				db.delete();				
				arquivoDB.renameTo(new File("/data/data/br.com.calleria/databases/" + BancoDeDados.nomeEmpresa+ ".sqlite3"));
				
				// The flag is written through a fresh BancoDeDados, so it lands in the restored
				// database, not the one that was replaced.
				BancoDeDados banco = new BancoDeDados(context);
				Parametros param = new Parametros(banco);
				param.insertOuUpdate("ArquivoFullProximaConexao", "2");
			}
		}
	}
	
	
	/**
	 * Empty keeps every folder directly under /sdcard/JCOM/; a value such as X moves them under
	 * /sdcard/JCOM/X/.
	 */
	public static String empresa = "";
	public static void criarPastaRaizDoSistema(){
		
		File sdCard = new File( getPastaArquivos());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
		}		
	}
	
	public static void criarPastasDoSistema(){
		
		File sdCard = new File( getPastaArquivos());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
			sdCard.exists();
		}		
		
		//PASTA DE IMPORTACOES NA SDCARD
		sdCard = new File( getPastaArquivosIMP());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
			sdCard.exists();
		}
		
		//PASTA TEMP DE IMPORTACOES NA SDCARD
		sdCard = new File( getPastaArquivosTMP());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
			sdCard.exists();
		}
		
		//PASTA DE EXPORTACOES NA SDCARD
		sdCard = new File( getPastaArquivosEXP());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
			sdCard.exists();
		}
		
		//PASTA DE BKPS NA SDCARD
		sdCard = new File( getPastaArquivosBKP());
		if(!sdCard.exists())
		{			
			sdCard.mkdirs();	
			sdCard.exists();
		}
	}
	 
	
	/**
	 * Always returns a path ending in a slash, which the IMP, TMP, EXP and BKP getters rely on
	 * when they append their names.
	 */
	public static String getPastaArquivos(){
		return empresa.equals("") ? "/sdcard/JCOM/":"/sdcard/JCOM/"+empresa+"/";
	}
	
	
	public static String getPastaArquivosIMP(){
		return getPastaArquivos() +"IMP/";
	}
	
	public static String getPastaArquivosTMP(){
		return getPastaArquivos() +"TMP/";
	}
	
	public static String getPastaArquivosEXP(){
		return getPastaArquivos() +"EXP/";
	}
	
	
	public static String getPastaArquivosBKP(){
		return getPastaArquivos() +"BKP/";
	}
	
	
	public static void enviarArquivoFTP(String enderecoArquivo , Context context , String nomeDB)throws Exception {
		FTPClient clienteFTP = new FTPClient();
		clienteFTP.connect(InetAddress.getByName(hostFTPJCom));
		try
		{
			clienteFTP.login(usuarioFTPJCom,senhaFTPJCom);
			clienteFTP.changeWorkingDirectory("/");
			
			
			if(clienteFTP.getReplyString().contains("250"))
			{		
				// Binary type keeps the zip bytes unchanged in transit, and passive mode is set
				// before the transfer opens its data connection.
				clienteFTP.setFileType(FTP.BINARY_FILE_TYPE);
				clienteFTP.enterLocalPassiveMode();
				FileInputStream arquivo = new FileInputStream(enderecoArquivo);
				try
				{
					if(!clienteFTP.storeFile(nomeDB, arquivo))
					{
						// A refused store becomes an IOException carrying the server reply; the
						// finally blocks still close the stream and the connection.
						throw new IOException(clienteFTP.getReplyString());
					}
				}
				finally
				{
					arquivo.close();
				}
				clienteFTP.logout();
			}
			else
			{
				// A refused login ends here too, since the directory change is then refused.
				throw new IOException(clienteFTP.getReplyString());
			}
		}
		finally
		{
			// Runs on every path after a successful connect, including a failed login; a failing
			// connect throws before this try is entered.
			clienteFTP.disconnect();
		}
	}
}
