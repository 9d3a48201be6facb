/*
 * Handler that forwards every message it receives to an OnHandlerMessageListener given at
 * construction. A null listener means messages are ignored.
 */
package com.tortenia.ibosshj.activity.common;

import android.os.Handler;
import android.os.Message;

import com.tortenia.ibosshj.interfaces.OnHandlerMessageListener;

public class IBossBaseResultHandler extends Handler {

    private OnHandlerMessageListener onHandlerMessageListener;

    public IBossBaseResultHandler( OnHandlerMessageListener onHandlerMessageListener){
        this.onHandlerMessageListener = onHandlerMessageListener;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null != onHandlerMessageListener) {
            onHandlerMessageListener.handleMessage(msg);
        }
    }
}
