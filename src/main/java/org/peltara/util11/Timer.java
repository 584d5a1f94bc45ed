package org.peltara.util11;

import java.util.Vector;

import org.peltara.events.TimerEvent;
import org.peltara.listeners.TimerListener;

/**
 * Ticks every delay milliseconds on its own thread, from start() until stop(). It can be started
 * again after stop().
 */
public class Timer implements Runnable {

   private int delay;
   private Vector listeners = new Vector();
   private Thread ticker;

   public Timer(int delay) {
      this.delay = delay;
   }

   public Timer(int delay, TimerListener l) {
      this(delay);
      addTimerListener(l);
   }

   public void addTimerListener(TimerListener l) {
      listeners.addElement(l);
   }

   /** does nothing while already running */
   public synchronized void start() {
      if (ticker == null) {
         ticker = new Thread(this);
         ticker.setDaemon(true);
         ticker.start();
      }
   }

   public synchronized void stop() {
      ticker = null;
   }

   private synchronized boolean isTicker(Thread t) {
      return ticker == t;
   }

   public void run() {
      Thread me = Thread.currentThread();
      while (isTicker(me)) {
         try {
            Thread.sleep(delay);
         } catch (InterruptedException e) {
         }
         // A stop() during the sleep ends this thread without a last tick.
         if (!isTicker(me))
            return;
         TimerEvent e = new TimerEvent(this);
         for (int i = 0; i < listeners.size(); i++)
            ((TimerListener)listeners.elementAt(i)).timerEventTick(e);
      }
   }
}
