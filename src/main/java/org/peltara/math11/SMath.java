/*
 * Converts degrees to radians (PI * degrees / 180) before calling Math's cosine or sine.
 */
package org.peltara.math11;

/**
 * Trigonometry in degrees.
 */
public class SMath {

   public static double dcos(double degrees) {
      return Math.cos(Math.PI * degrees / 180.0);
   }

   public static double dsin(double degrees) {
      return Math.sin(Math.PI * degrees / 180.0);
   }
}
