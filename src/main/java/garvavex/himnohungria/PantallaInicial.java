/*
 * Runs the home screen: it plays a bundled audio resource through Play, Pause, Resume and Options
 * buttons, shows a top banner and a full-screen ad, and opens an options dialog. Each dialog
 * action first passes checkAndRequestPermissions, then, where needed,
 * settingPermission_WriteSettings. After that it copies the audio from resources to a folder on
 * external storage, and then either registers it in MediaStore as the default ringtone,
 * notification or alarm sound, or shares it. The single MediaPlayer in Reproductor and the saved
 * position in posicion carry playback state between the button handlers. boton_pulsado_dialogo
 * records the last dialog button so that onActivityResult knows what to do once the user returns
 * from the system write-settings screen. Closing the full-screen ad opens PantallaHistoriaHimno.
 */
package garvavex.himnohungria;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;

import garvavex.himnohungria.utilidades.utilidades;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main activity; its fields hold the player, the ad objects and the flags that link dialog clicks
 * to the permission callbacks.
 */
public	class  PantallaInicial	extends	 AppCompatActivity{
	/**
	 * Instance used only for cargarbannersuperior; the other helpers are called statically through
	 * the class name utilidades.
	 */
	final utilidades Utilidades = new utilidades();
	/**
	 * This is set to 1 when the write-settings screen is opened. Nothing sets it back.
	 */
	int bandera_dialogo_permisos=0;
	/**
	 * onActivityResult sets this to 1 whenever the write-settings permission comes back granted,
	 * whichever dialog button started the request.
	 */
	int bandera_parapantallacontactos=0;
	/**
	 * Each dialog button writes its own tag here before any permission check. onActivityResult
	 * compares it only with "pantallacontactos", so the other tags change nothing after the
	 * settings screen closes.
	 */
	String boton_pulsado_dialogo="";
	/**
	 * Created and loaded in cargarbannerinstersticial_ConId; its listener shows it as soon as it
	 * has loaded.
	 */
	InterstitialAd interstitial;
	/**
	 * Reused for every screen this activity starts: the contacts screen from the dialog or from
	 * onActivityResult, and the history screen after the ad closes.
	 */
	protected Intent myIntent;
	/**
	 * The one player this screen uses; it stays null until Play is first pressed, so pausar,
	 * continuar, detener and onDestroy all check for null first.
	 */
	MediaPlayer Reproductor;
	//--Permisos para Android 6
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	//--
	int	posicion=0;
	/**
	 * Set to true by every full-screen ad callback except onAdLoaded.
	 */
	boolean click	= false;
	private Handler mHandler = new Handler();

