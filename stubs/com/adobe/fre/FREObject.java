// Stand-in for the AIR runtime's FREObject: an ActionScript value.
package com.adobe.fre;

public class FREObject {
}
