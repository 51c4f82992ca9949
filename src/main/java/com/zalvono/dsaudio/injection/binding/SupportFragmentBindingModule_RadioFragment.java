/*
 * Binds the subcomponent factory for RadioFragment into the class-keyed injector map used by
 * dagger.android. It also declares that subcomponent with RadioFragmentInstanceModule installed,
 * so injecting a RadioFragment goes through a subcomponent created for that one fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.RadioFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = SupportFragmentBindingModule_RadioFragment.RadioFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_RadioFragment {
  private SupportFragmentBindingModule_RadioFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RadioFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RadioFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.RadioFragmentInstanceModule.class)
  public interface RadioFragmentSubcomponent extends AndroidInjector<RadioFragment> {
    /**
     * Receives the RadioFragment in create(instance); the binding above exposes this factory under
     * the wildcard factory type.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RadioFragment> {}
  }
}