	/**
	 * Calls run in this order: inflate the layout, request any missing runtime permissions, load
	 * the top banner, start the full-screen ad load, then size the controls and attach their
	 * listeners. The result of the permission check is ignored here, so the request only prompts
	 * the user on first launch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pantalla_inicial);
		// Compruebo permisos
		checkAndRequestPermissions();
		//--
		final	 AdView	 bannersuperior  =  findViewById(R.id.AdView_Superior_PantallaInicial);
		Utilidades.cargarbannersuperior(bannersuperior);
		bannersuperior.setAdListener(new AdListener(){
			public	void onAdLoaded(){
			}
			public	void onAdClosed(){
				utilidades.Toast(PantallaInicial.this,PantallaInicial.this.getString(R.string.LabelBannerIntersticial_Clickeado));
			}
		});
		// The ad loads asynchronously; when it arrives it is shown at once, and closing it moves
		// the user on to PantallaHistoriaHimno.
		cargarbannerinstersticial_ConId(this, "ca-app-pub-3940256099942544/1033173712");
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int resolucion_pantalla_horizontal = metrics.widthPixels;
		final int resolucion_pantalla_vertical = metrics.heightPixels;
		// The density factor is cut to an int, so a density of 2.75 becomes 2; the value is only
		// passed on to emitParticleSystem.
		final int resolucion_pantalla = (int) metrics.density;
		Typeface fuente;
		fuente = Typeface.createFromAsset(this.getAssets(),"fonts/fuenterober.ttf");
		//---------Layout Boton
		LinearLayout.LayoutParams LayoutBotonPlay;
		LinearLayout.LayoutParams LayoutBotonPause;
		LinearLayout.LayoutParams LayoutBotonReanudar;
		LinearLayout.LayoutParams LayoutBotonOpcionesTono;
		LinearLayout.LayoutParams LayoutLabelBotonPlay;
		LinearLayout.LayoutParams LayoutLabelBotonPause;
		LinearLayout.LayoutParams LayoutLabelBotonReanudar;
		LinearLayout.LayoutParams LayoutLabelBotonOpcionesTono;
		//----------------------------------------------------
		Button BotonPlay = findViewById(R.id.BotonPlay_PantallaInicial);
		Button BotonPause = findViewById(R.id.BotonPause_PantallaInicial);
		Button BotonReanudar = findViewById(R.id.BotonReanudar_PantallaInicial);
		Button BotonOpcionesTono = findViewById(R.id.BotonOpcionesTono_PantallaInicial);
		TextView BotonPlayLabel = findViewById(R.id.LabelBotonPlay);
		TextView BotonPauseLabel = findViewById(R.id.LabelBotonPause);
		TextView BotonReanudarLabel = findViewById(R.id.LabelBotonReanudar);
		TextView BotonOpcionesTonoLabel = findViewById(R.id.LabelBotonOpcionesTono);
		//--
		BotonPlayLabel.setTypeface(fuente);
		BotonPauseLabel.setTypeface(fuente);
		BotonReanudarLabel.setTypeface(fuente);
		BotonOpcionesTonoLabel.setTypeface(fuente);
		//--Layouts
		LayoutBotonPlay  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutBotonPause = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutBotonReanudar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutBotonOpcionesTono = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutLabelBotonPlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutLabelBotonPause = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutLabelBotonReanudar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutLabelBotonOpcionesTono = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//--Gravity
		LayoutBotonPlay.gravity = Gravity.CENTER;
		LayoutBotonReanudar.gravity = Gravity.CENTER;
		LayoutBotonPause.gravity = Gravity.CENTER;
		LayoutBotonOpcionesTono.gravity = Gravity.CENTER;

		LayoutLabelBotonPlay.gravity = Gravity.CENTER;
		LayoutLabelBotonPause.gravity = Gravity.CENTER;
		LayoutLabelBotonReanudar.gravity = Gravity.CENTER;
		LayoutLabelBotonOpcionesTono.gravity = Gravity.CENTER;
		//--Calculo el 25% del ancho de la pantalla para el ancho y alto de los botones
		double ancho_boton =0.25;
		// Width and height are both taken from the screen width, so each button is square. On a
		// 1080 px wide screen each button is (int)(1080 * 0.25) = 270 by 270 px.
		LayoutBotonPlay.width=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonPause.width=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonReanudar.width=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonOpcionesTono.width=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonPlay.height=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonPause.height=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonReanudar.height=(int) (resolucion_pantalla_horizontal*ancho_boton);
		LayoutBotonOpcionesTono.height=(int) (resolucion_pantalla_horizontal*ancho_boton);
		//--30%
		double ancho_etiqueta =0.3;
		// The three playback labels get 30% of the width, 324 px on a 1080 px screen. The height
		// stays WRAP_CONTENT.
		LayoutLabelBotonPlay.width=(int) (resolucion_pantalla_horizontal*ancho_etiqueta);
		LayoutLabelBotonPause.width=(int) (resolucion_pantalla_horizontal*ancho_etiqueta);
		LayoutLabelBotonReanudar.width=(int) (resolucion_pantalla_horizontal*ancho_etiqueta);
		//--50%
		double ancho_etiqueta_opciones_tono =0.5;
		// The options label is wider, 50% or 540 px on a 1080 px screen.
		LayoutLabelBotonOpcionesTono.width=(int) (resolucion_pantalla_horizontal*ancho_etiqueta_opciones_tono);
		//--
		BotonPlay.setLayoutParams(LayoutBotonPlay);
		BotonPause.setLayoutParams(LayoutBotonPause);
		BotonReanudar.setLayoutParams(LayoutBotonReanudar);
		BotonOpcionesTono.setLayoutParams(LayoutBotonOpcionesTono);
		BotonPlayLabel.setLayoutParams(LayoutLabelBotonPlay);
		BotonPauseLabel.setLayoutParams(LayoutLabelBotonPause);
		BotonReanudarLabel.setLayoutParams(LayoutLabelBotonReanudar);
		BotonOpcionesTonoLabel.setLayoutParams(LayoutLabelBotonOpcionesTono);
		//--Asignaciones
		BotonPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View  v) {
				// The particle burst starts first and runs on its own while the click's action
				// carries on.
				emitParticleSystem(v,resolucion_pantalla);
					iniciar(v);
					}
		});
		BotonPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View  v) {
				emitParticleSystem(v,resolucion_pantalla);
				pausar(v);
			}
		});
		BotonReanudar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View  v) {
				emitParticleSystem(v,resolucion_pantalla);
				continuar(v);
			}
		});
		BotonOpcionesTono.setOnClickListener(new View.OnClickListener() {
			public void onClick(View  v) {
				emitParticleSystem(v,resolucion_pantalla);
				// Each click builds and shows a new options dialog.
				MostrarDialogoOpcionesTono();
			}
		});
	}
	/**
	 * Builds a cancelable dialog with one button per action. Each button handler stores its tag in
	 * boton_pulsado_dialogo and then runs only if checkAndRequestPermissions returns true. The
	 * wallpaper button skips that check. None of the handlers dismiss the dialog, so it stays open
	 * until the user cancels it.
	 */
	@SuppressWarnings("deprecation")
	public void MostrarDialogoOpcionesTono()
	{
		Button CompartirHimnoBoton;
		Button TonoLlamadaBoton;
		Button TonoNotificacionBoton;
		Button TonoAlarmaBoton;
		Button PantallaContactosBoton;
		Button AsignarWallPaperBoton;
		final Dialog dialogoopciones = new Dialog(this);
		dialogoopciones.setCancelable(true);
		//oculto el titulo
		dialogoopciones.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogoopciones.setContentView(R.layout.dialogoopcionestono2);
		dialogoopciones.show();
		// A transparent window lets only the dialog layout's own background show.
		// This is set after show().
		dialogoopciones.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The views are looked up through the dialog's window after show(), once the content view
		// is attached.
		TextView TextoTitulo = dialogoopciones.getWindow().findViewById(R.id.TituloDialogo_dialogoopciones_tono);
		CompartirHimnoBoton = dialogoopciones.getWindow().findViewById(R.id.BotonCompartirHimno);
		TonoLlamadaBoton =  dialogoopciones.getWindow().findViewById(R.id.BotonTonoLlamada_dialogoopciones_tono);
		TonoNotificacionBoton =  dialogoopciones.getWindow().findViewById(R.id.BotonTonoNotificacion_dialogoopciones_tono);
		TonoAlarmaBoton =dialogoopciones.getWindow().findViewById(R.id.BotonTonoAlarma_dialogoopciones_tono);
		PantallaContactosBoton =dialogoopciones.getWindow().findViewById(R.id.BotonPantalla_Contactos_dialogoopciones_tono);
		AsignarWallPaperBoton =dialogoopciones.getWindow().findViewById(R.id.BotonAsignarWallPaper_dialogoopciones_tono);
		//--Configuro fuentes
		Typeface fuente;
		fuente = Typeface.createFromAsset(PantallaInicial.this.getAssets(),"fonts/fuenterober.ttf");
		TextoTitulo.setTypeface(fuente);
		CompartirHimnoBoton.setTypeface(fuente);
		TonoLlamadaBoton.setTypeface(fuente);
		TonoNotificacionBoton.setTypeface(fuente);
		TonoAlarmaBoton.setTypeface(fuente);
		PantallaContactosBoton.setTypeface(fuente);
		AsignarWallPaperBoton.setTypeface(fuente);
		CompartirHimnoBoton.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				// The tag is set even when the permission check fails, so a later settings result
				// still sees which button was pressed last.
				PantallaInicial.this.boton_pulsado_dialogo="compartirhimno";
				// A false result means the permission request was just sent and is still pending;
				// the user has to tap the button again after granting it.
				if (PantallaInicial.this.checkAndRequestPermissions()){
					PantallaInicial.this.compartirhimno();
				}
				//--
			}
		});
		TonoLlamadaBoton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PantallaInicial.this.boton_pulsado_dialogo="tonollamada";
				if (PantallaInicial.this.checkAndRequestPermissions()){
				// startActivityForResult returns at once, so the following call runs with whatever
				// write-settings permission exists right now, before the user answers the settings
				// screen.
				PantallaInicial.this.settingPermission_WriteSettings();
					PantallaInicial.this.ponerhimnopaistonollamada();
				}
				//--
			}
		});
		TonoNotificacionBoton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PantallaInicial.this.boton_pulsado_dialogo="tononotificacion";
				if (PantallaInicial.this.checkAndRequestPermissions()){
					PantallaInicial.this.settingPermission_WriteSettings();
					PantallaInicial.this.ponerhimnopaistononotificacion();
				}
				//--
			}
		});
		TonoAlarmaBoton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PantallaInicial.this.boton_pulsado_dialogo="tonoalarma";
				if (PantallaInicial.this.checkAndRequestPermissions()){
					PantallaInicial.this.settingPermission_WriteSettings();
					PantallaInicial.this.ponerhimnopaistonoalarma();
				}
				//--
			}
		});
		PantallaContactosBoton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PantallaInicial.this.boton_pulsado_dialogo="pantallacontactos";
				if (PantallaInicial.this.checkAndRequestPermissions()){
					PantallaInicial.this.settingPermission_WriteSettings();
					//comprobación (extra) para android 6
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(PantallaInicial.this.getApplicationContext())) {
						PantallaInicial.this.myIntent = new Intent(PantallaInicial.this,PantallaContactos.class);
						PantallaInicial.this.startActivity(PantallaInicial.this.myIntent);
					}

					//--
				}
			}
		});
		AsignarWallPaperBoton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler changes the system wallpaper without any runtime-permission check
				// and without touching boton_pulsado_dialogo.
				WallpaperManager fondoescritorio = WallpaperManager.getInstance(PantallaInicial.this.getApplicationContext());
				try {
					// Sets the wallpaper from a drawable resource. On IOException only the stack
					// trace is printed and the user sees no message.
					fondoescritorio.setResource(R.drawable.banderapais);
					utilidades.Toast(PantallaInicial.this,PantallaInicial.this.getString(R.string.LabelImagenAsignadaComoWallpaper));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			});
		}
	/**
	 * Release leaves the field non-null. The only caller, iniciar, replaces it right away.
	 */
	public	void  destruir(){
		if (Reproductor	!=  null){
			Reproductor.release();
		}
	}
	/**
	 * Play always starts again from the beginning: the old player is released and a new one is
	 * created from the raw resource and started, and posicion is left untouched.
	 */
	public	void  iniciar(View	 v){
		destruir();
		Reproductor	 =	 MediaPlayer.create(this,  R.raw.himnopais);
		Reproductor.start();
	}
	/**
	 * Saves the position in milliseconds before pausing; for example, pausing 42 s into the track
	 * stores 42000 in posicion. It does nothing if no player exists or nothing is playing.
	 */
	public	void  pausar(View	 v){
		if (Reproductor	 !=  null)	{
			if	 (Reproductor.isPlaying()){
				posicion =  Reproductor.getCurrentPosition();
				Reproductor.pause();
			}
		}
	}
	/**
	 * Seeks back to the saved position and starts again, but only when the player is not already
	 * playing, so pressing Resume during playback does nothing.
	 */
	public	void  continuar(View	 v){
		if (Reproductor	 !=  null)	{
			if	 (!Reproductor.isPlaying()){
				Reproductor.seekTo(posicion);
				Reproductor.start();
			}
		}
	}
	/**
	 * Stops the player and clears the saved position, so a later continuar seeks to 0.
	 */
	public	void  detener(View	 v){
		if (Reproductor!=null)	 {
			Reproductor.stop();
			posicion	=	0;
		}
	}
	@Override
	public	void  onDestroy()	{
			// The player is stopped and released before super.onDestroy so that playback does not
			// go on after the screen is gone.
			if (Reproductor!=null)	 {
					Reproductor.stop();
					Reproductor.release();
				}
			super.onDestroy();
		}

	/**
	 * Uses the particle library to create up to 15 flag icons, each living 800 ms with random
	 * scale, speed and spin, fading out over its last 200 ms. They are emitted from the clicked
	 * view at 8 per second for 1000 ms. The resolucion_device argument is not read.
	 */
	public void emitParticleSystem(View cualview, int resolucion_device) {
		new ParticleSystem(this, 15, R.mipmap.icono_bandera, 800)
				.setScaleRange(0.7f, 1.5f)
				.setSpeedRange(0.1f, 0.25f)
				.setRotationSpeedRange(90, 180)
				.setFadeOut(200, new AccelerateInterpolator())
				.emit(cualview, 8, 1000);
	}
	/**
	 * Below API 23 this does nothing. On newer versions it acts only when the app cannot yet write
	 * system settings.
	 */
	public void settingPermission_WriteSettings(){
		//Para Android 6+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				//--si no tengo permiso muestro un aviso
				PantallaInicial.this.setbandera_dialogo(1);
				utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisoWriteSettings));
				// Opens the system write-settings page for this package only; request code 200
				// marks the call. The answer arrives in onActivityResult.
				startActivityForResult(new Intent
						(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + getPackageName())), 200);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Queremos estar seguros de que la versión de Android 23+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisoWriteSettingsDenegado));
			} else{
				utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisoWriteSettingsAceptado));
				if (PantallaInicial.this.boton_pulsado_dialogo.equals("pantallacontactos")) {
					utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisoWriteSettingsAceptado));
					PantallaInicial.this.bandera_parapantallacontactos=1;
					PantallaInicial.this.myIntent = new Intent(PantallaInicial.this, PantallaContactos.class);
					PantallaInicial.this.startActivity(PantallaInicial.this.myIntent);
				}else{
					PantallaInicial.this.bandera_parapantallacontactos=1;
				}
			}
		}
	}
	//compruebo los permisos
	private boolean checkAndRequestPermissions() {
			int readContactsPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS);
		int writeContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
		int writeStoragePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> listPermissionsNeeded = new ArrayList<>();
			if (readContactsPermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
			}
			if (writeContactsPermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
			}
			if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			// Example: if only storage is missing, the list holds just WRITE_EXTERNAL_STORAGE and
			// the dialog asks for that alone.
			if (!listPermissionsNeeded.isEmpty()) {
				ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
						(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
				return false;
			}
			return true;
	}

	//Aqui recuperamos los permisos
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_ID_MULTIPLE_PERMISSIONS: {

				// The map starts with all three set to GRANTED because a request lists only the
				// permissions that were missing. The ones not requested were already granted and
				// must still pass the check below.
				Map<String, Integer> perms = new HashMap<>();
				//Inicializo el mapa con los tres permisos
				perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				//Fill with actual results from user
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					//Compruebo contactos (lectura y escritura) y almacenamiento externo
					if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
						utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisosCorrectos));
					} else {
						// The reminder appears only if at least one refused permission can still
						// be asked for again; refusals the system will not ask about again show no
						// message.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_CONTACTS) ||
								ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							utilidades.Toast(this, getString(R.string.AlgunPermisoSinAceptar));

						}
					}
				}
			}
		}
	}
	//--
	public void setbandera_dialogo(int valor)
	{
		// In this class only settingPermission_WriteSettings calls this, always with 1.
		bandera_dialogo_permisos=valor;
	}
	public int getbandera_dialogo()
	{
		// Returns the flag set through setbandera_dialogo; it starts at 0.
		return bandera_dialogo_permisos;
	}
	/**
	 * Registers the copied audio file in MediaStore as a ringtone and makes it the default
	 * ringtone. First an update checks whether a row for this file path already exists. If it
	 * does, the matching rows are deleted and a fresh row is inserted; if not, the row is simply
	 * inserted. Both paths end by setting the new row's URI as the default and showing a
	 * confirmation.
	 */
	public void asignarhimnopaiscomotonollamada(File nombrehimno,String titulo_sin_extension){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, nombrehimno.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, titulo_sin_extension);
			values.put(MediaStore.MediaColumns.SIZE, 215454);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "mp3");
			values.put(MediaStore.Audio.Media.ARTIST, PantallaInicial.this.getString(R.string.LabelHimnoPais));
			values.put(MediaStore.Audio.Media.DURATION, 230);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			//borrados
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(nombrehimno.getAbsolutePath());
			Uri newUri;
			// The update doubles as an existence test: its row count tells whether MediaStore
			// already knows this path.
			int filasactualizadas=getContentResolver().update(uri,values,MediaStore.MediaColumns.DATA + "=?",
					new String[] { nombrehimno.getAbsolutePath() });
				// With one existing row the loop runs once, and its delete removes every row for
				// the path. The insert then creates a single new row with the values above.
				if (filasactualizadas>0) {
						for (int i = 0; i <filasactualizadas; i++) {
							PantallaInicial.this.getApplicationContext()
									.getContentResolver()
									.delete(uri,
											MediaStore.MediaColumns.DATA + "=?",
									new String[] { nombrehimno.getAbsolutePath() });
						}
						newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
						// The URI passed here is the one the insert returned, so the default
						// ringtone points at the fresh row, not at the old one.
						RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
						//
						utilidades.Toast(PantallaInicial.this,
								PantallaInicial.this.getString(R.string.LabelAsignacionTonoLlamada));

					}else{
					//No existe en el cache de audio --> lo añado a saco
					newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
					RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
					//
					utilidades.Toast(PantallaInicial.this,
							PantallaInicial.this.getString(R.string.LabelAsignacionTonoLlamada));
						}
		}
	/**
	 * Same steps as asignarhimnopaiscomotonollamada, but the row is flagged only as a notification
	 * and becomes the default notification sound.
	 */
	public void asignarhimnopaiscomotononotificacion(File nombrehimno,String titulo_sin_extension){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, nombrehimno.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, titulo_sin_extension);
			values.put(MediaStore.MediaColumns.SIZE, 215454);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "mp3");
			values.put(MediaStore.Audio.Media.ARTIST, PantallaInicial.this.getString(R.string.LabelHimnoPais));
			values.put(MediaStore.Audio.Media.DURATION, 230);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			//borrados
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(nombrehimno.getAbsolutePath());
			Uri newUri;
			int filasactualizadas=getContentResolver().update(uri,values,MediaStore.MediaColumns.DATA + "=?",
					new String[] { nombrehimno.getAbsolutePath() });
				if (filasactualizadas>0) {
						for (int i = 0; i <filasactualizadas; i++) {
							PantallaInicial.this.getApplicationContext()
									.getContentResolver()
									.delete(uri,
											MediaStore.MediaColumns.DATA + "=?",
									new String[] { nombrehimno.getAbsolutePath() });
						}
						newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
						RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
						//
							utilidades.Toast(PantallaInicial.this,
							PantallaInicial.this.getString(R.string.LabelAsignacionTonoNotificacion));
					}else{
						//No existe en el cache de audio --> lo añado a saco
						newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
						RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
						//
						utilidades.Toast(PantallaInicial.this,
								PantallaInicial.this.getString(R.string.LabelAsignacionTonoNotificacion));
					}
		}
	/**
	 * Same steps again, with the row flagged only as an alarm and set as the default alarm sound.
	 */
	public void asignarhimnopaiscomotonoalarma(File nombrehimno,String titulo_sin_extension){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, nombrehimno.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, titulo_sin_extension);
			values.put(MediaStore.MediaColumns.SIZE, 215454);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "mp3");
			values.put(MediaStore.Audio.Media.ARTIST, PantallaInicial.this.getString(R.string.LabelHimnoPais));
			values.put(MediaStore.Audio.Media.DURATION, 230);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(nombrehimno.getAbsolutePath());
			Uri newUri;
			int filasactualizadas=getContentResolver().update(uri,values,MediaStore.MediaColumns.DATA + "=?",
					new String[] { nombrehimno.getAbsolutePath() });
				if (filasactualizadas>0) {
						for (int i = 0; i <filasactualizadas; i++) {
							PantallaInicial.this.getApplicationContext()
									.getContentResolver()
									.delete(uri,
											MediaStore.MediaColumns.DATA + "=?",
									new String[] { nombrehimno.getAbsolutePath() });
						}
						newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
						RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
						utilidades.Toast(PantallaInicial.this,
								PantallaInicial.this.getString(R.string.LabelAsignacionTonoAlarma));
					}else{
					//No existe en el cache de audio --> lo añado a saco
					newUri = PantallaInicial.this.getApplicationContext().getContentResolver().insert(uri, values);
					RingtoneManager.setActualDefaultRingtoneUri(PantallaInicial.this.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
					utilidades.Toast(PantallaInicial.this,
							PantallaInicial.this.getString(R.string.LabelAsignacionTonoAlarma));
					}
		}
		/**
		 * Shares the copied file through any app that accepts an audio send. It exposes the file
		 * through a content URI rather than a file path.
		 */
		public void compartirhimnopaisconotros(File nombrehimno)
		{
				//Comparto el archivo
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("audio/*");
				// FileProvider.getUriForFile throws IllegalArgumentException unless this authority
				// and a path covering the file are configured for the provider. The exception
				// reaches compartirhimno's catch, which shows the error message.
				Uri uri = FileProvider.getUriForFile(PantallaInicial.this,"garvavex.himnoger",
						nombrehimno);
				// Without this flag the receiving app could not open the content URI.
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				uri);
				startActivity(Intent.createChooser(sharingIntent,
				PantallaInicial.this.getString(R.string.LabelDialogoCompartirHimno)));
		}
	/**
	 * Copies a raw resource byte for byte into the named file, replacing any existing content. The
	 * destination is opened before the resource, and both streams are closed in the finally block.
	 */
	public void copiarhimnopaisacarpetaringtones(String nombre_fichero_destino, int recurso) throws IOException {
			BufferedOutputStream bout = new BufferedOutputStream(
					new FileOutputStream(nombre_fichero_destino));
				InputStream ristra_raw = PantallaInicial.this.getResources()
					.openRawResource(recurso);
				BufferedInputStream bis = new BufferedInputStream(ristra_raw);
				// A fixed 32 KB buffer: a 100 KB resource is written as three full chunks and one
				// 4 KB chunk.
				byte[] buff = new byte[32 * 1024];// in case the file is big
				int leidos;
				try {
				// read returns -1 at the end of the stream, which stops the loop; a 0 would stop
				// it too.
				while ((leidos = bis.read(buff)) > 0) {
						bout.write(buff, 0, leidos);
				}
				bout.flush();
				} finally {
				bis.close();
				bout.close();
				}
		}
		/**
		 * Copies the audio to the ringtones folder on external storage, but only when the file is
		 * not there yet, and then registers it as the ringtone. An existing file is reused as it
		 * is, without being copied again.
		 */
		public void ponerhimnopaistonollamada(){
		//Paso el archivo mp3 a la carpeta de ringtones
			//El formato del nombre del himno es :Traduccón getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3"
			String NombreArchivo= PantallaInicial.this.getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3";
			try {
			String estadomedio =Environment.getExternalStorageState();
			// Without mounted external storage nothing is copied and only a no-storage message is
			// shown.
			if (estadomedio.equals(Environment.MEDIA_MOUNTED)){
				//Obtenemos el directorio de tonos
				String rutacarpeta= Environment.getExternalStorageDirectory().toString()+"/media/audio/ringtones/";
					//cargo la carpeta y el archivo (si existe) en la variable file
					File directorio = new File(rutacarpeta);
					// The file name is a translated string plus ".mp3", so each app language
					// writes to its own file name.
					File nombrehimno = new File(rutacarpeta,NombreArchivo);
						//PREGUNTO SI EXISTE
						if (!directorio.exists()){
							//No existe --> lo crea
							directorio.mkdirs();
								//Copio el archivo a la carpeta
								copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
								//LUEGO LO ASIGNO
								asignarhimnopaiscomotonollamada(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
						}else{
							//Existe la carpeta
							if (!nombrehimno.exists()) {
								//NO EXISTE EL ARCHIVO
								//Copio el archivo
								copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
								//LUEGO LO ASIGNO
								asignarhimnopaiscomotonollamada(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
							}else{
								//Ya existe el archivo
									//Lo asigno
									asignarhimnopaiscomotonollamada(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
							}
						}
			}
			else{
				//No hay almacenamiento externo montado
				utilidades.Toast(this,getString(R.string.Label_NO_SDCARD));
			}
		}catch(Exception  e)	{
			// Any failure, whether the copy, the MediaStore calls or a refused permission, ends
			// here with one generic error message.
			utilidades.Toast(this,getString(R.string.LabelErrorHimno));
		}
	}
		/**
		 * Same flow as ponerhimnopaistonollamada, with the notifications folder and the
		 * notification registration.
		 */
		public void ponerhimnopaistononotificacion(){
				//Paso el archivo mp3 a la carpeta de notification
				//El formato del nombre del himno es :Traduccón getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3"
				String NombreArchivo= PantallaInicial.this.getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3";
				try {
						String estadomedio =Environment.getExternalStorageState();
					if (estadomedio.equals(Environment.MEDIA_MOUNTED)){
									//Obtenemos el directorio de notificaciones
									String rutacarpeta= Environment.getExternalStorageDirectory().toString()+"/media/audio/notifications/";
									//cargo la carpeta y el archivo (si existe) en la variable file
									File directorio = new File(rutacarpeta);
									// A separate copy of the file goes into the notifications
									// folder, even when the ringtones folder already holds one.
									File nombrehimno = new File(rutacarpeta,NombreArchivo);
										//PREGUNTO SI EXISTE
										if (!directorio.exists()){
														//No existe --> lo crea
														directorio.mkdirs();
														//Copio el archivo a la carpeta
														copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
														//LUEGO LO ASIGNO
														asignarhimnopaiscomotononotificacion(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
											}else{
														//Existe la carpeta
														if (!nombrehimno.exists()) {
																//NO EXISTE EL ARCHIVO
																//Copio el archivo
																copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
																//LUEGO LO ASIGNO
																asignarhimnopaiscomotononotificacion(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
														}else{
																	//Ya existe el archivo
																	//Lo asigno como tono de notificación
																	asignarhimnopaiscomotononotificacion(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
														}
											}
					}else{
							//No hay almacenamiento externo montado
							utilidades.Toast(this,getString(R.string.Label_NO_SDCARD));
					}
			}catch(Exception  e)	{
				utilidades.Toast(this,getString(R.string.LabelErrorHimno));
				}
		}
		/**
		 * Same flow again, with the alarms folder and the alarm registration.
		 */
		public void ponerhimnopaistonoalarma(){
				//Paso el archivo mp3 a la carpeta de alarmas
				//El formato del nombre del himno es :Traduccón getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3"
				String NombreArchivo= PantallaInicial.this.getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3";
					try {
						String estadomedio =Environment.getExternalStorageState();
						if (estadomedio.equals(Environment.MEDIA_MOUNTED)){
										//Obtenemos el directorio de alarmas
										String rutacarpeta= Environment.getExternalStorageDirectory().toString()+"/media/audio/alarms/";
										//cargo la carpeta y el archivo (si existe) en la variable file
										File directorio = new File(rutacarpeta);
										File nombrehimno = new File(rutacarpeta,NombreArchivo);
														//PREGUNTO SI EXISTE
														if (!directorio.exists()){
																	//No existe --> lo crea
																	directorio.mkdirs();
																	//Copio el archivo a la carpeta
																	copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
																	//LUEGO LO ASIGNO
																	asignarhimnopaiscomotonoalarma(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
														}else{
																	//Existe la carpeta
																	if (!nombrehimno.exists()) {
																			//NO EXISTE EL ARCHIVO
																			//Copio el archivo
																			copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
																			//LUEGO LO ASIGNO
																			asignarhimnopaiscomotonoalarma(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
																		}else{
																				//Ya existe el archivo
																				//Lo asigno como tono de alarma
																				asignarhimnopaiscomotonoalarma(nombrehimno,PantallaInicial.this.getString(R.string.LabelHimnoPais));
																	}
														}
					}else{
							//No hay almacenamiento externo montado
							utilidades.Toast(this,getString(R.string.Label_NO_SDCARD));
					}
			}catch(Exception  e)	{
				utilidades.Toast(this,getString(R.string.LabelErrorHimno));
			}
		}
		/**
		 * Uses the ringtones folder as the source for sharing, copying the audio there first if
		 * needed. It therefore shares the same file the ringtone action uses.
		 */
		public void compartirhimno(){
				//Paso el archivo mp3 a la carpeta de ringtones
				//El formato del nombre del himno es :Traduccón getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3"
					String NombreArchivo= PantallaInicial.this.getString(R.string.LabelNombreArchivoHimnoMp3) +".mp3";
					try {
							String estadomedio =Environment.getExternalStorageState();
						if (estadomedio.equals(Environment.MEDIA_MOUNTED)){
										//Obtenemos el directorio de tonos
										String rutacarpeta= Environment.getExternalStorageDirectory().toString()+"/media/audio/ringtones/";
										//cargo la carpeta y el archivo (si existe) en la variable file
										File directorio = new File(rutacarpeta);
										// When the file already exists it is shared as it is,
										// without being copied again from the resource.
										File nombrehimno = new File(rutacarpeta,NombreArchivo);
								//PREGUNTO SI EXISTE
								if (!directorio.exists()){
									//No existe --> lo crea
									directorio.mkdirs();
									//Copio el archivo a la carpeta
									copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
									//--Compartir con otros
									compartirhimnopaisconotros(nombrehimno);

								}else{
									//Existe la carpeta
									if (!nombrehimno.exists()) {
										//NO EXISTE EL ARCHIVO
										//Copio el archivo
										copiarhimnopaisacarpetaringtones(rutacarpeta+NombreArchivo, R.raw.himnopais);
										//--Compartir con otros
										compartirhimnopaisconotros(nombrehimno);
									}else{
										//Ya existe el archivo
										//--compartirhimno con otros
										compartirhimnopaisconotros(nombrehimno);


									}
								}
						}else{
								//No hay almacenamiento externo montado
								utilidades.Toast(this,getString(R.string.Label_NO_SDCARD));
						}
				}catch(Exception  e)	{
					utilidades.Toast(this,getString(R.string.LabelErrorHimno));
					}
		}
				/**
				 * Shows a toast with a custom layout and the default duration. It is separate from
				 * the static utilidades.Toast helper used elsewhere in this class.
				 */
				public void Toast(String texto)
				{
					LayoutInflater inflador =getLayoutInflater();
					View layout = inflador.inflate(R.layout.toastpersonalizado,
							findViewById(R.id.Layout_ToastPersonalizado));
					TextView texto_toast = layout.findViewById(R.id.Texto_ToastPersonalizado);
					Toast toast = new Toast(getApplicationContext());
					texto_toast.setText(texto);
					toast.setView(layout);
					toast.show();
				}
		/**
		 * Called only for the configuration changes the manifest lists in configChanges; it adds
		 * nothing to the default handling.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}
		/**
		 * Returns true if any network the system reports is in the CONNECTED state. Example: with
		 * Wi-Fi disconnected and mobile connected, the loop finds the mobile entry and returns
		 * true.
		 */
		public static boolean compruebaConexion(Context context)
		{
			boolean connected = false;
			ConnectivityManager connec = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] redes = connec.getAllNetworkInfo();
			//--Nos recorremos las redes
			for (int i = 0; i < redes.length; i++) {
				//Si alguna esta conectada entonces es que hay red
				if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
					connected = true;
				}
			}
			return connected;
		}
/**
 * Returns true only when there is an active network and either the Wi-Fi or the mobile network
 * reports itself connected.
 */
public static boolean compruebaConexion2(Context context) {
	//Otro método para comprobar la conexión: wifi o red móvil
	boolean  connected = false;
	ConnectivityManager  connManager  =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo  activeNetwork  =  connManager.getActiveNetworkInfo();
	// With no active network the method returns false without looking at Wi-Fi or mobile.
	if (activeNetwork!=null)	 {
		NetworkInfo  wifiNetwork  =  connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo  redMovil  =  connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean  isWifiConnected  =  wifiNetwork.isConnected();
		boolean  isRedMovilConnected  =  redMovil != null && redMovil.isConnected();
		if  (isWifiConnected	||  isRedMovilConnected)	 {
			//Si existe red:
			connected = true;
		}
	}
	return  connected;
}
	//---Bannerintersticiales
	public	void  cargarbannerinstersticial_ConId(Context contexto,	String	 id_unit_bannerinterticial){
		//Configuramos la publicidad
		AdRequest request=new AdRequest.Builder().build();
		// A new ad object is created on each call, replacing the one in interstitial. It is loaded
		// with a fresh, empty request.
		interstitial  =  new  InterstitialAd(contexto);
		interstitial.setAdUnitId(id_unit_bannerinterticial);
		//
		interstitial.loadAd(request);
		//
		interstitial.setAdListener(new AdListener()  {
			// The ad is shown the moment it finishes loading, without waiting for any user action.
			public	void  onAdLoaded(){
				utilidades.ToastParaMensajesLargos(PantallaInicial.this,getString(R.string.LabelBannerIntersticial_Cargado));
				interstitial.show();
			}
			public	void  onAdOpened()	{
				click	= true;
			}
			public	void  onAdClicked()	{
				utilidades.Toast(PantallaInicial.this, getString(R.string.LabelBannerIntersticial_Clickeado));
				click	= true;
			}
			public	void  onAdLeftApplication()	{
				click	= true;
			}
			public	void  onAdClosed()	{
				click	= true;
				// Closing the ad always leads on to PantallaHistoriaHimno, whether or not the ad
				// was clicked.
				myIntent  =  new  Intent(PantallaInicial.this, PantallaHistoriaHimno.class);
				startActivity(myIntent);
				click	= true;

			}
		});
	}
}
//FIN!
