package tdx.com.tdxbdrecord.ui;

/**
 * Events of one speech recognition run.
 */
public interface IRecogListener {
    void onAsrReady();

    void onAsrPartialResult(String[] results);

    void onAsrFinalResult(String[] results);

    void onAsrFinishError(int errorCode, String errorMessage);
}
