/*
 * Returns a new, empty picture-in-picture parameters builder on every call.
 */
package de.zenlavel.routenavigation.ui;

import android.app.PictureInPictureParams;

public final class PictureInPictureHelper {

    public static PictureInPictureParams.Builder createPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

}
