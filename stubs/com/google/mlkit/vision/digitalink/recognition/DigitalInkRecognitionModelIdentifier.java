// Stand-in for com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier (com.google.mlkit:digital-ink-recognition, not served).
package com.google.mlkit.vision.digitalink.recognition;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.common.internal.DigitalInkModelIdentifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The models the stand-in recognizer knows: Chinese handwriting ("zh-Hans") and shapes. */
public final class DigitalInkRecognitionModelIdentifier extends DigitalInkModelIdentifier {
  /** Known models by language subtag; each identifier adds itself in postInit. */
  private static final Map<String, Set<DigitalInkRecognitionModelIdentifier>> BY_LANGUAGE = new HashMap<>();

  static {
    new DigitalInkRecognitionModelIdentifier("zh-Hans");
    new DigitalInkRecognitionModelIdentifier("zxx-Zsym-x-shapes");
  }

  private DigitalInkRecognitionModelIdentifier(String languageTag) {
    super(languageTag, true);
  }

  @Override
  public void postInit() {
    getMapping(BY_LANGUAGE, getLanguageSubtag()).add(this);
  }

  /** The known model that best matches the tag, or null; an unparsable tag throws MlKitException. */
  public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) throws MlKitException {
    return fromLanguageTag(BY_LANGUAGE, languageTag);
  }

  @Override
  public String toString() {
    return getLanguageTag();
  }
}
