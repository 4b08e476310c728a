package com.pelletia.game;

public final class R {
    private R() {
    }
}
