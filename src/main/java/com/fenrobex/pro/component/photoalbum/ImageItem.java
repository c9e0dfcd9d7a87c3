/*
 * Plain serializable holder whose public fields are read and written directly; isSelected starts
 * false until the picture is picked.
 */
package com.fenrobex.pro.component.photoalbum;

import java.io.Serializable;

/**
 * One picture on the device: its MediaStore id, the file path, a thumbnail path when the system
 * has one, and whether it is picked in the album grid.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
