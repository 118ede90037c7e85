/*
 * Holds one text value, set to a fixed string at construction, and exposes it to observers as
 * read-only LiveData.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

  private final MutableLiveData<String> mText;

  public HomeViewModel() {
    mText = new MutableLiveData<>();
    mText.setValue("This is home fragment");
  }

  /**
   * Typed as LiveData so callers can observe but not set it; only the constructor writes the
   * value.
   */
  public LiveData<String> getText() {
    return mText;
  }
}
