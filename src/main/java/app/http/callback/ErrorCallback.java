/*
 * A single-method callback that is handed the parsed BaseResponse through onError.
 */
package app.http.callback;

import com.dorrerix.focus.network.base.BaseResponse;

public interface ErrorCallback {
    void onError(BaseResponse response);
}
