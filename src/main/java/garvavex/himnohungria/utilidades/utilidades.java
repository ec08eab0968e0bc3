/*
 * Provides helpers for Android screens: loading a top banner ad, loading an interstitial ad that
 * shows itself once it finishes loading, picking a random entry animation, and showing
 * long-duration toasts built from custom layouts. Both interstitial loaders write the same field,
 * and their listeners call displayInterstitial, which reads that field. The toast helpers are
 * static; the ad and animation helpers need an instance.
 */
package garvavex.himnohungria.utilidades;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import garvavex.himnohungria.R;

import java.util.Random;

public class utilidades {
    /**
     * Holds the latest interstitial; each load call replaces it, and it stays null until one of
     * the two load methods has run, so displayInterstitial depends on a prior load.
     */
    InterstitialAd interstitial;
    public void cargarbannersuperior(AdView adView_superior){
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView_superior.loadAd(adRequest);
    }

    public void cargarbannerinstersticial(Context thiscontext){

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(thiscontext);
        //para hacer pruebas. --> ca-app-pub-3940256099942544/1033173712
        interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitial.loadAd(adRequest);
        // The listener shows the ad as soon as loading completes, so the caller never calls
        // displayInterstitial itself.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Same flow as cargarbannerinstersticial, except that the caller supplies the ad unit id.
     */
    public void cargarbannerinstersticial_ConId(Context thiscontext,String adUnitId){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(thiscontext);
        interstitial.setAdUnitId(adUnitId);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // The isLoaded check keeps show from being called on an ad that has not finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public int getAnimation(){
        Random r = new Random();
        int Low = 0;
        int High = 2;
        // nextInt(2 - 0) + 0 yields 0 or 1 with equal odds; 0 picks the left pull-in animation,
        // and 1 picks the right.
        int azar = r.nextInt(High-Low)+Low;
        return azar == 0?  R.anim.pull_in_left_startoffset : R.anim.pull_in_right_startoffset;
    }


    public static void Toast(Activity a, String texto){
        LayoutInflater inflater = a.getLayoutInflater();
        // The layout must contain a TextView with id Texto_ToastPersonalizado; otherwise
        // findViewById returns null and setText throws.
        View v = inflater.inflate(R.layout.toastpersonalizado, null);

        TextView textoToast = v.findViewById(R.id.Texto_ToastPersonalizado);
        textoToast.setText(texto);
        //CREAR EL ADAPTADOR DEL TOAST
        Toast toast = new Toast(a.getApplicationContext());
        // Toast duration is LENGTH_LONG.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

    public static void ToastParaMensajesLargos(Activity a, String texto){
        LayoutInflater inflater = a.getLayoutInflater();
        // Same flow as Toast, but it inflates the long-message layout, which reuses the same text
        // id.
        View v = inflater.inflate(R.layout.toastpersonalizado_mensajeslargos, null);

        TextView textoToast = v.findViewById(R.id.Texto_ToastPersonalizado);
        textoToast.setText(texto);
        //CREAR EL ADAPTADOR DEL TOAST
        Toast toast = new Toast(a.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }


    public static void ToastParaMensajeContactoAsignado(Activity a, String texto, String nombre, String numero){
        LayoutInflater inflater = a.getLayoutInflater();
        // This layout also needs the name and number TextViews, and each of the three strings goes
        // into its own view.
        View v = inflater.inflate(R.layout.toastpersonalizado_contactoasignado, null);

        TextView textoToast = v.findViewById(R.id.Texto_ToastPersonalizado);
        TextView Nombre = v.findViewById(R.id.NombreContacto_Asignado);
        TextView Numero = v.findViewById(R.id.NumeroContacto_Asignado);
        textoToast.setText(texto);
        Nombre.setText(nombre);
        Numero.setText(numero);

        //CREAR EL ADAPTADOR DEL TOAST
        Toast toast = new Toast(a.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

}
