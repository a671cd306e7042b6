package com.gallavo.pandaparadise.ane.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

// the initializer class named by the ane's extension.xml
public class aneextension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        // contextType is ignored. Every call yields a fresh anecontext, which registers itself on
        // its first bridge call.
        return new anecontext();
    }

    @Override
    public void dispose() {
    }
}
