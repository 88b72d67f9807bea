// Stand-in for the cocos2d-x Lua bridge (engine and Lua scripts not served): records each call of a
// Lua global function; 0 means the call was taken.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Cocos2dxEngineRecord.record("lua " + luaFunctionName + "(" + value + ")");
        return 0;
    }
}
