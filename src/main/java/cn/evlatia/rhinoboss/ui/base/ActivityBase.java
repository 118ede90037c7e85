package cn.evlatia.rhinoboss.ui.base;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.evlatia.rhinoboss.event.DummyEvent;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Base activity that keeps an EventBus registration from onStart to onStop, owns a main-looper
 * handler and binds Rx work to its own lifecycle, the same way FragmentBase does for fragments.
 */
public abstract class ActivityBase extends AppCompatActivity
{
    public final String TAG;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    protected ActivityBase()
    {
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

        // The instance hash tells apart logs from two live instances of the same class.
        TAG = getClass().getSimpleName() + "[" + hashCode() + "]";
        Timber.tag(TAG).d(".ctor");
    }

    @Override
    protected void onStart() {
        Timber.tag(TAG).d("onStart");
        super.onStart();

        // EventBus throws if the same object is registered twice.
        if (registerEventBus()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        Timber.tag(TAG).d("onStop");

        if (registerEventBus()) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    /**
     * Exists so that every subclass has a subscriber method and may register on EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDummyMessage(DummyEvent dummyEvent) {
        Timber.tag(TAG).d("onDummyMessage");
    }

    public ActivityBase getBaseActivity() {
        return this;
    }

    /**
     * Runs the runnable later on the main thread, after the current callback returns.
     */
    public void postOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    protected <T> ObservableTransformer<T, T> compose(LifecycleOwner lifecycleOwner) {
        // Work is subscribed on the io scheduler and delivered on the main thread. The
        // subscription is disposed at ON_STOP, and only an item followed by one quiet second is
        // emitted (or the last one when the source completes).
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_STOP))
                .debounce(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * Override to return false to skip EventBus registration. The result must not change between
     * onStart and onStop.
     */
    protected boolean registerEventBus() {
        return true;
    }
}
