/*
 * Provides transformers that subscribe upstream on the io scheduler and deliver results on the
 * Android main thread, optionally with a loading dialog or a LiveData loading flag.
 */
package app.http;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Rx 统一切换线程
  */
public class RxTransformers {

    /**
     * 统一线程处理
     * @param <T> <T>
     * @return observable
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> observable) {
                // subscribeOn moves the subscription and request work onto io; observeOn delivers
                // results on the main thread so subscribers can touch views.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 设置 Dialog 统一显示
     * @param dialog dialog
     * @param <T> <T>
     * @return observable
     */
    public static <T> ObservableTransformer<T, T> applyDialogLoading(@NonNull final Dialog dialog) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> observable) {
                // Each item and the completion arrive at least one second later, so a successful
                // call keeps the dialog up that long; this delay overload does not delay errors.
                return observable.delay(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull final Disposable disposable) throws Exception {
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the dialog disposes the subscription, which
                                        // stops the request and triggers doFinally.
                                        disposable.dispose();
                                    }
                                });
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs on completion, error or disposal, so the dialog is
                                // dismissed on every way the stream ends.
                                dialog.dismiss();
                            }
                        });
            }
        };
    }

    /**
     * 根据liveData状态来设置统一组件状态
     * @param liveData liveData
     * @param <T> <T>
     * @return observable
     */
    public static <T> ObservableTransformer<T, T> applyLiveDataLoading(@NonNull final MutableLiveData<Boolean> liveData) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                // Sets true only when the current value is a non-null false; a
                                // null value is left as it is, and setValue must run on the main
                                // thread, so subscribe must happen there.
                                if (liveData.getValue() != null && !liveData.getValue()) {
                                    liveData.setValue(true);
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Resets to false on every ending, including when the value was
                                // null and never set to true.
                                liveData.setValue(false);
                            }
                        });
            }
        };
    }

}
