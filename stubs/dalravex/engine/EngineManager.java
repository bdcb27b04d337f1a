/* Stand-in for the OCR engine SDK's engine loader (dalravex): there is no native engine to load,
 * so it only records whether the engine is started. */
package dalravex.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private boolean started;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public boolean initEngine(Context context) {
        started = true;
        return true;
    }

    public void finishEngine() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
