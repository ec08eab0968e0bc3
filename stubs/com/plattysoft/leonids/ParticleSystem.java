/*
 * Small working replacement for the Leonids particle library's ParticleSystem, with the members
 * this app calls: image views of one drawable, shot over the activity's content in random
 * directions, scaled and spinning within the given ranges, fading at the end of their life.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1, maxScale = 1;
    private float minSpeed, maxSpeed;
    private float minRotationSpeed, maxRotationSpeed;
    private long fadeOut;
    private Interpolator fadeInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Speeds in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /** Rotation speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        this.fadeOut = milliseconds;
        this.fadeInterpolator = interpolator;
        return this;
    }

    /** Emits from the centre of the emitter view. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        emit(location[0] + emitter.getWidth() / 2, location[1] + emitter.getHeight() / 2,
                particlesPerSecond, emittingTime);
    }

    /** Emits from a point in window coordinates. */
    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        int count = Math.min(maxParticles, (int) ((long) particlesPerSecond * emittingTime / 1000));
        for (int i = 0; i < count; i++) {
            parent.postDelayed(() -> launch(parent, x - origin[0], y - origin[1]), i * 1000L / particlesPerSecond);
        }
    }

    private void launch(ViewGroup parent, float x, float y) {
        // Each particle here is its own ImageView added to the activity's content view and removed
        // when its life ends, whereas Leonids draws all particles on one view it adds to that
        // parent.
        ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableResId);
        parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float startX = x - particle.getDrawable().getIntrinsicWidth() / 2f;
        float startY = y - particle.getDrawable().getIntrinsicHeight() / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = between(minSpeed, maxSpeed);
        float rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        float scale = between(minScale, maxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        ValueAnimator life = ValueAnimator.ofFloat(0, timeToLive);
        life.setDuration(timeToLive);
        life.setInterpolator(new LinearInterpolator());
        life.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            particle.setTranslationX(startX + (float) Math.cos(angle) * speed * t);
            particle.setTranslationY(startY + (float) Math.sin(angle) * speed * t);
            particle.setRotation(rotationSpeed * t / 1000);
            float fadeStart = timeToLive - fadeOut;
            particle.setAlpha(fadeOut > 0 && t > fadeStart
                    ? 1 - fadeInterpolator.getInterpolation((t - fadeStart) / fadeOut) : 1);
        });
        life.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(particle);
            }
        });
        life.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
