/*
 * Initializes a FlutterLoader once, when constructed, and hands out Flutter engines. createEngine
 * returns an engine that runs no Dart. Both createAndRunEngine overloads end in the Options form,
 * which starts the chosen entry point with the given arguments.
 */
package io.flutter.enginegroup;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.List;

/**
 * Makes the app's Flutter engines from one initialized loader; an engine runs the entry point
 * its options name, or "main" of the app bundle.
 */
public class TdxFlutterEngineGroup {
    private final FlutterLoader mLoader = new FlutterLoader();

    public TdxFlutterEngineGroup(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mLoader.startInitialization(app);
        // Blocks until initialization finishes, so findAppBundlePath can be used as soon as the
        // constructor returns; null passes no extra arguments.
        mLoader.ensureInitializationComplete(app, null);
    }

    public FlutterLoader getFlutterLoader() {
        return mLoader;
    }

    /** An engine that runs nothing yet. */
    public FlutterEngine createEngine(Context context) {
        return new FlutterEngine(context);
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint entrypoint) {
        return createAndRunEngine(new Options(context).setDartEntrypoint(entrypoint));
    }

    public FlutterEngine createAndRunEngine(Options options) {
        FlutterEngine engine = createEngine(options.context);
        // A null entry point means "main" in the bundle path the loader reports; args go through
        // as set, including null when setDartEntrypointArgs was never called.
        DartExecutor.DartEntrypoint entrypoint = options.entrypoint != null ? options.entrypoint
                : new DartExecutor.DartEntrypoint(mLoader.findAppBundlePath(), "main");
        engine.getDartExecutor().executeDartEntrypoint(entrypoint, options.args);
        return engine;
    }

    /**
     * Builder-style holder: each setter returns this so calls chain, as in the two-argument
     * createAndRunEngine; only the context is required.
     */
    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint entrypoint;
        private List<String> args;

        public Options(Context context) {
            this.context = context;
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint entrypoint) {
            this.entrypoint = entrypoint;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> args) {
            this.args = args;
            return this;
        }
    }
}
