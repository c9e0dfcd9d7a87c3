/*
 * Plain holder for one image album: its name, its image items and a count that starts at zero.
 */
package com.fenrobex.pro.component.photoalbum;

import java.util.List;

public class ImageBucket {
    public int count       = 0;
    public String        bucketName;
    public List<ImageItem> imageList;
}
