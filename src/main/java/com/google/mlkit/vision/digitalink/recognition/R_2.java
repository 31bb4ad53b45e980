/*
 * Non-instantiable class with no members; its private constructor prevents instances.
 */
package com.google.mlkit.vision.digitalink.recognition;

public final class R_2 {
  private R_2() {}
}
