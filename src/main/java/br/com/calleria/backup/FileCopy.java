/*
 * Copies one file's bytes into another through a 4096-byte buffer, overwriting the target. The
 * nested try/finally blocks close the input even when opening the output throws, and close both
 * streams when a read or write fails.
 */
package br.com.calleria.backup;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopy {

	/**
	 * Copies the bytes of origem into destino, replacing it. Throws when either file can't be
	 * opened or the copy fails.
	 */
	public static void copy(String origem, String destino) throws IOException {
		InputStream in = new FileInputStream(origem);
		try {
			OutputStream out = new FileOutputStream(destino);
			try {
				byte[] buff = new byte[4096];
				int readLen;
				// read returns -1 only at end of stream, and any shorter count writes exactly that
				// many bytes, so the last partial block is copied without padding.
				while ((readLen = in.read(buff)) != -1) {
					out.write(buff, 0, readLen);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
