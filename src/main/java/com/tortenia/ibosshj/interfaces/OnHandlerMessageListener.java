/*
 * Callback through which a Handler passes each received Message to its owner.
 */
package com.tortenia.ibosshj.interfaces;

import android.os.Message;

/**
 * Handler 收到消息时回调
 */
public interface OnHandlerMessageListener {
	void handleMessage(Message msg);
}
