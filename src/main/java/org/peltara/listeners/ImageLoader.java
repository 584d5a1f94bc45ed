package org.peltara.listeners;

import java.awt.Image;

/**
 * Told by an ImageLoadMonitor when all its images have loaded.
 */
public interface ImageLoader {

   /** images are in the order their names were given to the monitor */
   public void init2(Image[] images);
}
