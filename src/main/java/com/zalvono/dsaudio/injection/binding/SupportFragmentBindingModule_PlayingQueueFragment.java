/*
 * Wires member injection for PlayingQueueFragment. A subcomponent is declared here, and its
 * factory is bound into a map keyed by the fragment's class. dagger.android finds that factory
 * when the fragment asks to be injected and builds a subcomponent that carries
 * PlayingQueueFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PlayingQueueFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = SupportFragmentBindingModule_PlayingQueueFragment.PlayingQueueFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_PlayingQueueFragment {
  private SupportFragmentBindingModule_PlayingQueueFragment() {}

  /**
   * The key must be the exact runtime class, because a subclass of PlayingQueueFragment would find
   * no entry.
   */
  @Binds
  @IntoMap
  @ClassKey(PlayingQueueFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlayingQueueFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.PlayingQueueFragmentInstanceModule.class)
  public interface PlayingQueueFragmentSubcomponent extends AndroidInjector<PlayingQueueFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayingQueueFragment> {}
  }
}
