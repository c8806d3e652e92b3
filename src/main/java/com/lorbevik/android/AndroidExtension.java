/*
 * Native extension entry point: each createContext call returns a new ad wrapper context, and
 * initialize and dispose do nothing.
 */
package com.lorbevik.android;

import com.adobe.air.AndroidActivltyWrappor;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidExtension implements FREExtension {

	@Override
	public FREContext createContext(String arg0) {
		return new AndroidActivltyWrappor();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}

}
