/*
 * Singleton relay that forwards string events from dispatch to one registered PluginListener;
 * while no listener is set, events are dropped.
 */
package com.android.sns.sdk;

public final class PluginLoader {
    private static final String TAG = "PluginLoader";

    private PluginListener listener;
    private Callback emptyCallback = new Callback() {
        @Override
        public void onComplete() {

        }
    };

    private PluginLoader(){}

    public static PluginLoader getInstance() {
        return Holder.getInstance();
    }

    /**
     * Replaces any earlier listener and returns this so calls can chain, e.g.
     * getInstance().setListener(l).dispatch("a").
     */
    public PluginLoader setListener(PluginListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passes the varargs array through as is; a call with no arguments gives an empty array.
     */
    public void dispatch(String ...args) {
        if(listener != null) {
            listener.onEvent(args);
        }
    }

    public static class Holder {
        private static volatile PluginLoader INSTANCE = new PluginLoader();
        private Holder(){}
        public static PluginLoader getInstance(){
            return INSTANCE;
        }
    }
    public interface PluginListener {
        void onEvent(String ...args);
    }

    public interface Callback {
        void onComplete();
    }
}
