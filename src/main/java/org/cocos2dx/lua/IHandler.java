package org.cocos2dx.lua;

/**
 * A Java handler the Lua code reaches through AppInterface by its name.
 */
interface IHandler {
    String handle(AppInterface appInstance, String handleName, String data, String callback) throws Exception;
}
