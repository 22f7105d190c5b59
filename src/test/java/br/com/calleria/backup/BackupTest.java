/*
 * Robolectric tests drive FrmPrincipal's options through the Cenario helpers: option 0 backs up, 1
 * restores, 2 deletes and 3 sends. Before each test, preparar wipes the app's folders. Each test
 * then builds a database with sqlite3, starts the activity, clicks a list row and confirms its
 * dialogs. Where work runs in the background, it waits for the ProgressDialog to close. Finally it
 * checks toasts, dialog messages, the files in BKP and rows read back through sqlite3.
 */
package br.com.calleria.backup;

import static br.com.calleria.backup.Cenario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * The row gives the database a company code, which the backup needs; the missing-code test
	 * builds its database without this row.
	 */
	private static final String CONFIG = "INSERT INTO TB_CONFIG_CONNECT (CODEMPRESA, USUARIO) VALUES ('7', 'ana')";
	/**
	 * Counter that each successful backup raises by one, so it reads "1" after the first backup
	 * and "2" after the second.
	 */
	private static final String ULTIMO_BACKUP = "SELECT VALOR FROM TB_PARAMETROS WHERE NOME = 'UltimoBackup'";

	@Before
	public void preparar() {
		limpar();
	}

	/**
	 * Option 0 opens a confirmation and its positive button starts the work. esperarProcessamento
	 * then blocks until the ProgressDialog closes, so the asserts that follow see finished files.
	 */
	private static void fazerBackup(FrmPrincipal tela) throws Exception {
		clicarOpcao(tela, 0);
		clicar(dialogo(), AlertDialog.BUTTON_POSITIVE);
		esperarProcessamento();
	}

	/** Opens Restore, ticks the box and continues to the list of backups. */
	private static AlertDialog abrirRestauracao(FrmPrincipal tela) {
		clicarOpcao(tela, 1);
		AlertDialog confirmacao = dialogo();
		Button continuar = confirmacao.getButton(AlertDialog.BUTTON_POSITIVE);
		// Continue starts disabled and is enabled only by clicking the confirmation checkbox; the
		// asserts on both sides of the click pin that gating.
		assertFalse(continuar.isEnabled());
		((CheckBox) confirmacao.findViewById(R.FrmPrincipal.chkConfirmacaoRestore)).performClick();
		assertTrue(continuar.isEnabled());
		clicar(confirmacao, AlertDialog.BUTTON_POSITIVE);
		// Once confirmed, the latest dialog is the list of backups to choose from.
		return dialogo();
	}

	@Test
	public void backupGravaOBancoNumZipComSenhaEContaOsBackups() throws Exception {
		File banco = criarBanco("jcomsoft", CONFIG);
		FrmPrincipal tela = iniciar();

		fazerBackup(tela);
		assertEquals("Backup realizado com sucesso.", ShadowToast.getTextOfLatestToast());
		String[] arquivos = new File(BKP).list();
		assertEquals(1, arquivos.length);
		// The name must be 5_1_ followed by eight digits, an underscore, six digits and .bkp; here
		// the 1 equals the counter that UltimoBackup holds afterwards.
		assertTrue(arquivos[0], arquivos[0].matches("5_1_\\d{8}_\\d{6}\\.bkp"));
		assertEquals("1", sqlite(banco, ULTIMO_BACKUP));

		ZipFile zip = new ZipFile(BKP + arquivos[0]);
		assertTrue(zip.isEncrypted());
		// The archive is encrypted and opens with Utilitarios.senhaFTPJCom. Extracting it into a
		// temp folder must yield the database file holding the inserted row.
		zip.setPassword(Utilitarios.senhaFTPJCom);
		File pasta = Files.createTempDirectory("backup").toFile();
		zip.extractAll(pasta.getPath());
		// printf('%03d') turns the stored '7' into 007. sqlite3 joins columns with '|', giving the
		// expected single line.
		assertEquals("007|ana", sqlite(new File(pasta, "jcomsoft.sqlite3"), "SELECT printf('%03d', CODEMPRESA), USUARIO FROM TB_CONFIG_CONNECT"));

		// A second backup adds a file next to the first instead of replacing it.
		fazerBackup(tela);
		assertEquals("2", sqlite(banco, ULTIMO_BACKUP));
		assertEquals(2, new File(BKP).list().length);
	}

	@Test
	public void backupSemCodigoDaEmpresaMostraOErro() throws Exception {
		criarBanco("jcomsoft");
		FrmPrincipal tela = iniciar();

		clicarOpcao(tela, 0);
		// With no CODEMPRESA row, option 0 shows this error instead of the confirmation. The BKP
		// folder exists but stays empty.
		assertEquals("O código da empresa não foi encontrado nas configurações de conexão.", shadowOf(dialogo()).getMessage().toString());
		assertEquals(0, new File(BKP).list().length);
	}

	@Test
	public void restauraOBancoDoBackupEscolhido() throws Exception {
		File banco = criarBanco("jcomsoft", CONFIG);
		FrmPrincipal tela = iniciar();
		fazerBackup(tela);
		// Changing the user after the backup lets the later check prove that the row came back
		// from the backup file.
		sqlite(banco, "UPDATE TB_CONFIG_CONNECT SET USUARIO = 'bia'");

		escolher(abrirRestauracao(tela), 0);
		esperarProcessamento();

		assertEquals("ana", sqlite(banco, "SELECT USUARIO FROM TB_CONFIG_CONNECT"));
		// A completed restore leaves this parameter at "2".
		assertEquals("2", sqlite(banco, "SELECT VALOR FROM TB_PARAMETROS WHERE NOME = 'ArquivoFullProximaConexao'"));
	}

	@Test
	public void restauracaoDeArquivoQueNaoAbreMostraOErroEMantemOBanco() throws Exception {
		File banco = criarBanco("jcomsoft", CONFIG);
		FrmPrincipal tela = iniciar();
		// A database that an earlier restore left in TMP.
		File antigo = new File("/sdcard/JCOM/TMP/jcomsoft.sqlite3");
		Files.copy(banco.toPath(), antigo.toPath());
		sqlite(antigo, "UPDATE TB_CONFIG_CONNECT SET USUARIO = 'bia'");
		// The only backup holds just its own name as text, so it cannot be opened as an archive.
		arquivos("5_1_20230101_101010.bkp");

		escolher(abrirRestauracao(tela), 0);
		esperarProcessamento();

		assertEquals("Erro ao restaurar o backup.", shadowOf(dialogo()).getMessage().toString());
		// The live database keeps its original user rather than the one in the TMP copy, so the
		// failed restore did not move that copy into place.
		assertEquals("ana", sqlite(banco, "SELECT USUARIO FROM TB_CONFIG_CONNECT"));
	}

	@Test(expected = ZipException.class)
	public void compactacaoQueNaoGravaLancaOErro() throws Exception {
		File banco = criarBanco("jcomsoft");
		Zip.compactar("/sdcard/JCOM/falta/5_1_20230101_101010.bkp", Utilitarios.senhaFTPJCom, banco.getPath());
	}

	@Test
	public void restauracaoListaSoAVersaoDoBancoEExclusaoListaTodos() throws Exception {
		criarBanco("jcomsoft");
		FrmPrincipal tela = iniciar();
		// Restore lists only the .bkp files whose first field is 5. Delete lists every .bkp,
		// including 6_ and x_, and skips the .txt. Items are labelled dd/MM/yyyy HH:mm:ss from the
		// name, newest first, so 20240102_030405 becomes "02/01/2024 03:04:05".
		arquivos("5_1_20230101_101010.bkp", "5_2_20240102_030405.bkp", "6_3_20250101_000000.bkp", "x_4_20260101_000000.bkp", "5_5_20270101_000000.txt");

		assertArrayEquals(new CharSequence[]{"02/01/2024 03:04:05", "01/01/2023 10:10:10"}, shadowOf(abrirRestauracao(tela)).getItems());
		// Cancelling closes the restore list, so the delete dialog becomes the latest one.
		clicar(dialogo(), AlertDialog.BUTTON_NEGATIVE);

		clicarOpcao(tela, 2);
		assertArrayEquals(new CharSequence[]{"01/01/2026 00:00:00", "01/01/2025 00:00:00", "02/01/2024 03:04:05", "01/01/2023 10:10:10"}, shadowOf(dialogo()).getItems());
	}

	@Test
	public void excluiOsBackupsMarcados() throws Exception {
		criarBanco("jcomsoft");
		FrmPrincipal tela = iniciar();
		arquivos("5_1_20230101_000000.bkp", "5_2_20240101_000000.bkp", "5_3_20250101_000000.bkp");

		clicarOpcao(tela, 2);
		// The list is newest first, so ticking items 0 and 2 removes the 2025 and 2023 files and
		// leaves only the 2024 one.
		escolher(dialogo(), 0, 2);

		assertArrayEquals(new String[]{"5_2_20240101_000000.bkp"}, new File(BKP).list());
		assertEquals("Arquivos de backup excluídos.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void semBackupsRestaurarExcluirEEnviarAvisam() throws Exception {
		criarBanco("jcomsoft");
		FrmPrincipal tela = iniciar();

		// First with an empty BKP folder, then with none.
		for (int vez = 0; vez < 2; vez++) {
			// Options 1 to 3 all show the same alert. Its positive button dismisses it, so the
			// next option's alert is the latest dialog.
			for (int opcao = 1; opcao <= 3; opcao++) {
				clicarOpcao(tela, opcao);
				AlertDialog alerta = dialogo();
				assertTrue(alerta.isShowing());
				assertEquals("Não existem backups.", shadowOf(alerta).getMessage().toString());
				clicar(alerta, AlertDialog.BUTTON_POSITIVE);
			}
			apagar(new File(BKP));
		}
	}
}
