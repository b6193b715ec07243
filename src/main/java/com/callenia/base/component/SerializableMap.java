/*
 * Wraps a string-keyed map in a Serializable holder so it can ride in an intent between
 * activities; serializing it succeeds only if the map and every value in it are serializable too.
 */
package com.callenia.base.component;

import java.io.Serializable;
import java.util.Map;

/**
 * activity之间传递的map
 * @Class Name SerializableMap
 */
public class SerializableMap implements Serializable {

	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

}
