/*
 * Recognition contract: takes an Ink, optionally with a RecognitionContext, and returns an
 * asynchronous Task with the result. Because close() is tagged for ON_DESTROY, a recognizer
 * registered as a lifecycle observer is closed when its owner is destroyed.
 */
package com.google.mlkit.vision.digitalink.recognition;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

public interface DigitalInkRecognizer extends Closeable, LifecycleObserver {
  Task<RecognitionResult> recognize(Ink ink);

  Task<RecognitionResult> recognize(Ink ink, RecognitionContext recognitionContext);

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void close();
}
