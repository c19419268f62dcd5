package com.pelletro.bdlargemodel;

public final class R {
    private R() {}
}
