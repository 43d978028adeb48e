package app.crop.listener;

/**
 * A view that crop input is read from.
 */
public interface CropSource {
}
