/*
 * Process-wide singleton that stores RxJava Disposables by key. Observers add their subscription
 * under a tag, and callers later dispose one tag or all of them. ArrayMap matches keys by equals
 * and hashCode.
 */
package app.net.rx;

import android.util.ArrayMap;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class DisposableManager {

    public static DisposableManager instance;

    public ArrayMap<Object, Disposable> disposables = new ArrayMap<>();


    /**
     * The instance is created lazily, and the null check is repeated inside the lock so that two
     * threads racing here create only one instance.
     */
    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) {
                    instance = new DisposableManager();
                }
            }
        }
        return instance;
    }


    /**
     * 添加请求任务
     *
     * @param disposable 请求任务
     */
    public void addDisposable(Object key, Disposable disposable) {
        disposables.put(key, disposable);
    }

    /**
     * 移除请求任务
     *
     * @param key 请求任务的标识
     */
    public void removeDisposable(Object key) {
        if (!disposables.isEmpty()) {
            disposables.remove(key);
        }
    }

    /**
     * 取消并且清除请求任务
     */
    public void disposeDisposable(Object key) {
        if (disposables.isEmpty()) {
            return;
        }
        if (disposables.get(key) == null) {
            return;
        }
        // The entry is removed only after it is disposed here; an entry that is already disposed
        // stays in the map.
        if (!disposables.get(key).isDisposed()) {
            disposables.get(key).dispose();
            disposables.remove(key);
        }
    }

    /**
     * 清除所有请求任务
     */
    public void clearDisposables() {
        // Entries are dropped without being disposed, so requests still running carry on.
        if (!disposables.isEmpty()) {
            disposables.clear();
        }
    }

    /**
     * 取消并且清除所有请求任务
     */
    public void disposeAll() {
        if (disposables.isEmpty()) {
            return;
        }
        // A copy of the keys, since disposeDisposable removes from the map.
        new ArrayList<>(disposables.keySet()).forEach(this::disposeDisposable);
    }


}
