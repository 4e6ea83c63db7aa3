/*
 * Stand-in for the GDT (Tencent ads) action SDK's PrivateController: the app subclasses it to say
 * what device data the SDK may read.
 */
package com.qq.gdt.action;

public class PrivateController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }
}
