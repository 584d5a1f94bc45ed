package org.peltara.util11;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Image changes made through image filters.
 */
public class ImageManipulator {

   /**
    * Returns a copy of image in which the pixels of the given colour are transparent. The copy is
    * produced asynchronously, like any filtered image.
    */
   public static Image makeTransparent(Image image, Component c, Color color) {
      final int rgb = color.getRGB() & 0xffffff;
      RGBImageFilter filter = new RGBImageFilter() {
         {
            canFilterIndexColorModel = true;
         }
         public int filterRGB(int x, int y, int pixel) {
            if ((pixel & 0xffffff) == rgb)
               return pixel & 0xffffff;
            return pixel;
         }
      };
      return c.createImage(new FilteredImageSource(image.getSource(), filter));
   }
}
