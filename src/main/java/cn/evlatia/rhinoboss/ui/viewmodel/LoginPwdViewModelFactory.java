/*
 * Gives ViewModelProvider a LoginPwdViewModel built with its no-argument constructor.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModel provider factory to instantiate LoginPwdViewModel; other classes throw.
 */
public class LoginPwdViewModelFactory implements ViewModelProvider.Factory {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype, so create(ViewModel.class) still returns a
        // LoginPwdViewModel.
        if (modelClass.isAssignableFrom(LoginPwdViewModel.class)) {
            return (T) new LoginPwdViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
