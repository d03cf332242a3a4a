package com.lanlano.carszm.models;

/**
 * A listing image in the sell and edit screens. source is "url" for an image already on the
 * server and "file" for one cropped on the device.
 */
public class DImage {
    private String source;
    private Listing.Image image;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Listing.Image getImage() {
        return image;
    }

    public void setImage(Listing.Image image) {
        this.image = image;
    }
}
