package org.peltara.listeners;

import org.peltara.events.TimerEvent;

/**
 * Told of every tick of an org.peltara.util11.Timer it was added to.
 */
public interface TimerListener {

   public void timerEventTick(TimerEvent e);
}
