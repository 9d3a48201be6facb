/*
 * Plain Handler subclass adding no behaviour. The base fragment binds it to a background looper to
 * run posted tasks.
 */
package com.tortenia.ibosshj.activity.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IBossBasePostHandler extends Handler {

    public IBossBasePostHandler() {
    }

    public IBossBasePostHandler(Looper looper) {
        super(looper);
    }

    public IBossBasePostHandler(Callback callback) {
        super(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
