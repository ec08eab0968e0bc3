/*
 * Splash screen that animates the logo with an animation resource picked by the helper and bursts
 * flag particles from the screen centre. A Timer opens PantallaInicial after 2500 ms. finish is
 * overridden so that the splash leaves with a custom transition.
 */
package garvavex.himnohungria;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.plattysoft.leonids.ParticleSystem;

import garvavex.himnohungria.utilidades.utilidades;

import java.util.Timer;
import java.util.TimerTask;

public class PantallaSplash extends AppCompatActivity{

    Intent myIntent;
    /**
     * Kept as a field so onDestroy can cancel the pending task.
     */
    Timer timer;
    utilidades Utilidades;  //Instancio la clase que contiene los métodos útiles gobales de la aplicación.

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_splash);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        final ImageView Logo_PantallaSplash = findViewById(R.id.Logo_PantallaSplash);

        Utilidades = new utilidades();

        Animation AnimacionLogo = AnimationUtils.loadAnimation(this, Utilidades.getAnimation());

        Logo_PantallaSplash.startAnimation(AnimacionLogo);

        // At most 40 particles alive at once, and each lives 800 ms.
        ParticleSystem ps = new ParticleSystem(this, 40, R.mipmap.icono_bandera, 800);
        ps.setScaleRange(0.7f, 1.5f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        // Emits at the pixel centre of the display, for example (540, 960) on a 1080 by 1920
        // screen. It runs at 50 particles per second for 1000 ms, and the limit of 40 caps how
        // many are visible at once.
        ps.emit(metrics.widthPixels/2, metrics.heightPixels / 2, 50, 1000);



        final TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's own thread, not the UI thread.
                myIntent = new Intent(PantallaSplash.this, PantallaInicial.class);
                PantallaSplash.this.startActivity(myIntent);
                // Removing the splash means back from PantallaInicial does not return to it; this
                // calls the overridden finish, so the exit transition plays.
                finish();
            }
        };

        timer = new Timer();
        // Fires 2500 ms after onCreate, unless onDestroy cancels it first because the user left.
        timer.schedule(task, 2500);
    }

    @Override
    protected void onDestroy() {
        // Drops the scheduled task if it has not run yet and ends the timer thread.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Must run right after finish so the given enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.disappear_top_left_in, R.anim.disappear_top_left_out);
    }
}
