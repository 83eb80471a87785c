// Stand-in for Alibaba Baichuan IM com.alibaba.mobileim.channel.event.IWxCallback (outside IM service, not served).
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
