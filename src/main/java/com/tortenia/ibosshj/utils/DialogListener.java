package com.tortenia.ibosshj.utils;

/**
 * Gets what a dialog produced, e.g. the signature Bitmap of SignatureDialog.
 */
public interface DialogListener {
	void refreshActivity(Object result);
}
