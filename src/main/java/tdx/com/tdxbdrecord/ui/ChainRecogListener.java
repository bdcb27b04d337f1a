/*
 * Fans each recognition event out to its listeners in the order they were added. A listener added
 * twice is called twice, and removeListener drops only its first occurrence.
 */
package tdx.com.tdxbdrecord.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each recognition event to every listener added, in order.
 */
public class ChainRecogListener implements IRecogListener {
    private final List<IRecogListener> listeners = new ArrayList<>();

    public void addListener(IRecogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IRecogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAsrReady() {
        // Each event loops over a copy, so a listener that adds or removes listeners during the
        // event does not break the loop; such changes take effect from the next event.
        for (IRecogListener l : new ArrayList<>(listeners)) l.onAsrReady();
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        for (IRecogListener l : new ArrayList<>(listeners)) l.onAsrPartialResult(results);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        for (IRecogListener l : new ArrayList<>(listeners)) l.onAsrFinalResult(results);
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        for (IRecogListener l : new ArrayList<>(listeners)) l.onAsrFinishError(errorCode, errorMessage);
    }
}
