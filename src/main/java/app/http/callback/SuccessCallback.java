/*
 * A single-method callback that is handed the parsed BaseResponse through onSuccess.
 */
package app.http.callback;

import com.dorrerix.focus.network.base.BaseResponse;

public interface SuccessCallback {
    void onSuccess(BaseResponse response);
}
