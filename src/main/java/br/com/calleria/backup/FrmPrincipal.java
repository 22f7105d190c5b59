/*
 * Runs a backup screen. On create it may first ask the user to pick a company from empresas.dat,
 * one company per line. The choice is stored in static fields of BancoDeDados, Utilitarios and
 * PASTA_ARQUIVOS, and only after that does inicializar build the menu. inicializar sets up the
 * option list, the database helper and the loaded connection settings, and onItemClick relies on
 * all three. Each of the four list positions opens a chain of dialogs to create, restore, delete
 * or upload a backup. Long work runs on a new thread and reports back through a Handler on the UI
 * thread. The file helpers list .bkp files in Utilitarios.getPastaArquivosBKP(), sort them newest
 * first by the timestamp at the end of the name, and format that timestamp for display.
 */
package br.com.calleria.backup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Handles item clicks itself, so the row position from ListOpcoesAdapter picks the action: 0
 * backup, 1 restore, 2 delete, 3 upload.
 */
public class FrmPrincipal extends FrmJanelaCustomizada implements AdapterView.OnItemClickListener {

	/**
	 * Public and static, so the company choice in onCreate changes it for all code in the process.
	 * Without a company file it keeps the base folder.
	 */
	public static String PASTA_ARQUIVOS = "/sdcard/JCOM/";
	
	private ListView listOpcoes;

	private BancoDeDados banco;
	private ConfiguracoesConexao config;

	private AlertDialog alertSemArquivosDeBackup;
	private AlertDialog alertSemParametroCodEmpresa;

	/**
	 * Created with the activity on the main thread, so runnables posted from worker threads run on
	 * the UI thread, where dialogs and toasts may be touched.
	 */
	private Handler handler = new Handler();

