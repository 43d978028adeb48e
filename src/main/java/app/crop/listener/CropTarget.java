package app.crop.listener;

/**
 * A view that a crop result is shown in.
 */
public interface CropTarget {
}
