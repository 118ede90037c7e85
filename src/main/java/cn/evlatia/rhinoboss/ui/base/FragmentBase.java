/*
 * Abstract fragment base that logs its lifecycle callbacks under a per-instance tag, registers
 * itself with the default EventBus between onStart and onStop, and runs a one-second countdown for
 * subclasses. startTimeout cancels any running timer, then a TimerTask on the Timer's background
 * thread decrements a shared counter and hops to the UI thread through the host ActivityBase to
 * call the onUpdateTimeoutValue and onTimeout hooks. Subclasses also get an Rx transformer that
 * moves work to the io scheduler, delivers results on the main thread and ends at ON_STOP.
 */
package cn.evlatia.rhinoboss.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.evlatia.rhinoboss.event.DummyEvent;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class FragmentBase extends Fragment
{
    /**
     * Type used by the one-argument startTimeout; callers of the two-argument form pick their own
     * type, which is handed back unchanged to onTimeout and onUpdateTimeoutValue.
     */
    public static final int TIMEOUT_TYPE_DEFAULT = 1;
    public static final int TIMEOUT_TYPE_USER_BASE = 101;

    /**
     * Class simple name plus identity hash, so logs from two instances of the same fragment class
     * can be told apart; set in the constructor and used for every Timber call here and in
     * subclasses.
     */
    public final String TAG;
    protected LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Timer whose thread runs the countdown; replaced by each startTimeout and set to null by
     * stopTimeout, so it may be null between runs.
     */
    protected Timer mOrderQueryTimeoutTimer;
    protected TimerTask mOrderQueryTimeoutTimerTask;
    /**
     * Seconds left, written by startTimeout and stopTimeout on the calling thread and decremented
     * by the task on the timer thread; the task reads this field rather than a per-start copy.
     */
    protected int mCurrentOrderQueryTimeoutValue = 0;
    /**
     * Stays -1 until the first startTimeout; stopTimeout does not reset it.
     */
    protected int mCurrentTimeoutType = -1;

    protected FragmentBase()
    {
        // Provider bound to this fragment's own lifecycle; compose uses it to end streams at
        // ON_STOP.
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        // A timer exists from construction, so the stopTimeout inside the first startTimeout
        // cancels this one and its thread.
        mOrderQueryTimeoutTimer = new Timer();

        TAG = getClass().getSimpleName() + "[" + hashCode() + "]";
        Timber.tag(TAG).d(".ctor");
    }


    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        Timber.tag(TAG).d("onAttachFragment");
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Timber.tag(TAG).d("onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        Timber.tag(TAG).d("onStart");
        super.onStart();

        // Registration happens only when registerEventBus returns true; the isRegistered check
        // avoids the exception EventBus throws when the same object is registered twice, for
        // example if a subclass has already registered it.
        if (registerEventBus()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        Timber.tag(TAG).d("onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Timber.tag(TAG).d("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Timber.tag(TAG).d("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.tag(TAG).d("onStop");

        // Unregistered before super.onStop so no events reach the fragment once it stops; it is
        // registered again on the next onStart.
        if (registerEventBus()) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Timber.tag(TAG).d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Timber.tag(TAG).d("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Timber.tag(TAG).d("onDetach");
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Timber.tag(TAG).d("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Timber.tag(TAG).d("onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDummyMessage(DummyEvent dummyEvent) {
        Timber.tag(TAG).d("onDummyMessage");
    }


    /**
     * Null when the fragment is not attached; a ClassCastException if the host activity is not an
     * ActivityBase.
     */
    public ActivityBase getBaseActivity() {
        return (ActivityBase) getActivity();
    }

    public void startTimeout(int defTimerValue) {
        Timber.tag(TAG).d("startTimeout");

        startTimeout(TIMEOUT_TYPE_DEFAULT, defTimerValue);
    }

    /**
     * Example: timerValue 3 reports 3 at once, then 2, 1 and 0 at one-second ticks, and onTimeout
     * fires on the fourth tick, about four seconds after the start; timerValue 0 reports 0, then
     * times out after one second.
     */
    public void startTimeout(final int timerType, final int timerValue) {
        Timber.tag(TAG).d("startTimeout");

        // Cancels any earlier countdown first, so only one task at a time writes the shared
        // counter.
        stopTimeout();

        mCurrentTimeoutType = timerType;
        mCurrentOrderQueryTimeoutValue = timerValue;
        // The starting value is reported immediately; the first decrement only comes after the
        // one-second initial delay.
        notifyUpdateTimeoutValueOnUiThread(timerType, mCurrentOrderQueryTimeoutValue);

        final Timer timer = new Timer();
        // Counts down once per second; fires onTimeout when the value drops below zero
        mOrderQueryTimeoutTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCurrentOrderQueryTimeoutValue--;
                if (mCurrentOrderQueryTimeoutValue < 0) {
                    // Cancelling this start's timer ends all further ticks, so onTimeout is
                    // delivered once per start; a later start's timer is left alone.
                    timer.cancel();
                    notifyTimeoutOnUiThread(mCurrentTimeoutType);
                }
                else {
                    notifyUpdateTimeoutValueOnUiThread(mCurrentTimeoutType, mCurrentOrderQueryTimeoutValue);
                }
            }
        };
        mOrderQueryTimeoutTimer = timer;
        // At a fixed rate, ticks keep one-second average spacing; if a run is delayed, the late
        // ticks fire in quick succession to catch up.
        mOrderQueryTimeoutTimer.scheduleAtFixedRate(mOrderQueryTimeoutTimerTask, 1000, 1000);
    }

    public void stopTimeout() {
        Timber.tag(TAG).d("stopTimeout");

        // cancel stops the timer thread once any running task ends and purge drops cancelled
        // tasks; nulling the field makes repeated calls do nothing beyond resetting the counter.
        if (mOrderQueryTimeoutTimer != null) {
            mOrderQueryTimeoutTimer.cancel();
            mOrderQueryTimeoutTimer.purge();
            mOrderQueryTimeoutTimer = null;
        }
        // The counter is reset even when no timer was running.
        mCurrentOrderQueryTimeoutValue = 0;
    }

    /**
     * Called on the timer thread; if the fragment has been detached the notification is dropped,
     * not delivered later.
     */
    private void notifyTimeoutOnUiThread(final int timerType) {
        Timber.tag(TAG).d("notifyTimeoutOnUiThread");

        ActivityBase activity = getBaseActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            onTimeout(timerType);
        });
    }

    private void notifyUpdateTimeoutValueOnUiThread(final int timerType,
                                                    final int timerValue) {
        Timber.tag(TAG).d("notifyUpdateTimeoutValueOnUiThread");

        ActivityBase activity = getBaseActivity();
        if (activity == null) {
            return;
        }

        // timerValue is captured at call time, so the UI gets the value of that tick even if the
        // counter changes before the runnable runs.
        activity.runOnUiThread(() -> {
            onUpdateTimeoutValue(timerType, timerValue);
        });
    }

    /**
     * Called on the UI thread; the defaults here and in onUpdateTimeoutValue only log, and
     * subclasses override them to react.
     */
    protected void onTimeout(final int timerType) {
        Timber.tag(TAG).d("onTimeout");
    }

    protected void onUpdateTimeoutValue(final int timerType, int timerValue) {
        Timber.tag(TAG).d("onUpdateTimeoutValue");
    }


    /**
     * Default only logs topic and payload; subclasses override it to handle them.
     */
    public void onMessage(String topic, String payload) {
        Timber.tag(TAG).d("onMessage{topic=%s,payload=%s}", topic, payload);
    }


    /**
     * Queues the runnable through the host ActivityBase; when the fragment is detached the
     * runnable is silently dropped.
     */
    public void postOnMainThread(Runnable runnable) {
        ActivityBase activity = getBaseActivity();
        if (activity != null) {
            activity.postOnMainThread(runnable);
        }
    }


    /**
     * Applies, in order, subscription on the io scheduler, delivery on the main thread, completion
     * at this fragment's ON_STOP via lifecycleProvider, and a one-second debounce on the main
     * thread; for a burst of items 0.3 s apart, only the last is emitted, one second after it.
     */
    protected <T> ObservableTransformer<T, T> compose(LifecycleOwner lifecycleOwner,
                                                      Lifecycle.Event event)
    {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_STOP))
                .debounce(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * Shorthand that passes ON_STOP.
     */
    protected <T> ObservableTransformer<T, T> compose(LifecycleOwner lifecycleOwner) {
        return compose(lifecycleOwner, Lifecycle.Event.ON_STOP);
    }


    /**
     * Override to return false to keep the fragment off EventBus in onStart and onStop.
     */
    protected boolean registerEventBus() {
        return true;
    }
}
