// Stand-in for the AIR runtime's FREFunction: one function that ActionScript calls.
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
