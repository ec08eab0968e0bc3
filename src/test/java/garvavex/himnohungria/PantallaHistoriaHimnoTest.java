package garvavex.himnohungria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallaHistoriaHimnoTest {

    @Test
    public void closingTheMainScreensInterstitialOpensTheHistoryInTheAssetFont() {
        PantallaInicial inicial = Robolectric.buildActivity(PantallaInicial.class).setup().get();
        TextView cargado = ShadowToast.getLatestToast().getView().findViewById(R.id.Texto_ToastPersonalizado);
        assertEquals(inicial.getString(R.string.LabelBannerIntersticial_Cargado), cargado.getText().toString());
        assertFalse("shown", inicial.interstitial.isLoaded());
        Intent historia = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PantallaHistoriaHimno.class.getName(), historia.getComponent().getClassName());

        PantallaHistoriaHimno pantalla = Robolectric.buildActivity(PantallaHistoriaHimno.class, historia).setup().get();
        TextView texto = pantalla.findViewById(R.id.TextoHistoria_PantallaHistoriaHimno);
        assertTrue(texto instanceof TextViewLetraPersonalizada);
        assertEquals(pantalla.getString(R.string.HistoriaHimno), texto.getText().toString());
        // Same instance as the cache entry under the font file name, so the view reuses the cached
        // typeface instead of building a new one.
        assertSame(TextViewLetraPersonalizada.typefaceCache.get("fuenterober.ttf"), texto.getTypeface());
        // The shadow records the asset path, which is "fonts/" followed by the file name.
        assertEquals("fonts/fuenterober.ttf", shadowOf(texto.getTypeface()).getFontDescription().getFamilyName());
    }
}
