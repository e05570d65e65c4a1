package com.ixbetro.util;

public final class R {

    private R() {
    }

}
