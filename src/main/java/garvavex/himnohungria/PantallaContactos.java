/*
 * Lets the user set a bundled anthem audio as the custom ringtone of a phone contact. onCreate
 * first copies the raw audio resource into the external storage folder media/audio/contacts,
 * unless it is already there, and loads a banner ad. It then asks for contacts permission, queries
 * every phone row and binds the name and number columns to the list through a SimpleCursorAdapter.
 * That cursor is shared between the adapter and the tap listener. A tap reads the row's ids, name
 * and number into the fields and writes the copied file's path into that contact's
 * CUSTOM_RINGTONE. The storage permission request is chained after the contacts permission is
 * granted.
 */
package garvavex.himnohungria;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.plattysoft.leonids.ParticleSystem;

import garvavex.himnohungria.utilidades.utilidades;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PantallaContactos extends AppCompatActivity{

    /**
     * Helper object used here to load the banner and to show both plain toasts and the
     * contact-assigned toast.
     */
    utilidades Utilidades = new utilidades();

    //Variables propias de esta clase
    String id_contacto = "";
    String tono_contacto = "";
    /**
     * Filled from the tapped row and used for the confirmation toast together with
     * numero_contacto.
     */
    String nombre_contacto = "";
    String numero_contacto = "";
    /**
     * Raw contact row id, copied into the ContentValues of the ringtone update.
     */
    String id_raw_contacto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pantalla_contactos);

        // The copy runs before the list exists, so the file path written on a tap normally points
        // to a file already on storage. A copy failure shows an error toast.
        copiarhimnopais();

        AdView Banner_Superior_PantallaContactos = findViewById(R.id.Banner_Superior_PantallaContactos);
        // The helper loads the ad request into this banner; the listener below only reacts when
        // the ad is closed.
        Utilidades.cargarbannersuperior(Banner_Superior_PantallaContactos);

        Banner_Superior_PantallaContactos.setAdListener(new AdListener() {

            public void onAdClosed() {
                Utilidades.Toast(PantallaContactos.this, getString(R.string.LabelBannerIntersticial_Clickeado));
            }

            @Override
            public void onAdLoaded() {

            }
        });

        final ListView Listacontactos = findViewById(R.id.ListViewContactos_PantallaContactos);

        darpermisos_contactos();

        // A null projection returns every column, so CONTACT_ID and RAW_CONTACT_ID can be read on
        // a tap even though the list shows only name and number. Sorting on upper(DISPLAY_NAME)
        // makes the order case-insensitive, so "ana" comes before "Bruno". The cursor is not
        // closed here because the adapter keeps using it.
        final Cursor Telefonos = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                "upper("+ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ")" + " ASC"
        );

        // Parallel to the array below: index 0 puts the display name into NombreContacto and index
        // 1 puts the number into MovilContacto, in each fila_contacto row.
        String[] from = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER };

        int[] to = { R.id.NombreContacto_FilaContacto,R.id.MovilContacto_FilaContacto };

        // Flags 0 registers no content observer, so the list does not refresh by itself when
        // contacts change while the screen is open.
        SimpleCursorAdapter adapterListaContactos = new SimpleCursorAdapter(this, R.layout.fila_contacto, Telefonos, from, to,0);

        Listacontactos.setAdapter(adapterListaContactos);


        Listacontactos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Plays the flag burst on the list as visual feedback before the assignment.
                emitParticleSystem(Listacontactos);

                // position is the tapped row. If the move fails, the fields keep the previous
                // tap's values, which are empty strings before the first tap.
                if (Telefonos.moveToPosition(position)) {

                    id_contacto = Telefonos.getString(Telefonos.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    nombre_contacto = Telefonos.getString(Telefonos.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    numero_contacto = Telefonos.getString(Telefonos.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    id_raw_contacto = Telefonos.getString(Telefonos.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
                }

                // Builds the contact URI by appending the id, for example id "42" gives the
                // Contacts content URI ending in /42.
                Uri UriContacto = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id_contacto);

                ContentValues values = new ContentValues();

                // This path must match the one copiarhimnopais writes to: the same folder and the
                // same string resource plus ".mp3".
                File nuevo_tono = new File(Environment.getExternalStorageDirectory() + "/media/audio/contacts/"+getString(R.string.LabelNombreArchivoHimnoMp3)+".mp3");

                // The ringtone is stored as the absolute file path string, not as a media store
                // URI.
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, nuevo_tono.getAbsolutePath());
                values.put(ContactsContract.Data.RAW_CONTACT_ID, id_raw_contacto);

                // The returned row count is not checked, so once the file exists the toast below
                // appears whatever the update did.
                if (nuevo_tono.exists()) {
                    getContentResolver().update(UriContacto, values, null, null);

                    Utilidades.ToastParaMensajeContactoAsignado(PantallaContactos.this, getString(R.string.LabelHimnoAsignado_PantallaContactos), nombre_contacto, numero_contacto);
                } else {
                    Utilidades.Toast(PantallaContactos.this, getString(R.string.LabelErrorHimno));
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the contacts cursor that the list adapter holds.
        ((SimpleCursorAdapter) ((ListView) findViewById(R.id.ListViewContactos_PantallaContactos)).getAdapter()).changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    // --------------------------------------
    //  Método para copiar un archivo RAW
    // --------------------------------------
    public void copiarhimnopaiscarpetacontacts(String nombre_mp3_destino, int mp3_origen) throws IOException {

        // FileOutputStream creates the file or truncates an existing one at this path.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(nombre_mp3_destino));

        BufferedInputStream bis = new BufferedInputStream(getResources().openRawResource(mp3_origen));

        int leidos;
        // Copies in 32 KB chunks. read returns -1 at end of stream, which ends the loop.
        byte[] buffer = new byte[32768];

        try {
            while ((leidos = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, leidos);
            }

            bos.flush();
        } finally {
            // Input and output are closed in the finally block even when a read or write throws;
            // the exception still reaches copiarhimnopais.
            bis.close();
            bos.close();
        }
    }

    // -------------------------------------------------------------
    //  Método para copiar el Hino al almacenamiento del dispositivo
    // -------------------------------------------------------------

    public void copiarhimnopais() {

        // The destination name comes from a string resource, so the name used here and the name
        // used by the tap handler stay the same.
        String nombre_mp3 = getResources().getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3";

        try {

            // Only writes when external storage is mounted read-write; otherwise the user gets a
            // toast about missing storage.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String fulPath = Environment.getExternalStorageDirectory().toString() + "/media/audio/contacts/";   //Carpeta donde se va a guardar el tono.

                File dir = new File(fulPath);
                File file = new File(fulPath, nombre_mp3);

                // When the folder is missing it is created and the file copied. When the folder
                // exists, the copy runs only if the file is missing, so an existing file is never
                // overwritten.
                if (!dir.exists()) {

                    // The mkdirs result is not checked. If the folder could not be made, the
                    // FileOutputStream in the copy throws and the catch below shows the error
                    // toast.
                    dir.mkdirs();
                    copiarhimnopaiscarpetacontacts(fulPath + nombre_mp3,R.raw.himnopais);
                }

                else
                {

                    if (!file.exists()) {

                        copiarhimnopaiscarpetacontacts(fulPath + nombre_mp3,R.raw.himnopais);
                    }

                }

            } else {

                Utilidades.Toast(PantallaContactos.this, getString(R.string.Label_NO_SDCARD));
            }

        } catch (Exception e) {
            // Catches any exception from the storage check or the copy, including the IOException
            // from copiarhimnopaiscarpetacontacts.
            Utilidades.Toast(PantallaContactos.this, getString(R.string.LabelErrorHimno));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request codes tell apart which of the two permission dialogs answered.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The storage request starts only after contacts permission is granted, so the
                    // two dialogs appear one after the other and never together.
                    darpermisos_writeexterntalstorage();
                }
                return;
            }

            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // Nothing to do once storage permission is answered.
                return;
            }
        }
    }
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Does nothing when READ_CONTACTS is already granted, or when the platform says a rationale
     * should be shown.
     */
    public void darpermisos_contactos() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // Only request when no explanation is due.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {

                // Asynchronous: the answer comes back later through onRequestPermissionsResult
                // with code 1.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }


    public void darpermisos_writeexterntalstorage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Only request when no explanation is due.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }



    public void emitParticleSystem(View view){

        // At most 15 flag particles are alive at once, and each one lives 800 ms.
        ParticleSystem ps = new ParticleSystem(this, 15, R.mipmap.icono_bandera, 800);
        ps.setScaleRange(0.7f, 1.5f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        // Emits 8 particles per second from the given view for 1000 ms, so about 8 particles in
        // total, which stays under the limit of 15.
        ps.emit(view, 8, 1000);
    }


}
