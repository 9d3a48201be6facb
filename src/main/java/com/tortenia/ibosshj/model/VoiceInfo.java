package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * One voice clip of a listed log.
 */
public class VoiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
