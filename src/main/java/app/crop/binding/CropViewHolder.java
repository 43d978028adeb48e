/*
 * Wraps a UCropView as a CropTarget, exposing the view through one public final field.
 */
package app.crop.binding;

import app.crop.listener.CropTarget;

import com.yalantis.ucrop.view.UCropView;

public class CropViewHolder implements CropTarget {

    public final UCropView cropView;

    public CropViewHolder(final UCropView cropView) {
        this.cropView = cropView;
    }

}
