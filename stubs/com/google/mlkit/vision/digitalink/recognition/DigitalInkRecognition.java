// Stand-in for com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognition (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

/** Entry point: a recognizer for the given options. */
public final class DigitalInkRecognition {
  private DigitalInkRecognition() {}

  public static DigitalInkRecognizer getClient(DigitalInkRecognizerOptions options) {
    return new StandInRecognizer(options);
  }
}
