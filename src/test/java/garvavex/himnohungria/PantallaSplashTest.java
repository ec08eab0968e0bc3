/*
 * Checks the start of the app: the launcher intent opens the splash screen, which slides its logo
 * in and then moves to the main screen by itself and finishes. The main screen opened with that
 * intent must then show its banner, its four buttons and their four labels.
 */
package garvavex.himnohungria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PantallaSplashTest {

    @Test
    public void launcherSplashSlidesLogoInThenOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this checks that the splash is the entry
        // point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PantallaSplash.class.getName(), launcher.getComponent().getClassName());

        // Only created, not started or resumed, so the move to the main screen must already begin
        // during creation.
        PantallaSplash splash = Robolectric.buildActivity(PantallaSplash.class, launcher).create().get();
        Animation logo = splash.findViewById(R.id.Logo_PantallaSplash).getAnimation();
        assertTrue(logo instanceof TranslateAnimation);
        // The logo is a translate animation that waits 300 ms before moving.
        assertEquals(300, logo.getStartOffset());

        Intent next = null;
        // Polls in real time, at most 50 × 100 ms = 5 s, without advancing the main looper; if
        // nothing starts, next stays null and the check below fails with a NullPointerException.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PantallaInicial.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PantallaInicial inicial = Robolectric.buildActivity(PantallaInicial.class, next).setup().get();
        for (int id : new int[] {R.id.AdView_Superior_PantallaInicial, R.id.BotonPlay_PantallaInicial,
                R.id.BotonPause_PantallaInicial, R.id.BotonReanudar_PantallaInicial,
                R.id.BotonOpcionesTono_PantallaInicial, R.id.LabelBotonPlay, R.id.LabelBotonPause,
                R.id.LabelBotonReanudar, R.id.LabelBotonOpcionesTono}) {
            assertNotNull(inicial.findViewById(id));
        }
    }
}
