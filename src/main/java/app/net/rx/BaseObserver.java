/*
 * Base RxJava observer for network calls: it forwards each emitted item to onSuccess and turns
 * every error into a RequestException passed to onApiError. When a tag is set, onSubscribe
 * registers the subscription in the DisposableManager singleton so it can be cancelled later by
 * that tag. A RequestException that wraps an ApiException may first show a toast. On the
 * unauthorized or unavailable-legal code the app restarts to login unless shouldLogout is
 * overridden to return false.
 */
package app.net.rx;

import android.content.Context;
import android.widget.Toast;

import com.dorrerix.focus.base.FocusApplication;

import app.http.StatusCodes;
import app.net.exception.ApiException;
import app.net.exception.RequestException;
import app.util.LoginRedirectKt;
import app.util.Logger;
import app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

abstract public class BaseObserver<T> implements Observer<T> {

    public static final String TAG = "BaseObserver";

    public Context context;

    public Object tag;

    /**
     * Only the boolean constructor changes this value; every other constructor keeps the default
     * true.
     */
    public boolean showErrorToast = true;


    /**
     * 显示ErrorToast，默认显示
     */
    public BaseObserver(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    public BaseObserver(Object tag) {
        this.tag = tag;
    }

    public BaseObserver(Context context, Object tag) {
        this(context);
        this.tag = tag;
    }

    public BaseObserver() {
    }

    public boolean shouldLogout() {
        return true;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Storing under a tag replaces any disposable already held under an equal tag, so only the
        // latest subscription per tag can be disposed by key.
        if (tag != null) {
            DisposableManager.getInstance().addDisposable(tag, d);
        }

    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.verbose("BaseObserver onErr", e.toString());

        if (e instanceof RequestException) {
            // With a Context the toast is shown through it, and otherwise through ToastUtils. In
            // both cases it appears only for codes StatusCodes allows and only when showErrorToast
            // is set.
            if (context != null && e.getCause() instanceof ApiException) {
                RequestException requestException = (RequestException) e;
                if (StatusCodes.isAllowedStatus(requestException.getCode()) && showErrorToast){
                    Toast.makeText(context, requestException.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }else if (e.getCause() instanceof ApiException) {
                RequestException requestException = (RequestException) e;
                if (StatusCodes.isAllowedStatus(requestException.getCode()) && showErrorToast){
                    ToastUtils.showShortToast(requestException.getErrorMessage());
                }
            }

            RequestException requestException = (RequestException) e;
            // The redirect uses the application context, so it works even when this observer was
            // built without a Context.
            if ((requestException.getCode() == StatusCodes.HTTP_UNAUTHORIZED && shouldLogout()) || (requestException.getCode() == StatusCodes.HTTP_UNAVAILABLE_LEGAL && shouldLogout())) {
                LoginRedirectKt.restartToLogin(FocusApplication.appContext);
            }


            Logger.verbose("BaseObserver onFailure", "errorcode: " + requestException.getCode());
            onApiError(requestException);
            return;
        }

        // Errors that are not a RequestException get no toast and no login redirect; they are only
        // wrapped and handed on.
        onApiError(new RequestException(e));

    }

    @Override
    public void onComplete() {

    }

    abstract public void onSuccess(@NonNull T t);

    public void onApiError(@NonNull RequestException apiException) {

    }


}
