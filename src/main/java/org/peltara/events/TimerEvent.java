package org.peltara.events;

import java.util.EventObject;

/**
 * One tick of a timer; getSource() is the Timer that ticked.
 */
public class TimerEvent extends EventObject {

   public TimerEvent(Object source) {
      super(source);
   }
}
