/*
 * Mutable image record; numbers start at zero, strings empty and byte arrays null.
 */
package app.model;

public class ImageData {

    public int id = 0;
    public String category = "";
    public String title = "";
    public int count = 0;
    public byte[] thumbnail = null;
    public byte[] data = null;
    public String path = "";
}
