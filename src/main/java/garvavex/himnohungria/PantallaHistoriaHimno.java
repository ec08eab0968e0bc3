/*
 * Shows the anthem history layout with a top banner ad that the helper loads. Closing the ad shows
 * a toast.
 */
package garvavex.himnohungria;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import garvavex.himnohungria.utilidades.utilidades;

public class PantallaHistoriaHimno extends AppCompatActivity{

    /**
     * Used to load the banner and to show the toast when the ad is closed.
     */
    utilidades Utilidades = new utilidades();  //Instancio la clase que contiene los métodos útiles gobales de la aplicación.

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pantalla_historia_himno);

        AdView AdView_Superior_PantallaHistoriaHimno = findViewById(R.id.AdView_Superior_PantallaHistoriaHimno);
        Utilidades.cargarbannersuperior(AdView_Superior_PantallaHistoriaHimno);

        // onAdLoaded has an empty body, so only closing the ad has an effect here.
        AdView_Superior_PantallaHistoriaHimno.setAdListener(new AdListener() {

            public void onAdClosed() {
                Utilidades.Toast(PantallaHistoriaHimno.this, getString(R.string.LabelBannerIntersticial_Clickeado));
            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // Only the superclass handling runs.
        super.onConfigurationChanged(newConfiguration);
    }
}
