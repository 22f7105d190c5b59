/*
 * Tests the main screen's header title and icon, and its four option rows with title, subtitle and
 * icon. They also cover the company choice at start when empresas.dat lists names. Picking a
 * company sets BancoDeDados.nomeEmpresa and FrmPrincipal.PASTA_ARQUIVOS to that company and
 * creates its BKP folder, and the backup then uses that company's database. The company dialog
 * ignores Back, and its positive button finishes the activity.
 */
package br.com.calleria.backup;

import static br.com.calleria.backup.Cenario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrmPrincipalTest {

	@Before
	public void preparar() {
		limpar();
	}

	@Test
	public void inicioMostraOTituloEAsQuatroOpcoes() throws Exception {
		criarBanco("jcomsoft");
		FrmPrincipal tela = iniciar();

		assertEquals("Backup", ((TextView) tela.findViewById(R.JanelaCustomizada.titulo)).getText().toString());
		ImageView icone = tela.findViewById(R.JanelaCustomizada.icone);
		assertEquals(R.drawable.ic_jcom_software_icone_v2, shadowOf(icone.getDrawable()).getCreatedFromResId());

		ListView lista = tela.findViewById(R.FrmPrincipal.list);
		String[] titulos = {"Backup", "Restaurar backup", "Excluir arquivos de backup", "Enviar backup"};
		// getChildCount counts the rendered rows, so all four must be laid out.
		assertEquals(titulos.length, lista.getChildCount());
		for (int i = 0; i < titulos.length; i++) {
			View linha = lista.getChildAt(i);
			assertEquals(titulos[i], ((TextView) linha.findViewById(R.FrmPrincipal.listOpcoes_Item_textTitulo)).getText().toString());
			assertTrue(((TextView) linha.findViewById(R.FrmPrincipal.listOpcoes_Item_textSubTitulo)).getText().length() > 0);
			assertNotNull(((ImageView) linha.findViewById(R.FrmPrincipal.listOpcoes_Item_imgIcone)).getDrawable());
		}
	}

	@Test
	public void escolhaDaEmpresaAbreAListaNoBancoDela() throws Exception {
		escreverEmpresas("alfa", "beta");
		criarBanco("alfa");
		// alfa gets no company code, so option 0's confirmation shows that beta's database, not
		// alfa's, was opened.
		criarBanco("beta", "INSERT INTO TB_CONFIG_CONNECT (CODEMPRESA) VALUES ('9')");
		FrmPrincipal tela = iniciar();

		AlertDialog empresas = dialogo();
		assertEquals("Selecione a Empresa", shadowOf(empresas).getTitle().toString());
		assertArrayEquals(new CharSequence[]{"alfa", "beta"}, shadowOf(empresas).getItems());
		shadowOf(empresas).clickOnItem(1);
		idle();

		assertFalse(empresas.isShowing());
		assertEquals("beta", BancoDeDados.nomeEmpresa);
		// Choosing a company creates its own folder under JCOM with a BKP folder inside.
		assertTrue(new java.io.File("/sdcard/JCOM/beta/BKP").isDirectory());
		// Only beta's database has a company code, so the backup is offered.
		clicarOpcao(tela, 0);
		assertEquals("Deseja fazer o backup do banco de dados?", shadowOf(dialogo()).getMessage().toString());

		// Opened again, the same pick gives the same folder.
		iniciar();
		shadowOf(dialogo()).clickOnItem(1);
		idle();
		// The folder path ends with "/", and picking the same item again gives the same value.
		assertEquals("/sdcard/JCOM/beta/", FrmPrincipal.PASTA_ARQUIVOS);
	}

	@Test
	public void dialogoDaEmpresaNaoFechaComVoltarESairFechaOApp() throws Exception {
		escreverEmpresas("alfa");
		FrmPrincipal tela = iniciar();
		AlertDialog empresas = dialogo();

		empresas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is sent as both a down and an up event, as a real key press would be; the dialog
		// still showing means Back does not cancel it.
		empresas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(empresas.isShowing());

		clicar(empresas, AlertDialog.BUTTON_POSITIVE);
		// The positive button finishes the activity rather than just closing the dialog.
		assertTrue(tela.isFinishing());
	}
}
