/*
 * Exposes a fixed placeholder string as read-only LiveData, set in the constructor so that each
 * observer receives it as soon as it subscribes.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShoppingCartViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public ShoppingCartViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is shopping cart fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
