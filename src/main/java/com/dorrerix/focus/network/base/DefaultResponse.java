/*
 * Response whose data bean has no fields, so after Gson parsing only the inherited "error" object
 * carries content.
 */
package com.dorrerix.focus.network.base;

public class DefaultResponse extends BaseResponse {

    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
