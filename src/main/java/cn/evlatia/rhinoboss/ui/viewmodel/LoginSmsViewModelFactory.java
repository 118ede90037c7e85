/*
 * Gives ViewModelProvider a LoginSmsViewModel built with its no-argument constructor.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel provider factory to instantiate LoginSmsViewModel; other classes throw.
 */
public class LoginSmsViewModelFactory implements ViewModelProvider.Factory {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype, so create(ViewModel.class) still returns a
        // LoginSmsViewModel.
        if (modelClass.isAssignableFrom(LoginSmsViewModel.class)) {
            return (T) new LoginSmsViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
