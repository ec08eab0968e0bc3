/*
 * Robolectric tests for the main screen, each opening a fresh instance and driving it through its
 * buttons, its options dialog and its callbacks. The helpers open the screen with the history
 * screen's start cleared, open the options dialog, tap a dialog button and drain the main looper,
 * and read the newest custom toast. Tests set storage, permissions and the write-settings app op
 * first, then check files under media/audio on external storage, the content resolver's recorded
 * inserts, default tones, started intents and toasts. Time passes only when a test idles the main
 * looper.
 */
package garvavex.himnohungria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PantallaInicialTest {

    /**
     * The three permissions in the order the screen must request them; the order matters because
     * the request is compared as a list.
     */
    private static final String[] PERMISOS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The main screen as the splash opens it, without the history screen its interstitial opens. */
    private PantallaInicial abrir() {
        PantallaInicial pantalla = Robolectric.buildActivity(PantallaInicial.class).setup().get();
        // Opening the screen shows its interstitial, whose close starts the history screen;
        // clearing that intent lets later checks of started activities see only what the test
        // caused, such as the null expected when storage is missing.
        shadowOf(app).clearNextStartedActivities();
        return pantalla;
    }

    private Dialog abrirDialogo(PantallaInicial pantalla) {
        pantalla.findViewById(R.id.BotonOpcionesTono_PantallaInicial).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void pulsar(Dialog dialogo, int id) {
        dialogo.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String ultimoToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Texto_ToastPersonalizado)).getText().toString();
    }

    private void permitirEscribirAjustes(boolean permitido) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the write-settings app op for this app's uid and package, which Android consults
        // for Settings.System.canWrite; ERRORED stands for a denial.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                permitido ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private File carpeta(String nombre) {
        // Folder media/audio/<name> on external storage; an empty name gives media/audio itself.
        return new File(Environment.getExternalStorageDirectory(), "media/audio/" + nombre);
    }

    @Test
    public void asksForThePermissionsAndReportsTheAnswer() {
        PantallaInicial pantalla = abrir();
        ShadowActivity.PermissionsRequest pedido = shadowOf(pantalla).getLastRequestedPermission();
        assertEquals(1, pedido.requestCode);
        assertEquals(Arrays.asList(PERMISOS), Arrays.asList(pedido.requestedPermissions));

        int si = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        pantalla.onRequestPermissionsResult(1, PERMISOS, new int[] {si, si, si});
        assertEquals(pantalla.getString(R.string.PermisosCorrectos), ultimoToast());

        int mostrados = ShadowToast.shownToastCount();
        pantalla.onRequestPermissionsResult(1, PERMISOS, new int[] {si, no, si});
        // One denial with no rationale due must show nothing, so the toast count stays the same.
        assertEquals("no rationale due: silent", mostrados, ShadowToast.shownToastCount());

        // Once a rationale is due for the denied permission, the same answer must show the warning
        // toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS, true);
        pantalla.onRequestPermissionsResult(1, PERMISOS, new int[] {si, no, si});
        assertEquals(pantalla.getString(R.string.AlgunPermisoSinAceptar), ultimoToast());
    }

    @Test
    public void playPauseAndResumeTheAnthemWithParticles() {
        // Every source reports 60000 ms of length and no preparation delay, so a player is ready
        // at once and plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PantallaInicial pantalla = abrir();
        // A one-element array so the anonymous listener can change the count it captures.
        int[] particulas = {0};
        ((ViewGroup) pantalla.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View padre, View hijo) {
                        particulas[0]++;
                    }

                    public void onChildViewRemoved(View padre, View hijo) {
                    }
                });
        ShadowLooper bucle = shadowOf(Looper.getMainLooper());

        pantalla.findViewById(R.id.BotonPlay_PantallaInicial).performClick();
        MediaPlayer primero = pantalla.Reproductor;
        assertTrue(primero.isPlaying());
        // Two seconds of looper time let the delayed particle launches run and move the player's
        // position on.
        bucle.idleFor(Duration.ofSeconds(2));
        assertEquals("8 particles a tap", 8, particulas[0]);

        pantalla.findViewById(R.id.BotonPlay_PantallaInicial).performClick();
        // A second Play must release the old player (END state) and start a new one from position
        // 0.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primero).getState());
        assertNotSame(primero, pantalla.Reproductor);
        assertEquals(0, pantalla.Reproductor.getCurrentPosition());

        bucle.idleFor(Duration.ofSeconds(2));
        pantalla.findViewById(R.id.BotonPause_PantallaInicial).performClick();
        assertFalse(pantalla.Reproductor.isPlaying());
        // Pause saves the position, above 0 after the two seconds played.
        assertTrue(pantalla.posicion > 0);
        assertEquals(pantalla.posicion, pantalla.Reproductor.getCurrentPosition());

        // Moving the player to 0 shows that Resume seeks back to the saved position instead of
        // going on from where the player is.
        pantalla.Reproductor.seekTo(0);
        pantalla.findViewById(R.id.BotonReanudar_PantallaInicial).performClick();
        assertTrue(pantalla.Reproductor.isPlaying());
        assertEquals(pantalla.posicion, pantalla.Reproductor.getCurrentPosition());
        bucle.idleFor(Duration.ofSeconds(2));
        // 32 is four button taps (Play, Play, Pause, Resume) at 8 particles each.
        assertEquals(32, particulas[0]);
    }

    @Test
    public void optionsButtonOpensTheDialogInTheAssetFont() {
        Dialog dialogo = abrirDialogo(abrir());
        assertTrue(dialogo.isShowing());
        int[] ids = {R.id.TituloDialogo_dialogoopciones_tono, R.id.BotonCompartirHimno,
                R.id.BotonTonoLlamada_dialogoopciones_tono, R.id.BotonTonoNotificacion_dialogoopciones_tono,
                R.id.BotonTonoAlarma_dialogoopciones_tono, R.id.BotonPantalla_Contactos_dialogoopciones_tono,
                R.id.BotonAsignarWallPaper_dialogoopciones_tono};
        for (int id : ids) {
            TextView vista = dialogo.findViewById(id);
            // Every title and button in the dialog must use the asset font.
            assertEquals("fonts/fuenterober.ttf", shadowOf(vista.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void shareCopiesTheAnthemAndOffersItThroughTheFileProvider() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(PERMISOS);
        PantallaInicial pantalla = abrir();
        // Storage mounted and all three permissions granted, so sharing has to copy the file
        // first.
        pulsar(abrirDialogo(pantalla), R.id.BotonCompartirHimno);

        // Sharing writes the copy into the ringtones folder.
        File himno = new File(carpeta("ringtones"), "himno_hungria.mp3");
        assertTrue(himno.length() > 0);
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(pantalla.getString(R.string.LabelDialogoCompartirHimno), selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("audio/*", envio.getType());
        assertTrue((envio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI comes from the file provider under this authority, and the read grant flag lets
        // the receiving app open it.
        assertEquals("garvavex.himnoger", uri.getAuthority());
        assertEquals(himno.getName(), uri.getLastPathSegment());
    }

    @Test
    public void toneButtonsCopyTheAnthemAndMakeItTheDefaultTone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(PERMISOS);
        PantallaInicial pantalla = abrir();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Each row: button id, target folder, the one MediaStore flag that must be true,
        // RingtoneManager type and expected toast text.
        Object[][] tonos = {
                {R.id.BotonTonoLlamada_dialogoopciones_tono, "ringtones", MediaStore.Audio.Media.IS_RINGTONE,
                        RingtoneManager.TYPE_RINGTONE, R.string.LabelAsignacionTonoLlamada},
                {R.id.BotonTonoNotificacion_dialogoopciones_tono, "notifications", MediaStore.Audio.Media.IS_NOTIFICATION,
                        RingtoneManager.TYPE_NOTIFICATION, R.string.LabelAsignacionTonoNotificacion},
                {R.id.BotonTonoAlarma_dialogoopciones_tono, "alarms", MediaStore.Audio.Media.IS_ALARM,
                        RingtoneManager.TYPE_ALARM, R.string.LabelAsignacionTonoAlarma}};
        for (Object[] tono : tonos) {
            pulsar(abrirDialogo(pantalla), (int) tono[0]);

            File himno = new File(carpeta((String) tono[1]), "himno_hungria.mp3");
            assertTrue(himno.length() > 0);
            List<ShadowContentResolver.InsertStatement> filas = resolver.getInsertStatements();
            // Inserts pile up in one resolver across the loop, so the last one belongs to the
            // button just tapped.
            ShadowContentResolver.InsertStatement fila = filas.get(filas.size() - 1);
            ContentValues valores = fila.getContentValues();
            assertEquals(himno.getAbsolutePath(), valores.getAsString(MediaStore.MediaColumns.DATA));
            for (String bandera : new String[] {MediaStore.Audio.Media.IS_RINGTONE,
                    MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}) {
                // Exactly the row's own flag is true; the other two must be false.
                assertEquals(bandera.equals(tono[2]), valores.getAsBoolean(bandera));
            }
            Uri nuevo = RingtoneManager.getActualDefaultRingtoneUri(app, (int) tono[3]);
            // The default tone points at the inserted row: stripping a trailing "/<digits>" turns,
            // say, ".../media/7" into ".../media", the path the insert went to.
            assertEquals(fila.getUri().getPath(), nuevo.getPath().replaceAll("/\\d+$", ""));
            assertEquals(pantalla.getString((int) tono[4]), ultimoToast());
        }
    }

    @Test
    public void withoutStorageTheToneAndShareButtonsWriteNothing() {
        // Permissions granted but storage left unmounted, so every button must stop at the no-card
        // warning.
        shadowOf(app).grantPermissions(PERMISOS);
        PantallaInicial pantalla = abrir();
        for (int id : new int[] {R.id.BotonCompartirHimno, R.id.BotonTonoLlamada_dialogoopciones_tono,
                R.id.BotonTonoNotificacion_dialogoopciones_tono, R.id.BotonTonoAlarma_dialogoopciones_tono}) {
            // Resets toasts so each button's warning is checked on its own.
            ShadowToast.reset();
            pulsar(abrirDialogo(pantalla), id);
            assertEquals(pantalla.getString(R.string.Label_NO_SDCARD), ultimoToast());
        }
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        // media/audio must not exist, so not even a folder was created.
        assertFalse(carpeta("").exists());
    }

    @Test
    public void contactsButtonAsksForWriteSettingsThenOpensContacts() {
        shadowOf(app).grantPermissions(PERMISOS);
        // Write settings denied, so the contacts button must first send the user to the settings
        // screen.
        permitirEscribirAjustes(false);
        PantallaInicial pantalla = abrir();
        pulsar(abrirDialogo(pantalla), R.id.BotonPantalla_Contactos_dialogoopciones_tono);
        assertEquals(pantalla.getString(R.string.PermisoWriteSettings), ultimoToast());
        ShadowActivity.IntentForResult ajustes = shadowOf(pantalla).getNextStartedActivityForResult();
        // Request code 200 with a package: URI for this app.
        assertEquals(200, ajustes.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ajustes.intent.getAction());
        assertEquals("package:garvavex.himnohungria", ajustes.intent.getDataString());
        assertEquals(ajustes.intent, shadowOf(app).getNextStartedActivity());
        // Only the settings screen was started; the contacts screen waits for the result.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The result code is 0 in both replies; only the app op differs, so the screen decides
        // from the permission itself, not from the result code.
        shadowOf(pantalla).receiveResult(ajustes.intent, 0, null);
        assertEquals(pantalla.getString(R.string.PermisoWriteSettingsDenegado), ultimoToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        permitirEscribirAjustes(true);
        shadowOf(pantalla).receiveResult(ajustes.intent, 0, null);
        assertEquals(pantalla.getString(R.string.PermisoWriteSettingsAceptado), ultimoToast());
        assertEquals(PantallaContactos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        pulsar(abrirDialogo(pantalla), R.id.BotonPantalla_Contactos_dialogoopciones_tono);
        assertEquals(PantallaContactos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With the permission held, the button opens contacts directly and starts no settings
        // screen.
        assertNull("granted: no settings screen", shadowOf(app).getNextStartedActivity());

        int sdk = Build.VERSION.SDK_INT;
        // API 22 is forced and restored in finally, so later code in this run sees the real level
        // even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            permitirEscribirAjustes(false);
            pulsar(abrirDialogo(pantalla), R.id.BotonPantalla_Contactos_dialogoopciones_tono);
            // Below API 23 contacts open even with the app op denied, so the write-settings check
            // applies only from 23 on.
            assertEquals("before API 23", PantallaContactos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void wallpaperButtonSetsTheFlag() {
        PantallaInicial pantalla = abrir();
        pulsar(abrirDialogo(pantalla), R.id.BotonAsignarWallPaper_dialogoopciones_tono);
        // The wallpaper must be set from the flag drawable resource.
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.banderapais));
        assertEquals(pantalla.getString(R.string.LabelImagenAsignadaComoWallpaper), ultimoToast());
    }

    @Test
    public void comingBackFromTheBannerThanksTheUser() {
        PantallaInicial pantalla = abrir();
        pantalla.findViewById(R.id.AdView_Superior_PantallaInicial).performClick();
        assertEquals(pantalla.getString(R.string.LabelBannerIntersticial_Clickeado), ultimoToast());
    }

    @Test
    public void connectionChecksFollowTheNetworks() {
        // Robolectric starts with a connected network, so both checks hold.
        assertTrue(PantallaInicial.compruebaConexion(app));
        assertTrue(PantallaInicial.compruebaConexion2(app));

        ConnectivityManager conexiones = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both Wi-Fi and mobile disconnected; both checks must then fail.
        for (int tipo : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(conexiones).setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, tipo, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(PantallaInicial.compruebaConexion(app));
        assertFalse(PantallaInicial.compruebaConexion2(app));
        // With no active network at all the second check must still answer false.
        shadowOf(conexiones).setActiveNetworkInfo(null);
        assertFalse(PantallaInicial.compruebaConexion2(app));
    }
}
