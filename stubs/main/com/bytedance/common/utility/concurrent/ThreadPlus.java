// Stand-in for the ByteDance common utility thread (com.bytedance.common.utility.concurrent.ThreadPlus):
// a named thread whose run() is overridden.
package com.bytedance.common.utility.concurrent;

public class ThreadPlus implements Runnable {
    private final String name;

    public ThreadPlus(String name) {
        this.name = name;
    }

    @Override
    public void run() {
    }

    public void start() {
        new Thread(this, name).start();
    }
}
