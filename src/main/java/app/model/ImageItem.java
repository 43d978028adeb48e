/*
 * Mutable list entry that pairs an id, a type code and a name with a selection flag that starts
 * false and has no getter.
 */
package app.model;

public class ImageItem {

    public int id;
    public int imageType;
    public String name;
    public boolean isSelected = false;

    public ImageItem(int id, int type, String name) {
        this.id = id;
        this.imageType = type;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }
    public int getImageType()
    {
        return imageType;
    }
    public String getName(){
        return name;
    }

}
