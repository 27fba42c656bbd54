/*
 * Application subclass with no added behaviour, keeping the platform defaults.
 */
package com.dalnono.racingcarphoto;

import android.app.Application;

public class MainApplication extends Application {
}
