package com.cydavel.nature;

import com.cydavel.nature.modules.APP;

import stubserver.StubServer;

/** The real APP, with the backend stand-in started first so that ServerAPI points at it. */
public class BackendApp extends APP {

    @Override
    public void onCreate() {
        StubServer.start();
        super.onCreate();
    }
}
