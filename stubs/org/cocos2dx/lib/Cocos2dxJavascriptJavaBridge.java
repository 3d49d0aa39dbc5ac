// Stand-in for the Cocos2d-x engine's JS bridge: there is no script engine, so each expression
// is printed.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println(value);
    }
}
