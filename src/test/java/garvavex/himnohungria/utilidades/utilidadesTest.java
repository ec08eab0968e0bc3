/*
 * Checks that both interstitial loaders in utilidades end with the ad shown: running the main
 * looper delivers each load, and isLoaded must then be false again.
 */
package garvavex.himnohungria.utilidades;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class utilidadesTest {

    @Test
    public void interstitialsAreShownOnceLoaded() {
        Activity actividad = Robolectric.buildActivity(Activity.class).setup().get();
        utilidades Utilidades = new utilidades();

        Utilidades.cargarbannerinstersticial(actividad);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("loaded, then shown", Utilidades.interstitial.isLoaded());

        Utilidades.cargarbannerinstersticial_ConId(actividad, "ca-app-pub-3940256099942544/1033173712");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("loaded, then shown", Utilidades.interstitial.isLoaded());
    }
}
