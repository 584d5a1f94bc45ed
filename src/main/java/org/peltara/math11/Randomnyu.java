package org.peltara.math11;

import java.util.Random;

/**
 * Random numbers for the games: doubles in [0,1) and whole numbers in a closed range.
 */
public class Randomnyu extends Random {

   /** a double in [0,1) */
   public double rannyu() {
      return nextDouble();
   }

   /** a whole number from lo to hi, both ends included */
   public int intInRange(int lo, int hi) {
      return lo + (int)(nextDouble() * (hi - lo + 1));
   }
}
