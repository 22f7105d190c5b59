package br.com.calleria.backup;

import static br.com.calleria.backup.Cenario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnviarBackupTest {

	/**
	 * Holds the last started server for parar; it stays null in tests that start none.
	 */
	private FtpServer servidor;

	@Before
	public void preparar() throws Exception {
		limpar();
		criarBanco("jcomsoft", "INSERT INTO TB_CONFIG_CONNECT (CODEMPRESA, USUARIO) VALUES ('7', 'ana')",
				"INSERT INTO TB_PARAMETROS (NOME, VALOR) VALUES ('UltimoBackup', '5')");
	}

	@After
	public void parar() {
		if (servidor != null) {
			servidor.stop();
		}
	}

	/** Apache FtpServer on 127.0.0.1 port 21, with the user that Utilitarios names. */
	private File iniciarServidor(String senha, Authority... direitos) throws Exception {
		// Each server gets a fresh temp home, returned so tests can inspect what was uploaded.
		File home = Files.createTempDirectory("ftp").toFile();
		BaseUser usuario = new BaseUser();
		usuario.setName(Utilitarios.usuarioFTPJCom);
		usuario.setPassword(senha);
		usuario.setHomeDirectory(home.getPath());
		// With WritePermission the user may upload; with no rights the login succeeds but writes
		// are refused.
		usuario.setAuthorities(Arrays.asList(direitos));
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		usuarios.save(usuario);

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// The port is fixed, so two servers cannot listen at once; the loop test stops each server
		// before starting the next.
		listener.setPort(21);
		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.addListener("default", listener.createListener());
		fabrica.setUserManager(usuarios);
		servidor = fabrica.createServer();
		servidor.start();
		return home;
	}

	private static void enviarOSegundo(FrmPrincipal tela) throws Exception {
		arquivos("5_1_20230101_101010.bkp", "5_2_20240102_030405.bkp");
		clicarOpcao(tela, 3);
		// The list is newest first, so item 1 is the 2023 file.
		escolher(dialogo(), 1);
		esperarProcessamento();
	}

	@Test
	public void enviaOBackupEscolhidoComONomeDaEmpresaUsuarioVersaoENumero() throws Exception {
		File home = iniciarServidor(Utilitarios.senhaFTPJCom, new WritePermission());
		FrmPrincipal tela = iniciar();

		enviarOSegundo(tela);

		assertEquals("Backup enviado.", ShadowToast.getTextOfLatestToast());
		// The expected name is the padded code 007, the user, INDSP, two 5s, and the file's date
		// and time with .zip. The file's first field and UltimoBackup are both 5, so the two
		// cannot be told apart here, and the file's own count 1 does not appear. The bytes must
		// match the local file exactly.
		File enviado = new File(home, "007_ana_INDSP_5_5_20230101_101010.zip");
		assertArrayEquals(Files.readAllBytes(Paths.get(BKP, "5_1_20230101_101010.bkp")), Files.readAllBytes(enviado.toPath()));
	}

	@Test
	public void falhaDoEnvioMostraASuaMensagemNoAlertaDeErroESemAvisoDeEnviado() throws Exception {
		// No server is started, so the connection is refused.
		FrmPrincipal tela = iniciar();

		enviarOSegundo(tela);

		AlertDialog alerta = dialogo();
		assertTrue(alerta.isShowing());
		assertEquals("Erro", shadowOf(alerta).getTitle().toString());
		// The alert titled Erro shows the exception's message, and no toast appears.
		assertEquals("Connection refused", shadowOf(alerta).getMessage().toString());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void loginRecusadoOuGravacaoRecusadaMostramAResposta() throws Exception {
		// A password other than the app's, then the right one with no right to write.
		String[] senhas = {"outra", Utilitarios.senhaFTPJCom};
		// FTP reply 530 means the login was refused, and 550 means the requested file action was
		// not taken.
		String[] respostas = {"530", "550"};
		for (int i = 0; i < 2; i++) {
			File home = iniciarServidor(senhas[i]);
			FrmPrincipal tela = iniciar();
			enviarOSegundo(tela);

			assertTrue(shadowOf(dialogo()).getMessage().toString().startsWith(respostas[i]));
			assertEquals(0, ShadowToast.shownToastCount());
			// Nothing reaches the server's home folder in either case.
			assertEquals(0, home.list().length);
			// The next pass binds the same port, so this server must stop first; parar later stops
			// it again.
			servidor.stop();
		}
	}
}
