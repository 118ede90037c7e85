package cn.evlatia.rhinoboss.ui.base;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Base dialog fragment. DialogFragment's own onCreateDialog already builds a ComponentDialog, and
 * onCreateView returns null unless a subclass inflates a view.
 */
public abstract class DialogFragmentBase extends DialogFragment
{
    protected LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    protected DialogFragmentBase()
    {
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    }

    /**
     * Sets the dialog window to percent of the screen width, with its height wrapping the content.
     * Call it once the dialog exists, e.g. in onStart.
     */
    protected void setWidthPercent(int percent) {
        int width = getResources().getDisplayMetrics().widthPixels * percent / 100;
        requireDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected <T> ObservableTransformer<T, T> compose(LifecycleOwner lifecycleOwner) {
        // As in FragmentBase: io scheduler, delivery on the main thread, disposed at ON_STOP.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_STOP))
                .debounce(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }
}
