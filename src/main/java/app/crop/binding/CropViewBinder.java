/*
 * Wraps a UCropView as a CropSource, exposing the view through one public final field.
 */
package app.crop.binding;

import app.crop.listener.CropSource;

import com.yalantis.ucrop.view.UCropView;

public class CropViewBinder implements CropSource {

    public final UCropView cropView;

    public CropViewBinder(final UCropView cropView) {
        this.cropView = cropView;
    }

}
