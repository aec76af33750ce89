package com.ibm.doc.base;

/** The runtime context a web application registered under its name (display-name), as the program finds it. */
public final class RuntimeContextOf {

    private RuntimeContextOf() {
    }

    public static IRuntimeContext app(String appName) {
        return (IRuntimeContext) AbstractRuntimeContext.instanceCollection.get(appName + "-ctx");
    }
}
