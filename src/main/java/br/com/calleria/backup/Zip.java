/*
 * Wraps zip4j to build and read password-protected archives. compactar adds every given file to
 * one archive with deflate compression and standard zip encryption, all sharing one password.
 * descompactar opens an archive, applies the password only when it reports encryption, and copies
 * each entry into the destination folder through a 4096-byte buffer after estaDentroDaPasta has
 * checked its resolved path. Both print the stack trace and rethrow the same exception, so callers
 * see the original failure.
 */
package br.com.calleria.backup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.unzip.UnzipUtil;
import net.lingala.zip4j.util.Zip4jConstants;

public class Zip{
	
	
	
	public static void compactar(String arquivoCompactado , String senha, String... arquivos) throws ZipException{
		ZipFile zipFile;
		try {
			zipFile = new ZipFile(arquivoCompactado);
			ArrayList<File> filesToAdd = new ArrayList<File>();
			for (String nomeArquivo : arquivos) {
				filesToAdd.add(new File(nomeArquivo));
			}
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method to deflate compression
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // Set the compression level
			// Encryption stays off unless enabled here, and standard zip encryption needs the
			// password set below before addFiles runs.
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD); // Set the encryption method to Standard Zip Encryption
			
			parameters.setPassword(senha);
			zipFile.addFiles(filesToAdd, parameters);	
		} catch (ZipException e) {
			e.printStackTrace();
			throw e;
		}
	}		
	

	public static void descompactar(String zipFile, String destinationPath,String password) throws ZipException, IOException{
	
			ZipInputStream is = null;
			OutputStream os = null;
			
			try {
				// Initiate ZipFile object with the path/name of the zip file.
				ZipFile arquivoZip = new ZipFile(zipFile);
			
				// If zip file is password protected then set the password
				if (arquivoZip.isEncrypted()) {
					// An unencrypted archive is read as is, whatever password is passed.
					arquivoZip.setPassword(password);
				}

				// Get a list of FileHeader. FileHeader is the header information for all the
				// files in the ZipFile
				List<FileHeader> fileHeaderList = arquivoZip.getFileHeaders();

				// Loop through all the fileHeaders
				for (int i = 0; i < fileHeaderList.size(); i++) {
					FileHeader fileHeader = fileHeaderList.get(i);
					if (fileHeader != null) {

						// Build the output file
						String outFilePath = destinationPath + System.getProperty("file.separator") + fileHeader.getFileName();
						File file = new File(outFilePath);

						// The output file must stay inside the destination folder
						if (!estaDentroDaPasta(new File(destinationPath), file)) {
							throw new IOException("Entrada fora da pasta de destino: " + fileHeader.getFileName());
						}

						// Checks if the file is a directory
						if (fileHeader.isDirectory()) {
							// For now I create the directory
							file.mkdirs();
							continue;
						}

						// Check if the directories(including parent directories) in the output file path exists
						File parentDir = file.getParentFile();
						// The parent is never null here, because every output path starts with
						// destinationPath and a separator.
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}

						// Get the InputStream from the ZipFile
						is = arquivoZip.getInputStream(fileHeader);
						// Initialize the output stream
						os = new FileOutputStream(file);

						int readLen = -1;
						// Buff size is set to 4096
						byte[] buff = new byte[BUFF_SIZE];

						// Loop until End of File and write the contents to the output stream
						while ((readLen = is.read(buff)) != -1) {
							os.write(buff, 0, readLen);
						}

						// Streams are closed after each entry, so only one input and output pair
						// is open at a time.
						closeFileHandlers(is, os);

						// Set file properties (last modified date, read only flag, etc)
						// of extracted file. This is important especially to set last
						// modified file time of the extracted file.
						UnzipUtil.applyFileAttributes(fileHeader, file);

						System.out.println("Done extracting: " + fileHeader.getFileName());

					} else {
						// A null header is reported and skipped; the remaining entries are still
						// extracted.
						System.err.println("fileheader is null. Shouldn't be here");
					}
				}
			
		} catch (ZipException e) {
			e.printStackTrace();
			throw e;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// If the loop threw midway, this closes the pair still open; after a normal run it
				// calls close again on the pair already closed above.
				closeFileHandlers(is, os);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static final int BUFF_SIZE = 4096;

	/**
	 * Compares canonical paths, so .. segments are resolved first: with destination
	 * /sdcard/JCOM/TMP and entry ../a.db the path becomes /sdcard/JCOM/a.db, fails the prefix test
	 * and extraction stops with an IOException.
	 */
	private static boolean estaDentroDaPasta(File pasta, File arquivo) throws IOException {
		String base = pasta.getCanonicalPath();
		String caminho = arquivo.getCanonicalPath();
		// Appending the separator stops a sibling such as /sdcard/JCOM/TMPX from matching the base
		// /sdcard/JCOM/TMP.
		String prefixo = base.endsWith(File.separator) ? base : base + File.separator;
		return caminho.equals(base) || caminho.startsWith(prefixo);
	}
	/**
	 * Close the output and input streams
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static void closeFileHandlers(ZipInputStream in, OutputStream out) throws IOException {
		// The output closes first; if that close throws, the input is left for the caller's
		// finally to retry.
		if(out != null)
		{
			out.close();
		}
		if(in != null)
		{
			in.close();			
		}
	}	
}
