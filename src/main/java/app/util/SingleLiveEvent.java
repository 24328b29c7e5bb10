/*
 * Extends MutableLiveData so a value is not replayed to observers. setValue raises the pending
 * flag before dispatching. Each registered observer is wrapped, and the first wrapper to see the
 * flag clears it with compareAndSet and passes the value on. Later wrappers, and observers that
 * attach after the value was consumed, receive nothing.
 */
package app.util;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each set value only once, to a single observer.
public class SingleLiveEvent<T> extends MutableLiveData<T>
{
    public static final String TAG = "SingleLiveEvent";
    /**
     * True from setValue until one wrapped observer consumes the value. AtomicBoolean makes the
     * check-and-clear a single step.
     */
    public final AtomicBoolean pending;
    
    public SingleLiveEvent() {
        super();
        this.pending = new AtomicBoolean(false);
    }
    
    @Override
    @MainThread
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        // A second observe call still registers, but each value goes only to whichever wrapper
        // runs first.
        if (this.hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable final T t) {
                // Logs every change under a fixed tag, including changes that are then dropped.
                Log.d("ytylog", "onChanged " + t);
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }
    
    @MainThread
    public void sendEvent() {
        // Sends null as a signal with no payload, so observers receive t as null.
        this.setValue(null);
    }
    
    @Override
    @MainThread
    public void setValue(@Nullable final T t) {
        // The flag must be set before super.setValue, because LiveData dispatches to active
        // observers synchronously inside that call. If it were set afterwards, they would find it
        // false and drop the value.
        this.pending.set(true);
        super.setValue(t);
    }
}
