/*
 * Passes a particle parameter array to the surface's engine, read once into a local; when no
 * engine exists yet the array is dropped rather than kept.
 */
package com.lanrovo.render.engine.view;

import com.lanrovo.render.engine.RenderEngine;

class ParticlesApplyTask implements Runnable {
    final RenderSurface mRenderSurface;
    final float[] particles;

    ParticlesApplyTask(RenderSurface renderSurface, float[] params) {
        mRenderSurface = renderSurface;
        this.particles = params;
    }

    @Override
    public void run() {
        RenderEngine engine = mRenderSurface.engine;
        if (null != engine) {
            engine.setParticles(particles);
        }
    }
}
