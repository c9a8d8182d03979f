/*
 * Checks SdkContainer's two-phase setup with small fixture classes. inject with CyComponent first
 * creates every annotated class and only then fills @CyService fields, so the order the classes
 * are given in does not matter, and then runs @CyInit methods. createObject wires a fresh,
 * unregistered object from the registered components. The second test shows that a @CyConfigType
 * class's static @CyInit runs only when inject is given CyConfigType as the phase.
 */
package com.cy.ad.sdk.core.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyConfigType;
import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.core.inject.tags.CyService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SdkContainerTest {

    /**
     * Static so the fixtures' init methods can record into it; the first test clears it before
     * use.
     */
    static final List<String> calls = new ArrayList<String>();

    /**
     * Not annotated itself: its field and init are handled only because Handler inherits them.
     */
    public static class BaseHandler {
        @CyService
        Store baseStore;

        @CyInit
        public void baseInit() {
            calls.add("base init, store " + (baseStore != null));
        }
    }

    @CyComponent
    public static class Handler extends BaseHandler {
        @CyService
        Store store;

        @CyInit
        public void init() {
            calls.add("handler init, store " + (store != null));
        }
    }

    @CyComponent
    public static class Store {
    }

    public static class Plain {
    }

    @CyConfigType
    public static class Config {
        static String host;

        @CyInit
        public static void init() {
            host = "configured";
        }
    }

    public static class Worker {
        @CyService
        Store store;
        @CyService
        Plain plain;
    }

    @Test
    public void componentsAreWiredWhateverTheOrderThenInitRunsSubclassFirst() throws Exception {
        calls.clear();
        // Handler comes before the Store it needs: the container creates all, then wires all.
        SdkContainer.inject(new Class<?>[] {Handler.class, Plain.class, Store.class}, CyComponent.class);

        Handler handler = SdkContainer.findObject(Handler.class);
        Store store = SdkContainer.findObject(Store.class);
        assertSame(store, handler.store);
        assertSame(store, handler.baseStore);
        // The subclass's init runs before the inherited one, and both see their store already set.
        assertEquals("[handler init, store true, base init, store true]", calls.toString());
        assertNull("a class without @CyComponent is not registered", SdkContainer.findObject(Plain.class));

        // createObject builds a new object on every call and wires it from registered components,
        // but does not register it: findObject(Worker) stays null.
        Worker worker = SdkContainer.createObject(Worker.class);
        assertSame(store, worker.store);
        assertNull(worker.plain);
        assertNotSame(worker, SdkContainer.createObject(Worker.class));
        assertNull(SdkContainer.findObject(Worker.class));
    }

    @Test
    public void configClassesRunTheirStaticInitOnlyInTheConfigPhase() throws Exception {
        Config.host = null;
        // Passed with the component phase, the config class's init does not run, so host stays
        // null.
        SdkContainer.inject(new Class<?>[] {Config.class}, CyComponent.class);
        assertNull(Config.host);
        SdkContainer.inject(new Class<?>[] {Config.class}, CyConfigType.class);
        assertEquals("configured", Config.host);
    }
}
