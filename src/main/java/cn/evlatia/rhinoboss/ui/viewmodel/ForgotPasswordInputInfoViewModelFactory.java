/*
 * Builds ForgotPasswordInputInfoViewModel on request from a ViewModelProvider and rejects any
 * other class.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel provider factory to instantiate ForgotPasswordInputInfoViewModel.
 */
public class ForgotPasswordInputInfoViewModelFactory implements ViewModelProvider.Factory {

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // Passes for that class or any of its supertypes, so the new instance is always a T and the
    // unchecked cast holds.
    if (modelClass.isAssignableFrom(ForgotPasswordInputInfoViewModel.class)) {
      return (T) new ForgotPasswordInputInfoViewModel();
    }
    throw new IllegalArgumentException("Unknown ViewModel class");
  }
}
