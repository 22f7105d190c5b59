/*
 * Static helpers shared by the tests. limpar resets the app's folders, and criarBanco and sqlite
 * feed SQL to the sqlite3 program on a database file. The UI helpers click the activity and its
 * dialogs, and each UI step ends with idle() so callbacks posted to the main looper run before the
 * caller asserts. esperarProcessamento polls until background work has closed its ProgressDialog.
 */
package br.com.calleria.backup;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the machine's folders that the app uses, the stand-in database made from stubs/
 * with Debian's sqlite3, and FrmPrincipal used as a person would use it.
 */
class Cenario {

	static final File JCOM = new File("/sdcard/JCOM");
	static final File BANCOS = new File("/data/data/br.com.calleria/databases");
	/**
	 * BKP is a string ending in "/", so tests build paths by plain concatenation, as in BKP +
	 * name.
	 */
	static final String BKP = "/sdcard/JCOM/BKP/";

	/**
	 * Only the databases folder is recreated, so criarBanco can write there while JCOM stays
	 * absent until the app or escreverEmpresas creates it.
	 */
	static void limpar() {
		apagar(JCOM);
		apagar(BANCOS);
		BANCOS.mkdirs();
	}

	/**
	 * Deletes depth-first because File.delete removes only empty folders. listFiles returns null
	 * for plain files and missing paths, which ends the recursion, and delete failures are
	 * ignored.
	 */
	static void apagar(File arquivo) {
		File[] filhos = arquivo.listFiles();
		if (filhos != null) {
			for (File filho : filhos) {
				apagar(filho);
			}
		}
		arquivo.delete();
	}

	static File criarBanco(String empresa, String... comandos) throws Exception {
		File banco = new File(BANCOS, empresa + ".sqlite3");
		String sql = new String(Files.readAllBytes(Paths.get("stubs/banco_vendas.sql")), UTF_8);
		// Commands are joined with ";\n" after the schema script and closed with a final ";"; with
		// no commands, only that ";" is added.
		sqlite(banco, sql + String.join(";\n", comandos) + ";");
		return banco;
	}

	static String sqlite(File banco, String sql) throws Exception {
		// stderr is merged into the output, so an SQL error comes back as the returned text
		// instead of failing here; the exit code is never checked.
		Process p = new ProcessBuilder("sqlite3", banco.getPath()).redirectErrorStream(true).start();
		// Closing stdin gives sqlite3 end of input, and it exits after running the script.
		try (OutputStream entrada = p.getOutputStream()) {
			entrada.write(sql.getBytes(UTF_8));
		}
		// All output is read before waitFor, so a full pipe cannot block the process. trim drops
		// the trailing newline of single-line results.
		String saida = new String(p.getInputStream().readAllBytes(), UTF_8).trim();
		p.waitFor();
		return saida;
	}

	static void escreverEmpresas(String... empresas) throws Exception {
		JCOM.mkdirs();
		// One company name per line, with no trailing newline.
		Files.write(Paths.get(JCOM.getPath(), "empresas.dat"), String.join("\n", empresas).getBytes(UTF_8));
	}

	/** Files in the BKP folder, each holding its own name. */
	static void arquivos(String... nomes) throws Exception {
		for (String nome : nomes) {
			Files.write(Paths.get(BKP, nome), nome.getBytes(UTF_8));
		}
	}

	static FrmPrincipal iniciar() {
		// setup runs the create, start and resume steps. idle then runs what the activity posted,
		// such as the company dialog.
		FrmPrincipal tela = Robolectric.buildActivity(FrmPrincipal.class).setup().get();
		idle();
		return tela;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clicarOpcao(FrmPrincipal tela, int posicao) {
		ListView lista = tela.findViewById(R.FrmPrincipal.list);
		shadowOf(lista).performItemClick(posicao);
		idle();
	}

	static AlertDialog dialogo() {
		// Returns the newest AlertDialog created, even if it has already closed, which is why
		// tests check isShowing.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void clicar(AlertDialog dialogo, int botao) {
		dialogo.getButton(botao).performClick();
		idle();
	}

	static void escolher(AlertDialog dialogo, int... itens) {
		for (int item : itens) {
			// Each click toggles an item in multi-choice lists, so repeated indices would untick.
			shadowOf(dialogo).clickOnItem(item);
		}
		clicar(dialogo, AlertDialog.BUTTON_POSITIVE);
	}

	/** Waits until the worker thread that a ProgressDialog stands for has posted its end. */
	static void esperarProcessamento() throws InterruptedException {
		// At most 400 rounds of 50 ms, about 20 seconds. Each round runs idle so the worker's
		// posted dismissal is handled on the main looper; the assert fails if a ProgressDialog
		// still shows after that.
		for (int i = 0; i < 400 && processando(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(!processando());
	}

	private static boolean processando() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The shown list keeps dialogs that have since closed, so isShowing filters them out.
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
