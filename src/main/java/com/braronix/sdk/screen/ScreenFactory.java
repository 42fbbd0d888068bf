/*
 * Chooses an INotch from the RomUtils checks, tried in order, with OtherNotch as the fallback;
 * every call builds a new instance.
 */
package com.braronix.sdk.screen;

public class ScreenFactory {

    //工厂方法
    public static INotch createScreen(){
        if(RomUtils.isHuawei()){
            return  new HwNotch();
        }else if(RomUtils.isXiaomi()){
            return  new XiaomiNotch();
        } else return  new OtherNotch();
    }

}
