// Stand-in for com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

/**
 * A digital-ink model, named by its language tag. RemoteModelManager reaches its model manager
 * through DigitalInkRecognitionRegistrar.
 */
public final class DigitalInkRecognitionModel extends RemoteModel {
  private final DigitalInkRecognitionModelIdentifier modelIdentifier;

  private DigitalInkRecognitionModel(DigitalInkRecognitionModelIdentifier modelIdentifier) {
    super(modelIdentifier.getLanguageTag(), null, ModelType.DIGITAL_INK);
    this.modelIdentifier = modelIdentifier;
  }

  public DigitalInkRecognitionModelIdentifier getModelIdentifier() {
    return modelIdentifier;
  }

  public static Builder builder(DigitalInkRecognitionModelIdentifier modelIdentifier) {
    return new Builder(modelIdentifier);
  }

  public static class Builder {
    private final DigitalInkRecognitionModelIdentifier modelIdentifier;

    private Builder(DigitalInkRecognitionModelIdentifier modelIdentifier) {
      this.modelIdentifier = modelIdentifier;
    }

    public DigitalInkRecognitionModel build() {
      return new DigitalInkRecognitionModel(modelIdentifier);
    }
  }
}
