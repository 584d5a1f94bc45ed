package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import org.peltara.listeners.ImageLoader;

/**
 * Loads the named images in the background, drawing its progress into the given image and showing
 * it, then hands the images, in the order of their names, to the loader's init2. The names are
 * paths relative to the loader's class, so the images ship with the classes. Loading starts when
 * the monitor is added to a displayed container.
 */
public class ImageLoadMonitor extends Canvas implements Runnable {

   private String[] names;
   private Image image;
   private ImageLoader loader;
   private Component owner;
   private Thread thread;

   public ImageLoadMonitor(String[] names, Image image, ImageLoader loader, Component owner) {
      this.names = names;
      this.image = image;
      this.loader = loader;
      this.owner = owner;
      drawProgress(0);
   }

   public void addNotify() {
      super.addNotify();
      if (thread == null) {
         thread = new Thread(this);
         thread.start();
      }
   }

   public void run() {
      Image[] images = new Image[names.length];
      MediaTracker tracker = new MediaTracker(owner);
      for (int i = 0; i < names.length; i++) {
         images[i] = Toolkit.getDefaultToolkit().getImage(loader.getClass().getResource(names[i]));
         tracker.addImage(images[i], i);
         try {
            tracker.waitForID(i);
         } catch (InterruptedException e) {
         }
         drawProgress(i + 1);
      }
      loader.init2(images);
   }

   private void drawProgress(int loaded) {
      int w = image.getWidth(this);
      int h = image.getHeight(this);
      Graphics g = image.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      g.setColor(Color.black);
      g.drawString("Loading images: " + loaded + " of " + names.length, 20, h / 2 - 10);
      g.drawRect(20, h / 2, w - 41, 16);
      g.setColor(Color.blue);
      g.fillRect(21, h / 2 + 1, (w - 42) * loaded / names.length, 15);
      g.dispose();
      repaint();
   }

   public Dimension getPreferredSize() {
      return new Dimension(image.getWidth(this), image.getHeight(this));
   }

   public void update(Graphics g) {
      paint(g);
   }

   public void paint(Graphics g) {
      g.drawImage(image, 0, 0, this);
   }
}
