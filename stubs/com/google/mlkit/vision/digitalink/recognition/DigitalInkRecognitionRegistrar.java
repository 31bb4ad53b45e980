// Stand-in for the component registrar of com.google.mlkit:digital-ink-recognition (not served): registers its model manager with the served ML Kit common.
package com.google.mlkit.vision.digitalink.recognition;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Named in the manifest under MlKitComponentDiscoveryService, so that MlKitContext finds it and
 * RemoteModelManager gets the model manager for DigitalInkRecognitionModel.
 */
public class DigitalInkRecognitionRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    ModelManager manager = new ModelManager();
    return Collections.singletonList(
        Component.intoSet(
            new RemoteModelManager.RemoteModelManagerRegistration(DigitalInkRecognitionModel.class, () -> manager),
            RemoteModelManager.RemoteModelManagerRegistration.class));
  }

  /** The stand-in models need no files: download() marks a model downloaded for this process. */
  static final class ModelManager implements RemoteModelManagerInterface<DigitalInkRecognitionModel> {
    private final Set<DigitalInkRecognitionModel> downloaded = Collections.synchronizedSet(new HashSet<>());

    @Override
    public Task<Void> download(DigitalInkRecognitionModel model, DownloadConditions conditions) {
      downloaded.add(model);
      return Tasks.forResult(null);
    }

    @Override
    public Task<Void> deleteDownloadedModel(DigitalInkRecognitionModel model) {
      downloaded.remove(model);
      return Tasks.forResult(null);
    }

    @Override
    public Task<Set<DigitalInkRecognitionModel>> getDownloadedModels() {
      synchronized (downloaded) {
        return Tasks.forResult(new HashSet<>(downloaded));
      }
    }

    @Override
    public Task<Boolean> isModelDownloaded(DigitalInkRecognitionModel model) {
      return Tasks.forResult(downloaded.contains(model));
    }
  }
}
