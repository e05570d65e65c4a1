package com.synodex.slg.ship;

import com.ixbetro.shell.GameApplication;

/**
 * Application class that adds nothing; all behaviour comes from GameApplication.
 */
public class QiPaApplication extends GameApplication {

}
