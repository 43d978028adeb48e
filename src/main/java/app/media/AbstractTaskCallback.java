/*
 * Abstract base for ImagePicker item listeners; it adds no members of its own.
 */
package app.media;

public abstract class AbstractTaskCallback implements ImagePicker.ItemListener {
}
