/*
 * Application subclass whose startup only runs the default Application initialization.
 */
package com.sybenor.VideoMaker;

import android.app.Application;

/*
 *  Application class.
 */
public class App extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
