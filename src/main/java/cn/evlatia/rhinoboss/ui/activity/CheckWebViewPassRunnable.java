/*
 * Runnable that, when run, calls checkWebViewPass on the SplashActivity given at construction,
 * continuing the startup chain.
 */
package cn.evlatia.rhinoboss.ui.activity;

class CheckWebViewPassRunnable implements Runnable {

    final SplashActivity activity;

    CheckWebViewPassRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkWebViewPass();
    }
}
