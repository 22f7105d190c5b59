/*
 * Base activity that gives subclasses a custom title bar, exposing its title text and icon views
 * as titulo and icone.
 */
package br.com.calleria.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FrmJanelaCustomizada extends Activity {	
	
	protected TextView titulo;	
	protected ImageView icone;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.frm_janela_customizada);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.frm_janela_customizada);
		// These fields stay null until a subclass calls super.onCreate.
		this.titulo = (TextView) findViewById(R.JanelaCustomizada.titulo);
		this.icone = (ImageView) findViewById(R.JanelaCustomizada.icone);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
	}
}
