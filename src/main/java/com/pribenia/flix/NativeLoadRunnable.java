/*
 * Replaces the activity's core surface with a newly created GL surface view. The new view is added
 * invisible at the back of the root layout, and then the core is asked to load the prepared ROM
 * with the save and state directories. Success and failure of the start are reported through the
 * two handler objects. Any exception thrown during this setup is shown through showError.
 */
package com.pribenia.flix;

import android.view.View;

import java.io.File;

import app.core.PreparedRom;

/**
 * Troca a superfície atual pela superfície GL do Nintendo 64 e inicia o core.
 */
public final class NativeLoadRunnable implements Runnable {

    public final NativeGameActivity activity;
    public final String gameName;
    public final PreparedRom romSource;
    public final File saveDir;
    public final File stateDir;

    public NativeLoadRunnable(NativeGameActivity activity, String name, PreparedRom rom,
                              File save, File stateDir) {
        this.activity = activity;
        this.gameName = name;
        this.romSource = rom;
        this.saveDir = save;
        this.stateDir = stateDir;
    }

    @Override
    public final void run() {
        NativeGameActivity activity = this.activity;
        String gameName = this.gameName;
        PreparedRom romSource = this.romSource;
        File saveDir = this.saveDir;
        File stateDir = this.stateDir;

        int zeroValue = NativeGameActivity.zeroValue;

        try {
            NativeRetroGlSurfaceView glSurface = new NativeRetroGlSurfaceView(activity);
            activity.glSurfaceView = glSurface;
            glSurface.setVisibility(View.INVISIBLE); // N64 inicia invisível

            activity.rootLayout.removeView(activity.coreSurfaceView);
            // Index 0 puts the GL view behind every other child of rootLayout.
            activity.rootLayout.addView(glSurface, 0, activity.gameLayoutParams());

            activity.statusView.setText("Iniciando Nintendo 64...");

            // Netplay uses netplayMaxPlayers controller ports; otherwise the core gets 2.
            int controllers = activity.netplayEnabled ? activity.netplayMaxPlayers : 2;
            glSurface.loadCore(
                    gameName,
                    romSource.file.getAbsolutePath(),
                    saveDir.getAbsolutePath(),
                    stateDir.getAbsolutePath(),
                    activity.memoryMode,
                    controllers,
                    new NativeStartedHandler(activity, glSurface),
                    new NativeStartFailureHandler(activity, gameName, romSource)
            );
        } catch (Throwable error) {
            // A generic setup message is used when the exception carries no message.
            activity.showError(error.getMessage() != null ? error.getMessage() : "Erro ao preparar Nintendo 64");
        }
    }
}
