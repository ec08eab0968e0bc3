/*
 * Robolectric tests for the contacts screen, run against a fake contacts store: the nested
 * provider is registered under the contacts authority, answers every query from one in-memory
 * phone table and only records the last update it receives. Each test fills that table, opens a
 * fresh screen through its whole start-up, then checks the list order, the ringtone written on a
 * tap, the copy of the anthem to external storage and the order of permission requests. External
 * storage counts as not mounted unless a test sets it, which the storage checks rely on.
 */
package garvavex.himnohungria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PantallaContactosTest {

    /** The phone's contacts belong to the host: here, phone entries in an in-memory table. */
    public static class Contactos extends ContentProvider {
        /**
         * In-memory database made in onCreate; it holds the single phone table that every query
         * reads.
         */
        SQLiteDatabase datos;
        /**
         * URI of the last update call; it stays null until update runs, which is how the
         * failed-copy test proves no ringtone was written.
         */
        Uri actualizado;
        /**
         * Values passed to the last update, read back to find the ringtone path.
         */
        ContentValues valores;

        @Override
        public boolean onCreate() {
            // A null path opens an in-memory database, so each provider instance, and therefore
            // each test, starts with an empty table.
            datos = SQLiteDatabase.create(null);
            // Columns take the Phone constant names so the screen's projection and sort order
            // resolve here; _id gives each row the id column that Android's CursorAdapter
            // requires.
            datos.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " TEXT, "
                    + Phone.RAW_CONTACT_ID + " TEXT, " + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
            return true;
        }

        /**
         * Uses the same id as contact and raw contact id, and binds the values as arguments so
         * names with quotes need no escaping.
         */
        void agregar(String id, String nombre, String numero) {
            datos.execSQL("INSERT INTO phone (" + Phone.CONTACT_ID + ", " + Phone.RAW_CONTACT_ID + ", "
                    + Phone.DISPLAY_NAME + ", " + Phone.NUMBER + ") VALUES (?, ?, ?, ?)", new Object[] {id, id, nombre, numero});
        }

        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            // The URI is ignored, so any query to this authority reads the phone table; selection,
            // arguments and sort order pass straight to SQLite, which does the sorting.
            return datos.query("phone", columnas, seleccion, argumentos, null, null, orden);
        }

        @Override
        public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) {
            // Records the call instead of writing anything and reports one row changed.
            actualizado = uri;
            this.valores = valores;
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores) {
            return null;
        }

        @Override
        public int delete(Uri uri, String seleccion, String[] argumentos) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Application app;
    private Contactos contactos;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new provider is built and created for every test, so rows and recorded updates never
        // carry over between tests.
        contactos = Robolectric.setupContentProvider(Contactos.class, ContactsContract.AUTHORITY);
    }

    private PantallaContactos abrir() {
        // Each call builds and starts a new activity, so whatever the screen does when it opens
        // runs again.
        return Robolectric.buildActivity(PantallaContactos.class).setup().get();
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    private File himno() {
        // Where the anthem copy is expected: media/audio/contacts under external storage.
        return new File(Environment.getExternalStorageDirectory(), "media/audio/contacts/himno_hungria.mp3");
    }

    @Test
    public void listsPhonesByNameAndTapSetsTheAnthemAsRingtone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        contactos.agregar("7", "Zoe", "600 111 222");
        contactos.agregar("3", "ana", "600 333 444");
        contactos.agregar("5", "Bruno", "600 555 666");
        PantallaContactos pantalla = abrir();
        ListView lista = pantalla.findViewById(R.id.ListViewContactos_PantallaContactos);

        String[] nombres = new String[lista.getAdapter().getCount()];
        for (int i = 0; i < nombres.length; i++) {
            nombres[i] = texto(lista.getAdapter().getView(i, null, lista), R.id.NombreContacto_FilaContacto);
        }
        // The expected order ignores case: SQLite's default byte order would give Bruno, Zoe, ana
        // ('B' is 66, 'Z' 90, 'a' 97), so the ordering the screen uses has to fold case.
        assertArrayEquals(new String[] {"ana", "Bruno", "Zoe"}, nombres);

        // Position 1 is Bruno after sorting, added with id 5, so the update must target
        // Contacts.CONTENT_URI plus "/5".
        shadowOf(lista).performItemClick(1);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5"), contactos.actualizado);
        // The custom ringtone value is the absolute path of the copied file, not a content URI.
        assertEquals(himno().getAbsolutePath(), contactos.valores.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(pantalla.getString(R.string.LabelHimnoAsignado_PantallaContactos), texto(toast, R.id.Texto_ToastPersonalizado));
        assertEquals("Bruno", texto(toast, R.id.NombreContacto_Asignado));
        assertEquals("600 555 666", texto(toast, R.id.NumeroContacto_Asignado));
    }

    @Test
    public void copiesTheAnthemOnceAndOnlyWithStorage() throws Exception {
        PantallaContactos pantalla = abrir();
        // Storage was never set mounted here, so the screen must warn with the no-card text and
        // leave no file.
        assertEquals(pantalla.getString(R.string.Label_NO_SDCARD),
                texto(ShadowToast.getLatestToast().getView(), R.id.Texto_ToastPersonalizado));
        assertFalse(himno().exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        abrir();
        try (java.io.InputStream original = app.getResources().openRawResource(R.raw.himnopais)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(himno().toPath()));
        }
        // Overwriting the copy with one byte and reopening shows that an existing file is kept,
        // not copied again.
        Files.write(himno().toPath(), new byte[] {1});
        abrir();
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(himno().toPath()));
    }

    @Test
    public void aFailedCopyIsReportedAndTheTapSetsNoRingtone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // getParentFile twice is media/audio; the next line then makes media/audio/contacts a
        // plain empty file, so the copy cannot create its folder and fails.
        himno().getParentFile().getParentFile().mkdirs();
        assertTrue(himno().getParentFile().createNewFile());
        contactos.agregar("5", "Bruno", "600 555 666");
        PantallaContactos pantalla = abrir();
        String error = pantalla.getString(R.string.LabelErrorHimno);
        assertEquals(error, texto(ShadowToast.getLatestToast().getView(), R.id.Texto_ToastPersonalizado));

        // Clears the toast from opening, so the next check sees only the toast the tap shows.
        ShadowToast.reset();
        shadowOf((ListView) pantalla.findViewById(R.id.ListViewContactos_PantallaContactos)).performItemClick(0);
        // Still null: a failed copy must stop the tap before any update reaches the provider.
        assertNull(contactos.actualizado);
        assertEquals(error, texto(ShadowToast.getLatestToast().getView(), R.id.Texto_ToastPersonalizado));
    }

    @Test
    public void asksForContactsThenForStorage() {
        PantallaContactos pantalla = abrir();
        ShadowActivity.PermissionsRequest pedido = shadowOf(pantalla).getLastRequestedPermission();
        // Contacts are asked for first with code 1; storage follows only after that answer, with
        // code 2.
        assertEquals(1, pedido.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, pedido.requestedPermissions);

        // The grant is made in the app as well as reported in the result array, so any later
        // permission check agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        pantalla.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        pedido = shadowOf(pantalla).getLastRequestedPermission();
        assertEquals(2, pedido.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pedido.requestedPermissions);
    }
}
