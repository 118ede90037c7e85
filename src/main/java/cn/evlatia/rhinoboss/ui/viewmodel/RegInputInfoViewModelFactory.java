/*
 * Lets ViewModelProvider build RegInputInfoViewModel, which takes no constructor arguments, and
 * rejects requests for any other class.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class RegInputInfoViewModelFactory implements ViewModelProvider.Factory {
    /**
     * 只能创建RegInputInfoViewModel，其他类型抛出异常
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The test runs from the requested class, so asking for ViewModel.class itself also
        // passes.
        if (modelClass.isAssignableFrom(RegInputInfoViewModel.class)) {
            return (T) new RegInputInfoViewModel();
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
