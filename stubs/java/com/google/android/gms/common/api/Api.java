/*
 * Stands in for Play services' Api (com.google.android.gms.common.api), which needs the Play
 * services app: names an API a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