	/**
	 * Holds the index chosen in the restore or upload single-choice dialog. It is reset to -1
	 * before each of those dialogs, so pressing Ok with nothing picked does nothing.
	 */
	private int selectedIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titulo.setText(R.string.app_name);
		icone.setImageResource(R.drawable.ic_jcom_software_icone_v2);
		// Lendo arquivo com nome das empresas da pasta JCOM.
		File fEmpresas = new File("/sdcard/JCOM/empresas.dat");
		// If the file is missing, the company dialog is skipped and the else branch uses a fixed
		// database company name.
		if (fEmpresas.exists()){
			try{
				// Each line becomes one company entry, in file order. An empty file gives a dialog
				// with no choices, which leaves only Sair.
				BufferedReader bf = new BufferedReader(new FileReader(fEmpresas));
				String empresa = bf.readLine();
				final ArrayList<String> empresas = new ArrayList<String>();
				while(empresa != null) {
					empresas.add(empresa);
					empresa = bf.readLine();
				}
				bf.close();
				// Tela de seleção da empresa.
				DialogInterface.OnClickListener evento = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BancoDeDados.nomeEmpresa = empresas.get(which);
						Utilitarios.empresa = empresas.get(which);
						// The company name becomes a subfolder of the base path, so
						// "/sdcard/JCOM/" plus a name X gives "/sdcard/JCOM/X/", however often
						// the screen is opened again in the same process.
						FrmPrincipal.PASTA_ARQUIVOS = "/sdcard/JCOM/" + empresas.get(which) + "/";
						dialog.dismiss();
						// inicializar runs only after a choice, so the menu and database are not
						// built while the dialog is open.
						inicializar();
					}
				};
				// Impede que o diálogo seja fechado pelas teclas.
				DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				};
				// Nothing is preselected (-1), and the key listener swallows keys, so the dialog
				// closes only through a choice or Sair.
				new AlertDialog.Builder(this).
					setTitle("Selecione a Empresa").
					setIcon(R.drawable.ic_help2).
					setSingleChoiceItems(empresas.toArray(new String[]{}), -1, evento).
					setPositiveButton("Sair", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
						}).
					setOnKeyListener(keyListener).create().show();
			}
			catch(Exception e){
				// Any failure while reading the file ends the process once Ok is pressed, so the
				// menu is not built without a company.
				DialogInterface.OnClickListener evento = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				};
				new AlertDialog.Builder(this).
				setMessage(e.getMessage()).
				setTitle(R.string.tituloAlertErro).
				setIcon(R.drawable.ic_error).
				setPositiveButton("Ok", evento).
				create().show();
			}
		} else {
			// Without a company file the database gets a fixed name and Utilitarios gets an empty
			// company.
			BancoDeDados.nomeEmpresa = "jcomsoft";
			Utilitarios.empresa = "";
			inicializar();
		}
		
	}

	/**
	 * Must run before any list click. It creates the system folders, sets the layout and builds
	 * banco and config, which onItemClick reads; carregarConfiguracoes fills the company code that
	 * position 0 checks.
	 */
	public void inicializar(){
		Utilitarios.criarPastasDoSistema();
		setContentView(R.layout.frm_principal);
		this.listOpcoes = (ListView) findViewById(R.FrmPrincipal.list);
		this.listOpcoes.setAdapter(new ListOpcoesAdapter());
		this.listOpcoes.setOnItemClickListener(this);

		this.banco = new BancoDeDados(this);
		this.config = new ConfiguracoesConexao(banco);
		this.config.carregarConfiguracoes();

		// Both alerts are built once here and reused by every click that finds nothing to act on.
		this.alertSemArquivosDeBackup = new AlertDialog.Builder(this)
		.setMessage(R.string.mensagemInformacaoNaoExistemBackups)
		.setTitle(R.string.tituloAlertInformacao)
		.setIcon(R.drawable.ic_informacao)
		.setPositiveButton("Ok", null)
		.create();

		this.alertSemParametroCodEmpresa = new AlertDialog.Builder(this)
		.setMessage(R.string.mensagemErrorParametroCodigoEmpresaNaoEncontrado)
		.setTitle(R.string.tituloAlertErro)
		.setIcon(R.drawable.ic_error)
		.setPositiveButton("Ok", null)
		.create();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position == 0){

			// A backup needs a non-empty company code from the loaded settings. Null or "" shows
			// the prebuilt error alert instead.
			if (config.getCodEmpresa() != null && !config.getCodEmpresa().equals("")){
				DialogInterface.OnClickListener evento = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						final ProgressDialog pDialog = new ProgressDialog(FrmPrincipal.this);
						pDialog.setMessage(getResources().getString(R.string.mensagemInformacaoAguardeProcessamento));
						pDialog.show();

						// criarBKP runs off the UI thread. Both outcomes post back through
						// handler, so the progress dialog is dismissed and the feedback is shown
						// on the UI thread.
						Runnable r = new Runnable(){
							public void run() {
								try{
									Utilitarios.criarBKP(banco);

									handler.post(new Runnable() {
										public void run() {
									
											pDialog.dismiss();
											Toast.makeText(FrmPrincipal.this, R.string.mensagemInformacaoBackupRealizado, Toast.LENGTH_LONG).show();
										
									}});
								} catch (final Exception e){
									handler.post(new Runnable() {
										public void run() {
											String msg = getResources().getString(R.string.mensagemErrorBackup) + "\n\n" + e.getMessage();
											new AlertDialog.Builder(FrmPrincipal.this).
											setIcon(R.drawable.ic_error).
											setTitle(R.string.tituloAlertErro).
											setMessage(msg).
											setPositiveButton("Ok", null).
											create().show();
											pDialog.dismiss();
									}});
								}
							}
						};
						new Thread(r).start();
					}
				};

				new AlertDialog.Builder(FrmPrincipal.this).
				setIcon(R.drawable.ic_confirmacao).
				setTitle(R.string.tituloAlertConfirmacao).
				setMessage(R.string.mensagemConfirmacaoBackup).
				setPositiveButton("Sim", evento).
				setNegativeButton("Não", null).
				create().show();
			} else {
				this.alertSemParametroCodEmpresa.show();
			}

		}

		else if (position == 1) {

			// Reset before the dialogs are built; otherwise a choice from an earlier restore or
			// upload would still be set.
			this.selectedIndex = -1;

			// Offers only backups whose name starts with the current database version, so a
			// restore is never started from a file of another version.
			final String arquivos[] = getArquivosDisponiveisBackup();
			if (arquivos.length > 0){

				final String descricoes[] = getDescricoesListaArquivos(arquivos);

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.frm_principal_mensagem_confirmacao_restore, null);
				DialogInterface.OnClickListener evento = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// If Ok is pressed with no selection, selectedIndex stays -1 and nothing
						// happens.
						if (selectedIndex >= 0){

							final String arquivoEscolhido = arquivos[selectedIndex];

							final ProgressDialog pDialog = new ProgressDialog(FrmPrincipal.this);
							pDialog.setMessage(getResources().getString(R.string.mensagemInformacaoAguardeProcessamento));
							pDialog.show();

							Runnable r = new Runnable(){
								public void run() {
									try{
										// On success the progress dialog just closes; no toast is
										// shown here.
										Utilitarios.restaurarBakup(arquivoEscolhido, FrmPrincipal.this);
										handler.post(new Runnable() {
											public void run() {
												pDialog.dismiss();
										}});
									} catch (Exception e){
										handler.post(new Runnable() {
											public void run() {
												new AlertDialog.Builder(FrmPrincipal.this).
												setIcon(R.drawable.ic_error).
												setTitle(R.string.tituloAlertErro).
												setMessage(R.string.mensagemErrorRestore).
												setPositiveButton("Ok", null).
												create().show();
												pDialog.dismiss();
										}});
									}
								}
							};
							new Thread(r).start();
							
						}
					
					}
				};

				final AlertDialog escolhaArquivo = new AlertDialog.Builder(FrmPrincipal.this).
				setTitle(R.string.cabecalhoSpinnerRestoreBackup).
				setIcon(R.drawable.ic_backup_restore).
				setSingleChoiceItems(descricoes, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				}).
				setPositiveButton("Ok", evento).
				setNegativeButton("Cancelar", null).
				create();

				// Two-step flow: this confirmation dialog, which carries a checkbox view, must be
				// accepted before escolhaArquivo is shown.
				final AlertDialog mensagem = new AlertDialog.Builder(this).
				setTitle(R.string.tituloAlertConfirmacao).
				setIcon(R.drawable.ic_confirmacao).
				setView(v).
				setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						escolhaArquivo.show();
						}
				}).
				setNegativeButton("Cancelar", null).
				create();

				CheckBox chkConfirmacaoRestore = (CheckBox) v.findViewById(R.FrmPrincipal.chkConfirmacaoRestore);
				// Keeps the Continuar button in step with the checkbox.
				chkConfirmacaoRestore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mensagem.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
					}
				});
				mensagem.show();
				// getButton returns the button only after the dialog is shown, so it is disabled
				// after show(). The user must tick the checkbox to continue.
				mensagem.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

			}
			else {
				this.alertSemArquivosDeBackup.show();
			}
		}

		else if (position == 2) {

			// Deletion and upload list every .bkp file, whatever its version.
			final String arquivos[] = getArquivosBackup();
			if (arquivos.length > 0){

				final String descricoes[] = getDescricoesListaArquivos(arquivos);

				// Holds the indices currently ticked. Because it is a set, ticking and unticking
				// an item simply adds and removes that index.
				final HashSet<Integer> listaArquivosExcluir = new HashSet<Integer>();

				DialogInterface.OnClickListener eventoExcluirArquivosBackup = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Each ticked index maps to the file name at that position in the sorted
						// array shown in the dialog. With nothing ticked, no file is touched but
						// the toast still appears.
						for (int i : listaArquivosExcluir){
							new File(Utilitarios.getPastaArquivosBKP() + arquivos[i]).delete();
						}
						Toast.makeText(FrmPrincipal.this, R.string.mensagemInformacaoExcluirArquivosBackup, Toast.LENGTH_LONG).show();
					}
				};

				AlertDialog escolhaArquivos = new AlertDialog.Builder(this).
				setTitle(R.string.cabecalhoSpinnerRestoreBackup).
				setIcon(R.drawable.ic_help2).
				setMultiChoiceItems(descricoes, new boolean[arquivos.length], new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (isChecked){
							listaArquivosExcluir.add(which);
						} else {
							listaArquivosExcluir.remove(which);
						}
					}
				}).
				setPositiveButton("Ok", eventoExcluirArquivosBackup).
				setNegativeButton("Cancelar", null).
				create();

				escolhaArquivos.show();

			}
			else {
				this.alertSemArquivosDeBackup.show();
			}
		}

		else if (position == 3) {

			this.selectedIndex = -1;

			final String arquivos[] = getArquivosBackup();
			if (arquivos.length > 0){

				final String descricoes[] = getDescricoesListaArquivos(arquivos);

				DialogInterface.OnClickListener eventoEnviarBackup= new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (selectedIndex >= 0){

							dialog.dismiss();

							final ProgressDialog pDialog = new ProgressDialog(FrmPrincipal.this);
							pDialog.setMessage(getResources().getString(R.string.mensagemInformacaoAguardeProcessamento));
							pDialog.show();
							Runnable r = new Runnable(){
								public void run() {
									try{
										// Parameters are loaded on the worker thread to read the
										// last backup number used in the remote name.
										Parametros p = new Parametros(banco);
										p.carregarParametros();
										int ultimoBackup = p.getUltimoBackup();
										// The remote name joins company code, user, INDSP,
										// database version and last backup number, then the 15
										// characters before the 4-character suffix. For a name
										// ending in YYYYMMDD, one separator, HHMMSS and .bkp, that
										// part is the timestamp, and the extension becomes .zip.
										String nomeArquivoDestino = config.getCodEmpresa() + "_" + config.getUsuario() + "_INDSP_" + banco.getVersion() + "_" + ultimoBackup + "_" + arquivos[selectedIndex].substring(arquivos[selectedIndex].length() - 19, arquivos[selectedIndex].length() - 4) + ".zip";
										Utilitarios.enviarArquivoFTP(Utilitarios.getPastaArquivosBKP() + arquivos[selectedIndex], FrmPrincipal.this, nomeArquivoDestino);
										handler.post(new Runnable() {
											public void run() {
												
													pDialog.dismiss();
													Toast.makeText(FrmPrincipal.this, R.string.mensagemInformacaoEnviarBackup, Toast.LENGTH_LONG).show();
												
										}});
									} catch (final Exception e){
										// Upload errors show the exception message itself instead
										// of a fixed text.
										handler.post(new Runnable() {
											public void run() {
												new AlertDialog.Builder(FrmPrincipal.this).
												setIcon(R.drawable.ic_error).
												setTitle(R.string.tituloAlertErro).
												setMessage(e.getMessage()).
												setPositiveButton("Ok", null).
												create().show();
												pDialog.dismiss();
											}
										});
									}
								}
							};
							new Thread(r).start();

						}
					}
				};

				new AlertDialog.Builder(this).
				setTitle(R.string.cabecalhoSpinnerRestoreBackup).
				setIcon(R.drawable.ic_help2).
				setSingleChoiceItems(descricoes, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				}).
				setPositiveButton("Ok", eventoEnviarBackup).
				setNegativeButton("Cancelar", null).
				create().show();

			}
			else {
				this.alertSemArquivosDeBackup.show();
			}
		}

	}

	/**
	 * Backs the four fixed menu rows; their order must match the position checks in onItemClick.
	 * The subtitles reuse the title strings.
	 */
	private class ListOpcoesAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private final String[] titulos;
		private final String[] subTitulos;
		private final int[] icones;

		public ListOpcoesAdapter(){
			this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			this.titulos = new String[]{
					getString(R.string.tituloBackup),
					getString(R.string.tituloRestore),
					getString(R.string.tituloExcluirArquivosBackup),
					getString(R.string.tituloEnviarBackup)
			};

			this.subTitulos = new String[]{
					getString(R.string.tituloBackup),
					getString(R.string.tituloRestore),
					getString(R.string.tituloExcluirArquivosBackup),
					getString(R.string.tituloEnviarBackup)
			};


			
			this.icones = new int[]{
					R.drawable.ic_backup,
					R.drawable.ic_backup_restore,
					R.drawable.ic_backup_excluir,
					R.drawable.ic_backup_restore
					
			};
		}

		/**
		 * The count comes from titulos, so subTitulos and icones need at least as many entries.
		 */
		public int getCount() {
			return this.titulos.length;
		}

		/**
		 * getItem and getItemId return placeholders; clicks are handled by position only.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only when there is
			// none.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.frm_principal_list_item, null);
			}

			TextView textTitulo = (TextView) convertView.findViewById(R.FrmPrincipal.listOpcoes_Item_textTitulo);
			TextView textSubTitulo = (TextView) convertView.findViewById(R.FrmPrincipal.listOpcoes_Item_textSubTitulo);
			ImageView imgIcone = (ImageView) convertView.findViewById(R.FrmPrincipal.listOpcoes_Item_imgIcone);

			textTitulo.setText(this.titulos[position]);
			textSubTitulo.setText(this.subTitulos[position]);
			imgIcone.setImageResource(this.icones[position]);

			return convertView;
		}

	}

	private String[] getArquivosBackup(){
		// File.list returns null when the folder is missing or unreadable, which lists no backups.
		String[] arquivos = new File(Utilitarios.getPastaArquivosBKP()).list(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				// Matches ".bkp" anywhere in the name, not only as the ending.
				return filename.contains(".bkp");
			}
		});
		if (arquivos == null){
			arquivos = new String[0];
		}

		// Ordena do mais recente para o mais antigo pela data no final do nome.
		Arrays.sort(arquivos, new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				// Compares the last 19 characters, which hold the timestamp and suffix. With the
				// year first, text order is time order, and putting rhs before lhs makes it
				// descending. Every name needs at least 19 characters.
				return rhs.substring(rhs.length()-19).compareTo(lhs.substring(lhs.length()-19));
			}
		});

		return arquivos;
	}

	private String[] getArquivosDisponiveisBackup(){
		String[] arquivos = new File(Utilitarios.getPastaArquivosBKP()).list(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				try{
					// The version is the text before the first underscore. A name with a
					// non-numeric prefix throws inside the try and is rejected, so one odd file
					// never breaks the listing. For example, a prefix of 7 is kept only when
					// banco.getVersion() returns 7.
					boolean versaoOk = Integer.parseInt(filename.split("_", -1)[0]) == banco.getVersion();
					return filename.contains(".bkp") && versaoOk;
				} catch(Exception e){
					return false;
				}
			}
		});
		// A missing folder gives an empty array, so callers show the no-backups alert.
		if (arquivos == null){
			arquivos = new String[0];
		}

		// Uses the same newest-first order as getArquivosBackup, so both lists show files the same
		// way.
		Arrays.sort(arquivos, new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				return rhs.substring(rhs.length()-19).compareTo(lhs.substring(lhs.length()-19));
			}
		});

		return arquivos;
	}

	/**
	 * Returns one display string per file, in the same order, so a dialog index also indexes
	 * arquivos.
	 */
	private String[] getDescricoesListaArquivos(final String arquivos[]){
		String[] descricoes = new String[arquivos.length];
		int i = 0;
		for (String s : arquivos){
			// Posições de dia, mês, ano, hora, minuto e segundo no final do nome do arquivo.
			int[] p = new int[]{
					s.length() - 13, s.length() - 11,
					s.length() - 15, s.length() - 13,
					s.length() - 19, s.length() - 15,
					s.length() - 10, s.length() - 8,
					s.length() - 8, s.length() - 6,
					s.length() - 6, s.length() - 4
			};
			// For a name ending in YYYYMMDD, one separator, HHMMSS and .bkp, the pairs pick DD,
			// MM, YYYY, HH, MM and SS, giving DD/MM/YYYY HH:MM:SS. The separator at length minus
			// 11 is skipped.
			descricoes[i++] =
				s.substring(p[0], p[1]) + "/" +
				s.substring(p[2], p[3]) + "/" +
				s.substring(p[4], p[5]) + " " +
				s.substring(p[6], p[7]) + ":" +
				s.substring(p[8], p[9]) + ":" +
				s.substring(p[10], p[11]);
		}
		return descricoes;
	}

}
